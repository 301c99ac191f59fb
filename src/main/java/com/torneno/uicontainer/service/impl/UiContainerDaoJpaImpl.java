/*
 * Implements the UiContainer DAO on the Hibernate role-map base class. Each role-aware read starts
 * from the inherited role filter, adds an equality on the taskReport column (false for tempo, true
 * for task), then pages, counts or queries through inherited helpers. The search translates its
 * text into common-query criteria over name and description, then converts them into a Hibernate
 * Criterion with EntityCriteriaBuilder. Column and query calls receive providers instead of ready
 * Criteria, and each provider adds the taskReport restriction when asked. merge loads the stored
 * container with its context before delegating the merge.
 */
package com.torneno.uicontainer.service.impl;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.GenericQuery;
import com.torneno.common.query.Query;
import com.torneno.common.query.QueryBuilder;
import com.torneno.common.query.SearchCriteriaProvider;
import com.torneno.rdbms.hb.DaoContext;
import com.torneno.rdbms.hb.GenericDaoWithRoleMapHbImpl;
import com.torneno.security.acl.Role;
import com.torneno.suiteapi.common.Provider;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.type.external.QueryOptions;
import com.torneno.type.external.QueryOptionsBuilder;
import com.torneno.type.external.teneoimpl.EntityCriteriaBuilder;
import com.torneno.type.external.teneoimpl.FieldMetadata;
import com.torneno.type.external.teneoimpl.QueryContext;
import com.torneno.uicontainer.UiContainer;
import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class UiContainerDaoJpaImpl extends GenericDaoWithRoleMapHbImpl<UiContainer, Long> implements UiContainerDao {
  public UiContainerDaoJpaImpl(DaoContext daoContext) {
    super(daoContext);
  }
  
  @Override
  public Map<Long, String> getUuidsFromIds(Long... ids) {
     return super.getUuidsFromIds(ids);
  }
  
  @Override
  public Map<String, Long> getIdsFromUuids(String... uuids) {
    return super.getIdsFromUuids(uuids);
 }

  @Override
  public List<UiContainer> getAll() {
    return super.getAll();
  }
  
  private UiContainer findReportByUrlStub(String urlStub, Boolean isTaskReport) {
    // Both urlStub and taskReport must match, so a stub stored on a report of the other kind gives
    // no result here.
    DetachedCriteria dCrit = DetachedCriteria.forEntityName(getEntityName());
    dCrit.add(Restrictions.eq("urlStub", urlStub));
    dCrit.add(Restrictions.eq("taskReport", isTaskReport));
    return getUniqueResultByCriteria(dCrit);
  }
  
  @Override
  public List<UiContainer> getAllTempoReports(Role requiredRole, LinkedHashSet<Role> ascendingRoles, PagingInfo pi) {
    Criteria filterCriteria = newFilterCriteria(requiredRole, ascendingRoles);
    filterCriteria.add(Restrictions.eq("taskReport", Boolean.FALSE));
    Criteria loadCriteria = newLoadCriteria();
    // The two true arguments fill the slots that the search method labels ignoreCase and groupBy;
    // the load criteria carries what is fetched for the filtered rows.
    List<UiContainer> results = getPagedByCriteria(filterCriteria, pi, true, loadCriteria, true);
    // Listings return their results through buildWithContext.
    return buildWithContext(results);
  }
  
  @Override
  public long getTempoReportCount(Role requiredRole, LinkedHashSet<Role> ascendingRoles) {
    Criteria filterCriteria = newFilterCriteria(requiredRole, ascendingRoles);
    filterCriteria.add(Restrictions.eq("taskReport", Boolean.FALSE));
    return getCountByCriteria(filterCriteria);
  }

  @Override
  public UiContainer findTempoReportByUrlStub(String urlStub) {
    return findReportByUrlStub(urlStub, Boolean.FALSE);
  }

  @Override
  public List<UiContainer> getAllTaskReports(Role requiredRole, LinkedHashSet<Role> ascendingRoles, PagingInfo pi) {
    Criteria filterCriteria = newFilterCriteria(requiredRole, ascendingRoles);
    filterCriteria.add(Restrictions.eq("taskReport", Boolean.TRUE));
    Criteria loadCriteria = newLoadCriteria();
    List<UiContainer> results = getPagedByCriteria(filterCriteria, pi, true, loadCriteria, true);
    return buildWithContext(results);
  }

  @Override
  public long getTaskReportCount(Role requiredRole, LinkedHashSet<Role> ascendingRoles) {
    Criteria filterCriteria = newFilterCriteria(requiredRole, ascendingRoles);
    filterCriteria.add(Restrictions.eq("taskReport", Boolean.TRUE));
    return getCountByCriteria(filterCriteria);
  }

  @Override
  public List<UiContainer> searchTempoReportsByNameOrDescription(Role requiredRole, LinkedHashSet<Role> ascendingRoles, PagingInfo pi, String searchStrQuery) {
    // A null or empty string returns an empty list before any criteria are built, so an empty
    // search never lists every report.
    if(Strings.isNullOrEmpty(searchStrQuery)) {
      return Collections.emptyList();
    }

    boolean ignoreCase = true;
    boolean groupBy = true;

    Criteria hibernateCriteriaForSearch = newFilterCriteria(requiredRole, ascendingRoles);
    com.torneno.common.query.Criteria appianCriteriaSearchResults = getAppianCriteriaForNameOrDescription(searchStrQuery);

    // The search criterion is added to the role filter's own Criteria, so it narrows the
    // role-filtered rows rather than replacing them.
    hibernateCriteriaForSearch.add(getCriterionFromCriteria(hibernateCriteriaForSearch, appianCriteriaSearchResults, pi));
    hibernateCriteriaForSearch.add(Restrictions.eq("taskReport", Boolean.FALSE));
    Criteria loadCriteria = newLoadCriteria();

    return getPagedByCriteria(hibernateCriteriaForSearch, pi, ignoreCase, loadCriteria, groupBy);
  }
  
  /**
   * Splits the search string on spaces and combines the name-or-description
   * criteria of the individual terms with AND.
   * @param searchStrQuery
   * @return criteria for the name or description
   */
  private com.torneno.common.query.Criteria getAppianCriteriaForNameOrDescription(String searchStrQuery) {
    // The string is trimmed, then split on single spaces. A one-word search takes the shortcut
    // below. For "q4 sales", the parts are "q4" and "sales".
    String[] split = searchStrQuery.trim().split(" ");
    // Only name and description are searched; these are also the only two fields
    // getCriterionFromCriteria maps to entity properties.
    SearchCriteriaProvider.SearchFields searchFields = new SearchCriteriaProvider.SearchFields();
    searchFields.addStringField("name");
    searchFields.addStringField("description");
    SearchCriteriaProvider.SearchCriteriaFactory searchCriteriaFactory = SearchCriteriaProvider.getGenericSearchCriteriaFactory();
    if (1 == split.length) {
      return searchCriteriaFactory.prepareSearchCriteriaForTerm(searchFields, split[0]);
    }

    List<com.torneno.common.query.Criteria> andConditions = Lists.newArrayListWithExpectedSize(split.length);
    // Any term for which the factory returns null is dropped; if only one term survives, its
    // criteria are returned unwrapped instead of being joined with AND.
    for(String term : split) {
      com.torneno.common.query.Criteria c = searchCriteriaFactory.prepareSearchCriteriaForTerm(searchFields, term);
      if (c != null) {
        andConditions.add(c);
      }
    }
    if(andConditions.size() == 1) {
      return andConditions.get(0);
    }
    return GenericQuery.GenericBuilder.LogicalOp.and(andConditions);
  }

  private Criterion getCriterionFromCriteria(Criteria hCriteria, com.torneno.common.query.Criteria appianCriteria, PagingInfo pi) {
    // Wraps the common-query criteria and paging in a Query, because EntityCriteriaBuilder works
    // from a Query, options and context rather than from bare criteria.
    QueryBuilder.Selecting<Object> selecting = GenericQuery.builder();
    selecting.criteria(appianCriteria);
    selecting.page(pi);
    Query query = selecting.build();
    QueryOptions queryOptions = new QueryOptionsBuilder().build();
    // Maps each dot-notation field the search may name to its entity property; a field missing
    // from this map could not be resolved by the builder.
    Map<String, FieldMetadata> dotNotationToFieldMetadata = new HashMap<>();
    List<String> listPropName = Lists.newArrayList("name");
    dotNotationToFieldMetadata.put("name",new FieldMetadata("name", listPropName, false, false, getEntityName(), "name"));
    
    List<String> listPropDescription = Lists.newArrayList("description");
    dotNotationToFieldMetadata.put("description", new FieldMetadata("description",  listPropDescription, false, false, getEntityName(), "description"));
    
    // The context names the query "reportSearch", targets this DAO's entity and uses "id" as its
    // id property.
    QueryContext queryContext = new QueryContext("reportSearch", getEntityName(), "id", dotNotationToFieldMetadata, null, new HashSet<String>());
    final EntityCriteriaBuilder entityCriteriaBuilder = new EntityCriteriaBuilder(getSession(), query, queryOptions, queryContext);
    // Translation happens against the caller's Criteria, so the returned Criterion fits that
    // Criteria's entity and session.
    return entityCriteriaBuilder.createCriterion(hCriteria, appianCriteria);
  }

  @Override
  public UiContainer findTaskReportByUrlStub(String urlStub) {
    return findReportByUrlStub(urlStub,Boolean.TRUE);
  }

  @Override
  public UiContainer findByUrlStub(String urlStub) {
    // Unique lookup on urlStub alone, regardless of report type.
    return getUniqueResultByProperty("urlStub", urlStub);
  }

  @Override
  public List<UiContainer> getAll(PagingInfo pi) {
    return super.getAll(pi, true);
  }

  @Override
  public UiContainer get(Long id) {
    return super.get(id);
  }

  @Override
  public UiContainer get(String uuid) {
    return super.getUniqueResultByProperty("uuid", uuid);
  }
  
  @Override
  protected UiContainer merge(UiContainer o) {
    // Loads the stored container by id with its context before merging; the loaded value is
    // discarded and only the call's effects on loading matter to super.merge.
    getWithContext(Collections.singleton(o.getId()));
    return super.merge(o);
  }
  
  @Override
  public PropertiesSubset getColumnsByUuid(final boolean isTaskReport, final Role requiredRole, final LinkedHashSet<Role> ascendingRoles, Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
    // The provider, not a built Criteria, is handed on, so the role and taskReport filter is
    // produced when the base class asks for it.
    Provider<Criteria> filterCriteriaProvider = getFilterCriteriaProvider(isTaskReport, requiredRole, ascendingRoles);
    return super.getColumnsByUuid(filterCriteriaProvider, getLoadCriteriaProvider(), uuids, pagingInfo, propertyNames);
  }
  
  @Override
  public PropertiesSubset query(final boolean isTaskReport, final Role requiredRole, final LinkedHashSet<Role> ascendingRoles, Query query) {
    Provider<Criteria> filterCriteriaProvider = getFilterCriteriaProvider(isTaskReport, requiredRole, ascendingRoles);
    Provider<Criteria> loadCriteriaProvider = getLoadCriteriaProvider();
    return super.query(filterCriteriaProvider, loadCriteriaProvider, query);
  }
  
  protected Provider<Criteria> getFilterCriteriaProvider(final boolean isTaskReport, final Role requiredRole, final LinkedHashSet<Role> ascendingRoles) {
    return new Provider<Criteria>() {
      @Override
      public Criteria get() {
        // Each get asks the inherited role-based provider for a Criteria, then adds the taskReport
        // equality, so every Criteria handed out carries both filters.
        Provider<Criteria> filterCriteriaProvider = UiContainerDaoJpaImpl.this.getFilterCriteriaProvider(requiredRole, ascendingRoles);
        Criteria reportFilterCriteria = filterCriteriaProvider.get();
        reportFilterCriteria.add(Restrictions.eq("taskReport", isTaskReport));
        return reportFilterCriteria;
      }
    };
  }
}
