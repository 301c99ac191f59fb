// Stand-in for the platform's checked exception for an object that does not exist.
package com.torneno.exceptions;

import com.torneno.suiteapi.common.exceptions.ErrorCode;

public class ObjectNotFoundException extends Exception {
    public ObjectNotFoundException(Object id, ErrorCode errorCode, Object... args) {
        super(errorCode.format(args));
    }
}
