/*
 * Supplies the same default JDBC sequence DAO for the ORACLE code.
 */
package com.ixsarex.dnss.framework.dao;

public class OracleDaoFactory extends DaoFactory {

    @Override
    public SequenceDao getSequenceDao() {
        return new SequenceDaoDefaultImpl();
    }

}
