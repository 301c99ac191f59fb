/*
 * Provides general UiContainer reads that cover both report kinds with no taskReport filter, on
 * top of the shared container base class. Listings resolve the get-action role and fetch through
 * the DAO's role-filtered getAllWithContext. Single lookups pass the key to afterGet along with
 * the DAO result. getColumnsById turns ids into uuids first, then reuses the uuid-based column
 * query. Both id and uuid conversions run in a transaction but carry only @Transactional.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.service.EntityServiceTxImpl;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.Role;
import com.torneno.security.user.service.EnsureCurrentUserIsInPrimaryDataSourceAspect;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.uicontainer.UiContainer;
import com.torneno.uicontainer.service.UiContainerService;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.transaction.annotation.Transactional;

public class UiContainerServiceImpl extends AbstractUiContainerServiceImpl implements UiContainerService {

  public UiContainerServiceImpl(UiContainerDao uiContainerDao) {
    super(uiContainerDao);
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer.UiContainerList getAllUiContainers() {
    // Starts at 0 with a batch size of -1 and the default sort, then goes through the paged
    // overload.
    return getAllUiContainers(new PagingInfo(0, -1, DEFAULT_SORT));
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer.UiContainerList getAllUiContainers(PagingInfo pagingInfo) {
    // Paging is normalized through safe, and the role comes from the get action before the
    // role-filtered DAO listing runs.
    pagingInfo = safe(pagingInfo);
    Role requiredRole = requiredRoleFor(EntityServiceTxImpl.Action.get);
    List<UiContainer> list = getDao().getAllWithContext(requiredRole, UiContainer.ALL_ROLES, pagingInfo);
    return afterGet(list);
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer get(String uuid) throws ObjectNotFoundException, InsufficientPrivilegesException {
    // The uuid goes to afterGet along with the result, which may be null when no row matches; the
    // method declares the not-found and privilege exceptions.
    return afterGet(getDao().get(uuid), uuid);
  }

  @Override
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public UiContainer findByUrlStub(String urlStub) throws ObjectNotFoundException, InsufficientPrivilegesException {
    return afterGet(getDao().findByUrlStub(urlStub), urlStub);
  }

  @Override
  @Transactional
  public Map<Long, String> getUuidsFromIds(Long... ids) {
    return super.getUuidsFromIds(ids);
  }
  
  @Override
  @Transactional
  public Map<String, Long> getIdsFromUuids(String... uuids) {
    return super.getIdsFromUuids(uuids);
 }
  
  @Transactional
  @EnsureCurrentUserIsInPrimaryDataSourceAspect.RequiresCurrentUserInPrimaryDataSource
  public PropertiesSubset getColumnsById(Set<Long> uiContainerIds, PagingInfo pagingInfo, List<String> rdbmsPropertyNames) {
   // Only the map's values are kept, so an id missing from the returned map adds no uuid. For
   // example, ids {7, 9} mapped to {7:"a", 9:"b"} become uuids {"a", "b"}. A null id set fails
   // here on toArray.
   Collection<String> reportUuids = getUuidsFromIds(uiContainerIds.toArray(new Long[uiContainerIds.size()])).values();
   // Copying into a HashSet gives the uuid-based query a Set and removes any duplicate uuids.
   return super.getColumnsByUuid(new HashSet<String>(reportUuids), pagingInfo, rdbmsPropertyNames);
  }
  
}
