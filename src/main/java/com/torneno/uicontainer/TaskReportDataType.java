/*
 * Annotation kept at runtime that attaches the TaskReport type name and namespace through the Type
 * meta-annotation. It can mark methods, types or parameters, and subclasses of an annotated class
 * inherit it.
 */
package com.torneno.uicontainer;

import com.torneno.suiteapi.type.Type;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.xml.namespace.QName;

@Inherited
@Documented
@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.METHOD, ElementType.TYPE, ElementType.PARAMETER })
@Type(name = TaskReportDataType.LOCAL_PART, namespace = TaskReportDataType.NAMESPACE)
public @interface TaskReportDataType {
    public static final String NAMESPACE = "http://www.appian.com/ae/types/2009";
    public static final String LOCAL_PART = "TaskReport";
    // Built from NAMESPACE and LOCAL_PART, so it matches the values given to Type above.
    public static final QName QNAME = new QName(NAMESPACE, LOCAL_PART);
}
