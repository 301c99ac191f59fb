// Stand-in for the platform's query context: the fields a query over one entity may name.
package com.torneno.type.external.teneoimpl;

import java.util.Map;
import java.util.Set;

public class QueryContext {
    private final Map<String, FieldMetadata> dotNotationToFieldMetadata;

    /** The stand-in keeps only the fields; the other arguments describe the query to the platform. */
    public QueryContext(String queryName, String entityName, String idPropertyName, Map<String, FieldMetadata> dotNotationToFieldMetadata, Object parent, Set<String> aliases) {
        this.dotNotationToFieldMetadata = dotNotationToFieldMetadata;
    }

    public FieldMetadata getFieldMetadata(String dotNotation) {
        return dotNotationToFieldMetadata.get(dotNotation);
    }
}
