// Stand-in for the platform's typed value: the value the UI engine stand-in returns.
package com.torneno.suiteapi.type;

public class TypedValue {
    private final Object value;

    public TypedValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
