package com.ixsarex.dnss.framework.msgmode.actions;

/**
 * A condition of a DB action: statement is a count query ({key} marks a context value); the
 * condition holds when the count is above 0, or, with not set, when it is 0. When it does not
 * hold, errorMsgRef becomes the context's error message.
 */
public class DBConditionStatement {

    public String statement;

    public boolean not;

    public String errorMsgRef;

    public DBConditionStatement(String statement, boolean not, String errorMsgRef) {
        this.statement = statement;
        this.not = not;
        this.errorMsgRef = errorMsgRef;
    }
}
