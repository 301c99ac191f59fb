package com.torneno.uicontainer.service;

import com.torneno.common.xml.JaxbConversionException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.process.runtime.forms.LegacyDesignerForm;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.suiteapi.type.exceptions.InvalidTypeException;
import com.torneno.type.cdt.UiConfigLike;

public interface UiContainerUiBuilder {

    /**
     * Builds the UI of a UiContainer.
     *
     * @param uiContainerService service used to look up the UiContainer
     * @param urlStub is the url stub of the UiContainer we are getting the Ui for
     * @param formFormat the format of the form
     * @param uiConfig is a way of configuring the UI of the report when it is being returned
     * @return the UI of the report
     */
    public TypedValue getUi(UiContainerService uiContainerService, String urlStub, LegacyDesignerForm.FormFormats formFormat, UiConfigLike uiConfig) throws InvalidTypeException, ObjectNotFoundException, ScriptException, JaxbConversionException, InsufficientPrivilegesException;
}
