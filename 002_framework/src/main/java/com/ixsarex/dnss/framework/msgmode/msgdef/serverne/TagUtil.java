package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.utils.ByteArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * the TagUtil define some parse and splice method
 */

public class TagUtil {
    
    final static char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l',
            'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y',
            'z' };
    
    /**
     * parse id (2 bytes) of a tag from byte array
     * 
     * @param buf
     *        byte array
     * @param offset
     *        the start position of the tag to parse
     * @return the id of the tag
     */
    public static int getID(byte[] buf, int offset) {
        // Big-endian unsigned 16-bit id: bytes 01 02 give 258.
        return (buf[offset] & 0xFF) * 0x100 + (buf[offset + 1] & 0xFF);
    }
    
    /**
     * parse length (2 bytes after the id) of a tag from byte array
     * 
     * @param buf
     *        byte array
     * @param offset
     *        the start position of the tag to parse
     * @return the length of the tag value
     */
    public static int getLength(byte[] buf, int offset) {
        offset += 2; // jump to start position of length
        // it is two bytes for length
        int len = (buf[offset] & 0xFF) * 0x100 + (buf[offset + 1] & 0xFF);
        offset += 2; // jump to start position of value
        return len;
    }
    
    /**
     * parse field value of hex type from raw dnss message
     * 
     * @param buf
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @return value of the parameter
     */
    public static String getValueHex(byte[] buf, int offset, int len) {
        // len is the length of value
        return ByteArrayUtil.toHexString(buf, offset + 4, len);
        
    }
    
    /**
     * parse field value of int type from raw dnss message
     * 
     * @param buf
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @return value of the parameter
     */
    public static int getValueInt(byte[] buf, int offset) {
        // The value length comes from the tag header rather than from the caller.
        int len = getLength(buf, offset);
        int value = 0;
        offset += 4; // jump to start position of value
        // Big-endian and unsigned per byte. Beyond 4 bytes, the earliest bytes are shifted out of
        // the int.
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        
        return value;
    }
    
    public static int getValueInt(byte[] buf, int offset, int len) {
        // len is the length of value
        int value = 0;
        
        // offset points at the tag start, so the value begins 4 bytes later, after the id and
        // length.
        offset += 4; // jump to start position of value
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }
    
    /**
     * parse field value of int type which contains sign from raw dnss message.
     * at most 4 bytes are read.
     *  
     * @param buf
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @param len
     *        the parameter length
     * @return value of the parameter
     */
    public static int getValueSignedInt(byte[] buf, int offset, int len) {
        // The raw unsigned value is built in a long, then lowered by 2^(8*len) when its top bit is
        // set. For 2 bytes F0 F0: 61680 - 65536 = -3856.
        offset += 4; // jump to start position of value
        // let st longer  
        long st = 0;
        int ret = 0;
        // A negative offset is clamped to 0 and reading stops at the end of buf, so a short buffer
        // yields a value from fewer bytes rather than an exception.
        if (offset < 0) {
            offset = 0;
        }
        if (len > 4) {
            len = 4;
        }

        for (int i = 0; i < len && i + offset < buf.length; i++) {
            st <<= 8;
            st += (buf[i + offset] & 0xFF);
        }
        // A len of 0 or less leaves ret at 0.
        if (len == 4) {            
            if (st > 0x7FFFFFFF) {
                // 0xFFFFFFFFL + 1 is 2^32, so FF FF FF FE gives 4294967294 - 4294967296 = -2.
                ret = (int)(st - 0xFFFFFFFFL - 1);
            } else {
                ret = (int) st;
            }
        } else if (len == 3) {
            if (st > 0x7FFFFF) {
                ret = (int)(st - 0xFFFFFFL - 1);
            } else {
                ret = (int) st;
            }
            
        } else if (len == 2) {
            if (st > 0x7FFF) {
                ret = (int)(st - 0xFFFFL - 1);
            } else {
                ret = (int) st;
            }
            
        } else if(len == 1) {
            if (st > 0x7F) {
                ret = (int)(st - 0xFFL - 1);
            } else {
                ret = (int) st;
            }
        }
        return ret;     
    }
    
    /**
     * parse field value of long type from raw dnss message
     * 
     * @param buf
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @return value of the parameter
     */
    public static long getValueLong(byte[] buf, int offset) {
        int len = getLength(buf, offset);
        long value = 0;
        offset += 4; // jump to start position of value
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }
    
    public static long getValueLong(byte[] buf, int offset, int len) {
        // len is the length of value
        long value = 0;
        
        offset += 4; // jump to start position of value
        // Up to 8 bytes fit. Each byte is masked to 0..255 before adding, so no sign bits leak in.
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }
    
    /**
     * parse field value of string type from raw dnss message
     * 
     * @param buf
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @return value of the parameter
     */
    public static String getValueString(byte[] buf, int offset, int len) {
        // new String decodes with the platform default charset. offset + 4 + len must not pass the
        // end of buf, or the constructor throws.
        offset += 4;
        // the length of string
        return new String(buf, offset, len);
    }
    
    /**
     * parse field value of IP type from raw dnss message
     * 
     * @param buf
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @return value of the parameter
     */
    public static String getValueIP(byte[] buf, int offset) {
        String[] strValue = new String[4];
        int value;
        offset += 4;
        // Always four bytes regardless of the header length, each masked to 0..255.
        for (int i = 0; i < 4; i++) {
            value = 0;
            value <<= 8;
            value += (buf[offset++] & 0xFF);
            strValue[i] = String.valueOf(value);
        }
        return strValue[0] + "." + strValue[1] + "." + strValue[2] + "."
                + strValue[3];
    }
    
    /**
     * parse field value of float type from raw dnss message
     * 
     * @param body
     *        the raw dnss msg
     * @param offset
     *        the parameter position start to parse
     * @return value of the parameter
     */
    public static float getValueFloat(byte[] body, int offset, int len) {
        offset += 4; // jump to start position of value
        // value has 4 bytes, the least significant byte first
        int st = 0;
        // The len argument is overridden because a float is always 4 bytes, least significant
        // first. For example, 00 00 80 3F is 1.0f.
        len = 4;
        // A negative offset is clamped to 0, and bytes past the end of body are left as 0 in the
        // high positions.
        if (offset < 0) {
            offset = 0;
        }
        if (len > 4) {
            len = 4;
        }
        for (int i = 0; i < len && i + offset < body.length; i++) {
            st += ((body[i + offset] & 0xFF) << i * 8);
        }
        return Float.intBitsToFloat(st);
    }

    public static double getValueDouble(byte[] body, int offset, int len) {
        offset += 4; // jump to start position of value
        // value has 8 bytes
        long value = 0;
        // A double is always 8 bytes, most significant first. If body ends early, the bytes
        // present land in the low-order positions of the bits.
        len = 8;
        for (int i = 0; i < len && i + offset < body.length; i++) {
            value <<= 8;
            value += (body[i + offset] & 0xFF);
        }
        return Double.longBitsToDouble(value);
    }
    
    /**
     * set id and length into buf for 4 bytes,use >>> method
     * 
     * @param buf
     *        byte array
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param len
     *        the length of the value
     */
    public static void setIdAndLength(byte[] buf, int offset, int tag, int len) {
        // Both fields are 16-bit big-endian and only the low 16 bits of tag and len are kept, so
        // tag 0x1234 gives 12 34.
        buf[offset++] = (byte) (tag >>> 8); // move eight bits right
        buf[offset++] = (byte) (tag);
        buf[offset++] = (byte) (len >>> 8);
        buf[offset++] = (byte) (len);
    }
    
    /**
     * for length bytes int
     * 
     * @param buf
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param len
     *        the length of the value
     * @param value
     *        value of the field
     * @return the position of buf after the field
     */
    public static int setTagInt(byte[] buf, int offset, int tag, int len,
            int value) {
        setIdAndLength(buf, offset, tag, len); // set tag and length
        offset += 4;
        // Writes the low len bytes, most significant first. With len 2 and value 0x1234 the result
        // is 12 34, and higher bytes are dropped.
        int shift = len - 1;
        // put value
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte) (value >>> 8 * shift);
            shift--;
        }
        return offset;
    }
    
    /**
     * for the length bytes long
     * 
     * @param buf
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param len
     *        the length of the value
     * @param value
     *        value of the field
     * @return the position of buf after the field
     */
    public static int setTagLong(byte[] buf, int offset, int tag, int len,
            long value) {
        setIdAndLength(buf, offset, tag, len); // set tag and length
        offset += 4;
        int shift = len - 1;
        // put value
        for (int i = 0; i < len; i++) {
            // Same layout as setTagInt but from a long, so up to 8 bytes carry data.
            buf[offset++] = (byte) (value >>> 8 * shift);
            shift--;
        }
        return offset;
    }
    /**
     * put tag,length,and float field into buf, the least significant byte first
     * @param buf
     * @param offset
     * @param tag
     * @param len
     * @param value
     * @return the position of buf after the field
     */
    public static int setTagFloat(byte[] buf, int offset, int tag, int len,
            float value) {
      // The header always says 4, whatever len is passed.
      len = 4;
      setIdAndLength(buf, offset, tag, len); // set tag and length
      int intValue = Float.floatToIntBits(value);      
      offset += 4;
      int shift = 0;
      // put value
      for (int i = 0; i < len; i++) {
          // shift counts up, so the least significant byte goes first, the opposite order to
          // setTagInt.
          buf[offset++] = (byte) (intValue >>> 8 * shift);
          shift++;
      }
      return offset;
    }

    public static int setTagDouble(byte[] buf, int offset, int tag, int len, double value) {
        // 8 value bytes always follow, whatever len the caller gives.
        setIdAndLength(buf, offset, tag, 8);
        long bits = Double.doubleToLongBits(value);
        offset += 4;
        len = 8;
        int shift = len - 1;
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte)(bits >>> 8 * shift);
            shift--;
        }

        return offset;
    }
    
    /**
     * for fixed length hex value, a value longer than the fixed length is
     * cut and a shorter one is padded with 0
     * 
     * @param buf
     *        the buffer store message
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param len
     *        the length of the value
     * @param hexValue
     *        value of the string
     * @return offset the position of buf after field
     */
    public static int setTagHex(byte[] buf, int offset, int tag, int len,
            String hexValue) {
        // hexValue needs an even number of digits, since an odd length throws in putHexString. An
        // empty string gives no bytes, and the field is then all zeros.
        byte[] body = putHexString(hexValue);
        if (body != null) {
            int length = body.length;
            setIdAndLength(buf, offset, tag, len); // set tag and length
            offset += 4;
            // Longer values keep their leading bytes and shorter ones are zero-padded, so the
            // field is always len bytes: "4e" with len 3 gives 4E 00 00.
            if (length > len) {
                length = len;
            }

            for (int i = 0; i < length; i++) {
                buf[offset++] = body[i];
            }
            if (length < len) {
                for (int i = length; i < len; i++) {
                    buf[offset++] = 0;
                }
            }
        } else {
            setIdAndLength(buf, offset, tag, len); // set tag and length
            for (int i = 0; i < len; i++) {
                buf[offset++] = 0;
            }
        }
        
        return offset;
    }
    
    /**
     * for the length bytes string
     * 
     * @param buf
     *        the buffer store message
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param value
     *        value of the string
     * @return the position of buf after the field
     */
    public static int setTagString(byte[] buf, int offset, int tag, String value) {
        // No padding here: the header length is the byte count of value in the default charset.
        byte[] valueBytes = value.getBytes();
        int len = valueBytes.length;
        setIdAndLength(buf, offset, tag, len); // set tag and length
        offset += 4;
        System.arraycopy(valueBytes, 0, buf, offset, len);
        offset += len;
        return offset;
    }
    
    /**
     * for the fixed length string,this length used to check that the the byte
     * is longer than fixed length then split it
     * 
     * @param buf
     *        the buffer store message
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param len
     *        the length of the value
     * @param value
     *        value of the string
     * @return offset the position of buf after field
     */
    public static int setTagString(byte[] buf, int offset, int tag, int len,
            String value) {
        
        byte[] valueBytes = value.getBytes();
        
        if (valueBytes != null) {
            int length = valueBytes.length;
            setIdAndLength(buf, offset, tag, len); // set tag and length
            offset += 4;
            // Cutting and padding work in bytes, so the field is exactly len bytes: "ab" with len
            // 4 gives 61 62 00 00.
            if (length > len) {
                length = len;
            }
            
            for (int i = 0; i < length; i++) {
                buf[offset++] = valueBytes[i];
            }
            if (length < len) {
                for (int i = length; i < len; i++) {
                    buf[offset++] = 0;
                }
            }
        } else {
            setIdAndLength(buf, offset, tag, len); // set tag and length
            for (int i = 0; i < len; i++) {
                buf[offset++] = 0;
            }
        }
        return offset;
    }
    
    /**
     * for fixed length 8 bytes
     * 
     * @param buf
     * @param offset
     *        the start position of the tag
     * @param tag
     *        the id of the tag
     * @param value
     *        value of the field
     * @return the position of buf after the field
     */
    public static int setTagIP(byte[] buf, int offset, int tag, String value) {
        int len = 4;
        setIdAndLength(buf, offset, tag, len); // set tag and length
        offset += 4;
        // Parts must be decimal. Fewer than four throws NoSuchElementException and extra parts are
        // ignored. Each part keeps only its low 8 bits, so 255 becomes FF.
        StringTokenizer st = new StringTokenizer(value, ".");
        int data1 = Integer.parseInt(st.nextToken());
        int data2 = Integer.parseInt(st.nextToken());
        int data3 = Integer.parseInt(st.nextToken());
        int data4 = Integer.parseInt(st.nextToken());
        // fill value to byte array
        buf[offset++] = (byte) data1;
        buf[offset++] = (byte) data2;
        buf[offset++] = (byte) data3;
        buf[offset++] = (byte) data4;
        
        return offset;
    }
    
    /**
     * putHexString, Convert the hexString to bytes
     * 
     * @param Sval
     *        hex String value, eg. 4e13
     * @return the converted bytes
     */
    public static byte[] putHexString(String Sval) {
        int val = 0;
        List list = new ArrayList();
        byte[] buf = null;
        
        String part;
        // Two characters per byte, so "4e13" gives 4E 13. An odd-length string throws
        // StringIndexOutOfBoundsException on the last substring.
        for (int i = 0; i < Sval.length(); i += 2) {
            part = Sval.substring(i, i + 2);
            list.add(part);
        }
        
        String[] values = (String[]) list.toArray(new String[0]);
        int parlen = values.length;
        buf = new byte[parlen];
        
        for (int i = 0; i < parlen; i++) {
            // Each pair is parsed base 16 and then narrowed to a byte, so "ff" is stored as the
            // signed byte -1.
            val = Integer.parseInt(values[i], 16);
            buf[i] = (byte) val;
        }
        return buf;
    }
    
}
