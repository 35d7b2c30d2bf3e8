/*
 * Parses a message from an NE into the task context, following its configured fields. In plain
 * mode the fields are read one after another from offset 0. In tag mode the top-level tags may
 * come in any order and are matched by id. For complex tags in tag mode, the value each sub-tag
 * leaves in the context is gathered across all occurrences and stored as one array per sub-tag
 * name. If a sub-tag is marked as the index, those arrays are then reordered by its index values.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.dnss.framework.msgmode.TaskContext;
import com.ixsarex.dnss.framework.necomm.NEMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MsgFromNeDef
{

    private String name = "";

    private Field[] fields = new Field[0];

    private Property[] props = new Property[0];

    private boolean isTag = false;// 是否是组合标签消息

    public Field[] getFields()
    {
        return fields;
    }

    public void setProps(Property[] props)
    {
        this.props = props;
    }

    public void setFields(Field[] fields)
    {
        this.fields = fields;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Property[] getProps()
    {
        return props;
    }

    public String getName()
    {
        return name;
    }

    public void setIsTag(boolean b)
    {
        this.isTag = b;
    }

    public boolean getIsTag()
    {
        return this.isTag;
    }

    /**
     * 解析消息内容，根据xml的配置信息
     */
    public void parse(NEMessage msg, TaskContext ctx)
    {
        // A field that returns -1 stops the remaining fields from being parsed.
        if (!this.isTag)
        {
            // 从第0个字符开始
            int position = 0;
            for (int i = 0; i < fields.length; i++)
            {
                position = fields[i].parse(msg.getContent(), position, ctx);
                if (position == -1)
                {
                    return;
                }
            }
        }
        else
        {// 处理特殊的标签格式
            HashMap map = new HashMap();
            String indexTagName = "";
            // 先把消息循环一遍，把需要的属性保存到上下文中，相同类型的复合标签的子标签值合并成数组
            byte[] content = msg.getContent();
            int index = 0;
            while (index < content.length)
            {
                // Each tag needs at least two bytes for its id, so a single trailing byte fails.
                if (index + 1 >= content.length)
                {
                    ctx.setSucceed(false);
                    ctx.setErrorMsg("message tag format error ,message length is not enough:" + "\nlength:"
                            + content.length);
                    return;
                }
                // 看看是哪个类型的标签,2个byte做高低位,组成一个整数
                int tagID = (content[index] & 0xFF) * 256 + (content[index + 1] & 0xFF);

                // 根据映射关系，找出适合的解析类。
                Tag tag = null;
                // For example, id bytes 0x01, 0x0A give 266. In tag mode every configured field
                // must implement Tag, and the first id match is used.
                for (int i = 0; i < fields.length; i++)
                {
                    if (((Tag) fields[i]).getId() == tagID)
                    {
                        tag = (Tag) fields[i];
                        break;
                    }
                }
                if (tag == null)
                {// 没有定义，直接退出。
                    ctx.setSucceed(false);
                    ctx.setErrorMsg("message tag format error ,cann't find mode tag define:" + "\ntagId:"
                            + Integer.toHexString(tagID));
                    return;
                }

                index = tag.parse(content, index, ctx);
                // Values are gathered right after each complex tag, because the next tag of the
                // same kind overwrites its sub-tags' context entries. For example, two occurrences
                // of the same complex tag give each sub-tag name a list of two values.
                if(((Field)tag).isComplex()){
                	Field[] subFields=((ComplexTag)tag).getSubFields();
                	for(int i=0;i<subFields.length;i++){
                		String value=ctx.getValue(subFields[i].getName());
                		// Only one index name is kept: the last one seen.
                		if(((SimpleTag)subFields[i]).isIndex()){
                			indexTagName=subFields[i].getName();
                		}
                		if(map.get(subFields[i].getName())==null){
                			List list=new ArrayList();
                			list.add(value);
                			map.put(subFields[i].getName(), list);
                		}else{
                			List list=(List)map.get(subFields[i].getName());
                			list.add(value);
                		}
                	}
                }
                // The -1 check comes after gathering, but a failure returns before anything
                // gathered is stored.
                if (index == -1)
                {
                    return;
                }
            }
            // Simple top-level tags are not in the map; only the sub-tag values of complex tags
            // are merged.
            Iterator iterator=map.keySet().iterator();
            while(iterator.hasNext()){
            	String name=(String)iterator.next();
            	String[] values=(String[])((ArrayList)map.get(name)).toArray(new String[0]);
            	ctx.putValues(name, values);
            }
            // 有索引标签时，按索引值重新排列各子标签的值
            if(indexTagName.length()>0){
            	// Index values must lie in 1..n for n gathered values, because they become 1-based
            	// array slots.
            	String[] indexStrings=(String[])((ArrayList)map.get(indexTagName)).toArray(new String[0]);
            	int[] indexs=new int[indexStrings.length];
            	for(int i=0;i<indexs.length;i++){
            		indexs[i]=Integer.parseInt(indexStrings[i]);
            		if(indexs[i]<1||indexs[i]>indexs.length){
            			ctx.setSucceed(false);
            			ctx.setErrorMsg("message tag format error ,index value out of range:" + "\nindex:"
            					+ indexs[i]);
            			return;
            		}
            	}
            	HashMap newHashMap=new HashMap();
            	for(int i=0;i<indexs.length;i++){
            		iterator=map.keySet().iterator();
            		while(iterator.hasNext()){
                    	String name=(String)iterator.next();
                    	String[] values=ctx.getValues(name);
                    	// Every gathered name must have at least n values, where n is the index
                    	// count.
                    	if(values==null||i>=values.length){
                    		ctx.setSucceed(false);
                    		ctx.setErrorMsg("message tag format error ,value count not match index count:" + "\nname:"
                    				+ name);
                    		return;
                    	}
                    	if(newHashMap.get(name)==null){
                    		String[] newValues=new String[indexs.length];
                    		newHashMap.put(name,newValues);
                    	}
                    	String[] newValues=(String[])newHashMap.get(name);
                    	// The value at position i moves to slot index-1. With index values {2,1}
                    	// and a name's values {x,y}, the result is {y,x}, and the index name
                    	// itself becomes {1,2}.
                    	newValues[indexs[i]-1]=values[i];
                    	newHashMap.put(name,newValues);
                    }
            	}
            	iterator=newHashMap.keySet().iterator();
            	while(iterator.hasNext()){
                	String name=(String)iterator.next();
                	String[] values=(String[])newHashMap.get(name);
                	// The reordered arrays replace the ones stored just before.
                	ctx.putValues(name, values);
                }
            }
        }
    }
}
