/*
 * Declares UiContainer persistence on top of the generic role-mapped DAO: lookups by id, uuid and
 * url stub, plus listings, counts, a search and column queries. Methods that take a required role
 * and a relevant-role set filter by role. The JPA implementation splits tempo and task variants on
 * the taskReport column, false for tempo and true for task.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.persistence.GenericDaoWithRoleMap;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.security.acl.Role;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.uicontainer.UiContainer;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface UiContainerDao extends GenericDaoWithRoleMap<UiContainer, Long> {
  Map<Long, String> getUuidsFromIds(Long... ids);
    
  Map<String, Long> getIdsFromUuids(String... uuids);
    
  UiContainer get(String uuid);

  /**
   * Matches on the url stub alone, with no taskReport restriction, unlike the tempo and task
   * lookups below.
   */
  UiContainer findByUrlStub(String urlStub);

  List<UiContainer> getAll();

  List<UiContainer> getAll(PagingInfo pi);

  List<UiContainer> getAllTempoReports(Role requiredRole, LinkedHashSet<Role> relevantRoles, PagingInfo pi);

  long getTempoReportCount(Role requiredRole, LinkedHashSet<Role> relevantRoles);

  UiContainer findTempoReportByUrlStub(String urlStub);

  List<UiContainer> getAllTaskReports(Role requiredRole, LinkedHashSet<Role> relevantRoles, PagingInfo pi);

  long getTaskReportCount(Role requiredRole, LinkedHashSet<Role> relevantRoles);

  UiContainer findTaskReportByUrlStub(String urlStub);
  
  List<UiContainer> searchTempoReportsByNameOrDescription(Role requiredRole, LinkedHashSet<Role> relevantRoles, PagingInfo pi, String searchStrQuery);

  /**
   * isTaskReport selects which side of the taskReport column the role-filtered results come from.
   */
  PropertiesSubset getColumnsByUuid(boolean isTaskReport, Role requiredRole, LinkedHashSet<Role> relevantRoles, Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames);
  
  PropertiesSubset query(boolean isTaskReport, Role requiredRole, LinkedHashSet<Role> relevantRoles, Query query);
}
