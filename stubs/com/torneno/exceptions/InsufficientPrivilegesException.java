// Stand-in for the platform's checked exception for a user who lacks the role an action needs.
package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class InsufficientPrivilegesException extends Exception {
    public InsufficientPrivilegesException(String username, Object id, ErrorCode errorCode, Object... args) {
        super(username + ": " + errorCode.format(args));
    }
}
