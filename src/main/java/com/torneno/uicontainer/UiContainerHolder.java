/*
 * Delegates identity, name, description, URL stub and role data to a wrapped UiContainer that each
 * subclass sets in its constructor. isTaskReport lets callers tell task reports from other
 * holders, and selectUuid maps holders to their UUIDs for Guava's Function-based utilities.
 */
package com.torneno.uicontainer;

import com.torneno.security.acl.RoleMap;
import com.google.common.base.Function;

/**
 * Class defines an UiContainer Holder.
 */
public class UiContainerHolder {
    /**
     * Must be set before any getter is called, since each getter dereferences it and a null value
     * throws NullPointerException.
     */
    protected UiContainer uiContainer;

    public Long getId() {
        return uiContainer.getId();
    }

    public String getUuid() {
        return uiContainer.getUuid();
    }

    public String getName() {
        return uiContainer.getName();
    }

    public String getDescription() {
        return uiContainer.getDescription();
    }

    public String getUrlStub() {
        return uiContainer.getUrlStub();
    }

    public String getUserRoleName() {
        return uiContainer.getUserRoleName();
    }

    public RoleMap getRoleMap() {
        return uiContainer.getRoleMap();
    }

    /**
     * Only TaskReport overrides this to true.
     */
    public boolean isTaskReport() {
        return false;
    }

    /** A function that takes in UiContainer and returns their UUIDs */
    public static Function<UiContainerHolder, String> selectUuid = new Function<UiContainerHolder, String>() {
        @Override
        public String apply(final UiContainerHolder report) {
            return report.getUuid();
        }
    };
}
