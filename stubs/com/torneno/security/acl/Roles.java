// Stand-in for the platform's role constants: the four report roles.
package com.torneno.security.acl;

public final class Roles {
    public static final Role REPORT_VIEWER = new Role("report_viewer");
    public static final Role REPORT_AUDITOR = new Role("report_auditor");
    public static final Role REPORT_EDITOR = new Role("report_editor");
    public static final Role REPORT_ADMIN = new Role("report_admin");

    private Roles() {
    }
}
