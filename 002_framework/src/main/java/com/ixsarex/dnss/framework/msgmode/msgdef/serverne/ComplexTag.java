/*
 * A tag whose value is a run of sub-tags, framed by a 4-byte header of id and value length.
 * Building repeats the whole tag, header included, once for each count read from iterateTimesRef.
 * Each sub-tag takes its value from configuration or the context, and an index sub-tag takes its
 * 1-based pass number. Parsing reads one tag: it checks the header, then picks each sub-tag by its
 * id and lets it parse until the declared length is used up.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.util.ByteArray;
import com.ixsarex.dnss.framework.msgmode.TaskContext;

public class ComplexTag extends ComplexField implements Tag
{

    private int id;

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public void build(ByteArray buf, TaskContext ctx)
    {
        int iterateTimes = 1;
        if (iterateTimesRef != null)
        {
            String[] tempIterTimes = (String[]) ctx.get(iterateTimesRef);
            iterateTimes = Integer.parseInt(tempIterTimes[0]);
        }
        for (int i = 0; i < iterateTimes; i++)
        {
            // Four bytes are skipped now and filled only after the sub-tags are written, because
            // the value length is known only then.
            int initPos = buf.pos;
            buf.pos += 4;// 预留Tag的ID和长度
            int valueStartPos = buf.pos;
            for (int j = 0; j < subFields.length; j++)
            {
                String[] values;
                // Every sub-field must be a SimpleTag here, as each is cast to test isIndex.
                if (((SimpleTag) subFields[j]).isIndex())
                {// 对于Tag的INDEX值，需要进行特殊处理
                    // An index sub-tag numbers the passes. On pass i=1 of 3 the array is
                    // {null,"2",null}, and values[i] picks "2"; with one pass it is {"1"}.
                    values = new String[iterateTimes];
                    values[i] = String.valueOf(i + 1);
                }
                else
                {
                    if (subFields[j].getValue() != null)
                    {// 表示在配置中指定了字段的取值
                        values = subFields[j].getValue().getValue(ctx);
                    }
                    else
                    {// 表示未指定值，使用上下文中传递过来的值
                        values = (String[]) ctx.get(subFields[j].getName());
                    }
                }
                // a single value, such as a configured constant, serves every iteration
                subFields[j].build(buf, values.length == 1 ? values[0] : values[i]);
            }
            // The length counts only the sub-tag bytes, not the 4-byte header, so 10 bytes of
            // sub-tags give 10.
            int valueLen = buf.pos - valueStartPos;
            TagUtil.setIdAndLength(buf.buf, initPos, this.getId(), valueLen);
        }
    }

    public int parse(byte[] body, int offset, TaskContext ctx)
    {
        int index = offset;
        byte[] content = body;
        if (index < 0 || index + 4 > content.length)
        {
            ctx.setSucceed(false);
            ctx.setErrorMsg("message tag format error ,message length is not enough." + "\ntagId:"
                    + Integer.toHexString(this.getId()));
            return -1;
        }
        // 看看该标签的子标签部分有多长
        int subLength = (content[index + 2] & 0xFF) * 256 + (content[index + 3] & 0xFF);
        // Bytes 2 and 3 give the value length big-endian, so 0x01, 0x02 gives 258; the id in bytes
        // 0 and 1 is not checked against this tag's id.
        index += 4;
        int startPos = index;// 记录子标签的开始位置
        if (startPos + subLength > content.length)
        {
            ctx.setSucceed(false);
            ctx.setErrorMsg("message tag format error ,tag length exceeds message length." + "\ntagId:"
                    + Integer.toHexString(this.getId()));
            return -1;
        }
        while (index < startPos + subLength)
        {// 结束条件小于，避免当解析完子标签后，遇到相同数据的标签被干扰
            if (index + 1 >= content.length)
            {
                ctx.setSucceed(false);
                ctx.setErrorMsg("message tag format error ,message length is not enough." + "\ntagId:"
                        + Integer.toHexString(this.getId()));
                return -1;
            }
            // 看看是哪个类型的标签,2个byte做高低位,组成一个整数
            int tagID = (content[index] & 0xFF) * 256 + (content[index + 1] & 0xFF);

            // 根据映射关系，找出适合的解析类。
            Tag subTag = null;
            // The first sub-field with a matching id wins, and every sub-field must implement Tag.
            for (int i = 0; i < this.getSubFields().length; i++)
            {
                if (((Tag) this.getSubFields()[i]).getId() == tagID)
                {
                    subTag = (Tag) this.getSubFields()[i];
                    break;
                }
            }
            if (subTag == null)
            {// 没有定义，直接退出。
                ctx.setSucceed(false);
                ctx.setErrorMsg("message tag format error ,cann't find mode tag define." + "\ntagId:"
                        + Integer.toHexString(tagID));
                return -1;
            }

            // Each sub-tag returns the offset just past itself, or -1, which makes this parse
            // return -1 too.
            index = subTag.parse(content, index, ctx);
            if (index == -1)
            {
                return -1;
            }
        }

        // Sub-tags write their own values into the context under their names; the repeat count is
        // not used when parsing.
        return index;
    }

    /**
     * A copy, so that each message using the field sets its own iterateTimesRef and sub-fields.
     */
    public Field newField()
    {
        ComplexTag field = new ComplexTag();
        field.setName(getName());
        field.setId(getId());
        field.iterateTimesRef = iterateTimesRef;
        // The copy shares the same sub-field array, so only a later setSubFields call gives it its
        // own.
        field.subFields = subFields;
        return field;
    }

}
