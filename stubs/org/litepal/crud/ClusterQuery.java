// Stands in for the LitePal ORM library (org.litepal), which no registry serves here: the query
// object that DataSupport.where(...) returns.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** Rows of modelClass's table matching the conditions, in id order. */
    public <T> List<T> find(Class<T> modelClass) {
        // Always ordered by id; LitePal adds no order unless order() is set.
        return DataSupport.query(modelClass, conditions);
    }
}
