/*
 * Holds a message's named parameters as a map from name to a String array, so single- and
 * multi-valued parameters are stored the same way. Single-value setters wrap the value in a
 * one-element array. Getters return "" or an empty array for missing names instead of null.
 * Parameter names come only from the map keys, so their order follows HashMap iteration, not
 * insertion, and setParamNames has no effect.
 */
package com.ixsarex.dnss.framework.biz;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <b>function:</b>参数化消息
 *
 */

public class ParameterizedMsg
{
    /**
     * Every value put through the setters is a non-null String[]; toString and the getters cast
     * values to that type.
     */
    protected Map _values;

    public ParameterizedMsg()
    {
        _values = new HashMap();
    }

    public ParameterizedMsg(String[] names)
    {
        _values = new HashMap();
        setParamNames(names);
    }

    /**
     * 设置消息的参数名数组。目前不做任何处理，参数名由设置的参数值决定。
     * 
     * @param names
     *            String[] 消息的参数名称数组
     */
    public void setParamNames(String[] names)
    {

    }

    /**
     * 获取本消息的参数名列表。<p>
     * 返回当前消息所拥有的参数名数组，如果当前消息不含任何参数，则返回一个空的数组
     * 
     * @return String[]
     */
    public String[] getParamNames()
    {
        return makeParamNames();
    }

    private String[] makeParamNames()
    {
        return (String[]) _values.keySet().toArray(new String[0]);
    }

    /**
     * 为指定名字的参数设置一个参数值，将会清除原有的参数值。<p>
     * 若<tt>name</tt>指定的参数不存在，则添加该参数。当<tt>value</tt>为
     * null时，参数不含任何值，读取时返回空字符串<tt>&quot;&quot;</tt>
     * 
     * @param name
     *            String 参数的名字
     * @param value
     *            String 参数的值
     */
    public void setParamValue(String name, String value)
    {
        // A null value is stored as an empty array. The name still appears in getParamNames and
        // counts in getParamNum, while getParamValue returns "".
        String valueArray[] = (value != null) ? (new String[] { value }) : (new String[0]);
        _values.put(name, valueArray);
    }

    /**
     * 获取指定名字的参数的值<p>
     * 如果指定的参数存在多个取值，该函数将返回该参数的第一个取值
     * 
     * @param name
     *            String 要获取值的参数名
     * @return String 参数的第一个取值；若参数不存在或没有取值，则返回空字符串<tt>&quot;&quot;</tt>
     * @see #setParamValue
     */
    public String getParamValue(String name)
    {
        String valueArray[] = (String[]) _values.get(name);
        if (valueArray == null || valueArray.length == 0)
            return "";
        else
            return valueArray[0];
    }

    /**
     * 设定指定参数的一组参数值，清除参数已有的所有参数值，而仅保留本次设定的参数值<p>
     * 若<tt>name</tt>指定的参数不存在，则添加该参数。数组中为null的值被替换为空字符串。
     * 
     * @param name
     *            String 指定参数的名字
     * @param value
     *            String[] 参数值数组，如果设为null，则相当于清除其值
     */
    public void setParamValue(String name, String[] value)
    {
        // Nulls are replaced in the caller's own array, and that same array is stored. Later
        // changes the caller makes to it show up in this message.
        if (value != null)
            for (int i = 0; i < value.length; i++)
                if (value[i] == null)
                    value[i] = "";

        _values.put(name, value != null ? value : (new String[0]));
    }

    /**
     * 获取指定参数的所有取值<p>
     * 如果指定的参数仅存在一个取值，该取值也以数组的形式返回
     * 
     * @param paramName
     *            String 要获取值的参数名
     * @return String[] 参数的取值数组；若参数不存在，则返回空数组
     * @see #setParamValue
     */
    public String[] getParamValues(String paramName)
    {
        String valueArray[] = (String[]) _values.get(paramName);
        // Returns the stored array itself, not a copy, so edits to the result change the message.
        return valueArray == null ? new String[0] : valueArray;
    }

    /**
     * 获取一组参数的所有取值
     * 
     * @param paramNames
     *            String[] 要获取值的参数名数组
     * @return String[][] 各参数的取值数组；若参数名数组为null或为空，则返回空数组
     * @see #getParamValues
     */
    public String[][] getParamsValue(String paramNames[])
    {
        // Each result row lines up with the requested name; an unknown name gives an empty row,
        // e.g. {"a","zz"} gives {{"1"},{}} when only a=1 is set.
        if (paramNames == null || paramNames.length == 0)
            return new String[0][0];
        int paramNum = paramNames.length;
        String paramsValue[][] = new String[paramNum][];
        for (int i = 0; i < paramNum; i++)
            paramsValue[i] = getParamValues(paramNames[i]);

        return paramsValue;
    }

    /**
     * 清除当前消息的所有参数
     */
    public void clearAllParams()
    {
        _values.clear();
        makeParamNames();
    }

    /**
     * 设定当前消息的一组参数。参数名和参数值都必须存在，而且具有相同长度<p>
     * 如果参数为多值参数，则清除指定参数已有的所有参数值，而仅保留本次设定的参数值
     * 
     * @param names
     *            String[] 设定参数的名字数组
     * @param values
     *            String[][] 一组参数所对应的参数值
     */
    public void setParamsValue(String names[], String values[][])
    {
        // Walks names by index, so values must be at least as long as names; a shorter or null
        // values array throws partway, after the earlier parameters have already been set.
        for (int i = 0; i < names.length; i++)
            setParamValue(names[i], values[i]);

    }

    /**
     * 获取当前消息所拥有的参数个数
     * 
     * @return 参数个数
     */
    public int getParamNum()
    {
        return _values != null ? _values.size() : 0;
    }

    /**
     * Formats as name=v1:v2; per parameter in map order, e.g. a={"x","y"} and b={} give
     * "a=x:y;b=;".
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        Set entries = _values.entrySet();
        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            Map.Entry entry = (Map.Entry) iter.next();
            buf.append(entry.getKey());
            buf.append("=");
            String values[] = (String[]) entry.getValue();
            int valueNum = values.length;
            for (int j = 0; j < valueNum; j++) {
                buf.append(values[j]);
                buf.append(":");
            }

            // Removes the trailing ':' only when at least one value was added, so an empty
            // parameter keeps its bare '='.
            if (valueNum > 0)
                buf.deleteCharAt(buf.length() - 1);
            buf.append(";");
        }

        return buf.toString();
    }
}
