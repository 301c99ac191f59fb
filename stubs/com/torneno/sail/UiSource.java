// Stand-in for the UI engine's source of an interface: the hooks a source fills in for the engine.
package com.torneno.sail;

import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.process.expression.ExpressionRuntimeException;
import com.torneno.process.runtime.forms.LegacyDesignerForm;
import com.torneno.type.cdt.LinkLike;

import java.util.List;

public abstract class UiSource {
    /** The stand-in keeps nothing of the owner, the object a source may evaluate on behalf of. */
    protected UiSource(Object owner) {
    }

    protected abstract String getDesignerUiExpression();

    protected abstract AppianBindings getInitialBindings0();

    protected abstract List<LinkLike> getHypermediaControls(String baseUri);

    public abstract LegacyDesignerForm.FormFormats getFormFormats();

    public abstract String getEncryptionSalt();

    protected abstract String getPerformanceLogName();

    protected abstract void handleExpressionError(ExpressionRuntimeException ere);
}
