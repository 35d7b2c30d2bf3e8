/*
 * Abstract base for the two license readers LicenseManager chooses between; it keeps the file name
 * and leaves checking and parsing to subclasses. LicenseManager calls importCheck on a candidate
 * file before installing it and parse after installing it, while doCheck takes a single file.
 */
package com.ixsarex.dnss.framework.biz;

public abstract class LicenseParser
{
  protected String licenseFileName = "";

  /**
   * Public static messages used as exception texts; LicenseManager throws LICENSE_FILE_NOT_FOUND
   * when the file cannot be opened.
   */
  public static String LICENSE_FILE_NOT_FOUND = "License file not found.";

  public static String LICENSE_FILE_INVALID = "License file invalid.";
  
  public static String LICENSE_KEY_FILE_NOT_FOUND = "License key file not found.";

  public LicenseParser(String licenseFileName)
  {
    this.licenseFileName = licenseFileName;
  }

  public String getLicenseFileName()
  {
    return licenseFileName;
  }

  public void setLicenseFileName(String licenseFileName)
  {
    this.licenseFileName = licenseFileName;
  }

  /**
   * 检查License文件安全信息
   * 
   * @param srcFileName
   *          待导入License文件
   * @param licenseKeyFile
   *          License关键文件(license.bmp)存放位置
   * @throws Exception
   */
  public abstract void importCheck(String srcFileName, String licenseKeyFile) throws Exception;
  
  /**
   * 检查License文件安全信息
   * 
   * @param licenseFile
   *          待检查License文件
   * @throws Exception
   */
  public abstract void doCheck(String licenseFile) throws Exception;

  /**
   * 解析License文件
   * 
   * @throws Exception
   */
  public abstract void parse() throws Exception;
}
