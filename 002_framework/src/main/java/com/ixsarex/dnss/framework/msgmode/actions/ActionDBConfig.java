/*
 * Writes configuration rows as an insert or an update chosen by database conditions: when every
 * condition's count query holds, the insert statements run; when one does not hold, the update
 * statements run instead. Each branch gathers the SQL from its DBSqlStatement list and runs it
 * through update() as one transaction, and any database error marks the context failed with
 * DB_EXCEPTION.
 */
package com.ixsarex.dnss.framework.msgmode.actions;

import com.ixsarex.dnss.framework.msgmode.TaskContext;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.jdbc.core.JdbcTemplate;

public class ActionDBConfig extends ActionDB {
    private final Logger log = Logger.getLogger(ActionDBConfig.class);

    private DBConditionStatement[] dbConditionStatements = new DBConditionStatement[0];
    private DBSqlStatement[] updateStatements = new DBSqlStatement[0];
    private DBSqlStatement[] insertStatements = new DBSqlStatement[0];

    public DBConditionStatement[] getDbConditionStatements() {
        return this.dbConditionStatements;
    }

    public void setDbConditionStatements(DBConditionStatement[] dbConditionStatements) {
        this.dbConditionStatements = dbConditionStatements;
    }

    public void setUpdateStatements(DBSqlStatement[] updateStatements) {
        this.updateStatements = updateStatements;
    }

    public DBSqlStatement[] getUpdateStatements() {
        return this.updateStatements;
    }

    public void setInsertStatements(DBSqlStatement[] insertStatements) {
        this.insertStatements = insertStatements;
    }

    public DBSqlStatement[] getInsertStatements() {
        return this.insertStatements;
    }

    public void execute(TaskContext ctx) {
        if (!ctx.succeed()) {
            return;
        }
        // doCheck returns false both when a condition fails and when a query throws; only the
        // latter clears the success flag, which is what separates the update path from giving up.
        boolean canInsert = doCheck(ctx);
        if (canInsert) {
            doInsert(ctx);
        } else if (ctx.succeed()) {
            doUpdate(ctx);
        }
    }

    private boolean doCheck(TaskContext ctx) {
        String sql = null;
        try {
            boolean condition = true;
            // An empty condition list returns true, so every request takes the insert path.
            for (int i = 0; i < dbConditionStatements.length; i++) {
                List args = new LinkedList();
                sql = buildSQL(dbConditionStatements[i].statement, ctx, args);
                JdbcTemplate template = new JdbcTemplate(getDataSource());
                condition = template.queryForInt(sql, args.toArray()) > 0;
                if (dbConditionStatements[i].not) {
                    condition = !condition;
                }
                // A failed condition records its errorMsgRef but leaves the context successful, so
                // execute still runs the updates and the message stays in the context.
                if (!condition) {
                    ctx.setErrorMsg(dbConditionStatements[i].errorMsgRef);
                    return false;
                }
            }
            return true;
        } catch (Exception ex) {
            ctx.setSucceed(false);
            ctx.setErrorMsg(DB_EXCEPTION);
            log.debug("When executing query db action:", ex);
            return false;
        }
    }

    private void doUpdate(TaskContext ctx) {
        List sqls = new LinkedList();
        List args = new LinkedList();
        String[] someSqls = null;
        try {
            for (int i = 0; i < updateStatements.length; i++) {
                // update() reads args by statement index, so the parameter arrays buildSQL adds to
                // args must line up with the strings collected in sqls.
                someSqls = updateStatements[i].buildSQL(ctx, args);
                for (int j = 0; j < someSqls.length; j++) {
                    sqls.add(someSqls[j]);
                    log.debug("ActionDBConfig/doUpdate: " + someSqls[j]);
                }
            }
            update((String[]) sqls.toArray(new String[0]), args);
        } catch (Exception ex) {
            ctx.setSucceed(false);
            ctx.setErrorMsg(DB_EXCEPTION);
            log.debug("When executing update db action:", ex);
        }
    }

    private void doInsert(TaskContext ctx) {
        List sqls = new LinkedList();
        List args = new LinkedList();
        String[] someSqls = null;
        try {
            for (int i = 0; i < insertStatements.length; i++) {
                // Same batching as doUpdate, using the insert statements.
                someSqls = insertStatements[i].buildSQL(ctx, args);
                for (int j = 0; j < someSqls.length; j++) {
                    sqls.add(someSqls[j]);
                    log.debug("ActionDBConfig/doInsert: " + someSqls[j]);
                }
            }
            update((String[]) sqls.toArray(new String[0]), args);
        } catch (Exception ex) {
            ctx.setSucceed(false);
            ctx.setErrorMsg(DB_EXCEPTION);
            log.debug("When executing update db action:", ex);
        }
    }

}
