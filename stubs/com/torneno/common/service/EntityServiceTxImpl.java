// Stand-in for the platform's entity service base: each call checks the current user's role through the DAO.
package com.torneno.common.service;

import com.torneno.common.persistence.GenericDaoWithRoleMap;
import com.torneno.common.persistence.PropertiesSubset;
import com.torneno.common.query.Query;
import com.torneno.exceptions.InsufficientPrivilegesException;
import com.torneno.exceptions.ObjectNotFoundException;
import com.torneno.security.acl.HasRoleMap;
import com.torneno.security.acl.Role;
import com.torneno.security.auth.SpringSecurityContextHelper;
import com.torneno.suiteapi.common.Provider;
import com.torneno.suiteapi.common.paging.PagingInfo;
import com.google.common.base.Function;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.springframework.security.core.Authentication;

public abstract class EntityServiceTxImpl<T extends HasRoleMap<ID>, D extends GenericDaoWithRoleMap<T, ID>, ID> implements EntityService<T, ID> {
    public enum Action {
        create, get, update, delete, getRoleMap, setRoleMap
    }

    /** The current security context; its name is the user name. */
    protected final Provider<Authentication> scp = SpringSecurityContextHelper::getCurrentSecurityContext;

    private final D dao;

    protected EntityServiceTxImpl(D dao) {
        this.dao = dao;
    }

    protected D getDao() {
        return dao;
    }

    protected abstract Role requiredRoleFor(Action action);

    protected abstract LinkedHashSet<Role> getAllRoles();

    protected abstract Long getTypeId(T o);

    protected abstract InsufficientPrivilegesException buildInsufficientPrivilegesException(String username, Object id);

    protected abstract ObjectNotFoundException buildObjectNotFoundException(Object id);

    @Override
    public T get(ID id) throws ObjectNotFoundException, InsufficientPrivilegesException {
        T o = validateExists(dao.get(id), id);
        ensureSufficientPrivileges(id, requiredRoleFor(Action.get));
        externalize(o);
        return o;
    }

    @Override
    public List<T> get(Set<ID> ids) {
        final Role required = requiredRoleFor(Action.get);
        final String username = scp.get().getName();
        List<T> readable = filterPrivileged(dao.getWithContext(ids), new Function<T, Boolean>() {
            @Override
            public Boolean apply(T o) {
                return o.getRoleMap().grants(username, required, getAllRoles());
            }
        });
        for (T o : readable) {
            externalize(o);
        }
        return readable;
    }

    /** The elements for which the function answers true, in their order. */
    protected List<T> filterPrivileged(List<T> source, Function<T, Boolean> function) {
        List<T> out = new ArrayList<T>();
        for (T o : source) {
            if (function.apply(o)) {
                out.add(o);
            }
        }
        return out;
    }

    @Override
    public ID create(T o) {
        return dao.create(o);
    }

    @Override
    public T update(T o) throws InsufficientPrivilegesException {
        ensureSufficientPrivileges(o.getId(), requiredRoleFor(Action.update));
        return dao.update(o);
    }

    @Override
    public void delete(ID id) throws InsufficientPrivilegesException, ObjectNotFoundException {
        T o = validateExists(dao.get(id), id);
        ensureSufficientPrivileges(id, requiredRoleFor(Action.delete));
        dao.delete(o);
    }

    @Override
    public PropertiesSubset query(Query query) {
        return dao.query(requiredRoleFor(Action.get), getAllRoles(), query);
    }

    @Override
    public PropertiesSubset getColumnsByUuid(Set<String> uuids, PagingInfo pagingInfo, List<String> propertyNames) {
        return dao.getColumnsByUuid(requiredRoleFor(Action.get), getAllRoles(), uuids, pagingInfo, propertyNames);
    }

    protected T validateExists(T o, Object uniqueId) throws ObjectNotFoundException {
        if (o == null) {
            throw buildObjectNotFoundException(uniqueId);
        }
        return o;
    }

    /** Throws unless the current user holds the role, or one after it, on the stored object. */
    protected void ensureSufficientPrivileges(ID id, Role role) throws InsufficientPrivilegesException {
        T stored = dao.get(id);
        String username = scp.get().getName();
        if (stored == null || !stored.getRoleMap().grants(username, role, getAllRoles())) {
            throw buildInsufficientPrivilegesException(username, id);
        }
    }

    /** Detaches the object, so that what the caller or a read-side conversion changes is not stored. */
    protected void externalize(T o) {
        dao.evict(o);
    }
}
