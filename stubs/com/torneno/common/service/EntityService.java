// Stand-in for the platform's entity service: role-checked reads and writes of one kind of object.
package com.torneno.common.service;

import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.List;
import java.util.Set;

public interface EntityService<T, ID> {
    T get(ID id) throws ObjectNotFoundException, InsufficientPrivilegesException;

    /** The objects the current user may read; those missing or not readable are left out. */
    List<T> get(Set<ID> ids);

    ID create(T o);

    T update(T o) throws InsufficientPrivilegesException;

    void delete(ID id) throws InsufficientPrivilegesException, ObjectNotFoundException;

    PropertiesSubset query(Query query);

    PropertiesSubset getColumnsByUuid(Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames);
}
