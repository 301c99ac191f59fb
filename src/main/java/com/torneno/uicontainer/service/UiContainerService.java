/*
 * Declares the general UiContainer service, keyed by Long, with the same entity, object,
 * latest-version and datatype-column contracts as the report services. Unlike them it offers no
 * count; instead it loads a single container by UUID and lists every container both with and
 * without paging. Lookups by UUID or URL stub can fail on absence or missing privileges.
 */
package com.torneno.uicontainer.service;

import com.torneno.common.service.EntityService;
import com.torneno.core.design.HasDatatypeColumn;
import com.torneno.core.design.UsesLatestVersionOfRulesAndDatatypes;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.object.AppianObjectEntityService;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.uicontainer.UiContainer;

import java.util.Map;

public interface UiContainerService extends EntityService<UiContainer, Long>, AppianObjectEntityService, UsesLatestVersionOfRulesAndDatatypes<UiContainer>
        , HasDatatypeColumn {
    Map<Long, String> getUuidsFromIds(Long... uiContainerIds);

    Map<String, Long> getIdsFromUuids(String... uiContainerUuids);

    UiContainer get(String uuid) throws InsufficientPrivilegesException, ObjectNotFoundException;

    UiContainer findByUrlStub(String urlStub) throws InsufficientPrivilegesException, ObjectNotFoundException;

    public UiContainer.UiContainerList getAllUiContainers();

    public UiContainer.UiContainerList getAllUiContainers(PagingInfo pagingInfo);
}
