/*
 * Reference with Long and String type parameters, typed by TaskReportDataType and converted for
 * XML by XmlTaskReportRefAdapter.
 */
package com.torneno.uicontainer;

import com.torneno.type.refs.Ref;
import com.torneno.type.refs.XmlTaskReportRefAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@TaskReportDataType
@XmlJavaTypeAdapter(XmlTaskReportRefAdapter.class)
public interface TaskReportRef extends Ref<Long,String> {}
