/*
 * Supplies the default JDBC sequence DAO for the MYSQL code.
 */
package com.ixsarex.dnss.framework.dao;

public class MySqlDaoFactory extends DaoFactory {

    @Override
    public SequenceDao getSequenceDao() {
        return new SequenceDaoDefaultImpl();
    }

}
