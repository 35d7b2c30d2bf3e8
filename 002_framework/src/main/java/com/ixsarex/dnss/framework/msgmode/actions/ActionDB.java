package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.common.utils.FuncDBUtil;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

    protected String buildSQL(String sqlTemplate, Map context) throws Exception {
        return buildSQL(sqlTemplate, context, 0);
    }

    /**
     * Each {key} in the template takes value index of that context key, or its only value when it
     * has one.
     */
    protected static String buildSQL(String sqlTemplate, Map context, int index) throws Exception {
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
            if (endPos <= 0) {
                throw new Exception("Illeagal sql:" + sqlTemplate);
            }
            variable = sqlTemplate.substring(startPos + 1, endPos);
            statement.append(sqlTemplate.substring(lastStartPos, startPos));
            String[] values = (String[]) context.get(variable);
            statement.append(values.length == 1 ? values[0] : values[index]);
            startPos = endPos + 1;
        }
        statement.append(sqlTemplate.substring(lastStartPos));
        return statement.toString();
    }

    public boolean update(String[] sql) throws SQLException {
        boolean result = false;
        Connection conn = null;
        Statement stm = null;
        ResultSet rs = null;
        try {
            conn = getDataSource().getConnection();
            conn.setAutoCommit(false);
            stm = conn.createStatement();
            for (int i = 0; i < sql.length; i++) {
                stm.executeUpdate(sql[i]);
            }
            conn.commit();
            result = true;
        } catch (SQLException ex) {
            if (conn != null) {
                conn.rollback();
            }
            throw ex;
        } finally {
        	if(conn != null) conn.setAutoCommit(true);
            FuncDBUtil.close(rs, stm, conn);
        }
        return result;
    }

}
