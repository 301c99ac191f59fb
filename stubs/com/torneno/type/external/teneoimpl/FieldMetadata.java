// Stand-in for the platform's metadata of a query field: the stored property path that the field names.
package com.torneno.type.external.teneoimpl;

import java.util.List;

public class FieldMetadata {
    private final List<String> propertyPath;

    /** The stand-in keeps only the property path; the other arguments describe the field to the platform. */
    public FieldMetadata(String dotNotation, List<String> propertyPath, boolean collection, boolean custom, String entityName, String propertyName) {
        this.propertyPath = propertyPath;
    }

    public List<String> getPropertyPath() {
        return propertyPath;
    }
}
