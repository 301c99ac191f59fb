// Stand-in for the platform's error codes, each with the message its arguments fill in.
package com.torneno.suiteapi.common.exceptions;

public enum ErrorCode {
    UI_CONTAINER_NOT_FOUND_INSUFFICIENT_PRIVILEGES("The report [%s] does not exist or you do not have sufficient privileges to view it."),
    EXPRESSION_VALIDATION_EXPRESSION_TOO_LONG("The expression is longer than the limit of %s characters: %s");

    private final String message;

    ErrorCode(String message) {
        this.message = message;
    }

    public String format(Object... args) {
        return String.format(message, args);
    }
}
