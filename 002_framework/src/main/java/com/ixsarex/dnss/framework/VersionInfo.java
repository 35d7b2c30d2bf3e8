/*
 * Mutable record of one module's name, build time and version.
 */
package com.ixsarex.dnss.framework;

public class VersionInfo {
	public String moduleName="";
	public String buildTime="";
	public String moduleVer="";
}
