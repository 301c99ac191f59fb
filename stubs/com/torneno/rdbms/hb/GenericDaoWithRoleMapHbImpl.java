// Stand-in for the platform's Hibernate DAO of objects that carry a role map: role filter, paging and columns in SQL.
package com.torneno.rdbms.hb;

import com.torneno.common.persistence.GenericDaoWithRoleMap;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.security.acl.HasRoleMap;
import com.torneno.security.acl.Role;
import com.torneno.security.acl.RoleMap;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.common.Provider;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.torneno.suiteapi.common.paging.SortInfo;
import com.torneno.type.external.QueryOptionsBuilder;
import com.torneno.type.external.teneoimpl.EntityCriteriaBuilder;
import com.torneno.type.external.teneoimpl.FieldMetadata;
import com.torneno.type.external.teneoimpl.QueryContext;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.metadata.ClassMetadata;

@SuppressWarnings("unchecked")
public abstract class GenericDaoWithRoleMapHbImpl<T extends HasRoleMap<ID>, ID extends Serializable> implements GenericDaoWithRoleMap<T, ID> {
    private final DaoContext daoContext;
    private final String entityName;

    protected GenericDaoWithRoleMapHbImpl(DaoContext daoContext) {
        this.daoContext = daoContext;
        ParameterizedType daoType = (ParameterizedType) getClass().getGenericSuperclass();
        entityName = ((Class<?>) daoType.getActualTypeArguments()[0]).getName();
    }

    protected Session getSession() {
        return daoContext.getSession();
    }

    public String getEntityName() {
        return entityName;
    }

    @Override
    public T get(ID id) {
        return (T) getSession().get(entityName, id);
    }

    public List<T> getAll() {
        return newLoadCriteria().list();
    }

    public List<T> getAll(PagingInfo pagingInfo, boolean ignoreCase) {
        return getPagedByCriteria(newLoadCriteria(), pagingInfo, ignoreCase, newLoadCriteria(), false);
    }

    @Override
    public ID create(T o) {
        return (ID) getSession().save(entityName, o);
    }

    @Override
    public T update(T o) {
        return merge(o);
    }

    protected T merge(T o) {
        return (T) getSession().merge(entityName, o);
    }

    @Override
    public void delete(T o) {
        getSession().delete(entityName, o);
    }

    @Override
    public void evict(T o) {
        getSession().evict(o);
    }

    protected T getUniqueResultByProperty(String propertyName, Object value) {
        return (T) newLoadCriteria().add(Restrictions.eq(propertyName, value)).uniqueResult();
    }

    protected T getUniqueResultByCriteria(DetachedCriteria criteria) {
        return (T) criteria.getExecutableCriteria(getSession()).uniqueResult();
    }

    public Map<ID, String> getUuidsFromIds(ID... ids) {
        Map<ID, String> uuids = new HashMap<ID, String>();
        for (Object[] row : getIdsAndUuids("id", ids)) {
            uuids.put((ID) row[0], (String) row[1]);
        }
        return uuids;
    }

    public Map<String, ID> getIdsFromUuids(String... uuids) {
        Map<String, ID> ids = new HashMap<String, ID>();
        for (Object[] row : getIdsAndUuids("uuid", uuids)) {
            ids.put((String) row[1], (ID) row[0]);
        }
        return ids;
    }

    private List<Object[]> getIdsAndUuids(String propertyName, Object[] values) {
        return newLoadCriteria().add(Restrictions.in(propertyName, values))
            .setProjection(Projections.projectionList().add(Projections.id()).add(Projections.property("uuid"))).list();
    }

    protected Criteria newLoadCriteria() {
        return getSession().createCriteria(entityName);
    }

    /** Keeps the objects on which the current user holds requiredRole or a role after it in ascendingRoles. */
    protected Criteria newFilterCriteria(Role requiredRole, LinkedHashSet<Role> ascendingRoles) {
        return newLoadCriteria().createAlias("roleMap.roles", "userRole")
            .add(Restrictions.eq("userRole.indices", currentUsername()))
            .add(Restrictions.in("userRole.elements", RoleMap.sufficientRoleNames(requiredRole, ascendingRoles)));
    }

    protected Provider<Criteria> getFilterCriteriaProvider(final Role requiredRole, final LinkedHashSet<Role> ascendingRoles) {
        return () -> newFilterCriteria(requiredRole, ascendingRoles);
    }

    protected Provider<Criteria> getLoadCriteriaProvider() {
        return this::newLoadCriteria;
    }

    /**
     * The filter picks the ids of one page, which the load criteria then load, in page order. The
     * ids come once each with or without groupBy, as the role filter joins one row per object.
     */
    protected List<T> getPagedByCriteria(Criteria filterCriteria, PagingInfo pagingInfo, boolean ignoreCase, Criteria loadCriteria, boolean groupBy) {
        filterCriteria.setProjection(Projections.id()).setFirstResult(pagingInfo.getStartIndex());
        if (pagingInfo.getBatchSize() != -1) {
            filterCriteria.setMaxResults(pagingInfo.getBatchSize());
        }
        if (pagingInfo.hasSort()) {
            SortInfo sort = pagingInfo.getSort();
            Order order = sort.isAscending() ? Order.asc(sort.getField()) : Order.desc(sort.getField());
            filterCriteria.addOrder(ignoreCase ? order.ignoreCase() : order);
        }
        List<ID> ids = filterCriteria.list();
        Map<ID, T> loaded = new HashMap<ID, T>();
        for (T o : (List<T>) loadCriteria.add(Restrictions.in("id", ids)).list()) {
            loaded.put(o.getId(), o);
        }
        List<T> page = new ArrayList<T>();
        for (ID id : ids) {
            page.add(loaded.get(id));
        }
        return page;
    }

    protected long getCountByCriteria(Criteria criteria) {
        return ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).longValue();
    }

    /** Sets on each object the role the current user holds on it, which also loads its role map. */
    protected List<T> buildWithContext(List<T> list) {
        String username = currentUsername();
        for (T o : list) {
            o.setUserRoleName(o.getRoleMap().getRoleName(username));
        }
        return list;
    }

    @Override
    public List<T> getWithContext(Collection<ID> ids) {
        return buildWithContext(newLoadCriteria().add(Restrictions.in("id", ids)).list());
    }

    @Override
    public List<T> getAllWithContext(Role requiredRole, LinkedHashSet<Role> ascendingRoles, PagingInfo pagingInfo) {
        return buildWithContext(getPagedByCriteria(newFilterCriteria(requiredRole, ascendingRoles), pagingInfo, true, newLoadCriteria(), true));
    }

    @Override
    public PropertiesSubset getColumnsByUuid(Role requiredRole, LinkedHashSet<Role> ascendingRoles, Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
        return getColumnsByUuid(getFilterCriteriaProvider(requiredRole, ascendingRoles), getLoadCriteriaProvider(), uuids, pagingInfo, propertyNames);
    }

    protected PropertiesSubset getColumnsByUuid(Provider<Criteria> filterCriteriaProvider, Provider<Criteria> loadCriteriaProvider, Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
        Criteria filterCriteria = filterCriteriaProvider.get().add(Restrictions.in("uuid", uuids));
        return toPropertiesSubset(getPagedByCriteria(filterCriteria, pagingInfo, true, loadCriteriaProvider.get(), true), propertyNames);
    }

    @Override
    public PropertiesSubset query(Role requiredRole, LinkedHashSet<Role> ascendingRoles, Query query) {
        return query(getFilterCriteriaProvider(requiredRole, ascendingRoles), getLoadCriteriaProvider(), query);
    }

    /** Applies the query's criteria, each field resolved to the stored property of that name, and its paging. */
    protected PropertiesSubset query(Provider<Criteria> filterCriteriaProvider, Provider<Criteria> loadCriteriaProvider, Query query) {
        ClassMetadata metadata = getSession().getSessionFactory().getClassMetadata(entityName);
        Map<String, FieldMetadata> fields = new HashMap<String, FieldMetadata>();
        for (String name : Lists.asList(metadata.getIdentifierPropertyName(), metadata.getPropertyNames())) {
            fields.put(name, new FieldMetadata(name, Collections.singletonList(name), false, false, entityName, name));
        }
        QueryContext queryContext = new QueryContext("query", entityName, metadata.getIdentifierPropertyName(), fields, null, new HashSet<String>());
        Criteria filterCriteria = filterCriteriaProvider.get();
        EntityCriteriaBuilder builder = new EntityCriteriaBuilder(getSession(), query, new QueryOptionsBuilder().build(), queryContext);
        filterCriteria.add(builder.createCriterion(filterCriteria, query.getCriteria()));
        return toPropertiesSubset(getPagedByCriteria(filterCriteria, query.getPagingInfo(), true, loadCriteriaProvider.get(), true), query.getProperties());
    }

    private PropertiesSubset toPropertiesSubset(List<T> page, List<String> propertyNames) {
        ClassMetadata metadata = getSession().getSessionFactory().getClassMetadata(entityName);
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (T o : page) {
            Map<String, Object> values = new LinkedHashMap<String, Object>();
            for (String name : propertyNames) {
                values.put(name, name.equals(metadata.getIdentifierPropertyName()) ? o.getId() : metadata.getPropertyValue(o, name));
            }
            rows.add(values);
        }
        return new PropertiesSubset(rows);
    }

    private static String currentUsername() {
        return SpringSecurityContextHelper.getCurrentSecurityContext().getName();
    }
}
