/*
 * Base class for the database actions: it holds the DataSource, turns templates with {name}
 * placeholders into parameterised SQL whose values come from the TaskContext, and runs a batch of
 * statements in one transaction. Subclasses override execute and report database errors by
 * clearing the context's success flag and setting DB_EXCEPTION.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.common.utils.FuncDBUtil;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

public abstract class ActionDB implements ModeAction {

    protected static String DB_EXCEPTION = "DB Exception";

    protected DataSource dataSource;

    private String name;

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public String getName() {
        return name;
    }

    public void execute(TaskContext ctx) {

    }

    /**
     * Uses index 0, so a placeholder whose context array holds several values contributes its
     * first.
     */
    protected String buildSQL(String sqlTemplate, Map context, List args) throws Exception {
        return buildSQL(sqlTemplate, context, 0, args);
    }

    /**
     * Each {key} in the template, with the quotes around it if it is quoted ('{key}'), becomes a ?
     * parameter; value index of that context key, or its only value when it has one, is added to
     * args.
     */
    protected static String buildSQL(String sqlTemplate, Map context, int index, List args) throws Exception {
        // Example: template "select count(*) from t where a='{a}' and b={b}" with a={"1"} and
        // b={"2","3"} gives "select count(*) from t where a=? and b=?" and adds "1" then "2" to
        // args.
        StringBuffer statement = new StringBuffer();
        String variable = null;
        int startPos = 0;
        int endPos = 0;
        int lastStartPos = 0;
        while (true) {
            lastStartPos = startPos;
            startPos = sqlTemplate.indexOf("{", startPos);
            if (startPos < 0) {
                break;
            }
            endPos = sqlTemplate.indexOf("}", startPos);
            // An opening brace without a later closing brace rejects the whole template.
            if (endPos <= 0) {
                throw new Exception("Illeagal sql:" + sqlTemplate);
            }
            variable = sqlTemplate.substring(startPos + 1, endPos);
            // Only a placeholder with a quote directly on both sides drops the quotes; a quote on
            // one side alone is copied into the SQL as text.
            boolean quoted = startPos > 0 && sqlTemplate.charAt(startPos - 1) == '\''
                    && sqlTemplate.startsWith("'", endPos + 1);
            statement.append(sqlTemplate.substring(lastStartPos, quoted ? startPos - 1 : startPos));
            String[] values = (String[]) context.get(variable);
            statement.append('?');
            args.add(values.length == 1 ? values[0] : values[index]);
            // When quoted, the closing quote is skipped as well so the next append does not copy
            // it.
            startPos = quoted ? endPos + 2 : endPos + 1;
        }
        statement.append(sqlTemplate.substring(lastStartPos));
        return statement.toString();
    }

    /**
     * args holds the parameter values of each statement, an Object[] at the statement's index.
     */
    public boolean update(String[] sql, List args) throws SQLException {
        boolean result = false;
        Connection conn = null;
        PreparedStatement stm = null;
        ResultSet rs = null;
        try {
            conn = getDataSource().getConnection();
            // Autocommit is switched off so every statement of the batch commits or rolls back
            // together; an SQLException in any of them undoes the earlier ones and is rethrown.
            conn.setAutoCommit(false);
            for (int i = 0; i < sql.length; i++) {
                FuncDBUtil.close(null, stm, null);
                stm = conn.prepareStatement(sql[i]);
                Object[] values = (Object[]) args.get(i);
                for (int j = 0; j < values.length; j++) {
                    stm.setObject(j + 1, values[j]);
                }
                stm.executeUpdate();
            }
            conn.commit();
            result = true;
        } catch (SQLException ex) {
            if (conn != null) {
                conn.rollback();
            }
            throw ex;
        } finally {
            // Autocommit is restored before the connection is handed to FuncDBUtil.close, and the
            // close still happens if restoring throws.
            try {
                if(conn != null) conn.setAutoCommit(true);
            } finally {
                FuncDBUtil.close(rs, stm, conn);
            }
        }
        // Any failure leaves by an exception, so a normal return is always true; an empty sql
        // array commits nothing and still returns true.
        return result;
    }

}
