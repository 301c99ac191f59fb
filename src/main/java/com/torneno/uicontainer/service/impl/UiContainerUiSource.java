/*
 * Adapts a UiContainer to the UiSource contract so the UI service can evaluate it. The container's
 * UI expression and URL stub are copied once at construction. The form format is set afterwards
 * through the chained formFormat call. The stub then keys the update link, encryption salt and
 * performance log name, and it is used to look the container up again when an expression error is
 * reported.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.config.ApplicationContextHolder;
import com.torneno.common.monitoring.DesignErrorLogger;
import com.torneno.core.expr.bind.AppianBindings;
import com.torneno.ix.analysis.index.IaType;
import com.torneno.ix.analysis.index.TypedUuid;
import com.torneno.process.expression.ExpressionRuntimeException;
import com.torneno.process.runtime.forms.LegacyDesignerForm;
import com.torneno.sail.UiSource;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.tempo.common.Constants;
import com.torneno.tempo.common.TempoUris;
import com.torneno.type.cdt.LinkLike;
import com.torneno.uicontainer.UiContainer;
import com.torneno.uicontainer.service.UiContainerService;
import com.torneno.uidesigner.conf.LinkHelper;
import com.google.common.base.Preconditions;

import java.net.URI;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

public final class UiContainerUiSource extends UiSource {

    private final String urlStub;

    private final String uiExpr;

    private LegacyDesignerForm.FormFormats formFormat;

    /**
     * A fresh, empty binding set per source instance, returned unchanged every time initial
     * bindings are requested.
     */
    private final AppianBindings bindings = new AppianBindings();
    private static final Logger LOG = Logger.getLogger(UiContainerUiSource.class);

    public UiContainerUiSource(UiContainer uic) {
        super(null);
        // Fails fast on a null container before its getters are called.
        Preconditions.checkNotNull(uic);
        uiExpr = uic.getUiExpr();
        urlStub = uic.getUrlStub();
    }

    UiSource formFormat(LegacyDesignerForm.FormFormats formFormat) {
        this.formFormat = formFormat;
        return this;
    }

    @Override
    protected String getDesignerUiExpression() {
        return uiExpr;
    }

    @Override
    protected AppianBindings getInitialBindings0() {
        return bindings;
    }

    @Override
    protected List<LinkLike> getHypermediaControls(String baseUri) {
        // The trailing slash makes resolve treat baseUri as a directory, so a relative view URI is
        // appended to its last segment instead of replacing it.
        String href = URI.create(baseUri + "/").resolve(TempoUris.uiContainerView(urlStub)).toString();
        return Collections.<LinkLike> singletonList(LinkHelper.builder(href).rel(Constants.LinkRel.UPDATE).title("Update").build());
    }

    @Override
    public LegacyDesignerForm.FormFormats getFormFormats() {
        return formFormat;
    }

    @Override
    public String getEncryptionSalt() {
        // Salt and log name share the stub but differ by the leading slash.
        return "/report/" + urlStub;
    }

    @Override
    protected String getPerformanceLogName() {
        return "report/" + urlStub;
    }

    @Override
    protected void handleExpressionError(ExpressionRuntimeException ere) {
        try {
            String username = SpringSecurityContextHelper.getCurrentSecurityContext().getName();
            DesignErrorLogger log = ApplicationContextHolder.getBean(DesignErrorLogger.class);
            UiContainerService uics = ApplicationContextHolder.getBean(UiContainerService.class);
            UiContainer report = uics.findByUrlStub(urlStub);
            // Task reports and other reports are recorded under different index types.
            IaType type = report.isTaskReport() ? IaType.TASK_REPORT : IaType.TEMPO_REPORT;
            log.log(username, report.getName(), DesignErrorLogger.ObjectType.REPORT, new TypedUuid(type, report.getUuid()), ere);
        } catch (Exception e) {
            LOG.error("Caught exception logging designer error: " + e, e);
        }
    }

}
