// Stand-in for the platform's provider: hands out a value each time it is asked.
package com.torneno.suiteapi.common;

public interface Provider<T> {
    T get();
}
