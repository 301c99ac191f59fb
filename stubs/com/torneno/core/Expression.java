// Stand-in for the expression engine: the conversions keep the expression and check its brackets and quotes.
package com.torneno.core;

import com.torneno.process.expression.ExpressionRuntimeException;

import java.util.ArrayDeque;
import java.util.Deque;

public final class Expression {
    private static final String OPENING = "([{";
    private static final String CLOSING = ")]}";

    private Expression() {
    }

    public static String convertRuleNamesAndTypesToUuids(String expression) {
        return checked(expression);
    }

    public static String convertRuleUuidsToNamesAndTypesToUuids(String expression) {
        return checked(expression);
    }

    private static String checked(String expression) {
        Deque<Integer> open = new ArrayDeque<Integer>();
        boolean quoted = false;
        for (char c : expression.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
            } else if (!quoted && OPENING.indexOf(c) >= 0) {
                open.push(OPENING.indexOf(c));
            } else if (!quoted && CLOSING.indexOf(c) >= 0 && (open.isEmpty() || open.pop() != CLOSING.indexOf(c))) {
                throw new ExpressionRuntimeException("Unexpected '" + c + "' in expression: " + expression);
            }
        }
        if (quoted || !open.isEmpty()) {
            throw new ExpressionRuntimeException("Unclosed bracket or quote in expression: " + expression);
        }
        return expression;
    }
}
