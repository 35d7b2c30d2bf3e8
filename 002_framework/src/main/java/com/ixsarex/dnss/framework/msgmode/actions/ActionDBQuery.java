/*
 * Runs one select built from the context and copies its rows back into the context column by
 * column: the i-th column of every row goes into a String array stored under the i-th name given
 * to setResult, and the row count is stored under resultSetSizeName.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

public class ActionDBQuery extends ActionDB {

    private final Logger log = Logger.getLogger(ActionDBQuery.class);

    private DBSqlStatement statement;

    private String[] resultNames;

    private String resultSetSizeName;

    public String getResultSetSizeName() {
        return resultSetSizeName;
    }

    public DBSqlStatement getStatement() {
        return this.statement;
    }

    public ActionDBQuery(String name) {
        setName(name);
    }

    public void setResultSetSizeName(String resultSetSizeName) {
        this.resultSetSizeName = resultSetSizeName;
    }

    public void setStatement(DBSqlStatement statement) {
        this.statement = statement;
    }

    /**
     * Splits a comma list into resultNames, e.g. "id,name" gives {"id","name"}; tokens are not
     * trimmed and empty ones are skipped. It must be called before execute, since resultNames is
     * only set here.
     */
    public void setResult(String result) {
        StringTokenizer tokenizer = new StringTokenizer(result, ",");
        int count = tokenizer.countTokens();
        resultNames = new String[count];
        int index = 0;
        while (tokenizer.hasMoreTokens()) {
            String paramName = tokenizer.nextToken();
            resultNames[index] = paramName;
            index++;
        }
    }

    public void execute(final TaskContext ctx) {
        if (!ctx.succeed()) {
            return;
        }
        String sql = null;
        try {
            List args = new LinkedList();
            // Only the first SQL string and the first parameter array are used.
            sql = statement.buildSQL(ctx, args)[0];
            log.debug("ActionDBQuery: " + sql);

            JdbcTemplate template = new JdbcTemplate(getDataSource());
            template.query(sql, (Object[]) args.get(0), new ResultSetExtractor() {

                public Object extractData(ResultSet rs) throws SQLException {
                    ActionDBQuery.this.query(rs, ctx);
                    return null;
                }
            });

        } catch (Exception ex) {
            ctx.setSucceed(false);
            ctx.setErrorMsg(DB_EXCEPTION);
            log.debug("When executing query db action:", ex);
        }
    }

    /**
     * Example: result "id,name" and rows (1,"a") and (2,null) store id={"1","2"}, name={"a",""}
     * and the size {"2"}; no rows store empty arrays and {"0"}.
     */
    private void query(ResultSet rs, TaskContext ctx) throws SQLException {
        int max = resultNames.length;
        List[] listArray = new LinkedList[max];
        for (int i = 0; i < max; i++) {
            listArray[i] = new LinkedList();
        }

        String value = null;
        int count = 0;
        while (rs.next()) {
            for (int i = 0; i < max; i++) {
                value = rs.getString(i + 1);
                // SQL NULL becomes "" so each array holds one string per row.
                value = value == null ? "" : value;
                listArray[i].add(value);
            }
            count++;
        }
        for (int i = 0; i < max; i++) {
            String[] values = (String[]) listArray[i].toArray(new String[0]);
            ctx.put(resultNames[i], values);
        }
        ctx.put(resultSetSizeName, new String[]{String.valueOf(count)});
    }
}
