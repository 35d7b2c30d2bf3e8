package com.ixsarex.dnss.framework.clientcomm;

import com.ixsarex.dnss.framework.biz.DNSSRequest;
import com.ixsarex.dnss.framework.biz.DNSSResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ClientRequestFilterChain 
{
	private static ClientRequestFilterChain instance = new ClientRequestFilterChain();
    private List filterChain = new ArrayList(); 
    
	public static ClientRequestFilterChain getInstance() 
	{
		return instance;
	}
	
	private ClientRequestFilterChain() 
	{
	 
	}
	
	public void add(ClientRequestFilter filter) 
	{
	    filterChain.add(filter);	
	}
	
	public void remove(ClientRequestFilter filter) 
	{
		filterChain.remove(filter);
	}
	
  public List getFilters() 
  {
  	return new LinkedList(filterChain);
  }
  
	public int getFilterNum() 
	{
		return filterChain.size();
	}
	
	public String[] getFilterNames()
	{
		int filterNum = filterChain.size();
		String[] names = new String[filterNum];
		int index = 0;
		
		ClientRequestFilter filter;
		for(Iterator iter = filterChain.iterator(); iter.hasNext();)
		{
			filter = (ClientRequestFilter) iter.next();
			names[index++] = filter.getName();			
		}
		
		return names;
		
	}
  
	public void clear() 
	{
		filterChain.clear();	
	}
	
	public boolean filterSyncRequest(DNSSRequest req, DNSSResponse resp) 
	{
		boolean goOn;
		ClientRequestFilter filter;
		for(Iterator iter = filterChain.iterator(); iter.hasNext();)
		{
			filter = (ClientRequestFilter) iter.next();
			goOn = filter.filterSyncRequest(req, resp);			
			if (!goOn)
			{
				return false;
			}					
		}
		
		return true;	
	}

	public boolean filterUnsyncRequest(DNSSRequest req) 
	{
		boolean goOn;
		ClientRequestFilter filter;
		for(Iterator iter = filterChain.iterator(); iter.hasNext();)
		{
			filter = (ClientRequestFilter) iter.next();
			goOn = filter.filterAsyncRequest(req);			
			if (!goOn)
			{
				return false;
			}					
		}
		
		return true;
	}
}
