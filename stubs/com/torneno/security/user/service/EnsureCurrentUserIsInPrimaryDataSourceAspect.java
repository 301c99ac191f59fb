// Stand-in for the platform's aspect over the user data source; only its marker annotation is kept.
package com.torneno.security.user.service;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public final class EnsureCurrentUserIsInPrimaryDataSourceAspect {
    private EnsureCurrentUserIsInPrimaryDataSourceAspect() {
    }

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface RequiresCurrentUserInPrimaryDataSource {
    }
}
