/*
 * Wraps a UiContainer as a task report, the only holder type whose isTaskReport returns true.
 */
package com.torneno.uicontainer;

import javax.xml.namespace.QName;

/**
 * Class defines a TaskReport.
 */
public class TaskReport extends UiContainerHolder {
    public static final String LOCAL_PART = "TaskReport";
    public static final QName QNAME = new QName("http://www.appian.com/ae/types/2009", LOCAL_PART);

    public TaskReport(UiContainer uic) {
        uiContainer = uic;
    }

    @Override
    public boolean isTaskReport() {
        return true;
    }
}
