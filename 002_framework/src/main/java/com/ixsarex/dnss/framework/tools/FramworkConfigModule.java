/*
 * Configures the "framework" module and splits its runtime properties in two: keys with the
 * "dbbackup__" prefix go, with the prefix stripped, to etc/dbbackup.properties under the
 * dbbackup.path directory, and all other keys go to the superclass. Reading merges them back with
 * the prefix restored. It also reports one port resource.
 */
package com.ixsarex.dnss.framework.tools;

import com.ixsarex.dnss.common.util.ConfigUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * ems config module class
 */
public class FramworkConfigModule extends AbstractConfigModule
{
	public FramworkConfigModule()
	{
		basename = "framework";
		datasourceName = "ems";
		moduleSqlFiles = null;
	}

	public static final String DB_BACKUP_PREFIX = "dbbackup__";

	@Override
	public void setRuntimeProperties(HashMap propertiesMap) throws Exception
	{
		HashMap mpdbBackup = new HashMap();
		HashMap mpnot_dbbackup = new HashMap();
		Iterator it = propertiesMap.keySet().iterator();
		while (it.hasNext())
		{
			String propname = (String) it.next();
			if (propname.startsWith(DB_BACKUP_PREFIX))
			{
				mpdbBackup.put(propname.replaceFirst(DB_BACKUP_PREFIX, ""),
						propertiesMap.get(propname));
			} else
			{
				mpnot_dbbackup.put(propname, propertiesMap.get(propname));
			}
		}
		// The superclass is written first because dbbackup.path is read back from it, so that key
		// must arrive without the prefix; "dbbackup__x" is stored as "x".
		super.setRuntimeProperties(mpnot_dbbackup);
		//write dbback properties file
		String dbbackuppath=(String) super.getRuntimeProperties().get("dbbackup.path");
		ConfigUtil.setParamter(dbbackuppath+"/etc/dbbackup.properties",mpdbBackup);

	}

	@Override
	public HashMap getRuntimeProperties() throws Exception
	{
		HashMap mp = super.getRuntimeProperties();
			String dbbackuppath=(String) mp.get("dbbackup.path");
		  HashMap mpdbbackup = ConfigUtil.getParamter(dbbackuppath+"/etc/dbbackup.properties");
			Iterator it = mpdbbackup.keySet().iterator();
			while (it.hasNext())
			{
				String propname = (String) it.next();
				// Restoring the prefix lets the returned map round-trip through
				// setRuntimeProperties unchanged.
				mp.put(DB_BACKUP_PREFIX + propname, mpdbbackup.get(propname));
			}

		return mp;
	}

	@Override
	public List getResources()
	{
		List reslist = new ArrayList();
		//Coordinate Server's mibserverport resource
		ConfigResource myResource = new ConfigResource();
		String key = "MBeanServer.port";
		// The port value is read from this module's config file and reported as a resource of type
		// "port".
		String value = ConfigUtil.getParamter(getConfigFileName(),
				key);
		myResource.setKey(key);
		myResource.setValue(value);
		myResource.setType("port");
		reslist.add(myResource);
		return reslist;
	}
}
