/**
 * Makes JAXB qualify every element of this package with its namespace.
 */
@XmlSchema(elementFormDefault = XmlNsForm.QUALIFIED)
package com.torneno.uicontainer;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
