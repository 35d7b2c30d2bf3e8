/*
 * Builds the Spring startup XML from a module-info file and the license. The module file holds
 * bracketed section headers such as [dcps], each followed by lines of bean XML. generate first
 * parses the file into an ordered list of section names plus a map from name to lines. It then
 * requires that every licensed module has a section. Last, it writes a beans document with a fixed
 * logger bean, followed by the lines of each authorized section in file order.
 */
package com.ixsarex.dnss.framework.startup;

import com.ixsarex.dnss.framework.biz.LicenseManager;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 启动文件生成工具类
 * </p>
 * 
 */
public class StartupFileGenerator {

    private LicenseManager licenseManager;

    private String moduleInfoFileName;

    /**
     * Keeps sections in file order and may hold duplicates when a header repeats.
     */
    private LinkedList moduleNameList = new LinkedList();

    // key=moduleName value=LinkedList(模块信息行)
    private HashMap moduleInfoMap = new HashMap();

    public StartupFileGenerator(LicenseManager licenseManager,
            String moduleInfoFileName) {
        this.licenseManager = licenseManager;
        this.moduleInfoFileName = moduleInfoFileName;
    }

    public void generate(String startupFileName) throws Exception {

        // 解析moduleInfoFileName
        praseModuleInfoFile();

        // 将解析的moduleInfoFile与解析的licenseManager 对照, 发现不一致时, 抛出异常
        // license 中包含的必须在moduleInfoFile中, moduleInfoFile中的忽略
        checkLicenseAndModuleInfo();

        // 生成整合文件
        generateInternal(startupFileName);
    }

    // 解析moduleInfoFileName
    private void praseModuleInfoFile() throws Exception {
        BufferedReader fileReader = new BufferedReader(new FileReader(
                moduleInfoFileName));

        // 当前模块名称，key=[dcps]
        String moduleName = "";
        // 当前模块信息，key=<poa description="dcps-poa" poaClass="X">
        String line = "";
        try {
            while ((line = fileReader.readLine()) != null) {
                // Trimming lets indented headers and blank lines be recognised the same way as
                // flush ones.
                line = line.trim();
                // 若行为空则继续
                if (line.equals("")) {
                    continue;
                }
                // 如果该行以[开头，则为模块名称. 格式like [dcps]，当前模块名称为dcps
                if (line.startsWith("[")) {
                    // This drops the first and last characters, so "[dcps]" becomes "dcps"; a lone
                    // "[" fails here, because substring(1, 0) throws.
                    moduleName = line.substring(1, line.length() - 1);
                    moduleNameList.add(moduleName);
                    continue;
                }

                // 加入模块相关属性至moduleInfoMap
                // moduleName为map key，linkedList为value
                putModuleInfo(moduleName, line);
            }
        } finally {
            fileReader.close();
        }
    }

    // 加入模块相关属性至moduleInfoMap。 moduleName为map key，linkedList为value
    private void putModuleInfo(String moduleName, String oneModuleInfo) {
        // Lines from a repeated header join the list already stored under that name.
        if (!moduleInfoMap.containsKey(moduleName)) {
            LinkedList oneModuleInfoList = new LinkedList();
            moduleInfoMap.put(moduleName, oneModuleInfoList);
        }
        LinkedList oneModuleInfoList = (LinkedList) moduleInfoMap
                .get(moduleName);
        oneModuleInfoList.add(oneModuleInfo);
    }

    // 将解析的moduleInfoFile与解析的licenseManager 对照, 发现不一致时, 抛出异常
    // license 中包含的必须在moduleInfoFile中, moduleInfoFile中的忽略
    private void checkLicenseAndModuleInfo() throws Exception {

        List authorizedModuleList = licenseManager.getAuthorizedModuleList();

        for (int i = 0; i < authorizedModuleList.size(); i++) {
            String moduleName = (String) authorizedModuleList.get(i);
            // The check runs one way only: sections missing from the license are allowed here, and
            // generateInternal simply leaves them out.
            if (!moduleNameList.contains(moduleName)) {
                throw new Exception("License file error, module [" + moduleName
                        + "] defined in license file is not supported.");
            }
        }
    }

    // 生成整合文件
    private void generateInternal(String startupFileName) throws Exception {

        // Any existing startup file is overwritten.
        PrintStream pw = new PrintStream(new FileOutputStream(startupFileName));

        pw.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        pw.println("<!DOCTYPE beans PUBLIC \"-//SPRING//DTD BEAN//EN\" \"http://www.springframework.org/dtd/spring-beans.dtd\">");
        pw.println("<beans>");

        // 生成xml. 例如logger xml如下
        // <bean id="logger" class="org.apache.log4j.Logger"
        // factory-method="getLogger">
        // <constructor-arg value="dnss"/>
        // </bean>
        pw
                .println("\t<bean id=\"logger\" class=\"org.apache.log4j.Logger\" factory-method=\"getLogger\">");
        pw.println("\t\t<constructor-arg value=\"dnss\"/>");
        pw.println("\t</bean>");

        for (int i = 0; i < moduleNameList.size(); i++) {
            String moduleName = (String) moduleNameList.get(i);

            boolean isAuthorized = false;
            // A hyphenated name is split at its first hyphen and needs both parts licensed, so
            // "a-b-c" needs "a" and "b-c".
            if (moduleName.indexOf("-") >= 0) {
                String moduleOne = moduleName.substring(0, moduleName
                        .indexOf("-"));
                String moduleTwo = moduleName.substring(moduleName
                        .indexOf("-") + 1);
                if (licenseManager.isAuthorizedModule(moduleOne)
                        && licenseManager.isAuthorizedModule(moduleTwo)) {
                    isAuthorized = true;
                }
            } else {
                if (licenseManager.isAuthorizedModule(moduleName)) {
                    isAuthorized = true;
                }
            }

            if (isAuthorized) {
                LinkedList oneModuleInfoList = (LinkedList) moduleInfoMap
                        .get(moduleName);
                // A header with no lines after it has no map entry, so it adds nothing to the
                // output.
                if (oneModuleInfoList != null) {
                    for (int j = 0; j < oneModuleInfoList.size(); j++) {
                        String moduleInfo = (String) oneModuleInfoList.get(j);
                        // Lines are copied as they are, without escaping, so each must already be
                        // valid XML; a repeated header writes its merged lines once per
                        // occurrence.
                        pw.println("\t" + moduleInfo);
                    }
                }
            }
        }

        pw.println("</beans>");
        pw.flush();
        pw.close();
    }

}
