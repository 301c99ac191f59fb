/*
 * Serves tempo-report containers, mirroring the task-report service but passing false to the
 * shared base class so its calls target non-task reports. Each public method runs in a Spring
 * transaction and requires the current user in the primary data source. Creation converts the
 * entity with asTempoReport before storing it. Only this service offers a name-or-description
 * search: paging is normalized, the get-action role is resolved, the DAO filters and matches, and
 * afterGet wraps the resulting list. Counting goes directly to the DAO's tempo count.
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
import com.torneno.uicontainer.service.TempoReportService;

import java.util.List;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

public class TempoReportServiceImpl extends AbstractReportServiceImpl implements TempoReportService {

  public TempoReportServiceImpl(UiContainerDao dao) {
    super(dao);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public Long create(UiContainer entity) {
    // asTempoReport converts the entity before the base create persists it, so every container
    // created here is stored as a tempo report.
    return super.create(UiContainer.UiContainerFactory.asTempoReport(entity));
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer.UiContainerList getAll(PagingInfo pagingInfo) {
    return super.getAll(pagingInfo, false);
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer findByUrlStub(String urlStub) throws InsufficientPrivilegesException, ObjectNotFoundException {
    return super.findByUrlStub(urlStub, false);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public UiContainer.UiContainerList searchTempoReportsByNameOrDescription(PagingInfo pagingInfo, String searchStrQuery) {
    // Paging is normalized through safe before the DAO sees it, and the role comes from the get
    // action, as in the other reads.
    pagingInfo = safe(pagingInfo);
    Role requiredRole = requiredRoleFor(EntityServiceTxImpl.Action.get);
    // A null or empty search string makes the DAO return an empty list without querying.
    // Otherwise, for example, "q4 sales" is split into two terms, and a match needs each term in
    // the name or the description.
    List<UiContainer> list = getDao().searchTempoReportsByNameOrDescription(requiredRole, UiContainer.ALL_ROLES, pagingInfo, searchStrQuery);
    return afterGet(list);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public long count() {
    Role requiredRole = requiredRoleFor(EntityServiceTxImpl.Action.get);
    // Counts with the same role filter as the search and listings, restricted to containers whose
    // taskReport is false.
    return getDao().getTempoReportCount(requiredRole, UiContainer.ALL_ROLES);
  }

  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  @Override
  public PropertiesSubset getColumnsByUuid(Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
    return super.getColumnsByUuid(false, uuids, pagingInfo, propertyNames);
  }

   @Transactional
   @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
   public PropertiesSubset getColumnsById(Set<Long> ids, PagingInfo pagingInfo, List<String> propertyNames) { 
     return super.getColumnsById(false, ids, pagingInfo, propertyNames);
   }
   
   @Transactional
   @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
   @Override
   public PropertiesSubset query(Query query) {
     return query(false, query);
   }

   @Override
   protected boolean isExpectedReportType(UiContainer uiContainer) {
     // Type check for the base class, answered by the container's isTempoReport flag alone.
     return uiContainer.isTempoReport();
   }
}
