// Stand-in for the platform's JAXB form of refs: a ref is written as its id and uuid.
package com.torneno.type.refs;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.adapters.XmlAdapter;

public abstract class XmlRefAdapter<R extends Ref<Long, String>> extends XmlAdapter<XmlRefAdapter.XmlRef, R> {
    public static class XmlRef {
        @XmlAttribute
        public Long id;

        @XmlAttribute
        public String uuid;
    }

    /** A ref of the adapter's interface. */
    protected abstract R newRef(Long id, String uuid);

    @Override
    public R unmarshal(XmlRef xmlRef) {
        return newRef(xmlRef.id, xmlRef.uuid);
    }

    @Override
    public XmlRef marshal(R ref) {
        XmlRef xmlRef = new XmlRef();
        xmlRef.id = ref.getId();
        xmlRef.uuid = ref.getUuid();
        return xmlRef;
    }
}
