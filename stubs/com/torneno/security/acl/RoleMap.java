// Stand-in for the platform's role map: which role each user holds on one object, stored with it.
package com.torneno.security.acl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Embeddable;
import javax.persistence.MapKeyColumn;

@Embeddable
public class RoleMap {
    @ElementCollection
    @CollectionTable(name = "role_map")
    @MapKeyColumn(name = "username")
    @Column(name = "role_name")
    private Map<String, String> roles = new HashMap<String, String>();

    /** Gives the user the role on the object, in place of any role the user held. */
    public RoleMap set(String username, Role role) {
        roles.put(username, role.getName());
        return this;
    }

    /** The name of the role the user holds, or null. */
    public String getRoleName(String username) {
        return roles.get(username);
    }

    public boolean grants(String username, Role requiredRole, LinkedHashSet<Role> ascendingRoles) {
        return sufficientRoleNames(requiredRole, ascendingRoles).contains(roles.get(username));
    }

    /** The names of the required role and of the roles after it in ascendingRoles. */
    public static List<String> sufficientRoleNames(Role requiredRole, LinkedHashSet<Role> ascendingRoles) {
        List<String> names = new ArrayList<String>();
        for (Role role : ascendingRoles) {
            if (role == requiredRole || !names.isEmpty()) {
                names.add(role.getName());
            }
        }
        return names;
    }
}
