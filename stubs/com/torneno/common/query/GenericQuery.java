// Stand-in for the platform's generic query and its builder.
package com.torneno.common.query;

import com.torneno.suiteapi.common.paging.PagingInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class GenericQuery implements Query {
    private final List<String> properties;
    private final Criteria criteria;
    private final PagingInfo pagingInfo;

    private GenericQuery(List<String> properties, Criteria criteria, PagingInfo pagingInfo) {
        this.properties = properties;
        this.criteria = criteria;
        this.pagingInfo = pagingInfo;
    }

    @Override
    public List<String> getProperties() {
        return properties;
    }

    @Override
    public Criteria getCriteria() {
        return criteria;
    }

    @Override
    public PagingInfo getPagingInfo() {
        return pagingInfo;
    }

    public static <T> QueryBuilder.Selecting<T> builder() {
        return new GenericBuilder<T>();
    }

    public static class GenericBuilder<T> implements QueryBuilder.Selecting<T> {
        /** How a group of criteria is joined. */
        public enum LogicalOp {
            AND, OR;

            public static Criteria and(List<Criteria> criteria) {
                return new Criteria(AND, criteria);
            }
        }

        private List<String> properties = Collections.emptyList();
        private Criteria criteria;
        private PagingInfo pagingInfo = new PagingInfo(0, -1, null);

        @Override
        public QueryBuilder.Selecting<T> select(String... propertyNames) {
            properties = Arrays.asList(propertyNames);
            return this;
        }

        @Override
        public QueryBuilder.Selecting<T> criteria(Criteria criteria) {
            this.criteria = criteria;
            return this;
        }

        @Override
        public QueryBuilder.Selecting<T> page(PagingInfo pagingInfo) {
            this.pagingInfo = pagingInfo;
            return this;
        }

        @Override
        public Query build() {
            return new GenericQuery(properties, criteria, pagingInfo);
        }
    }
}
