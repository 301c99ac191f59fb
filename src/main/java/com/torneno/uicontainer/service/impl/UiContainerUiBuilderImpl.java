/*
 * Builds the UI for a container found by its URL stub. It looks up the container through the given
 * service, wraps it in a UiContainerUiSource carrying the requested form format, and passes that
 * source with the caller's config to the UiService for re-evaluation.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.xml.JaxbConversionException;
import com.torneno.core.expr.exceptions.ScriptException;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.process.runtime.forms.LegacyDesignerForm;
import com.torneno.sail.UiService;
import com.torneno.sail.UiSource;
import com.torneno.suiteapi.type.TypedValue;
import com.torneno.suiteapi.type.exceptions.InvalidTypeException;
import com.torneno.type.cdt.UiConfigLike;
import com.torneno.uicontainer.UiContainer;
import com.torneno.uicontainer.service.UiContainerService;
import com.torneno.uicontainer.service.UiContainerUiBuilder;

public class UiContainerUiBuilderImpl implements UiContainerUiBuilder {

	private final UiService uiService;

	public UiContainerUiBuilderImpl(UiService uis) {
		uiService = uis;
	}

	@Override
	public TypedValue getUi(UiContainerService uiContainerService, String urlStub, LegacyDesignerForm.FormFormats format, UiConfigLike uiConfig)
			throws InvalidTypeException, ObjectNotFoundException, ScriptException, JaxbConversionException, InsufficientPrivilegesException
	{
		UiContainer uic = uiContainerService.findByUrlStub(urlStub);
		// formFormat returns this same source, so the format is already set when reevaluateUi
		// reads it back through getFormFormats.
		UiSource uiSource = new UiContainerUiSource(uic).formFormat(format);
		return uiService.reevaluateUi(uiSource, uiConfig);
	}

}
