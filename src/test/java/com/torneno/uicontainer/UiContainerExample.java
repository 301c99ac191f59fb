/*
 * Runs the report services against the module's Spring context as the user "alice", who is made
 * admin of every report she creates. It generates URL stubs, stores one tempo report and one task
 * report, lists each kind, searches, finds the task report by its stub, renders its UI as JSON,
 * then deletes the tempo report and prints the remaining count. The context is closed by
 * try-with-resources when the run ends, even on an exception.
 */
package com.torneno.uicontainer;

import com.torneno.process.runtime.forms.LegacyDesignerForm;
import com.torneno.security.acl.Roles;
import com.torneno.uicontainer.service.TaskReportService;
import com.torneno.uicontainer.service.TempoReportService;
import com.torneno.uicontainer.service.UiContainerService;
import com.torneno.uicontainer.service.UiContainerUiBuilder;
import com.torneno.uicontainer.service.UiContainerUniqueUrlStubGenerator;

import java.util.Map;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Creates, lists, searches, finds, renders and deletes reports through the module's Spring context.
 */
public class UiContainerExample {
    public static void main(String[] args) throws Exception {
        try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("uicontainer-context.xml")) {
            // The sign-in must come before any service call, because the services filter and check
            // by the current user's roles.
            SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("alice", null));
            TempoReportService tempoReports = context.getBean(TempoReportService.class);
            TaskReportService taskReports = context.getBean(TaskReportService.class);
            UiContainerUniqueUrlStubGenerator stubs = context.getBean(UiContainerUniqueUrlStubGenerator.class);

            // The first stub is generated before anything is stored; the second is generated after
            // the first report exists, so it is checked against that stored stub too.
            UiContainer sales = report("Sales by region", "Quarterly sales", stubs.generateUniqueUrlStub(), "textField(label: \"Region\")");
            // create returns the new id, which is printed here and is also set on the passed
            // object for the later delete.
            System.out.println("Created tempo report " + tempoReports.create(sales) + " at stub " + sales.getUrlStub());
            UiContainer tasks = report("Open tasks", "Tasks still to do", stubs.generateUniqueUrlStub(), "gridField(data: {})");
            System.out.println("Created task report " + taskReports.create(tasks) + " at stub " + tasks.getUrlStub());

            for (UiContainer uic : tempoReports.getAll(null)) {
                // userRoleName is not stored, so the printed value is whatever the listing set on
                // each returned object.
                System.out.println("Tempo report: " + uic.getName() + ", role " + uic.getUserRoleName());
            }
            for (UiContainer uic : taskReports.getAll(null)) {
                System.out.println("Task report: " + uic.getName() + ", role " + uic.getUserRoleName());
            }
            // Search is case-insensitive, so "quarterly" matches the description "Quarterly
            // sales".
            for (UiContainer uic : tempoReports.searchTempoReportsByNameOrDescription(null, "quarterly")) {
                System.out.println("Found by search for 'quarterly': " + uic.getName());
            }
            TaskReport found = new TaskReport(taskReports.findByUrlStub(tasks.getUrlStub()));
            System.out.println("Found by stub " + found.getUrlStub() + ": " + found.getName() + " (" + found.getUuid() + ")");

            UiContainerUiBuilder uiBuilder = context.getBean(UiContainerUiBuilder.class);
            // UiContainerService is passed so the lookup by stub finds either kind; the returned
            // value is a map with the expression and the form format.
            Map<?, ?> ui = (Map<?, ?>) uiBuilder.getUi(context.getBean(UiContainerService.class), tasks.getUrlStub(), LegacyDesignerForm.FormFormats.JSON, null).getValue();
            System.out.println("UI of " + found.getName() + ": " + ui.get("expression") + ", format " + ui.get("formFormat"));

            // Only the tempo report is deleted, so the count printed afterwards leaves out the
            // task report, which is counted by the other service.
            tempoReports.delete(sales.getId());
            System.out.println("Deleted " + sales.getName() + "; tempo reports left: " + tempoReports.count());
        }
    }

    /**
     * No uuid is set here; it is assigned when the report is first persisted.
     */
    private static UiContainer report(String name, String description, String urlStub, String uiExpr) {
        UiContainer uic = new UiContainer();
        uic.setName(name);
        uic.setDescription(description);
        uic.setUrlStub(urlStub);
        uic.setUiExpr(uiExpr);
        uic.getRoleMap().set("alice", Roles.REPORT_ADMIN);
        return uic;
    }
}
