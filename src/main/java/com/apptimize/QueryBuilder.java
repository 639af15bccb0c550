package com.apptimize;

import java.util.Set;

/**
 * The self-bound type parameter lets setters return the concrete subclass, so chained calls keep
 * subclass methods available.
 */
public abstract class QueryBuilder<T extends QueryBuilder<T>> extends AbstractBuilder<T, QueryRequest> {
    int pageSize;
    Set<Long> ids;

    /**
     * Sets the page size
     */
    public T setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return self();
    }

    /**
     * The set is stored as given, not copied; later changes by the caller reach this builder.
     */
    public T setIds(Set<Long> ids) {
        this.ids = ids;
        return self();
    }

    /**
     * Returns the request object based on the described criteria
     */
    @Override
    public QueryRequest build() {
        return new QueryRequest(this);
    }
}
