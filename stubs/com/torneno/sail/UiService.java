// Stand-in for the UI engine, which is not rebuilt: it checks a source's expression and renders nothing.
package com.torneno.sail;

import com.torneno.core.Expression;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.process.expression.ExpressionRuntimeException;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.type.cdt.UiConfigLike;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.log4j.Logger;

public class UiService {
    private static final Logger LOG = Logger.getLogger(UiService.class);

    private final String baseUri;

    public UiService(String baseUri) {
        this.baseUri = baseUri;
    }

    /** A map of the expression, bindings, form format, links and state token; a refused expression goes to the source's error handler. */
    public TypedValue reevaluateUi(UiSource source, UiConfigLike uiConfig) throws ScriptException {
        String expression = source.getDesignerUiExpression();
        try {
            Expression.convertRuleNamesAndTypesToUuids(expression);
        } catch (ExpressionRuntimeException e) {
            source.handleExpressionError(e);
            throw new ScriptException(e.getMessage(), e);
        }
        LOG.debug("Evaluated " + source.getPerformanceLogName());
        Map<String, Object> ui = new LinkedHashMap<String, Object>();
        ui.put("expression", expression);
        ui.put("bindings", source.getInitialBindings0());
        ui.put("formFormat", source.getFormFormats());
        ui.put("links", source.getHypermediaControls(baseUri));
        ui.put("state", UUID.nameUUIDFromBytes(source.getEncryptionSalt().getBytes(StandardCharsets.UTF_8)).toString());
        return new TypedValue(ui);
    }
}
