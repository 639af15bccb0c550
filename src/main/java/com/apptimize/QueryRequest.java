/*
 * Immutable view of a query: page size and id set, taken from the builder once.
 */
package com.apptimize;

import java.util.Set;

/**
 * A query built by {@link QueryBuilder}.
 */
public class QueryRequest {
    private final int pageSize;
    private final Set<Long> ids;

    QueryRequest(QueryBuilder<?> builder) {
        this.pageSize = builder.pageSize;
        // The builder's set is stored by reference, so later changes to it show through getIds.
        this.ids = builder.ids;
    }

    public int getPageSize() {
        return pageSize;
    }

    public Set<Long> getIds() {
        return ids;
    }
}
