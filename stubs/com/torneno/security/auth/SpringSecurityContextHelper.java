// Stand-in for the platform's security context helper: the caller sets the authentication, no sign-in is rebuilt.
package com.torneno.security.auth;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public final class SpringSecurityContextHelper {
    private SpringSecurityContextHelper() {
    }

    /** The current user's authentication; its name is the user name. */
    public static Authentication getCurrentSecurityContext() {
        return SecurityContextHolder.getContext().getAuthentication();
    }
}
