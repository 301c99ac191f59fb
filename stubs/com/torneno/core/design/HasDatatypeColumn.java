// Stand-in for the platform's guard of datatype columns: only the non-datatype columns may be read or queried.
package com.torneno.core.design;

import com.torneno.common.query.Query;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface HasDatatypeColumn {
    Set<String> getNonDatatypeColumns();

    default void throwExceptionIfColumnsContainDT(Collection<String> propertyNames) {
        for (String name : propertyNames) {
            if (!getNonDatatypeColumns().contains(name)) {
                throw new IllegalArgumentException("Not a column that may be read or queried: " + name);
            }
        }
    }

    /** Checks the properties the query returns and those its criteria filter on. */
    default void throwExceptionIfQueryRefDTColumns(Query query) {
        List<String> names = new ArrayList<String>(query.getProperties());
        if (query.getCriteria() != null) {
            names.addAll(query.getCriteria().getFields());
        }
        throwExceptionIfColumnsContainDT(names);
    }
}
