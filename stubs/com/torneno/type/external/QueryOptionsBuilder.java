// Stand-in for the platform's builder of query options.
package com.torneno.type.external;

public class QueryOptionsBuilder {
    public QueryOptions build() {
        return new QueryOptions();
    }
}
