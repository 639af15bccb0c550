/*
 * Concrete query builder whose self() returns this, so chained setters keep its type.
 */
package com.apptimize;

class QueryBuilderImpl extends QueryBuilder<QueryBuilderImpl> {
    private QueryBuilderImpl() {}

    @Override
    protected QueryBuilderImpl self() {
        return this;
    }
}
