/*
 * Loads a plain-text license file in an INI-like format into the LicenseManager singleton. doCheck
 * first confirms the file opens and that its first non-blank line starts with "[global]". parse
 * then reads the file again: it skips blank and '#' lines, treats bracketed lines as the current
 * module name, and stores each key=value line under that module. Any error during reading or
 * storing comes out as a LICENSE_FILE_INVALID exception.
 */
package com.ixsarex.dnss.framework.biz;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.StringTokenizer;

/**
 * License文件为明文,不需要解密
 *
 */
public class PlainTextLicenseParser extends LicenseParser
{

    
    public PlainTextLicenseParser(String licenseFileName)
    {
        super(licenseFileName);
    }

    /**
     * 检查license文件是否存在
     * 
     * @param fileName
     *            License文件
     * @param keyFile
     *            解密密钥文件,文件为明文时，该参数无用途
     * @throws Exception
     */
    public void importCheck(String fileName, String keyFile) throws Exception
    {
        // The key file is ignored because the content is not encrypted.
        doCheck(fileName);
    }

    /**
     * 检查license文件是否存在，且第一个非空行为[global]段
     */
    public void doCheck(String licenseFileName) throws Exception
    {
        BufferedReader fileReader = null;
        boolean isNullFile;
        String line = "";
        try {
            fileReader = new BufferedReader(new FileReader(licenseFileName));
            isNullFile = true;
        } catch (FileNotFoundException ex) {

            // An unopenable file is reported with the not-found message rather than the original
            // exception.
            throw new Exception(LICENSE_FILE_NOT_FOUND);
        }

        try {
            while ((line = fileReader.readLine()) != null) {
                line = line.trim();
                if (line.equals(""))
                    continue;
                // Only the first non-blank line is checked, and '#' comments are not skipped here,
                // so a file that opens with a comment line fails.
                if (!line.startsWith("[global]"))
                    throw new Exception(LICENSE_FILE_INVALID);
                isNullFile = false;
                break;
            }
            // Reached with isNullFile still true only when the file is empty or all blank.
            if (isNullFile)
                throw new Exception(LICENSE_FILE_INVALID);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ex) {
                }

                fileReader = null;
            }
        }
    }

    /**
     * 解析明文license文件
     */
    public void parse() throws Exception
    {
        // Because doCheck requires [global] first, every key line falls under some module, never
        // the initial empty moduleName.
        doCheck(licenseFileName);
        LicenseManager licenseManager = LicenseManager.getInstance();
        BufferedReader fileReader = new BufferedReader(new FileReader(licenseFileName));
        String moduleName = "";
        String line = "";
        try {
            while ((line = fileReader.readLine()) != null) {
                line = line.trim();
                if (line.equals(""))
                    continue;
                if (line.startsWith("#")) // 注释行
                    continue;

                if (line.startsWith("[")) // 模块名
                {
                    // Drops the first and last characters, e.g. "[dns]" gives "dns"; the closing
                    // bracket is assumed to end the line.
                    moduleName = line.substring(1, line.length() - 1);
                    licenseManager.addModuleName(moduleName);
                    continue;
                }

                // Splits on every '=' and skips empty tokens. "a=b=c" stores value "b", and a line
                // without '=' throws on the second nextToken, which the catch turns into
                // LICENSE_FILE_INVALID.
                StringTokenizer st = new StringTokenizer(line, "=");
                String key = st.nextToken().trim();
                String value = st.nextToken().trim();
                licenseManager.putLicenseInfo(moduleName, key, value);
            }
        } catch (Exception ex) {
            // 格式不合法
            throw new Exception(LICENSE_FILE_INVALID);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception ex1) {
                }
            }

            fileReader = null;
        }
    }
}
