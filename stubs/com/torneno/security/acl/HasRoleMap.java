// Stand-in for the platform's contract of stored objects that carry a role map.
package com.torneno.security.acl;

public interface HasRoleMap<ID> {
    ID getId();

    RoleMap getRoleMap();

    /** Set by the DAO to the role the current user holds on the object. */
    void setUserRoleName(String userRoleName);
}
