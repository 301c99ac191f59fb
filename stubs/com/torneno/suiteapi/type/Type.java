// Stand-in for the platform's annotation that names the data type of an annotated type.
package com.torneno.suiteapi.type;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Type {
    String name();

    String namespace();
}
