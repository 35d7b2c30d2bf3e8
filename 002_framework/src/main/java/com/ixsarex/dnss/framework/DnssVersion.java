/*
 * Keeps process-wide version data in static fields: a global version and build time set by
 * callers, and per-module entries that addModuleVersionInfo reads from properties files and
 * getModuleVersionInfo returns as an array.
 */
package com.ixsarex.dnss.framework;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

public class DnssVersion {
	private static String version="";
	private static String buildTime="";
	/**
	 * Keyed by module name, so a second add with the same name replaces the earlier entry.
	 */
	private static HashMap moduleMap=new HashMap();

	public static String getVersion(){
		return version;
	}

	public static void setBuildTime(String newBuildTime){
		DnssVersion.buildTime=newBuildTime;
	}

	public static void setVersion(String newVersion){
		DnssVersion.version=newVersion;
	}
	
	public static String getBuildTime(){
		return buildTime;
	}
	
	public static void addModuleVersionInfo(String moduleName,String versionPath) throws IOException{
		Properties props = new Properties();
		FileInputStream in = null;
		try {
			in = new FileInputStream(versionPath);
			props.load(in);
		} catch (IOException ex) {
			throw ex;
		}finally{
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Keys dnss.releaseDate and dnss.version fill buildTime and moduleVer, and a key absent
		// from the file leaves that field null. An open or load failure is rethrown before the map
		// changes; only a close failure is printed and ignored.
		VersionInfo ver=new VersionInfo();
		ver.moduleName=moduleName;
		ver.buildTime=props.getProperty("dnss.releaseDate");
		ver.moduleVer=props.getProperty("dnss.version");
		DnssVersion.moduleMap.put(moduleName, ver);
	}
	
	/**
	 * The array follows HashMap iteration order, so it is neither sorted nor stable across
	 * additions.
	 */
	public static VersionInfo[] getModuleVersionInfo(){
		Collection vers=DnssVersion.moduleMap.values();
		VersionInfo[] verinfo=new VersionInfo[vers.size()];
		int index=0;
		Iterator iter=vers.iterator();
		while(iter.hasNext()){
			VersionInfo info=(VersionInfo)iter.next();
			verinfo[index++]=info;
		}
		return verinfo;
	}
	
}
