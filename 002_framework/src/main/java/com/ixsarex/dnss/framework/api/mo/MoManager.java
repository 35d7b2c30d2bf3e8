/*
 * Contract for storing managed objects and for finding or removing them by numeric ID, serial
 * number or a tag name-value pair.
 */
package com.ixsarex.dnss.framework.api.mo;

public interface MoManager {

	public void addMO(MO mo);


	public void delMOByID(long moID);
	
	public void delMoBySN(String moSN);
	
	public void delMoByTag(String tagName,String tagValue);

	public MO getMOByID(long moID);

	public MO getMoBySN(String moSN);
	
	public MO getMoByTag(String tagName,String tagValue);

	public void updateMO(MO mo);
}
