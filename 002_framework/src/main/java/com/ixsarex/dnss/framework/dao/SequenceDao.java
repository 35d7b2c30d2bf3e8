/*
 * Declares operations on number sequences kept per server node and sequence name: seeding missing
 * ones, reading them, updating their values and cycling them back. The three constants are the
 * names in use.
 */
package com.ixsarex.dnss.framework.dao;

import java.util.List;

public interface SequenceDao {

    public static final String SEQ_NAME_DEFAULT = "DEFAULT";
    public static final String SEQ_NAME_ALARM = "ALARM";
    public static final String SEQ_NAME_DEVICE = "DEVICE";

    /**
     * 数据库中如果没有该server的记录,就为其创建
     * 
     * @param serverNode
     */
    public void createDataIfNecessary(String serverNode);

    public void cycleSequence(String serverNode, String seqName);

    public List getSeqList(String serverNode);

    public List getSeqList(String serverNode, String seqName);

    public void updateSeqValue(String serverNode);

    public void updateSeqValue(String serverNode, String seqName);
}
