/*
 * Declares the tempo report service over UiContainer entities keyed by Long, sharing the entity,
 * object, latest-version and datatype-column contracts of the task report service. Its own methods
 * map ids to UUIDs and back, count entities, find one by URL stub (failing on absence or missing
 * privileges), list them page by page and search by a term against name or description.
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

public interface TempoReportService extends EntityService<UiContainer, Long>, AppianObjectEntityService, UsesLatestVersionOfRulesAndDatatypes<UiContainer>, HasDatatypeColumn {

    Map<Long, String> getUuidsFromIds(Long... uiContainerIds);

    Map<String, Long> getIdsFromUuids(String... uiContainerUuids);

    public long count();

    public UiContainer findByUrlStub(String tempoReportUrlStub) throws InsufficientPrivilegesException, ObjectNotFoundException;

    public UiContainer.UiContainerList getAll(PagingInfo pagingInfo);
    public UiContainer.UiContainerList searchTempoReportsByNameOrDescription(final PagingInfo pagingInfo, final String searchTerm);

}
