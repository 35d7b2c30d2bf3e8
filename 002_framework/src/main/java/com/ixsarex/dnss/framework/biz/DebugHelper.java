/*
 * Writes a text trace of the messages exchanged between clients, modules and the server into three
 * rolling log files, but only while the shared enabled flag is on. The single instance sets up the
 * ClientMsg, ModuleMsg and ReportMsg loggers once, in its constructor. Each public print method
 * checks the flag, renders the message with a private toString overload and passes the text to one
 * of those loggers. Every rendering gives a header line and then one line per parameter with a
 * non-empty name.
 */
package com.ixsarex.dnss.framework.biz;

import com.ixsarex.common.utils.FuncDateUtil;
import com.ixsarex.dnss.corba.ClientMsg;
import com.ixsarex.dnss.corba.MsgHeader;
import com.ixsarex.dnss.corba.ReturnClientMsg;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;

/**
 * Debug helper
 * 
 */
public class DebugHelper {

	/**
	 * Created eagerly when the class loads, so all three loggers are configured before any caller
	 * can reach getInstance.
	 */
	private static final DebugHelper instance = new DebugHelper(); // 单实例

	/**
	 * Logger writing to log/ClientMsg.txt; it is used by the client-facing print overloads and by
	 * printRespNotify.
	 */
	private Logger logger = null;
	
	/**
	 * Logger writing to log/ReportMsg.txt; only print(DNSSNotification) uses it.
	 */
	private Logger reportLogger = null;
	
	/**
	 * Logger writing to log/ModuleMsg.txt; only the printModuleMsg overloads use it.
	 */
	private Logger moduleLogger = null;
	
	private RollingFileAppender appender;

	/** 是否需要记录通信数据 */
	private boolean enabled = false;

	/**
	 * Construction
	 */
	private DebugHelper() {
		// Each logger is configured in its own try block, so an exception while opening one file
		// is printed and the other loggers are still set up. A logger whose appender failed has
		// additivity off, so its messages reach no appender.
		try {
			logger = Logger.getLogger("ClientMsg"); // 客户端消息日志！
			// With additivity off, these messages stay out of the parent loggers' appenders and
			// appear only in the dedicated file.
			logger.setAdditivity(false); // 不继承其他父日志输出！
			logger.setLevel(Level.INFO); // 级别
			PatternLayout patterLayout = new PatternLayout();
			// %d stamps the date and time and %n ends the entry; the rendered message already
			// holds its own line breaks.
			patterLayout.setConversionPattern("%d %m%n"); // 日志记录形式
			
			RollingFileAppender appender = null;
			appender = new RollingFileAppender(patterLayout, "log/ClientMsg.txt");
			// With one backup and a 1024kb limit, a full file is renamed to ClientMsg.txt.1,
			// replacing the older backup, so each log keeps about two files' worth of trace.
			appender.setMaxBackupIndex(1);
			appender.setMaxFileSize("1024kb"); // 文件最大尺寸
			logger.addAppender(appender); // 增加一种Apppender
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			moduleLogger = Logger.getLogger("ModuleMsg"); // 模块(Server)消息日志
			moduleLogger.setAdditivity(false); // 不继承其他父日志输出！
			moduleLogger.setLevel(Level.INFO); // 级别
			PatternLayout patterLayout = new PatternLayout();
			patterLayout.setConversionPattern("%d %m%n"); // 日志记录形式
			
			RollingFileAppender appender = null;
			appender = new RollingFileAppender(patterLayout, "log/ModuleMsg.txt");
			appender.setMaxBackupIndex(1);
			appender.setMaxFileSize("1024kb"); // 文件最大尺寸
			moduleLogger.addAppender(appender); // 增加一种Apppender
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		try {
			reportLogger = Logger.getLogger("ReportMsg"); // 上报消息日志！
			reportLogger.setAdditivity(false); // 不继承其他父日志输出！
			reportLogger.setLevel(Level.INFO); // 级别
			PatternLayout patterLayout = new PatternLayout();
			patterLayout.setConversionPattern("%d %m%n"); // 日志记录形式
			
			RollingFileAppender appender = null;
			appender = new RollingFileAppender(patterLayout, "log/ReportMsg.txt");
			appender.setMaxBackupIndex(1);
			appender.setMaxFileSize("1024kb"); // 文件最大尺寸
			reportLogger.addAppender(appender); // 增加一种Apppender
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获得Debug实例
	 * 
	 * @return DebugHelper的实例
	 */
	public synchronized static DebugHelper getInstance() {
		return instance;
	}

	/**
	 * 返回当前是否记录通信数据
	 * 
	 * @return 同上
	 */
	public boolean getEnabled() {
		return this.enabled;
	}

	/**
	 * 设置当前是否记录通信数据
	 * 
	 * @param enable
	 *            [IN] 是否记录
	 */
	public void setEnabled(boolean enable) {
		// The value set here is what every print method checks before it builds any string.
		if (this.enabled == enable)
			return;
		this.enabled = enable;
	}

	/**
	 * 返回当前是否记录通信数据
	 * 
	 * @return 同上
	 */
	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * 打印Client与Server间的通信报文
	 * 
	 * @param clientMsg
	 *            [IN] Client发出的消息
	 */
	public void print(ClientMsg clientMsg) {
		if (isEnabled()) {
			logger.info(this.toString(clientMsg));
		}
	}

	/**
	 * 打印Server与Client间的通信报文
	 * 
	 * @param retMsg
	 *            [IN] Server返回的消息
	 */
	public void print(ReturnClientMsg retMsg) {
		if (isEnabled()) {
			logger.info(this.toString(retMsg));
		}
	}
	
	/**
	 * Module traffic uses the same request rendering as print(DNSSRequest), but it goes to
	 * ModuleMsg and has module-direction tags.
	 */
	public void printModuleMsg(DNSSRequest req){
		if(isEnabled()){
			moduleLogger.info(this.toString(req, " MODULE -> SERVER: "));
		}
	}
	
	public void printModuleMsg(DNSSResponse resp){
		if (isEnabled()) {
			moduleLogger.info(this.toString(resp, " SERVER -> MODULE: "));
		}
	}

	public void print(DNSSRequest req) {
		if (isEnabled()) {
			logger.info(this.toString(req , " CLIENT -> SERVER: "));
		}
	}

	public void print(DNSSResponse resp) {
		if (isEnabled()) {
			logger.info(this.toString(resp , " SERVER -> CLIENT: "));
		}
	}

	/**
	 * Notifications printed here land in ReportMsg, while printRespNotify writes the same text
	 * into ClientMsg.
	 */
	public void print(DNSSNotification ntfy) {
		if (isEnabled()) {
			reportLogger.info(this.toString(ntfy));
		}
	}

	public void printRespNotify(DNSSNotification ntfy) {
		if (isEnabled()) {
			logger.info(this.toString(ntfy));
		}
	}

	/**
	 * Builds a blank line, the current date-time, the tag, then authID, operID and action, and
	 * then one line per parameter. getParamNum bounds a loop that indexes getParamNames, so that
	 * array needs at least that many entries. A parameter "a" with values "1" and "2" gives "a:1,
	 * 2, ", because every value, the last included, is followed by a comma.
	 */
	private String toString(DNSSRequest req, String tag) {
		String authID = req.getAuthID();
		String operID = req.getOperID();
		String action = req.getAction();
		StringBuffer ret = new StringBuffer();
		String time = FuncDateUtil.getCurrentDateTime();
		ret.append("\n" + time  + tag );
		ret.append(authID + ", " + operID + ", " + action + "\n");

		int paramCount = req.getParamNum();
		String[] paramNames = req.getParamNames();
		for (int i = 0; i < paramCount; ++i) {
			// A null or empty name produces no line, and its values are never looked up.
			if (paramNames[i] == null || paramNames[i].equals(""))
				continue;

			ret.append(paramNames[i] + ":");
			String[] values = req.getParamValues(paramNames[i]);
			int valueCount = values.length;
			for (int j = 0; j < valueCount; ++j) {
				ret.append( values[j] + ", ");
			}
			ret.append("\n");
		}
		ret.append("\n");
		return ret.toString();
	}

	/**
	 * Same layout as the request rendering, plus RESULT and REASON lines, but without the leading
	 * blank line and date-time. A null result or reason prints as the text null.
	 */
	private String toString(DNSSResponse resp, String tag) {
		String authID = resp.getAuthID();
		String operID = resp.getOperID();
		String action = resp.getAction();
		String result = resp.getResult();
		String reason = resp.getReason();
		StringBuffer ret = new StringBuffer();
		ret.append(tag);
		ret.append(authID + ", " + operID + ", " + action + "\n");
		ret.append("RESULT:" + result + "\n");
		ret.append("REASON:" + reason + "\n");

		int paramCount = resp.getParamNum();
		String[] paramNames = resp.getParamNames();
		for (int i = 0; i < paramCount; ++i) {
			if (paramNames[i] == null || paramNames[i].equals(""))
				continue;

			ret.append(paramNames[i] + ":");
			String[] values = resp.getParamValues(paramNames[i]);
			int valueCount = values.length;
			for (int j = 0; j < valueCount; ++j) {
				ret.append( values[j] + ", ");
			}
			ret.append("\n");
		}
		ret.append("\n");
		return ret.toString();
	}

	/**
	 * Lists every target and then the type after the tag, so targets "x" and "y" with type "t"
	 * give "x, y, t".
	 */
	private String toString(DNSSNotification ntfy) {
		String[] target = ntfy.getTarget();
		String type = ntfy.getType();
		StringBuffer ret = new StringBuffer();
		ret.append( "(Async)SERVER -> CLIENT: ");
		for (int i = 0; i < target.length; ++i) {
			ret.append(target[i] + ", ");
		}
		ret.append(type + "\n");

		int paramCount = ntfy.getParamNum();
		String[] paramNames = ntfy.getParamNames();
		for (int i = 0; i < paramCount; ++i) {
			if (paramNames[i] == null || paramNames[i].equals(""))
				continue;

			ret.append(paramNames[i] + ":");
			String[] values = ntfy.getParamValues(paramNames[i]);
			int valueCount = values.length;
			for (int j = 0; j < valueCount; ++j) {
				ret.append( values[j] + ", ");
			}
			ret.append("\n");
		}
		ret.append("\n");
		return ret.toString();
	}

	/**
	 * Reads the parallel arrays directly: valueList[i] holds the values for paramList[i], so the
	 * two arrays must line up by index.
	 */
	private String toString(ClientMsg clientMsg) {
		MsgHeader header = clientMsg.header;
		String authID = header.authID;
		String operID = header.operID;
		String action = header.action;
		StringBuffer ret = new StringBuffer();
		ret.append(" CLIENT -> SERVER: ");
		ret.append(authID + ", " + operID + ", " + action + "\n");

		int paramCount = clientMsg.paramList.length;
		for (int i = 0; i < paramCount; ++i) {
			if (clientMsg.paramList[i] == null || clientMsg.paramList[i].equals(""))
				continue;

			ret.append(clientMsg.paramList[i] + ":");
			int valueCount = clientMsg.valueList[i].length;
			for (int j = 0; j < valueCount; ++j) {
				ret.append(clientMsg.valueList[i][j] + ", ");
			}
			ret.append("\n");
		}
		ret.append("\n");
		return ret.toString();
	}

	/**
	 * A null paramList is accepted here: only the header, RESULT and REASON lines are returned,
	 * with no trailing blank line.
	 */
	private String toString(ReturnClientMsg retMsg) {
		MsgHeader header = retMsg.header;
		String authID = header.authID;
		String operID = header.operID;
		String action = header.action;
		String result = retMsg.result;
		String reason = retMsg.reason;
		StringBuffer ret = new StringBuffer();
		ret.append("(Async)SERVER -> CLIENT: ");
		ret.append(authID + ", " + operID + ", " + action + "\n");
		ret.append("RESULT:" + result + "\n");
		ret.append("REASON:" + reason + "\n");

		if (retMsg.paramList == null)
			return ret.toString();

		int paramCount = retMsg.paramList.length;
		for (int i = 0; i < paramCount; ++i) {
			if (retMsg.paramList[i] == null || retMsg.paramList[i].equals(""))
				continue;

			ret.append(retMsg.paramList[i] + ":");
			int valueCount = retMsg.valueList[i].length;
			for (int j = 0; j < valueCount; ++j) {
				ret.append(retMsg.valueList[i][j] + ", ");
			}
			ret.append("\n");
		}

		ret.append("\n");
		return ret.toString();
	}

}
