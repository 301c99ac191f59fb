/*
 * Declares the task report service over UiContainer entities keyed by Long. It joins the generic
 * entity operations with the object, latest-version and datatype-column contracts. On top of those
 * it adds translation between ids and UUIDs in both directions, a count, a lookup by URL stub that
 * can fail on privileges or absence, and a paged listing.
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

public interface TaskReportService extends EntityService<UiContainer, Long>, AppianObjectEntityService, UsesLatestVersionOfRulesAndDatatypes<UiContainer>, HasDatatypeColumn {

    Map<Long, String> getUuidsFromIds(Long... uiContainerIds);

    Map<String, Long> getIdsFromUuids(String... uiContainerUuids);

    /**
     * Returns the number of UiContainers in the system.
     *
     * @return the number of UiContainers in the system.
     */
    public long count();

    public UiContainer findByUrlStub(String taskReportUrlStub) throws InsufficientPrivilegesException, ObjectNotFoundException;
    public UiContainer.UiContainerList getAll(PagingInfo pagingInfo);
}
