package com.ixsarex.dnss.framework.clientcomm;

import EDU.oswego.cs.dl.util.concurrent.BoundedLinkedQueue;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public class ClientMsgMonitorChain 
{
    private final Logger log = Logger.getLogger(ClientMsgMonitorChain.class);
    private static ClientMsgMonitorChain instance = new ClientMsgMonitorChain();
    private List monitorChain;
    private BoundedLinkedQueue queue = new BoundedLinkedQueue(1024);
    private MsgDispather msgDispather;

    private ClientMsgMonitorChain() 
    {
        monitorChain = new ArrayList();
        msgDispather = new MsgDispather();
        msgDispather.start();
    }
	
  public static ClientMsgMonitorChain getInstance() 
  {
      return instance;
  }
	
  public void add(ClientMsgMonitor monitor) 
  {
      monitorChain.add(monitor);
  }
	
  public void remove(ClientMsgMonitor monitor) 
  {
		monitorChain.remove(monitor);
  }
	
  public List getMonitors() 
  {
      return new LinkedList(monitorChain);
  }

  public int getMonitorNum() 
  {
      return monitorChain.size();
  }
	
  public void clear() 
  {
      monitorChain.clear();
  }
	
	public void monitorSyncRequest(DNSSRequest req, DNSSResponse resp) 
	{
            Object[] reqAndResp = new Object[2];
            reqAndResp[0] = req;
            reqAndResp[1] = resp;
            put(reqAndResp);
	}
	
  public void monitorUnsyncRequest(DNSSRequest req) 
  {
      Object[] reqAndResp = new Object[1];
      reqAndResp[0] = req;
      put(reqAndResp);
  }
	
	
	public String[] getMonitorNames()
	{
		int monitorNum = monitorChain.size();
		String[] names = new String[monitorNum];
		int index = 0;
		
		ClientMsgMonitor monitor;
		for(Iterator iter = monitorChain.iterator(); iter.hasNext();)
		{
			monitor = (ClientMsgMonitor) iter.next();
			names[index++] = monitor.getName();			
		}
		
		return names;
		
	}
    public int getMsgQueueCapacity()
    {
        return queue.capacity();
    }
    public int getMsgQueueSize()
    {
        return queue.size();
    }
    
    private void put(Object[] msg)
    {
        try 
        {
           queue.offer(msg, 20);            
            
        } 
        catch (InterruptedException ex) 
        {
            log.error("Failed to put request and response to queue.", ex);
        }
    } 
    
    private class MsgDispather extends Thread
    {
        public void run()
        {
            while(true)
            {
                try
                {
                    Object[] reqAndResp = (Object[]) queue.take();
                    if(reqAndResp == null)
                    {
                        continue;
                    }
                    Iterator iter = monitorChain.iterator();
                    while(iter.hasNext())
                    {
                        ClientMsgMonitor monitor = (ClientMsgMonitor)iter.next();
                        if(reqAndResp.length == 2)
                        {
                            monitor.monitorSyncRequest((DNSSRequest)reqAndResp[0], (DNSSResponse) reqAndResp[1]);
                        }
                        else
                        {
                            monitor.monitorAsyncRequest((DNSSRequest)reqAndResp[0]);
                        }
                    }
                                      
                }
                catch(InterruptedException ex)
                {
                    log.error("MsgDispather interrupted", ex);
                    break;
                }
                catch(Exception ex)
                {
                    log.error("", ex);
                }
            }
            
                            
        }         
        
    }
}
