/*
 * Applies a licence's feature flags to an EMS installation's configuration files. updateLicence
 * checks three path properties, derives flags from the licence's "global" entry and from whether
 * an "emsloc" entry exists, and writes them into server.xml, front.xml, client.xml and ems.xml
 * through writeEmsProperties. It then fills two SQL templates and trims the navigator and menu
 * template XMLs with createClientXml. Finally it copies those outputs and client.xml into two
 * JBoss locations. Each step throws on failure, so files written by earlier steps stay changed
 * when a later step fails.
 */
package com.ixsarex.dnss.framework.tools;

import com.ixsarex.common.utils.FuncStringUtil;
import com.ixsarex.dnss.common.util.ElementManage;
import com.ixsarex.dnss.common.util.XmlManage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;

 public class EmsLicenseListener 
{
	public static final String EMS_DIRECTORY = "emsdirectory"; 
	public static final String JBOSS_DIRECTORY = "jbossdirectory"; 
	/**
	 * The value is a file path that is written as the text of the licencefile element in
	 * server.xml and front.xml.
	 */
	public static final String LICENSE_FILE ="licencefile"; //the full path name of licence files
	
	/**
	 * license changed listener
	 * @param propertyMap 
	 * @param licenceMap
	 * @return true or throw a exception, success or fail
	 * @throws Exception
	 */
	public boolean updateLicence(HashMap propertyMap,HashMap licenceMap) throws Exception
	{
		//read parameters
		if (propertyMap.get(EMS_DIRECTORY)==null)
		{
			// All three keys are checked before any file is touched, so a missing key leaves every
			// file unchanged.
			throw new Exception("property "+EMS_DIRECTORY+" not exist!"); 
		}
		if (propertyMap.get(JBOSS_DIRECTORY)==null)
		{
			throw new Exception("property "+JBOSS_DIRECTORY+" not exist!");
		}
		if (propertyMap.get(LICENSE_FILE)==null)
		{
			throw new Exception("property licencedirectory not exist!");
		}
		
		// The null checks above guarantee toString cannot hit a null here.
		String emsdirectory=propertyMap.get(EMS_DIRECTORY).toString();
		String jbossdirectory= propertyMap.get(JBOSS_DIRECTORY).toString();
		String licencefile = propertyMap.get(LICENSE_FILE).toString(); 
		
		String clientfile=emsdirectory+File.separator+"conf"+File.separator+"client.xml";
	
		//change clientManage property in client.xml
		String ems_function=((HashMap)licenceMap.get("global")).get("ems_function").toString();
		
		// ems_function "0" gives "v52" and "1" gives "v51"; any other value throws before any file
		// is written, and a missing "global" map or ems_function key fails with a
		// NullPointerException here.
		String emstype="";
		if (ems_function.equals("0"))
		{
			emstype="v52";
		}
		else if (ems_function.equals("1"))
		{
			emstype="v51";
		}
		else
		{
			throw new Exception("unknown ems_function="+ems_function);
		}
		//cluster
		String tra_switch=((HashMap)licenceMap.get("global")).get("tra_switch").toString();
		// Only tra_switch "0" turns clustering on, e.g. ems_function "0" with tra_switch "0"
		// yields "v52,cluster".
		if (tra_switch.equals("0"))		
		{
			emstype+=",cluster";
		}
		boolean succ=false;
	
		//change server.xml					
		String serverfile=propertyMap.get(EMS_DIRECTORY) +File.separator+"conf"+File.separator+"server.xml";
		// writeEmsProperties reports failure by returning false rather than throwing, so each
		// result is turned into an exception here.
		succ = writeEmsProperties(serverfile,"licencefile",licencefile);
		if (!succ)
			throw new Exception("write server.xml fail");
		
		String frontfile= propertyMap.get(EMS_DIRECTORY) +File.separator+"conf"+File.separator+"front.xml";
		succ = writeEmsProperties(frontfile,"licencefile",licencefile);
		if (!succ)
			throw new Exception("write front.xml fail");
		//LOCATIONON 
		String locationon="0";
		// Location support depends only on the key being present, not on its contents; an empty
		// map still turns it on.
		if (licenceMap.get("emsloc")!=null)
		{
			locationon="1";
		}
		
		succ = writeEmsProperties(serverfile,"locationon",locationon);
		if (!succ)
			throw new Exception("write server.xml fail");
		succ = writeEmsProperties(frontfile,"locationon",locationon);
		if (!succ)
			throw new Exception("write front.xml fail");
		
		// The && short-circuits, so locationon is not written to client.xml when writing
		// clientmanagement fails.
		succ = writeEmsProperties(clientfile,"clientmanagement",emstype) && writeEmsProperties(clientfile,"locationon",locationon);
		if (!succ)
			throw new Exception("update client.xml fail");
		//change file licensemodi.sql and licensemodi_mysql.sql
		String[] templateSet=new String[]
      {
			emsdirectory + File.separator+ "conf" + File.separator + "sql"+ File.separator + "licensemodi_template.sql",
			emsdirectory + File.separator+ "conf" + File.separator + "sql"+ File.separator + "licensemodi_template_mysql.sql"
      };
		// Entries pair by index with templateSet: each template is read and its filled copy is
		// written to the path at the same index.
		String[] fileChangeSet=new String[]
      {
			emsdirectory + File.separator+ "conf" + File.separator + "sql"+ File.separator + "licensemodi.sql",
			emsdirectory + File.separator+ "conf" + File.separator + "sql"+ File.separator + "licensemodi_mysql.sql"
      };
		// Placeholders are replaced in the templates, e.g. tra_switch "0" with emsloc present
		// gives CLUSTER_FLAG "1", Scgindex "5" and Timeslot "4".
		HashMap changeMap=new HashMap();
		if (tra_switch.equals("0"))
		{
			changeMap.put("{CLUSTER_FLAG}", "1");
		}
		else
		{
			changeMap.put("{CLUSTER_FLAG}", "0");
		}
		if (locationon.equals("0"))
		{
			changeMap.put("{LOCRESOURCE_Scgindex}", "0");
			changeMap.put("{LOCRESOURCE_Timeslot}", "0");
		}
		else
		{
			changeMap.put("{LOCRESOURCE_Scgindex}", "5");
			changeMap.put("{LOCRESOURCE_Timeslot}", "4");			
		}
		FuncStringUtil.changeFileContent(templateSet,fileChangeSet,changeMap);

		String smsBroadcast="0";
		Object smsbroadcast=((HashMap)licenceMap.get("global")).get("smsbroadcast");
		// The flag is inverted: a licence smsbroadcast of "0" sets restrict_area_enable to "1",
		// while a missing key or any other value leaves it "0".
		if (smsbroadcast!=null&&smsbroadcast.toString().equals("0"))
		{
			smsBroadcast="1";
		}
		
		String emsfile= propertyMap.get(EMS_DIRECTORY) +File.separator+"conf"+File.separator+"ems.xml";
		
		//change ems.xml					
		String isv52="0";
		if (ems_function.equals("0"))
		{
			isv52="1";
		}
		String clusterEnable="0";
		if(tra_switch.equals("0"))
		{
			clusterEnable="1";
		}
		// Short-circuiting stops at the first failed write, so later keys keep their old values in
		// ems.xml.
		succ = writeEmsProperties(emsfile,"isv52",isv52) &&
		       writeEmsProperties(emsfile,"clusterEnable",clusterEnable) &&
		       writeEmsProperties(emsfile,"restrict_area_enable",smsBroadcast);
		
		if (!succ)
			throw new Exception("update ems.xml fail");
		
		
		//client need cut service element
		List cutlist = new ArrayList();
		// Each entry is a slash-separated path of name attributes, matched case-insensitively by
		// createClientXml starting from the root's children.
		if (ems_function.equals("0"))
		{
			//v52
			cutlist.add("resource/cpe");
		}
		else
		{
			//v51
			cutlist.add("resource/Shlrcpe");
		}
		//cluster
		if (tra_switch.equals("1"))
		{
			//not support cluster
			cutlist.add("config/system/Layer3/ClusterConfiguration");
		}
		//Location
		if (locationon.equals("0"))
		{
			cutlist.add("config/system/Layer3/LocationResource");
		}
		//restrict_area_enable
		if (smsBroadcast.equals("0"))
		{
			cutlist.add("config/system/Layer3/RestrictedModify");
			cutlist.add("config/system/Layer3/RestrictedConfig");
		}
		// Collects the output path of each trimmed template (the "_template" suffix removed) so
		// that deployClientFiles copies the generated files, not the templates.
		List propfileList = new ArrayList();
			
		String propfile=emsdirectory+File.separator+"conf"+File.separator+"client"+File.separator+"navigator_cn_template.xml";
		propfileList.add(propfile.replaceFirst("_template", ""));
		createClientXml(propfile,cutlist);	
		propfile=emsdirectory+File.separator+"conf"+File.separator+"client"+File.separator+"navigator_en_template.xml";
		propfileList.add(propfile.replaceFirst("_template", ""));
		createClientXml(propfile,cutlist);
		
		//menu , cluster service need cut the menu item
		propfile=emsdirectory+File.separator+"conf"+File.separator+"menu"+File.separator+"apbtsmenu_cn_template.xml";
		propfileList.add(propfile.replaceFirst("_template", ""));
		// The menu files have a different structure, so the cut list is rebuilt and at most the
		// cluster item is removed from them.
		cutlist.clear();		
		//not support cluster
		if (tra_switch.equals("1"))
		{
			//default is support cluster
			cutlist.add("Layer3/ClusterConfiguration");
		}
		createClientXml(propfile,cutlist);	
		propfile=emsdirectory+File.separator+"conf"+File.separator+"menu"+File.separator+"apbtsmenu_en_template.xml";
		propfileList.add(propfile.replaceFirst("_template", ""));
		createClientXml(propfile,cutlist);
	
		cutlist.clear();		
		
		// client.xml is deployed as updated above, without a template step.
		propfileList.add(emsdirectory + File.separator + "conf"+ File.separator+ "client.xml");
		
		// deployClientFiles derives relative names by stripping emsdirectory, so every listed path
		// must begin with emsdirectory plus a separator.
		deployClientFiles(emsdirectory, jbossdirectory, propfileList);
		
		return true;	
	}
	private boolean movedirectory(String srcdir,String dstdir) throws Exception
	{
		// Returns true only when srcdir is an existing directory and every entry copied without an
		// exception; exceptions are printed and swallowed and give false.
		boolean ret=false;
		try
		{
			File copydir = new File(srcdir);
			if (copydir.exists() && copydir.isDirectory())
			{
				String[] copyfiles = copydir.list();
				for (int i=0;i<copyfiles.length;i++)
				{
					String srcfilename=copydir.getAbsolutePath()+File.separator+copyfiles[i];
					String destfilename = dstdir + File.separator+copyfiles[i];
					copyFile(srcfilename,destfilename);
				}
				ret=true;
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return ret;
	}
	private void copyFile(String srcfilename,String destfilename) throws Exception
	{
		// Overwrites the destination in 1024-byte chunks; the parent directory is not created, so
		// a missing directory makes the copy throw.
		File srcfile = new File(srcfilename);
		File destfile = new File(destfilename);
		if (!destfile.exists())
			destfile.createNewFile();
		FileInputStream fin =  new FileInputStream(srcfile);
		FileOutputStream fout =  new FileOutputStream(destfile);
		byte[] buf=new byte[1024];
		int k=0;
		while ((k=fin.read(buf))!=-1)
		{
			fout.write(buf,0,k);
			fout.flush();
		}
		fin.close();
		fout.close();
	}
	private void deployClientFiles(String emsdirectory,String jbossdirectory,List filelist) throws Exception
	{
		ListIterator it = filelist.listIterator();
		while (it.hasNext())
		{
			String srcfile = (String)it.next();
			// Turns the absolute path into one relative to emsdirectory, e.g.
			// "<ems>/conf/client/navigator_cn.xml" becomes "conf/client/navigator_cn.xml", which
			// is then placed under both the 7ems.war jnlp folder and JBoss bin.
			String name = srcfile.substring((emsdirectory+File.separator).length()); 
			String jnlpfile = jbossdirectory + File.separator+"server"+File.separator+"default"+File.separator+"deploy"+File.separator+"7ems.war"+File.separator+ "jnlp" + File.separator+name;
			String jbossfile = jbossdirectory + File.separator+"bin"+File.separator+name;
			copyFile(srcfile,jnlpfile);
			copyFile(srcfile,jbossfile);
		}
		return ;
	}

	/**
	 * cut the notSupportBiz node in client config file
	 */
	protected boolean createClientXml(String propfile,List notSupportBizList) throws Exception
	{
		// For each path the cursor restarts at the root's first child; every segment is matched
		// among siblings, and each non-final match descends to its first child. For
		// "config/system/Layer3/ClusterConfiguration" the cursor ends on the ClusterConfiguration
		// node, which is then removed from its parent. A missing segment throws, an unreadable
		// template returns false, and the result is written to the name without "_template".
		boolean ret = false;
		XmlManage xmlTool = new XmlManage();
		if (!xmlTool.read(propfile))
		{
			return false;
		}
		ListIterator it = notSupportBizList.listIterator();
		while (it.hasNext())
		{
			String notsupportbiz=(String)it.next();
			String[] paths=notsupportbiz.split("/");
			ElementManage element = xmlTool.getRootElement();			
			element.moveFirstChild();
			for (int i=0;i<paths.length;i++)
			{
				ElementManage myelement = findElement(element,paths[i]);
				if (myelement==null)
				{
					throw new Exception("cant find node "+notsupportbiz+" in file "+propfile);
				}
				if (i!=paths.length-1)
				{
					element.moveFirstChild();
				}
			}
			// findElement moves this same cursor in place, so its current element is the last
			// matched node.
			ElementManage destelement = element.getCurrentElementManage();
			element.moveParent();
			element.deleteChild(destelement);				
		}
		String destfile = propfile.replaceFirst("_template", "");
		xmlTool.write(destfile);
		ret=true;
		return true;
	}
	private ElementManage findElement(ElementManage element,String name)
	{
		// Scans forward from the cursor's current position through the following siblings,
		// comparing the "name" attribute case-insensitively. It returns the same cursor left on
		// the match, or null once no sibling remains.
		do
		{
			String elementname = element.getAttributeValue("name");
			if (elementname!=null && elementname.equalsIgnoreCase(name))
			{
				return element;
			}
		}
		while (element.moveNext());		
		return null;
	}

	/**
	 * Sets the text of the first element whose tag matches propkey case-insensitively, or appends
	 * a new element when none matches, then rewrites the file in place. In front.xml properties
	 * are the root's children; in the other files they sit under the root's first child. Any
	 * exception or missing level returns false.
	 */
	private boolean writeEmsProperties(String propfile, String propkey,
			String propvalue) throws Exception {
		try
		{
			XmlManage xmlTool = new XmlManage();
			if (!xmlTool.read(propfile))
			{
				return false;
			}
			ElementManage element = xmlTool.getRootElement();
			// A second handle serves as the parent for inserting a new element while element walks
			// across the siblings.
			ElementManage rootelement= xmlTool.getRootElement();
			if (!element.moveFirstChild())
			{
				return false;
			}			
			if (!propfile.endsWith("front.xml"))
			{
				if (!element.moveFirstChild())
				{
					return false;
				}
				// Keeps the insertion parent at the same level that is searched, so a new element
				// lands beside the existing properties.
				rootelement.moveFirstChild();
			}
			boolean found=false;
			do
			{
				String elementName = element.getElementName();
				if (elementName.equalsIgnoreCase(propkey))
				{
					element.setElementText(propvalue);
					found=true;
					break;
				}
			}
			while (element.moveNext());
			if (!found)
			{
				ElementManage newelement = new ElementManage(propkey);
				newelement.setElementText(propvalue);
				rootelement.insertChild(newelement);
			}
			xmlTool.write(propfile);
			return true;
		}
		catch (Exception ex)
		{
			return false;
		}
	}
		
	public static void main(String[] args)
	{
		// Sample run: ems_function "1" selects v51, tra_switch "1" disables clustering, the empty
		// emsloc entry turns location on, and the absent smsbroadcast causes the restricted nodes
		// to be cut.
		HashMap<String,String> propertyMap=new HashMap<String,String>();
		EmsLicenseListener listener=new EmsLicenseListener();
		propertyMap.put("emsdirectory", "E:\\Dnss_Shell\\emsrun");
		propertyMap.put("jbossdirectory", "E:\\Dnss_Shell\\jboss");
		propertyMap.put("licencefile", "E:\\Dnss_Shell\\dnss\\lib\\license.dat");
		HashMap<String,HashMap> licenceMap=new HashMap<String,HashMap>();
		
		HashMap<String,String> globemap=new HashMap<String,String>();
		globemap.put("ems_function", "1");
		globemap.put("tra_switch", "1");
		licenceMap.put("global", globemap);
		licenceMap.put("sac", new HashMap<String,String>());
		licenceMap.put("emsloc",new HashMap<String,String>());
		try
		{
		listener.updateLicence(propertyMap, licenceMap);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

}
