// Stand-in for the platform's query builders.
package com.torneno.common.query;

import com.torneno.suiteapi.common.paging.PagingInfo;

public interface QueryBuilder {
    /** Chooses the properties a query returns, its criteria and its page. */
    interface Selecting<T> {
        Selecting<T> select(String... propertyNames);

        Selecting<T> criteria(Criteria criteria);

        Selecting<T> page(PagingInfo pagingInfo);

        Query build();
    }
}
