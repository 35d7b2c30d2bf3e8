package com.ixsarex.dnss.framework.msgmode.actions;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.sql.DataSource;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.ixsarex.dnss.framework.msgmode.msgdef.serverne.ProtocolServerNeFactory;

/**
 * Builds a DBActionManager from XML files. Every action runs on the given data source. Format
 * (the root element's name is free; {KEY} in a statement, or '{KEY}', is a parameter that takes
 * the first value of context key KEY, or value i of it in the i-th statement of an
 * iterateTimesRef):
 *
 * <pre>
 * &lt;dbActions&gt;
 *   &lt;query name="q" result="NAME,STATUS" resultSetSize="ROWS"&gt;
 *     &lt;sql&gt;SELECT DEVICE_NAME, STATUS FROM t WHERE DEVICE_ID = {DEVICE_ID}&lt;/sql&gt;
 *   &lt;/query&gt;
 *   &lt;update name="u"&gt;
 *     &lt;condition not="true" errorMsg="text"&gt;SELECT COUNT(*) FROM ...&lt;/condition&gt;
 *     &lt;update iterateTimesRef="N"&gt;UPDATE ...&lt;/update&gt;
 *   &lt;/update&gt;
 *   &lt;check name="c"&gt; condition elements &lt;/check&gt;
 *   &lt;config name="cfg"&gt; condition, update and insert elements &lt;/config&gt;
 * &lt;/dbActions&gt;
 * </pre>
 *
 * query (ActionDBQuery): one sql; each column, in order, goes to the context under the name at
 * its place in result, and the row count under resultSetSize (optional). update (ActionDBUpdate)
 * runs its update statements in one transaction when every condition holds. check (ActionDBCheck)
 * fails the context when a condition does not hold. config (ActionDBConfig) runs its insert
 * statements when every condition holds, else its update statements. A condition is a count
 * query that holds when the count is above 0, or with not="true" when it is 0; errorMsg
 * (optional) is then the context's error message. iterateTimesRef (optional) names the context
 * key whose value gives how many statements to build; without it one is built. Action names
 * must be unique across all files.
 */
public class DBActionManagerFactory {

	private static final String ELM_QUERY = "query";

	private static final String ELM_UPDATE = "update";

	private static final String ELM_CHECK = "check";

	private static final String ELM_CONFIG = "config";

	private static final String ELM_SQL = "sql";

	private static final String ELM_CONDITION = "condition";

	private static final String ELM_INSERT = "insert";

	private static final String ATTR_NAME = "name";

	private static final String ATTR_RESULT = "result";

	private static final String ATTR_RESULT_SET_SIZE = "resultSetSize";

	private static final String ATTR_NOT = "not";

	private static final String ATTR_ERROR_MSG = "errorMsg";

	private static final String ATTR_ITERATE_TIMES_REF = "iterateTimesRef";

	public static DBActionManager create(String[] filenames, DataSource ds) throws Exception {
		DBActionManager manager = new DBActionManager();
		Element[] roots = ProtocolServerNeFactory.getRoots(filenames);
		for (int i = 0; i < roots.length; i++) {
			init(manager, roots[i], ds);
		}
		return manager;
	}

	private static void init(DBActionManager manager, Element root, DataSource ds) throws Exception {
		for (Node node = root.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element elm = (Element) node;
			String elmName = elm.getNodeName();
			String name = elm.getAttribute(ATTR_NAME);
			if (name.length() < 1) {
				throw new Exception("attribute name missing in " + elmName);
			}
			ActionDB action = null;
			if (ELM_QUERY.equals(elmName)) {
				DBSqlStatement[] sqls = getSqlStatements(elm, ELM_SQL, new String[] {ELM_SQL});
				if (sqls.length != 1) {
					throw new Exception("query " + name + " needs one sql element");
				}
				ActionDBQuery query = new ActionDBQuery(name);
				query.setStatement(sqls[0]);
				query.setResult(elm.getAttribute(ATTR_RESULT));
				query.setResultSetSizeName(getOptional(elm, ATTR_RESULT_SET_SIZE));
				action = query;
			} else if (ELM_UPDATE.equals(elmName)) {
				String[] allowed = new String[] {ELM_CONDITION, ELM_UPDATE};
				ActionDBUpdate update = new ActionDBUpdate();
				update.setDbConditionStatements(getConditions(elm, allowed));
				update.setUpdateStatements(getSqlStatements(elm, ELM_UPDATE, allowed));
				action = update;
			} else if (ELM_CHECK.equals(elmName)) {
				ActionDBCheck check = new ActionDBCheck();
				check.setDbConditionStatements(getConditions(elm, new String[] {ELM_CONDITION}));
				action = check;
			} else if (ELM_CONFIG.equals(elmName)) {
				String[] allowed = new String[] {ELM_CONDITION, ELM_UPDATE, ELM_INSERT};
				ActionDBConfig config = new ActionDBConfig();
				config.setDbConditionStatements(getConditions(elm, allowed));
				config.setUpdateStatements(getSqlStatements(elm, ELM_UPDATE, allowed));
				config.setInsertStatements(getSqlStatements(elm, ELM_INSERT, allowed));
				action = config;
			} else {
				throw new Exception("Unknown element:" + elmName);
			}
			if (manager.dbActions.containsKey(name)) {
				throw new Exception("DB action existed,name=" + name);
			}
			action.setName(name);
			action.setDataSource(ds);
			manager.dbActions.put(name, action);
		}
	}

	/**
	 * The child elements of parent named elmName, in document order. A child whose name is not
	 * in allowed is an error.
	 */
	private static List getChildren(Element parent, String elmName, String[] allowed) throws Exception {
		List children = new LinkedList();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			String childName = node.getNodeName();
			if (!Arrays.asList(allowed).contains(childName)) {
				throw new Exception("Unknown element:" + childName + " in " + parent.getNodeName());
			}
			if (elmName.equals(childName)) {
				children.add(node);
			}
		}
		return children;
	}

	/**
	 * An absent attribute (DOM gives "") is returned as null.
	 */
	private static String getOptional(Element elm, String attr) {
		String value = elm.getAttribute(attr);
		return value.length() > 0 ? value : null;
	}

	private static DBSqlStatement[] getSqlStatements(Element parent, String elmName, String[] allowed)
			throws Exception {
		List elms = getChildren(parent, elmName, allowed);
		DBSqlStatement[] statements = new DBSqlStatement[elms.size()];
		for (int i = 0; i < statements.length; i++) {
			Element elm = (Element) elms.get(i);
			statements[i] = new DBSqlStatement(elm.getTextContent().trim(),
					getOptional(elm, ATTR_ITERATE_TIMES_REF));
		}
		return statements;
	}

	private static DBConditionStatement[] getConditions(Element parent, String[] allowed) throws Exception {
		List elms = getChildren(parent, ELM_CONDITION, allowed);
		DBConditionStatement[] conditions = new DBConditionStatement[elms.size()];
		for (int i = 0; i < conditions.length; i++) {
			Element elm = (Element) elms.get(i);
			conditions[i] = new DBConditionStatement(elm.getTextContent().trim(),
					"true".equalsIgnoreCase(elm.getAttribute(ATTR_NOT)), getOptional(elm, ATTR_ERROR_MSG));
		}
		return conditions;
	}
}
