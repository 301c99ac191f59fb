/*
 * Serves only task-report containers, delegating nearly every call to the shared report base class
 * with a true flag; the tempo service makes the same calls with false. Each public read or write
 * runs in a Spring transaction and carries the aspect annotation requiring the current user in the
 * primary data source. Creation converts the entity to a task report before storing it. Counting
 * bypasses the base class and goes straight to the DAO's task-report count. isExpectedReportType
 * supplies the base class with a type check based on the container's own flag.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.common.service.EntityServiceTxImpl;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.Role;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.uicontainer.UiContainer;
import com.torneno.uicontainer.service.TaskReportService;

import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

public class TaskReportServiceImpl extends AbstractReportServiceImpl implements TaskReportService {

  public TaskReportServiceImpl(UiContainerDao dao) {
    super(dao);
  }


  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public Long create(UiContainer entity) {
    // The entity passes through the factory's asTaskReport conversion first, so the base create
    // stores it as a task report and returns the new id.
    return super.create(UiContainer.UiContainerFactory.asTaskReport(entity));
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer.UiContainerList getAll(PagingInfo pagingInfo) {
    // The trailing true selects the task-report side of the base class; the tempo service passes
    // false here.
    return super.getAll(pagingInfo, true);
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer findByUrlStub(String urlStub) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return super.findByUrlStub(urlStub, true);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public long count() {
    // Uses the role required for the get action, so the count goes through the same
    // read-permission filter as the listings, with ALL_ROLES as the relevant-role set.
    Role requiredRole = requiredRoleFor(EntityServiceTxImpl.Action.get);
    return getDao().getTaskReportCount(requiredRole, UiContainer.ALL_ROLES);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public PropertiesSubset getColumnsByUuid(Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
    return super.getColumnsByUuid(true, uuids, pagingInfo, propertyNames);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public PropertiesSubset getColumnsById(Set<Long> ids, PagingInfo pagingInfo, List<String> propertyNames) {
    return super.getColumnsById(true, ids, pagingInfo, propertyNames);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public PropertiesSubset query(Query query) {
    return query(true, query);
  }

  @Override
  protected boolean isExpectedReportType(UiContainer uiContainer) {
    // Membership is decided only by the container's isTaskReport flag, with no database lookup.
    return uiContainer.isTaskReport();
  }
}
