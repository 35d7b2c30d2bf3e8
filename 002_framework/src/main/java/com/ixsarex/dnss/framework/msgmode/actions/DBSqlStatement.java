package com.ixsarex.dnss.framework.msgmode.actions;

import java.util.Map;

/**
 * A SQL template whose {key} marks are replaced by context values. Without iterateTimesRef one
 * statement is built from the first value of each key; with it, the context value under that key
 * gives the count n and statement i takes value i of each key, or its only value when it has one.
 */
public class DBSqlStatement {

    private String statement;

    private String iterateTimesRef;

    /**
     * iterateTimesRef may be null.
     */
    public DBSqlStatement(String statement, String iterateTimesRef) {
        this.statement = statement;
        this.iterateTimesRef = iterateTimesRef;
    }

    public String[] buildSQL(Map context) throws Exception {
        int iterateTimes = 1;
        if (iterateTimesRef != null) {
            iterateTimes = Integer.parseInt(((String[]) context.get(iterateTimesRef))[0]);
        }
        String[] sqls = new String[iterateTimes];
        for (int i = 0; i < iterateTimes; i++) {
            sqls[i] = ActionDB.buildSQL(statement, context, i);
        }
        return sqls;
    }
}
