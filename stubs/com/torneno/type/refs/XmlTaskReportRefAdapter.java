// Stand-in for the platform's JAXB adapter of task report refs.
package com.torneno.type.refs;

import com.torneno.uicontainer.TaskReportRef;

public class XmlTaskReportRefAdapter extends XmlRefAdapter<TaskReportRef> {
    @Override
    protected TaskReportRef newRef(final Long id, final String uuid) {
        return new TaskReportRef() {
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
