package com.ixsarex.dnss.framework.msgmode.actions;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * A SQL template whose {key} marks are replaced by context values. Without iterateTimesRef one
 * statement is built from the first value of each key; with it, the context value under that key
 * gives the count n and statement i takes value i of each key, or its only value when it has one.
 * The values are passed as parameters (see ActionDB.buildSQL).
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

    /**
     * args receives the parameter values of each statement, an Object[] at the statement's index.
     */
    public String[] buildSQL(Map context, List args) throws Exception {
        int iterateTimes = 1;
        if (iterateTimesRef != null) {
            iterateTimes = Integer.parseInt(((String[]) context.get(iterateTimesRef))[0]);
        }
        String[] sqls = new String[iterateTimes];
        for (int i = 0; i < iterateTimes; i++) {
            List values = new LinkedList();
            sqls[i] = ActionDB.buildSQL(statement, context, i, values);
            args.add(values.toArray());
        }
        return sqls;
    }
}
