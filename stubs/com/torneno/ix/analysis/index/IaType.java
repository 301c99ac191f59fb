// Stand-in for the platform's indexed object types, those of reports only.
package com.torneno.ix.analysis.index;

public enum IaType {
    TASK_REPORT, TEMPO_REPORT
}
