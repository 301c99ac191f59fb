// Stand-in for the platform's type ids, those of reports only.
package com.torneno.type;

public final class AppianTypeLong {
    public static final Long TASK_REPORT = 1L;
    public static final Long TEMPO_REPORT = 2L;

    private AppianTypeLong() {
    }
}
