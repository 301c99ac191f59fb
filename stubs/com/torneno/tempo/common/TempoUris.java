// Stand-in for the platform's URIs, that of a UI container's view only.
package com.torneno.tempo.common;

public final class TempoUris {
    private TempoUris() {
    }

    /** Relative, so that it resolves under the base URI. */
    public static String uiContainerView(String urlStub) {
        return "reports/view/" + urlStub;
    }
}
