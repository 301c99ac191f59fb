/*
 * Wraps a UiContainer as a tempo report and keeps the inherited isTaskReport, which returns false,
 * so it never counts as a task report.
 */
package com.torneno.uicontainer;

import javax.xml.namespace.QName;

/**
 * Class defines a TempoReport.
 */
public class TempoReport extends UiContainerHolder {
    public static final String LOCAL_PART = "TempoReport";
    public static final QName QNAME = new QName("http://www.appian.com/ae/types/2009", LOCAL_PART);

    public TempoReport(UiContainer uic) {
        uiContainer = uic;
    }

}
