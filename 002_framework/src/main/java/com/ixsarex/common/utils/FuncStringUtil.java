package com.ixsarex.common.utils;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * String and text file helpers.
 */
public class FuncStringUtil {

	/**
	 * Reads each template, replaces every occurrence of each key of changeMap by its value and
	 * writes the result to the file of the same index in destFiles.
	 */
	public static void changeFileContent(String[] templateFiles, String[] destFiles,
			HashMap changeMap) throws Exception {
		for (int i = 0; i < templateFiles.length; i++) {
			String content = new String(Files.readAllBytes(new File(templateFiles[i]).toPath()),
					StandardCharsets.UTF_8);
			for (Iterator it = changeMap.entrySet().iterator(); it.hasNext();) {
				Map.Entry entry = (Map.Entry) it.next();
				content = content.replace(entry.getKey().toString(), entry.getValue().toString());
			}
			Files.write(new File(destFiles[i]).toPath(), content.getBytes(StandardCharsets.UTF_8));
		}
	}
}
