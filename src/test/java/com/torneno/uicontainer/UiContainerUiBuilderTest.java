/*
 * Tests UiContainerUiBuilder.getUi, which looks a container up by URL stub through the given
 * service and returns a value holding its expression, the form format and links. One test checks
 * that the expression and format come back unchanged, along with an update link ending in the
 * stub. The other stores an expression that does not parse and expects a ScriptException plus a
 * single design-error log line that names the user, the report and its kind and uuid.
 */
package com.torneno.uicontainer;

import static com.torneno.security.acl.Roles.REPORT_VIEWER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.torneno.common.monitoring.DesignErrorLogger;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.process.runtime.forms.LegacyDesignerForm.FormFormats;
import com.torneno.tempo.common.Constants;
import com.torneno.type.cdt.LinkLike;
import com.torneno.uicontainer.service.UiContainerUiBuilder;

import java.util.List;
import java.util.Map;

import org.junit.Test;

public class UiContainerUiBuilderTest extends UiContainerTestBase {
    /**
     * Taken from the shared context, like the services, so it reads the same stored containers.
     */
    private final UiContainerUiBuilder uiBuilder = CONTEXT.getBean(UiContainerUiBuilder.class);

    @Test
    public void uiCarriesTheExpressionTheFormatAndAnUpdateLinkToTheStub() throws Exception {
        String user = signIn("designer");
        UiContainer uic = report("Ui", null, user, REPORT_VIEWER);
        // The closing parenthesis inside the string literal checks that the expression is passed
        // through exactly as stored.
        uic.setUiExpr("textField(label: \")\")");
        taskReports.create(uic);

        Map<?, ?> ui = (Map<?, ?>) uiBuilder.getUi(uiContainers, uic.getUrlStub(), FormFormats.JSON, null).getValue();
        assertEquals(uic.getUiExpr(), ui.get("expression"));
        assertEquals(FormFormats.JSON, ui.get("formFormat"));
        // The first link is expected to be the update link, pointing under the suite base URL and
        // ending in the container's stub.
        LinkLike link = (LinkLike) ((List<?>) ui.get("links")).get(0);
        assertEquals(Constants.LinkRel.UPDATE, link.getRel());
        assertTrue(link.getHref(), link.getHref().startsWith("http://localhost:8080/suite/") && link.getHref().endsWith("/" + uic.getUrlStub()));
        // An unknown stub fails as not found, before any expression is evaluated.
        assertThrows(ObjectNotFoundException.class, () -> uiBuilder.getUi(uiContainers, "no-such-stub", FormFormats.JSON, null));
    }

    @Test
    public void refusedExpressionIsLoggedAsADesignErrorOfTheReport() {
        String user = signIn("careless");
        UiContainer uic = report("Broken", null, user, REPORT_VIEWER);
        // The closing parenthesis of the call is missing, so evaluating this expression fails.
        uic.setUiExpr("textField(label: \"x\"");
        taskReports.create(uic);

        // The capture starts right before the call, so the single expected line comes from this
        // getUi call alone.
        List<String> log = captureLog(DesignErrorLogger.class);
        assertThrows(ScriptException.class, () -> uiBuilder.getUi(uiContainers, uic.getUrlStub(), FormFormats.HTML, null));
        assertEquals(1, log.size());
        String line = log.get(0);
        assertTrue(line, line.contains(user) && line.contains("\"Broken\"") && line.contains("TASK_REPORT " + uic.getUuid()));
    }
}
