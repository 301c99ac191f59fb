// Stand-in for the platform's uuid of a typed object.
package com.torneno.ix.analysis.index;

public class TypedUuid {
    private final IaType type;
    private final String uuid;

    public TypedUuid(IaType type, String uuid) {
        this.type = type;
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return type + " " + uuid;
    }
}
