/*
 * Reference with Long and String type parameters, typed by UiContainerDataType and converted for
 * XML through XmlUiContainerRefAdapter.
 */
package com.torneno.uicontainer;

import com.torneno.type.refs.Ref;
import com.torneno.type.refs.XmlUiContainerRefAdapter;

import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@UiContainerDataType
@XmlJavaTypeAdapter(XmlUiContainerRefAdapter.class)
public interface UiContainerRef extends Ref<Long,String> {}
