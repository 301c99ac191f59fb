// Stand-in for the platform's delete log: one line for each deleted object.
package com.torneno.common.logging;

import com.torneno.core.expr.portable.Type;

import org.apache.log4j.Logger;

public final class DeleteLogger {
    private static final Logger LOG = Logger.getLogger(DeleteLogger.class);

    private DeleteLogger() {
    }

    public static void logInfo(Object id, Type type, String name, String username) {
        LOG.info("Deleted " + type + " \"" + name + "\" (id " + id + ") by user " + username);
    }
}
