// Stand-in for the platform's constants, those of link relations only.
package com.torneno.tempo.common;

public final class Constants {
    private Constants() {
    }

    public static final class LinkRel {
        public static final String UPDATE = "update";

        private LinkRel() {
        }
    }
}
