package com.torneno.uicontainer.service.impl;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.Role;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.uicontainer.UiContainer;
import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

/**
 * Adds report-type filtering on top of the shared UiContainer service; subclasses choose task or
 * tempo reports through isExpectedReportType.
 */
public abstract class AbstractReportServiceImpl extends AbstractUiContainerServiceImpl {

    protected AbstractReportServiceImpl(UiContainerDao dao) {
        super(dao);
    }

    /**
     * Get properties for tempo/task reports with given uuids.
     *
     * @param isTaskReport True for task reports, False for tempo reports
     * @param uuids Set of tempo/task report uuids
     * @param pagingInfo PagingInfo for reports
     * @param propertyNames List of properties/columns
     * @return PropertiesSubset which contains data in properties
     */
    protected PropertiesSubset getColumnsByUuid(boolean isTaskReport, Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
        // Datatype columns are rejected before the DAO is queried.
        throwExceptionIfColumnsContainDT(propertyNames);
        // The DAO receives the viewer role and all roles, so privilege filtering happens inside
        // the query.
        return getDao().getColumnsByUuid(isTaskReport, requiredRoleFor(Action.get), getAllRoles(), uuids, pagingInfo, propertyNames);
    }

    /**
     * Similar to getColumnsByUuid(), get properties for given report ids
     *
     * @param isTaskReport True for task reports, False for tempo reports
     * @param ids Set of tempo/task reports ids
     * @param pagingInfo PagingInfo for reports
     * @param propertyNames List of properties/columns
     * @return PropertiesSubset which contains data in properties
     */
    protected PropertiesSubset getColumnsById(boolean isTaskReport, Set<Long> ids, PagingInfo pagingInfo, List<String> propertyNames) {
        throwExceptionIfColumnsContainDT(propertyNames);
        // Only uuids present in the returned map are queried; ids {1, 2} with only 1 mapped select
        // a single report.
        Collection<String> reportUuids = this.getUuidsFromIds(ids.toArray(new Long[ids.size()])).values();
        // The HashSet drops duplicate uuids and does not keep the order of the ids.
        return getDao().getColumnsByUuid(isTaskReport, requiredRoleFor(Action.get), getAllRoles(), new HashSet<String>(reportUuids), pagingInfo, propertyNames);
    }

    /**
     * Get entities based off of supplied Query and filter out results you don't have privileges to see
     *
     * @param isTaskReport True for task reports, False for tempo reports
     * @param query  THe Query Object
     * @return PropertiesSubset which contains data in properties query
     */
    protected PropertiesSubset query(boolean isTaskReport, Query query) {
        // Queries that refer to datatype columns are refused before any DAO call.
        throwExceptionIfQueryRefDTColumns(query);
        Role requiredRole = requiredRoleFor(Action.get);
        return getDao().query(isTaskReport, requiredRole, getAllRoles(), query);
    }

    /**
     * Check whether the uic is expected and should be included in the result.
     *
     * @param uic TempoReport or TaskReport
     * @return true if uic is expected; false otherwise.
     */
    protected abstract boolean isExpectedReportType(UiContainer uic);

    /**
     * Filter out reports that are not expected.  The extension of {@link UiContainer} - {@link TaskReport} or {@link TempoReport}
     */
    @Override
    protected List<UiContainer> filterPrivileged(List<UiContainer> source, Function<UiContainer, Boolean> function) {
        // Privilege filtering runs first, then type filtering; input order is kept and the result
        // is never larger than source.
        List<UiContainer> privileged = super.filterPrivileged(source, function);
        List<UiContainer> out = Lists.newArrayListWithExpectedSize(privileged.size());
        for(UiContainer input:privileged) {
            if(isExpectedReportType(input)) {
                out.add(input);
            }
        }
        return out;
    }

    /**
     * Gets all reports that the user is able to view. This only includes Task or Tempo reports based on the isTaskReport flag.
     *
     * @param pagingInfo The paging information.
     * @param isTaskReport If true, then only task reports will be returned otherwise, only tempo reports will be returned.
     */
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public UiContainer.UiContainerList getAll(PagingInfo pagingInfo, boolean isTaskReport) {
        // A null paging object, or one without a sort, is replaced with one sorted by
        // DEFAULT_SORT.
        pagingInfo = safe(pagingInfo);
        Role requiredRole = requiredRoleFor(Action.get);

        List<UiContainer> list;
        if (isTaskReport) {
            // Role filtering happens in the DAO call; afterGet then rewrites each expression in
            // place.
            list = getDao().getAllTaskReports(requiredRole, UiContainer.ALL_ROLES, pagingInfo);
        } else {
            list = getDao().getAllTempoReports(requiredRole, UiContainer.ALL_ROLES, pagingInfo);
        }
        return afterGet(list);
    }

    /**
     * Return UiContainer with matching urlStub.
     *
     * @param urlStub Corresponds to the urlStub field on a UiContainer.
     * @param isTaskReport If true, then only task reports will be returned otherwise, only tempo reports will be returned.
     */
    @Transactional
    @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
    public UiContainer findByUrlStub(String urlStub, boolean isTaskReport) throws InsufficientPrivilegesException, ObjectNotFoundException {
        UiContainer uic;
        if (isTaskReport) {
            // A null result from the DAO becomes ObjectNotFoundException inside afterGet, with
            // urlStub as the id.
            uic = getDao().findTaskReportByUrlStub(urlStub);
        } else {
            uic = getDao().findTempoReportByUrlStub(urlStub);
        }

        return afterGet(uic, urlStub);
    }
}
