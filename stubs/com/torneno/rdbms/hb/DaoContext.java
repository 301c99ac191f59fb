// Stand-in for the platform's DAO context: the session factory and the current transaction's session.
package com.torneno.rdbms.hb;

import org.hibernate.Session;
import org.hibernate.SessionFactory;

public class DaoContext {
    private final SessionFactory sessionFactory;

    public DaoContext(SessionFactory sessionFactory) {
        this.sessionFactory = sessionFactory;
    }

    public Session getSession() {
        return sessionFactory.getCurrentSession();
    }
}
