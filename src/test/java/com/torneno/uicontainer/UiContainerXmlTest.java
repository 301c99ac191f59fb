/*
 * Checks JAXB round trips of a task-report container and of two reference fields typed by
 * interfaces, and that elements are qualified with TaskReportDataType.NAMESPACE. Elements are
 * counted by namespace and local name, so an unqualified element would give a count of 0.
 */
package com.torneno.uicontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.transform.dom.DOMResult;

import org.junit.Test;
import org.w3c.dom.Document;

public class UiContainerXmlTest {
    /**
     * The fields are declared by interface, so the round trip depends on how TaskReportRef and
     * UiContainerRef are bound for JAXB.
     */
    @XmlRootElement(namespace = TaskReportDataType.NAMESPACE)
    @XmlType(namespace = TaskReportDataType.NAMESPACE)
    public static class Links {
        public TaskReportRef taskReport;
        public UiContainerRef uiContainer;
    }

    /**
     * Gives fixed values (id 7, uuid "uuid-7"), so the values read back can be compared to
     * constants.
     */
    public static class BothRef implements TaskReportRef, UiContainerRef {
        @Override
        public Long getId() {
            return 7L;
        }

        @Override
        public String getUuid() {
            return "uuid-7";
        }
    }

    @Test
    public void containerAndRefsRoundTripWithQualifiedElements() throws Exception {
        // There is no setter for taskReport; field access writes it to XML and restores it on
        // reading, which isTaskReport checks below.
        UiContainer uic = UiContainer.UiContainerFactory.asTaskReport(new UiContainer());
        uic.setName("Sales");
        uic.setUiExpr("textField()");
        Document uicXml = marshal(uic);
        // Exactly one name element in the namespace shows that the field is written as a qualified
        // element.
        assertEquals(1, uicXml.getElementsByTagNameNS(TaskReportDataType.NAMESPACE, "name").getLength());
        UiContainer back = (UiContainer) JAXBContext.newInstance(UiContainer.class).createUnmarshaller().unmarshal(uicXml);
        assertEquals("Sales", back.getName());
        assertEquals("textField()", back.getUiExpr());
        assertTrue(back.isTaskReport());

        Links links = new Links();
        links.taskReport = new BothRef();
        links.uiContainer = new BothRef();
        Document linksXml = marshal(links);
        // The taskReport field is expected to be a single qualified element.
        assertEquals(1, linksXml.getElementsByTagNameNS(TaskReportDataType.NAMESPACE, "taskReport").getLength());
        Links linksBack = (Links) JAXBContext.newInstance(Links.class).createUnmarshaller().unmarshal(linksXml);
        assertEquals(Long.valueOf(7L), linksBack.taskReport.getId());
        assertEquals("uuid-7", linksBack.taskReport.getUuid());
        // Only the uuid is checked for the generic container reference.
        assertEquals("uuid-7", linksBack.uiContainer.getUuid());
    }

    private static Document marshal(Object o) throws Exception {
        DOMResult result = new DOMResult();
        JAXBContext.newInstance(o.getClass()).createMarshaller().marshal(o, result);
        return (Document) result.getNode();
    }
}
