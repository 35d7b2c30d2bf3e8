package com.ixsarex.dnss.framework.biz;

/**
 * AbstractClientChannel supplies moduleProcess and sendNotification but leaves clientProcess and
 * getServerNode(DNSSRequest) to subclasses. Its getServerNode(String) is a separate overload.
 */
public interface ClientChannel {

    /**
     * 客户端业务处理
     * 
     * @param req
     * @param resp
     */
    public void clientProcess(DNSSRequest req, DNSSResponse resp);

    /**
     * MO模块业务处理
     * 
     * @param req
     * @param resp
     */
    public void moduleProcess(DNSSRequest req, DNSSResponse resp);

    /**
     * 异步通知
     * 
     * @param ntfy
     */
    public void sendNotification(DNSSNotification ntfy);

    public  String getServerNode(DNSSRequest req);
}
