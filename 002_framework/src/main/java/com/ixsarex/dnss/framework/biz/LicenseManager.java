/*
 * Loads a license file into per-section key/value maps and answers licensing questions from them:
 * expiry, version, thresholds, supported systems and authorized modules. init records the file
 * name and picks a parser by scanning the file for a plain-text "[global]" header. parse then
 * clears the shared state, lets that parser refill it, and splits the support_system list.
 * importLicenseFile checks a new file, installs it under the working directory with a .bak copy,
 * reparses it, and rolls the file back if anything fails. The query methods read the "global"
 * section and assume parse has succeeded before they are called.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.dnss.common.util.ConfigUtil;
import com.ixsarex.dnss.framework.tools.EmsLicenseListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

public class LicenseManager
{
  private Logger log = Logger.getLogger(LicenseManager.class);
  /**
   * Created eagerly at class load; the private constructor means all callers share this one
   * instance and its state.
   */
  private static LicenseManager instance = new LicenseManager();
  /**
   * Shared by stringDatetimeToLong and getCurrentDateTime, so both sides of a dateDiff use the
   * same "yyyy-MM-dd HH:mm:ss" layout.
   */
  private final DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  private String licenseFileName;
  private LicenseParser licenseParser;
  /**
   * Section names in the order first added through addModuleName, without duplicates;
   * getAuthorizedModuleList walks it.
   */
  private List moduleList = new ArrayList();
  /**
   * Maps a section name to a HashMap of parameter name to string value; the "global" entry is the
   * one read for expiring_date, version, ems_function, tra_switch, client_threshold and
   * support_system.
   */
  private HashMap licenseInfoMap = new HashMap();
  /**
   * System names split from support_system, rebuilt by each parse.
   */
  private List supportSystems = new ArrayList();

  /**
   * Section and parameter names as they appear in the license data; the bracketed GLOBAL name is
   * also the marker isPlainTextLicense looks for.
   */
  protected final String GLOBAL = "global";

  protected final String EXPIRING_DATE = "expiring_date";

  protected final String VERSION = "version";

  protected final String EMS_FUNCTION = "ems_function";
  
  protected final String TRA_SWITCH = "tra_switch";

  protected final String SMS_BROADCAST = "smsbroadcast";

  protected final String CLIENT_THRESHOLD = "client_threshold";

  protected final String SUPPORT_SYSTEM = "support_system";

  protected final String DEVICE_NUMBER_THRESHOLD = "device_number_threshold";

  protected final String SYSTEM_DNSS = "dnss";

  protected final String SYSTEM_OSS = "oss";

  protected final String SYSTEM_SHLR = "shlr";

  /**
   * Module names used to build and test the authorized module list.
   */
  public final String MODULE_FRAMEWORK = "framework";

  public final String MODULE_SERVER = "server";

  public final String MODULE_SECURITY = "security";

  public final String MODULE_USERLOG = "userlog";

  public final String MODULE_TOOLS = "tools";

  public final String MODULE_NARROWBAND = "dnss1000";

  public final String MODULE_EMS = "ems";

  public final String MODULE_SAG = "sag";

  public final String MODULE_SAC = "sac";

  private LicenseManager()
  {
  }

  public static LicenseManager getInstance()
  {
    return instance;
  }

  /**
   * 初始化License Manager
   * 
   * @param licenseFileName
   *          License文件名
   * @throws Exception
   */
  public void init(String licenseFileName) throws Exception
  {
    this.licenseFileName = licenseFileName;
    // Only the parser is chosen here; no license data is read until parse is called. A missing
    // file fails here with LICENSE_FILE_NOT_FOUND.
    setLicenseParser(createLicenseParser(licenseFileName));
  }

  /**
   * 创建License解析器
   * 
   * @param licenseFileName
   *          License文件名
   * @return License解析器
   * @throws Exception
   */
  private LicenseParser createLicenseParser(String licenseFileName) throws Exception
  {
    LicenseParser _licenseParser = null;
    // Any file without a plain-text header, an empty one included, falls through to the
    // cipher-text parser.
    boolean isPlainTextLicense = isPlainTextLicense(licenseFileName);
    if (isPlainTextLicense)
    {
      _licenseParser = new PlainTextLicenseParser(licenseFileName);
    }
    else
    {
      _licenseParser = new CypherTextLicenseParser(licenseFileName);
    }
    return _licenseParser;
  }

  /**
   * 判断License文件的格式是否为明文版本
   * 
   * @param licenseFileName
   *          License文件名
   * @return boolean 如果是明文版本返回true，否则返回false
   */
  private boolean isPlainTextLicense(String licenseFileName) throws Exception
  {
    boolean isPlainTextLicense = false;
    BufferedReader fileReader = null;
    try
    {
      String line;
      try
      {
        fileReader = new BufferedReader(new FileReader(licenseFileName));
        line = "";
      }
      catch (FileNotFoundException ex)
      {
        // Replaces the platform exception with the shared LicenseParser message.
        throw new Exception(LicenseParser.LICENSE_FILE_NOT_FOUND);
      }
      // Blank lines are skipped and the first trimmed line starting with "[global]" decides; e.g.
      // "  [global]  " counts, while a file with no such line returns false.
      while ((line = fileReader.readLine()) != null)
      {
        line = line.trim();
        if (!line.equals(""))
        {
          if (line.startsWith("[" + GLOBAL + "]"))
          {
            isPlainTextLicense = true;
            break;
          }
        }
      }
    }
    finally
    {
      if (fileReader != null)
      {
        try
        {
          fileReader.close();
        }
        catch (Exception ex)
        {
        }
      }
      fileReader = null;
    }
    return isPlainTextLicense;
  }

  /**
   * 解析License文件
   * 
   * @throws Exception
   */
  public void parse() throws Exception
  {
    // Without init the call does nothing, leaving any earlier data in place.
    if (licenseParser != null)
    {
      // Clearing first keeps sections and system names from a previous parse from mixing with the
      // new ones.
      clearLicenseInfo();
      licenseParser.parse();
      // Runs after the parser so the global section's support_system value is available; a parse
      // that leaves it out makes this step throw.
      analyseSupportSystemInfo(); // 解析License文件中的系统信息
    }
  }

  /**
   * 导入License文件
   * 
   * @param srcFileName
   *          待导入的License文件
   * @throws Exception
   */
  public void importLicenseFile(String srcFileName) throws Exception
  {
    LicenseParser _licenseParser = createLicenseParser(srcFileName);
    if (_licenseParser != null)
    {
      //进行安全检查
      String licenseKeyFile = System.getProperty("user.dir")+"/../dnss/license.bmp";
      // The check runs before any file is touched, so a rejected file leaves the current license
      // and its backup unchanged. The key file path is the working directory's
      // ../dnss/license.bmp.
      _licenseParser.importCheck(srcFileName, licenseKeyFile);
      
      // 备份原License文件后拷贝新文件
      String destLicenseFile = System.getProperty("user.dir") + File.separator + getLicenseFileName();
      // The backup is taken right before the overwrite; restoreLicenseFile depends on the .bak
      // next to the destination.
      backupLicenseFile(destLicenseFile);
      copy(srcFileName, destLicenseFile);
      try
      {
        // 解析新的License文件，失败时恢复原文件
        setLicenseParser(createLicenseParser(getLicenseFileName()));
        parse();
        if (isAuthorizedModule(MODULE_EMS)){
          // 校验EMS参数后，通知ems license文件的内容变化
          getEmsFunction();
          getTraSwitch();
          
          notifyEmsLicenser();
        }
      }
      catch (Exception ex)
      {
        // Restores the previous file or, if no backup exists, deletes the copy, then rethrows the
        // original exception.
        restoreLicenseFile(destLicenseFile);
        throw ex;
      }
    }
    log.debug("License file [" + srcFileName + "] was imported successfully.");
  }
  
  private void notifyEmsLicenser() throws Exception{
    
    
    // Defaults, kept when reading ems-config.properties throws; all three are relative and get
    // prefixed with the working directory below.
    String emsPath ="../emsrun";
    String jbossPath ="../jboss";
    String licenseFile = "../dnss/lib/license.dat";
    try{
      String jmxConfigFile = "../dnss/plugins/ems/ems-config.properties";
      emsPath = ConfigUtil.getParamter(jmxConfigFile , "ems.v5emsServer.path");
      jbossPath = ConfigUtil.getParamter(jmxConfigFile , "ems.v5JBoss.path");
    }catch(Exception ex){
      
    }

    String userDir = System.getProperty("user.dir");
    emsPath = userDir+File.separator+emsPath;
    jbossPath = userDir+File.separator+jbossPath;
    licenseFile = userDir+File.separator+licenseFile;
    EmsLicenseListener emsLicenserListener = new EmsLicenseListener();
    HashMap propertyMap = new HashMap();
    propertyMap.put("emsdirectory", emsPath);
    propertyMap.put("jbossdirectory", jbossPath);
    propertyMap.put("licencefile", licenseFile);
    // Hands over the directory map and the licenseInfoMap reference itself, so the listener gets
    // the just-parsed sections.
    emsLicenserListener.updateLicence(propertyMap,licenseInfoMap);
  }

  /**
   * 拷贝文件
   * 
   * @param srcFile
   *          源文件
   * @param destFile
   *          目标文件
   * @throws Exception
   */
  public void copy(String srcFile, String destFile) throws Exception
  {
    RandomAccessFile fileReader = null;
    FileOutputStream fileWriter = null;
    try
    {
      try
      {
        fileReader = new RandomAccessFile(srcFile, "r");
      }
      catch (FileNotFoundException ex)
      {
        StringBuffer msg = new StringBuffer();
        msg.append("File does not exist, please check the path and the file.");
        throw new Exception(msg.toString());
      }
      // The whole source is read into one array sized from its length, so the file must fit in an
      // int-sized buffer.
      int fileLength = (int) fileReader.length();
      byte[] content = new byte[fileLength];
      fileReader.read(content);
      // Opened only after the source is read, so a missing source leaves the destination
      // untouched; an existing destination is truncated and overwritten.
      fileWriter = new FileOutputStream(destFile);
      fileWriter.write(content);
      fileWriter.flush();
    }
    finally
    {
      // Close failures are swallowed so they never mask an exception from the try block.
      if (fileReader != null)
      {
        try
        {
          fileReader.close();
        }
        catch (Exception ex)
        {
        }
        fileReader = null;
      }
      if (fileWriter != null)
      {
        try
        {
          fileWriter.close();
        }
        catch (Exception ex)
        {
        }
        fileWriter = null;
      }
    }
  }

  /**
   * 判断文件是否存在
   * 
   * @param fileName
   *          文件名
   * @return boolean 如果存在返回true, 否则返回false
   * @throws Exception
   */
  private boolean isFileExists(String fileName) throws Exception
  {
    File file = new File(fileName);
    return file.exists();
  }

  /**
   * 删除文件
   * 
   * @param fileName
   *          文件名
   * @throws Exception
   */
  private void deleteFile(String fileName) throws Exception
  {
    File file = new File(fileName);
    file.delete();
  }

  /**
   * 备份License文件, 备份后缀名为.bak
   * 
   * @param licenseFile
   *          License原文件
   */
  private void backupLicenseFile(String licenseFile)
  {
    String backupFile = licenseFile + ".bak";
    try
    {
      // Errors are ignored, so an import with no current license file still proceeds, just without
      // a fresh backup.
      copy(licenseFile, backupFile);
    }
    catch (Exception e)
    {
    }
  }

  /**
   * 如果备份文件存在，则用备份文件恢复License文件，否则删除新License文件
   * 
   * @param licenseFile
   *          License原文件
   */
  private void restoreLicenseFile(String licenseFile)
  {
    String backupFile = licenseFile + ".bak";
    try
    {
      // Example: for a destination X with X.bak present, the backup is copied back over X; with no
      // X.bak, X is removed so the rejected copy does not stay in place.
      if (isFileExists(backupFile))
      {
        copy(backupFile, licenseFile);
      }
      else
      {
        deleteFile(licenseFile);
      }
    }
    catch (Exception e)
    {
    }
  }

  /**
   * 清空License信息
   */
  public synchronized void clearLicenseInfo()
  {
    moduleList.clear();
    licenseInfoMap.clear();
    supportSystems.clear();
  }

  /**
   * 分析模块License信息，并将模块License存放到licenseInfoMap中
   * 
   * @param moduleName
   *          模块名
   * @param key
   *          License参数名
   * @param value
   *          License参数名对应的值
   */
  public synchronized void putLicenseInfo(String moduleName, String key, String value)
  {
    // Creates the inner map on first use of a section; a repeated key in the same section
    // overwrites the earlier value.
    if (!licenseInfoMap.containsKey(moduleName))
    {
      HashMap oneLicenseInfo = new HashMap();
      licenseInfoMap.put(moduleName, oneLicenseInfo);
    }
    HashMap oneLicenseInfo = (HashMap) licenseInfoMap.get(moduleName);
    oneLicenseInfo.put(key, value);
  }

  /**
   * 添加模块名称
   * 
   * @param moduleName
   *          模块名称
   */
  public void addModuleName(String moduleName)
  {
    // Duplicates are skipped, so the order reflects first appearance only.
    if (!moduleList.contains(moduleName))
    {
      moduleList.add(moduleName);
    }
  }

  /**
   * 获得授权有效天数
   * 
   * @return int 有效天数
   */
  public int getRemainDay()
  {
    HashMap globalProperties = (HashMap) licenseInfoMap.get(GLOBAL);
    String expiringDate = (String) globalProperties.get(EXPIRING_DATE);
    // The expiring date carries no time, so it is extended to the end of that day before the
    // difference is taken.
    expiringDate += " 23:59:59";
    // Example: at 12:00 on the day before the expiring date the gap is 35:59:59, which truncates
    // to 1; on the expiring day itself it is under 24 hours and gives 0. A date that fails to
    // parse also yields 0.
    String dateDiff = dateDiff(getCurrentDateTime(), expiringDate, "d");
    return Integer.parseInt(dateDiff);
  }

  /**
   * 判断授权是否过期
   * 
   * @return boolean 如果过期返回true，否则返回false
   */
  public boolean isExpired()
  {
    int remainDay = getRemainDay();
    // Zero counts as expired, so with the truncation above the license is reported expired from
    // the start of its final day; negative values occur once the date has passed.
    if (remainDay > 0)
    { // available
      return false;
    }
    else
    {
      return true;
    }
  }

  /**
   * 获得License版本
   * 
   * @return int License版本
   */
  public int getVersion()
  {
    HashMap globalProperties = (HashMap) licenseInfoMap.get(GLOBAL);
    // A license without a version key is treated as version 1; a non-numeric value throws
    // NumberFormatException.
    int version = 1;
    if (globalProperties.containsKey(VERSION))
    {
      version = Integer.parseInt((String) globalProperties.get(VERSION));
    }
    return version;
  }

  /**
   * 获得EMS功能信息
   * 
   * @return
   * @throws Exception
   */
  public int getEmsFunction() throws Exception
  {
    HashMap globalProperties = (HashMap) licenseInfoMap.get(GLOBAL);
    int ems_function = -1;
    // The try also catches a missing key or a missing global section, so every failure surfaces as
    // the same message.
    try
    {
      ems_function = Integer.parseInt((String) globalProperties.get(EMS_FUNCTION));
    }
    catch (Exception e)
    {
      throw new Exception("Invalid ems function parameter.");
    }
    return ems_function;
  }
  
  /**
   * 获得话单开关信息
   * 
   * @return
   * @throws Exception
   */
  public int getTraSwitch() throws Exception
  {
    HashMap globalProperties = (HashMap) licenseInfoMap.get(GLOBAL);
    int traSwitch = -1;
    // Same rule as getEmsFunction: any missing or non-integer value becomes one generic exception.
    try
    {
      traSwitch = Integer.parseInt((String) globalProperties.get(TRA_SWITCH));
    }
    catch (Exception e)
    {
      throw new Exception("Invalid tra switch parameter.");
    }
    return traSwitch;
  }

  /**
   * 分析授权支持的系统信息
   */
  public void analyseSupportSystemInfo()
  {
    HashMap globalProperties = (HashMap) licenseInfoMap.get(GLOBAL);
    String supportSystem = (String) globalProperties.get(SUPPORT_SYSTEM);
    // Commas and spaces both separate and runs of them are skipped, so "dnss, oss" gives [dnss,
    // oss]. Entries are appended, relying on parse having cleared the list first.
    StringTokenizer st = new StringTokenizer(supportSystem, ", ");
    while (st.hasMoreTokens())
    {
      String systemName = st.nextToken();
      supportSystems.add(systemName);
    }
  }

  public boolean isSupportDNSS()
  {
    return supportSystems.contains(SYSTEM_DNSS);
  }

  public boolean isSupportOSS()
  {
    return supportSystems.contains(SYSTEM_OSS);
  }

  public boolean isSupportSHLR()
  {
    return supportSystems.contains(SYSTEM_SHLR);
  }

  /**
   * 判断当前的注册终端数是否已经达到上限
   * 
   * @return boolean 如果已达到上限则返回true，否则返回false
   */
  public boolean hasReachClientThreshold(int currentClientNum)
  {
    HashMap globalProperties = (HashMap) licenseInfoMap.get(GLOBAL);
    // The threshold is parsed on every call; a missing or non-numeric client_threshold throws.
    long clientThreshold = Long.parseLong((String) globalProperties.get(CLIENT_THRESHOLD));
    long inputNum = currentClientNum;
    // Reaching the limit counts: with a threshold of 100, a current count of 100 returns true and
    // 99 returns false.
    if ((inputNum >= clientThreshold) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * 判断某个模块的设备数是否已经达到上限
   * 
   * @param moduleName
   *          模块名
   * @return boolean 如果已达到上限则返回true，否则返回false
   */
  public boolean hasReachDeviceThreshold(String moduleName, int deviceNum)
  {
    // moduleName must name a section holding device_number_threshold; the same >= rule applies.
    HashMap moduleProperties = (HashMap) licenseInfoMap.get(moduleName);
    long deviceNumThreshold = Long.parseLong((String) moduleProperties.get(DEVICE_NUMBER_THRESHOLD));
    long inputNum = deviceNum;
    if ((inputNum >= deviceNumThreshold) )
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * 获得授权模块列表
   * 
   * @return List 授权模块列表
   */
  public List getAuthorizedModuleList()
  {
    // Framework, security, userlog and tools are always granted regardless of license content.
    List list = new ArrayList();
    list.add(MODULE_FRAMEWORK);
    list.add(MODULE_SECURITY);
    list.add(MODULE_USERLOG);
    list.add(MODULE_TOOLS);
    if (isSupportNarrowbandDevice())
    {
      list.add(MODULE_NARROWBAND);
    }
    boolean isOnlySupportEMS = true;
    // The global section is skipped; any other section whose name does not start with "ems" marks
    // the license as more than EMS-only.
    for (int i = 0; i < moduleList.size(); i++)
    {
      String moduleName = (String) moduleList.get(i);
      if (!moduleName.equals(GLOBAL))
      {
        if (!moduleName.startsWith(MODULE_EMS))
        {
          isOnlySupportEMS = false;
        }
        list.add(moduleName);
      }
    }
    if (!isOnlySupportEMS)
    {
      // Inserted at index 1, right after framework. Example: sections global, ems and bsc give
      // framework, server, security, userlog, tools, dnss1000, ems, bsc; sections global and ems
      // alone give no server entry.
      list.add(1, MODULE_SERVER);
    }
    return list;
  }

  /**
   * 判断License中是否包含窄带设备
   * 
   * @return boolean 如果授权窄带设备返回true，否则返回false
   */
  public boolean isSupportNarrowbandDevice()
  {
    // Looks at the parameter map keys rather than moduleList, so a section counts once it has at
    // least one parameter.
    Iterator itr = licenseInfoMap.keySet().iterator();
    while (itr.hasNext())
    {
      String moduleName = (String) itr.next();
      if (moduleName.equals("bsc") || moduleName.equals("bts") || moduleName.equals("dbc") || moduleName.equals("dbt")
          || moduleName.equals("rpt") || moduleName.equals("hlr"))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * 判断某个模块是否授权
   * 
   * @param moduleName
   *          模块名
   * @return boolean 如果授权则返回true，否则返回false
   */
  public boolean isAuthorizedModule(String moduleName)
  {
    List authorizedModuleList = getAuthorizedModuleList();
    // Rebuilds the whole list on each call.
    return authorizedModuleList.contains(moduleName);
  }

  /**
   * 获得模块License信息
   * 
   * @param moduleName
   *          模块名
   * @return 模块的License的HashMap，key为License参数名，value为License参数值
   */
  public HashMap getModuleLicenseBy(String moduleName)
  {
    // Returns the live inner map, so a caller's changes alter the stored license data; null for an
    // unknown section.
    return (HashMap) licenseInfoMap.get(moduleName);
  }

  public LicenseParser getLicenseParser()
  {
    return licenseParser;
  }

  public void setLicenseParser(LicenseParser licenseParser)
  {
    this.licenseParser = licenseParser;
  }

  /**
   * 计算日期之间的时间间隔,begDatetime的格式为 2004-03-19 10:29:45
   * 
   * @param begDatetime
   *          起始时间
   * @param endDatetime
   *          结束时间
   * @param timeUnit
   *          间隔的单位，（一般为 s = 秒，m = 分钟，h = 小时,d = 日）
   * @return String 时间间隔
   */
  public String dateDiff(String begDatetime, String endDatetime, String timeUnit)
  {
    long startTime = stringDatetimeToLong(begDatetime); // 起始时间
    long endTime = stringDatetimeToLong(endDatetime); // 结束时间
    // Either string failing to parse yields "0" rather than an error.
    if (startTime == -1 || endTime == -1)
    {
      return "0";
    }
    long timeInterval = endTime - startTime; // 以毫秒为单位的时间间隔
    long timeSpace = 0;
    if (timeUnit.equals("s"))
    {
      timeSpace = timeInterval / 1000; // 秒
    }
    else if (timeUnit.equals("m"))
    {
      timeSpace = timeInterval / 1000 / 60;// 分
    }
    else if (timeUnit.equals("h"))
    {
      timeSpace = timeInterval / 1000 / 60 / 60;// 时
    }
    else if (timeUnit.equals("d"))
    {
      // Integer division truncates toward zero, so 47 hours gives 1 day and a gap of minus 30
      // hours gives -1; an unrecognized unit leaves 0.
      timeSpace = timeInterval / 1000 / 60 / 60 / 24;// 天
    }
    return String.valueOf(timeSpace);
  }

  /**
   * 将表示时间的字符串转换为总毫秒长整数
   * 
   * @param strDatetime
   *          时间(例 2004-01-19 12:05:50)
   * @return 总毫秒长整数, 失败返回-1.
   */
  public long stringDatetimeToLong(String strDatetime)
  {
    long time = -1;
    if (strDatetime != null)
    {
      try
      {
        // Any parse failure leaves -1, which dateDiff treats as invalid.
        time = dateTimeFormat.parse(strDatetime).getTime();
      }
      catch (Exception e)
      {
      }
    }
    return time;
  }

  /**
   * 获得当前时间
   * 
   * @return String 当前时间
   */
  public String getCurrentDateTime()
  {
    String sdate = "";
    sdate = (dateTimeFormat.format(new Date()));
    return sdate;
  }

  /**
   * Standalone entry point that only runs copy on two fixed paths.
   */
  public static void main(String[] args)
  {
    try
    {
      LicenseManager.getInstance().copy("f:/JDC测试用例.txt", "f:/JDC测试用例_new.txt");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public String getLicenseFileName()
  {
    return licenseFileName;
  }

  /**
   * Changes only the name used by importLicenseFile; the current parser keeps the name it was
   * built with.
   */
  public void setLicenseFileName(String licenseFileName)
  {
    this.licenseFileName = licenseFileName;
  }

  public String getLicenseDesc()
  {
    StringBuffer buf = new StringBuffer();
    // Section and parameter order follows HashMap iteration and is not stable; each section
    // heading is upper-cased in angle brackets, followed by "name = value" lines ending in CRLF.
    Iterator keyItr = licenseInfoMap.keySet().iterator();
    while (keyItr.hasNext())
    {
      String moduleName = (String) keyItr.next();
      buf.append("\r\n<").append(moduleName.toUpperCase()).append(">\r\n");
      HashMap oneLicenseInfo = (HashMap) licenseInfoMap.get(moduleName);
      Iterator oneKeyItr = oneLicenseInfo.keySet().iterator();
      while (oneKeyItr.hasNext())
      {
        String propertyName = (String) oneKeyItr.next();
        String propertyValue = (String) oneLicenseInfo.get(propertyName);
        buf.append(propertyName).append(" = ").append(propertyValue).append("\r\n");
      }
    }
    return buf.toString();
  }
}
