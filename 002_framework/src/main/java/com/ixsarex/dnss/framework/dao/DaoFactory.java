/*
 * Picks a DAO factory from an integer code: ORACLE and MYSQL each give their own factory, and any
 * other code gives null.
 */
package com.ixsarex.dnss.framework.dao;

public abstract class DaoFactory {

    public static final int ORACLE = 1;
    public static final int MYSQL = 2;

    public static DaoFactory getDAOFactory(int whichFactory) {
        switch (whichFactory) {
        case ORACLE:
            return new OracleDaoFactory();
        case MYSQL:
            return new MySqlDaoFactory();
        default:
            return null;
        }
    }

    public abstract SequenceDao getSequenceDao();
}
