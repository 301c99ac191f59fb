// Stand-in for the platform's query: the properties it returns, the criteria it filters on and its page.
package com.torneno.common.query;

import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.List;

public interface Query {
    List<String> getProperties();

    Criteria getCriteria();

    PagingInfo getPagingInfo();
}
