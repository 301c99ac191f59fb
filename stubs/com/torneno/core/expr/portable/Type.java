// Stand-in for the platform's object types, those of reports only.
package com.torneno.core.expr.portable;

public enum Type {
    TASK_REPORT, TEMPO_REPORT
}
