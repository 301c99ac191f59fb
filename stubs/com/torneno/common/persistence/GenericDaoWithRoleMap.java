// Stand-in for the platform's DAO of objects that carry a role map.
package com.torneno.common.persistence;

import com.torneno.common.query.Query;
import com.torneno.security.acl.Role;
import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The forms that take a required role and the roles in ascending order keep the objects on which
 * the current user holds that role or one after it.
 */
public interface GenericDaoWithRoleMap<T, ID> {
    T get(ID id);

    ID create(T o);

    T update(T o);

    void delete(T o);

    /** Detaches the object from the session, so that later changes to it are not stored. */
    void evict(T o);

    List<T> getWithContext(Collection<ID> ids);

    List<T> getAllWithContext(Role requiredRole, LinkedHashSet<Role> ascendingRoles, PagingInfo pagingInfo);

    PropertiesSubset getColumnsByUuid(Role requiredRole, LinkedHashSet<Role> ascendingRoles, Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames);

    PropertiesSubset query(Role requiredRole, LinkedHashSet<Role> ascendingRoles, Query query);
}
