// Stand-in for the platform's checked exception for an expression that cannot be evaluated.
package com.torneno.core.expr.exceptions;

public class ScriptException extends Exception {
    public ScriptException(String message, Throwable cause) {
        super(message, cause);
    }
}
