// Stand-in for the platform's runtime exception that carries an error code.
package com.torneno.suiteapi.common.exceptions;

public class AppianRuntimeException extends RuntimeException {
    private final ErrorCode errorCode;

    public AppianRuntimeException(ErrorCode errorCode, Object... args) {
        super(errorCode.format(args));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
