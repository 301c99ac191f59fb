// Stand-in for the platform's JAXB adapter of UI container refs.
package com.torneno.type.refs;

import com.torneno.uicontainer.UiContainerRef;

public class XmlUiContainerRefAdapter extends XmlRefAdapter<UiContainerRef> {
    @Override
    protected UiContainerRef newRef(final Long id, final String uuid) {
        return new UiContainerRef() {
            @Override
            public Long getId() {
                return id;
            }

            @Override
            public String getUuid() {
                return uuid;
            }
        };
    }
}
