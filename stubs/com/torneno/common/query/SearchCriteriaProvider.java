// Stand-in for the platform's search criteria: a term matches when one of the string fields contains it, case ignored.
package com.torneno.common.query;

import com.torneno.common.query.GenericQuery.GenericBuilder.LogicalOp;
import com.google.common.base.Strings;

import java.util.ArrayList;
import java.util.List;

public final class SearchCriteriaProvider {
    private SearchCriteriaProvider() {
    }

    public static class SearchFields {
        private final List<String> stringFields = new ArrayList<String>();

        public void addStringField(String name) {
            stringFields.add(name);
        }
    }

    public interface SearchCriteriaFactory {
        /** Null for an empty term. */
        Criteria prepareSearchCriteriaForTerm(SearchFields searchFields, String term);
    }

    public static SearchCriteriaFactory getGenericSearchCriteriaFactory() {
        return (searchFields, term) -> {
            if (Strings.isNullOrEmpty(term)) {
                return null;
            }
            List<Criteria> anyField = new ArrayList<Criteria>();
            for (String field : searchFields.stringFields) {
                anyField.add(Criteria.filter(field, Criteria.Operator.INCLUDES, term));
            }
            return new Criteria(LogicalOp.OR, anyField);
        };
    }
}
