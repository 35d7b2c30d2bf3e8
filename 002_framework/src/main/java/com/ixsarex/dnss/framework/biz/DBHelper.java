/*
 * Reports which database the framework is set up for by reading module.dbtype from the DNSSConfig
 * singleton. getDBType converts the value through ConfigUtil, while isMySQL and isOracle compare
 * the raw string. Each method turns any failure into a default result instead of throwing.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.ConfigUtil;

/**
 * 该类负责数据库操作的辅助处理
 * 目前只处理mysql数据库和oracle数据库
 */
public class DBHelper
{
    /**
     * 返回数据库类型常量
    * @return int
     */
    public static int getDBType()
    {
        // Returns DB_ORACLE if reading or converting module.dbtype throws.
        int dbType = ConfigUtil.DB_ORACLE;
        try
        {
            String strDBType = DNSSConfig.getInstance().getStringValue("module.dbtype");
            dbType = ConfigUtil.transDBType(strDBType);
        }
        catch (Exception e)
        {
            // 使用默认类型
        }
        return dbType;
    }

    /**
     * 判断当前系统连接的是否mysql数据库
     * @return boolean
     */
    public static boolean isMySQL()
    {
        boolean isMySQL = false;
        DNSSConfig dnssConfig = DNSSConfig.getInstance();
        String strDBType = "";
        try
        {
            strDBType = dnssConfig.getStringValue("module.dbtype");
            // The match is exact and case-sensitive, so "MySQL" gives false; a null value throws
            // inside the try and also ends in false.
            isMySQL = strDBType.equals("mysql");
        }
        catch (Exception e)
        {
            return false;
        }
        return isMySQL;
    }
    
    /**
     * 判断当前系统连接的是否oracle数据库
     * @return boolean
     */
    public static boolean isOracle()
    {
        boolean isOracle = false;
        DNSSConfig dnssConfig = DNSSConfig.getInstance();
        String strDBType = "";
        try
        {
            strDBType = dnssConfig.getStringValue("module.dbtype");
            // Uses the same exact, case-sensitive comparison as isMySQL, and any exception yields
            // false.
            isOracle = strDBType.equals("oracle");
        }
        catch (Exception e)
        {
            return false;
        }
        return isOracle;
    }
}
