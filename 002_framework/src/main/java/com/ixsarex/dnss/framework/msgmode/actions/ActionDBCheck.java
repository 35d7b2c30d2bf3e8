/*
 * Validates a request against the database: each configured condition is run in order as a count
 * query built from the context, and the first one that does not hold fails the task with that
 * condition's error message.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class ActionDBCheck extends ActionDB {

    private final Logger log = Logger.getLogger(ActionDBCheck.class);

    private DBConditionStatement[] dbConditionStatements = new DBConditionStatement[0];

    public DBConditionStatement[] getDbConditionStatements() {
        return this.dbConditionStatements;
    }

    public void setDbConditionStatements(DBConditionStatement[] dbConditionStatements) {
        this.dbConditionStatements = dbConditionStatements;
    }

    public void execute(TaskContext ctx) {
        if (!ctx.succeed()) {
            return;
        }
        for (int i = 0; i < dbConditionStatements.length; i++) {
            boolean check = doCheck(ctx, dbConditionStatements[i]);
            if (!check) {
                ctx.setSucceed(false);
                ctx.setErrorMsg(dbConditionStatements[i].errorMsgRef);
                return;
            }
        }
        // With no conditions configured the task stays successful.
        ctx.setSucceed(true);
    }

    private boolean doCheck(TaskContext ctx, DBConditionStatement dbCondition) {
        String sql = null;
        try {
            boolean condition = true;
            List args = new LinkedList();
            sql = buildSQL(dbCondition.statement, ctx, args);
            JdbcTemplate template = new JdbcTemplate(getDataSource());
            // A count above zero means the condition holds; the not flag inverts it, e.g. a count
            // of 0 with not set passes.
            condition = template.queryForInt(sql, args.toArray()) > 0;
            if (dbCondition.not) {
                condition = !condition;
            }
            return condition;
        } catch (Exception ex) {
            ctx.setSucceed(false);
            ctx.setErrorMsg(DB_EXCEPTION);
            log.debug("When executing query db action:", ex);
            return false;
        }
    }

}
