// Stand-in for the platform's log of design errors: one log line for each error.
package com.torneno.common.monitoring;

import com.torneno.ix.analysis.index.TypedUuid;

import org.apache.log4j.Logger;

public class DesignErrorLogger {
    private static final Logger LOG = Logger.getLogger(DesignErrorLogger.class);

    public enum ObjectType {
        REPORT
    }

    public void log(String username, String objectName, ObjectType objectType, TypedUuid typedUuid, Exception error) {
        LOG.error("Design error for user " + username + " in " + objectType + " \"" + objectName + "\" (" + typedUuid + "): " + error.getMessage());
    }
}
