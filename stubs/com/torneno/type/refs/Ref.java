// Stand-in for the platform's reference: an object named by its id and its uuid.
package com.torneno.type.refs;

public interface Ref<I, U> {
    I getId();

    U getUuid();
}
