// Stand-in for the platform's error of an expression that cannot be read.
package com.torneno.process.expression;

public class ExpressionRuntimeException extends RuntimeException {
    public ExpressionRuntimeException(String message) {
        super(message);
    }
}
