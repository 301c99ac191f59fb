// Stand-in for the platform's generator of unique url-friendly strings.
package com.torneno.common;

import com.google.common.base.Function;

import java.security.SecureRandom;

public final class UniqueStringGenerator {
    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final int LENGTH = 8;
    private static final SecureRandom RANDOM = new SecureRandom();

    private UniqueStringGenerator() {
    }

    /** Short random strings until isUnique accepts one. */
    public static String generateUniqueString(Function<String, Boolean> isUnique) {
        while (true) {
            StringBuilder attempt = new StringBuilder(LENGTH);
            for (int i = 0; i < LENGTH; i++) {
                attempt.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
            }
            if (isUnique.apply(attempt.toString())) {
                return attempt.toString();
            }
        }
    }
}
