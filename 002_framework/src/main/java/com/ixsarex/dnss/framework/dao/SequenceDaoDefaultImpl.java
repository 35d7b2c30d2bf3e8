/*
 * Stores number sequences in the pub_sequence table, with one row per server node and sequence
 * name, through the JdbcTemplate from JdbcDaoSupport, so a data source must be set before any
 * call. A row holds the stored value, its min and max and a cache size. load turns a row into a
 * KeyInfo whose block of usable values runs from the stored value up to stored value plus cache
 * size, and updateSeqValue moves the stored value past such a block.
 */
package com.ixsarex.dnss.framework.dao;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.support.JdbcDaoSupport;

public class SequenceDaoDefaultImpl extends JdbcDaoSupport implements
        SequenceDao {

    /**
     * The names createDataIfNecessary seeds; this class inserts no other names.
     */
    private String[] seqNameList = { SEQ_NAME_DEFAULT, SEQ_NAME_ALARM,
            SEQ_NAME_DEVICE };

    @SuppressWarnings("unchecked")
    public void createDataIfNecessary(String serverNode) {
        for (int i = 0; i < seqNameList.length; i++) {
            String seqName = seqNameList[i];

            String sql = "select count(*) as num from pub_sequence  where server_node=? and seq_name=?";
            String[] args = new String[] { serverNode, seqName };
            // 不支持多数据库的模式
            JdbcTemplate jdbcTemplate = getJdbcTemplate();
            int num = jdbcTemplate.queryForInt(sql, args);
            // An existing row is left untouched, so repeated calls for the same node insert each
            // name only once.
            if (num == 0) {
                // 增加一个server的记录
                String insertSql = "insert into pub_sequence  (server_node, seq_name, seq_value, min_value, max_value, seq_cache_num)  values(?,?,?,?,?,?)";
                String[] insertArgs = null;
                // DEVICE starts at 100000 within 100000..999999; every other name starts at
                // 80000000 within 10000000..100000000; all get a cache size of 100.
                if (seqName.equals(SEQ_NAME_DEVICE)) {
                    insertArgs = new String[] { serverNode, seqName, "100000",
                            "100000", "999999", "100" };
                } else {
                    insertArgs = new String[] { serverNode, seqName,
                            "80000000", "10000000", "100000000", "100" };
                }

                jdbcTemplate.update(insertSql, insertArgs);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void cycleSequence(String serverNode, String seqName) {
        // Resets the stored value to the row's own min_value; max_value and the cache size stay as
        // they are.
        String sql = "update pub_sequence  set seq_value=min_value  where server_node=? and seq_name=?";
        String[] args = new String[] { serverNode, seqName };
        // 不支持多数据库的模式
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        jdbcTemplate.update(sql, args);
    }

    @SuppressWarnings("unchecked")
    public List getSeqList(String serverNode) {
        String sql = "select * from pub_sequence where server_node=?";
        String[] args = new String[] { serverNode };
        // 不支持多数据库的模式
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        return jdbcTemplate.query(sql, args, new RowMapper() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                return load(rs);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public List getSeqList(String serverNode, String seqName) {
        String sql = "select * from pub_sequence  where server_node=? and seq_name=?";
        String[] args = new String[] { serverNode, seqName };
        // 不支持多数据库的模式
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        return jdbcTemplate.query(sql, args, new RowMapper() {
            public Object mapRow(ResultSet rs, int rowNum) throws SQLException {
                return load(rs);
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void updateSeqValue(String serverNode) {
        // Advances all sequences of the node by their own cache size in one statement; for
        // example, seq_value 100000 with cache 100 becomes 100100.
        String sql = "update pub_sequence  set seq_value=seq_value+seq_cache_num  where server_node=?";
        String[] args = new String[] { serverNode };
        // 不支持多数据库的模式
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        jdbcTemplate.update(sql, args);
    }

    @SuppressWarnings("unchecked")
    public void updateSeqValue(String serverNode, String seqName) {
        String sql = "update pub_sequence  set seq_value=seq_value+seq_cache_num  where server_node=?  and seq_name=?";
        String[] args = new String[] { serverNode, seqName };
        // 不支持多数据库的模式
        JdbcTemplate jdbcTemplate = getJdbcTemplate();
        jdbcTemplate.update(sql, args);
    }

    protected KeyInfo load(ResultSet rs) throws SQLException {
        KeyInfo keyInfo = new KeyInfo();

        String keyName = rs.getString("seq_name");
        long currentValue = rs.getLong("seq_value");
        long cacheNum = rs.getLong("seq_cache_num");
        long minValue = rs.getLong("min_value");
        long maxValue = rs.getLong("max_value");
        // Upper end of the block: for seq_value 100000 and cache 100 this is 100100, so
        // KeyInfo.hasCacheValue stays true for current values 100000 through 100099.
        long maxCacheValue = currentValue + cacheNum;

        keyInfo.setKeyName(keyName);
        keyInfo.setCurrentValue(currentValue);
        keyInfo.setCacheNum(cacheNum);
        keyInfo.setMaxCacheValue(maxCacheValue);
        keyInfo.setMinValue(minValue);
        keyInfo.setMaxValue(maxValue);

        return keyInfo;
    }

}
