package com.ixsarex.dnss.framework.cache;

import EDU.oswego.cs.dl.util.concurrent.ConcurrentHashMap;

import com.ixsarex.dnss.common.util.DBUtil;
import com.ixsarex.dnss.common.util.DeviceDBUtil;
import com.ixsarex.dnss.framework.biz.DNSSConfig;
import com.ixsarex.dnss.framework.biz.ParameterizedMsg;

import org.apache.log4j.Logger;

public class ServerNodeCacheImpl implements ServerNodeCache 
{	
    private Logger log = Logger.getLogger(ServerNodeCacheImpl.class);
    private DeviceDBUtil deviceDBUtil = null;
    private DBUtil publicDBUtil = null;
    private ConcurrentHashMap nodeCache = new ConcurrentHashMap();

    public ServerNodeCacheImpl()
    {
        deviceDBUtil = DeviceDBUtil.getInstance();
        publicDBUtil = new DBUtil(DNSSConfig.getInstance().getEmsDataSource());
    }

    public String getServerNodeByDeviceID(String deviceId)
    {
        throw new UnsupportedOperationException();
    }

    public String getServerNodeByDeviceSN(String deviceSn)
    {
    	String serverNode = "";
        try
        {
            String deviceId = deviceDBUtil.getDeviceInfoHelper().findDeviceIDByDeviceSN(deviceSn);
            if( deviceId.length() == 0)
            {
                return serverNode;
            }
            ParameterizedMsg resp = new ParameterizedMsg();
            String[] parmaNames = {"SERVER_NODE"};
            resp.setParamNames(parmaNames);
            StringBuffer buf = new StringBuffer();
            buf.append("select server_node from dnss3000_pub_netchannel_info where device_id=");
            buf.append(deviceId);
            publicDBUtil.query(buf.toString(), parmaNames, resp);
            serverNode = resp.getParamValue("SERVER_NODE");            
            if(serverNode.length() == 0)
            {
                //如果在dnss3000_pub_netchannel_info中找不到，则去找dnss3000_pub_device_info
                buf.setLength(0);
                buf.append("select SERVER_NODE from dnss3000_pub_device_info where DEVICE_ID=");
                buf.append(deviceId);
                resp = new ParameterizedMsg();
                resp.setParamNames(parmaNames);
                publicDBUtil.query(buf.toString(), parmaNames, resp);
                serverNode = resp.getParamValue("SERVER_NODE");
            }   

            return serverNode;

        }
        catch(Exception e)
        {
            log.error("getServerNodeByDeviceSN " + deviceSn, e);
            return serverNode;
        }    
    }
}
