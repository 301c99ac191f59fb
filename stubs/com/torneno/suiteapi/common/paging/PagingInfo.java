// Stand-in for the platform's paging: a page of batchSize rows (-1: all) from startIndex, in the sort's order.
package com.torneno.suiteapi.common.paging;

public class PagingInfo {
    private final int startIndex;
    private final int batchSize;
    private final SortInfo sort;

    public PagingInfo(int startIndex, int batchSize, SortInfo sort) {
        this.startIndex = startIndex;
        this.batchSize = batchSize;
        this.sort = sort;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public SortInfo getSort() {
        return sort;
    }

    public boolean hasSort() {
        return sort != null;
    }
}
