/*
 * Turns a field's kind, name, id, type and length strings, as read from the XML message config,
 * into a concrete Field. create picks between the param and tag families. createParam and
 * createTag each match the type string against these constants in a fixed if-else chain, parsing
 * length and id as decimal integers only for the types that take them. Any failure is reported on
 * standard error with the field name and then rethrown.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

public class FieldFactory
{

    /**
     * The field kinds accepted by create: a param has no id, and a tag needs one.
     */
    public static final String FIELD_TYPE_PARAM = "param";

    public static final String FIELD_TYPE_TAG = "tag";

    /**
     * The same type string can map to different classes for params and tags; for example, reason
     * gives ParamReason for a param but TagResultReason for a tag.
     */
    public static final String TYPE_COMPLEX = "complex";

    public static final String TYPE_INT = "int";
    
    public static final String TYPE_SINT = "sint";

    public static final String TYPE_IP = "ip";

    public static final String TYPE_STRING = "string";

    public static final String TYPE_DATETIME = "datetime";

    public static final String TYPE_FLOAT = "float";

    public static final String TYPE_LONG = "long";

    public static final String TYPE_DOUBLE = "double";

    public static final String TYPE_CID = "cid";

    public static final String TYPE_CRC = "crc";
    
    public static final String TYPE_HEX = "hex";
    
    public static final String TYPE_RESULT = "result";
    
    public static final String TYPE_REVERSE_RESULT = "reverseresult";
    
    public static final String TYPE_REASON = "reason";
    
    /**
     * Holds the same text as TYPE_VER; the factories test TYPE_VER, so either name matches the
     * type ver.
     */
    public static final String TYPE_VERSION = "ver";
    
    //可变长度的hex
    public static final String TYPE_VARHEX = "vhex";
    
    public static final String TYPE_NEW_FLOAT = "new-float";
    
    public static final String TYPE_ZBB_FLOAT = "zbb-float";
    
    //表示DBM的浮点数
    public static final String TYPE_DBM_FLOAT = "dbm-float";
    
    public static final String TYPE_RESULT_REASON = "result-reason";
    
    //版本号
    public static final String TYPE_VER = "ver";

    /**
     * fieldType must be exactly param or tag, compared case-sensitively, and id is ignored for
     * params.
     */
    public static Field create(String fieldType, String name, String id, String type, String length)
            throws Exception
    {
        try
        {
            Field f = null;
            if (FIELD_TYPE_PARAM.equals(fieldType))
            {

                f = createParam(name, type, length);
            }
            else if (FIELD_TYPE_TAG.equals(fieldType))
            {
                f = createTag(name, id, type, length);
            }
            else
            {
                throw new Exception("unknown field,name=" + type);
            }
            return f;
        }
        catch (Exception e)
        {
            // The name is logged here and the same exception is rethrown, so callers still see the
            // original NumberFormatException or unknown-type message.
            System.err.println("xml mode load field error,field name is:" + name);
            throw e;
        }
    }

    /**
     * Length is parsed for every type except ip, datetime and complex, so those may pass any text,
     * even null. A non-numeric length for any other type throws NumberFormatException.
     */
    public static Field createParam(String name, String type, String length) throws Exception
    {
        Field p = null;

        if (TYPE_INT.equals(type))
        {
            p = new ParamInt(name, Integer.parseInt(length));
        }
        else if (TYPE_IP.equals(type))
        {
            p = new ParamIP(name);
        }
        else if (TYPE_STRING.equals(type))
        {
            p = new ParamString(name, Integer.parseInt(length));
        }
        else if (TYPE_DATETIME.equals(type))
        {
            p = new ParamDateTime(name);
        }
        else if (TYPE_FLOAT.equals(type))
        {
            p = new ParamFloat(name, Integer.parseInt(length));
        }
        else if (TYPE_COMPLEX.equals(type))
        {
            // Only the name is set here. subFields stays null until setSubFields is called, and
            // iterateTimesRef stays null, which means one pass.
            p = new ComplexParam();
            p.setName(name);
        }
        else if (TYPE_LONG.equals(type))
        {
            p = new ParamLong(name, Integer.parseInt(length));
        }
        else if (TYPE_DOUBLE.equals(type))
        {
            p = new ParamDouble(name, Integer.parseInt(length));
        }
        else if (TYPE_CID.equals(type))
        {
            p = new ParamCID(name, Integer.parseInt(length));
        }
        else if (TYPE_CRC.equals(type))
        {
            p = new ParamCRC(name, Integer.parseInt(length));
        }
        else if (TYPE_HEX.equals(type))
        {
            p = new ParamHex(name, Integer.parseInt(length));
        }
        else if (TYPE_RESULT.equals(type))
        {
            p = new ParamResult(name, Integer.parseInt(length));
        }
        else if (TYPE_REVERSE_RESULT.equals(type))
        {
            p = new ParamReverseResult(name, Integer.parseInt(length));
        }
        else if (TYPE_REASON.equals(type))
        {
            p = new ParamReason(name, Integer.parseInt(length));
        }
        else if (TYPE_SINT.equals(type))
        {
            p = new ParamSignedInt(name, Integer.parseInt(length));
        }
        else if (TYPE_VER.equals(type)) 
        {
        	p = new ParamVersion(name, Integer.parseInt(length));
        }
        else if (TYPE_NEW_FLOAT.equals(type)) 
        {
            p = new ParamNewFloat(name, Integer.parseInt(length));
        }
        else if (TYPE_ZBB_FLOAT.equals(type))
        {
        	p = new ParamZbbFloat(name, Integer.parseInt(length));
        }
        else if (TYPE_DBM_FLOAT.equals(type))
        {
        	p = new ParamDbmFloat(name, Integer.parseInt(length));
        }
        else if (TYPE_RESULT_REASON.equals(type)) 
        {
            p = new ParamResultReason(name, Integer.parseInt(length));
        }
        else
        {
            // Unknown type strings fail here, including tag-only ones such as vhex.
            throw new Exception("unknown type,type=" + type);
        }
        return p;
    }

    /**
     * The id is parsed as a decimal integer, so "258" becomes the id 0x0102, which is matched
     * against the first two bytes of a tag.
     */
    public static Field createTag(String name, String id, String type, String length) throws Exception
    {
        Field t = null;
        if (TYPE_INT.equals(type))
        {
            t = new TagInt(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_IP.equals(type))
        {
            // Unlike ParamIP, an ip tag parses and needs a length.
            t = new TagIP(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_STRING.equals(type))
        {
            t = new TagString(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_DATETIME.equals(type))
        {
            // datetime类型的标签没有实现，返回null
        }
        else if (TYPE_FLOAT.equals(type))
        {
            t = new TagFloat(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_HEX.equals(type))
        {
            t = new TagHex(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_VARHEX.equals(type))
        {
        	t = new TagVariableHex(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_COMPLEX.equals(type))
        {
            // A complex tag parses only its id; its length comes from the message when parsing and
            // from the written sub-tags when building.
            t = new ComplexTag();
            t.setName(name);
            ((ComplexTag) t).setId(Integer.parseInt(id));
        }
        else if(TYPE_LONG.equals(type)){
            t = new TagLong(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if(TYPE_REASON.equals(type)){
        	t = new TagResultReason(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else if (TYPE_SINT.equals(type)) 
        {
			t = new TagSignedInt(name, Integer.parseInt(id), Integer.parseInt(length));
		}
        else if(TYPE_VER.equals(type)){
        	t = new TagVer(name, Integer.parseInt(id), Integer.parseInt(length));
        }
        else
        {
            // Param-only types such as cid, crc, result and double are rejected for tags.
            throw new Exception("unknown type,type=" + type);
        }
        return t;
    }

}
