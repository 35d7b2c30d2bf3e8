/*
 * Static helpers that write values into byte arrays at a given offset and read them back, for
 * message fields. Most setters return the offset just past what they wrote, so calls can be
 * chained to lay out a message; setParamDate returns nothing. Integers, longs, doubles and the New
 * float variants are big-endian, while setParamFloat and getParamFloat put the low byte first.
 * Several methods ignore the len argument and always use a fixed width. The Zbb and Dbm pairs pass
 * the value through a logarithmic formula before storing its float bits, and each getter applies
 * the inverse of its setter.
 */
package com.ixsarex.dnss.framework.msgmode.msgdef.serverne;

import com.ixsarex.common.utils.ByteArrayUtil;

import java.math.BigInteger;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

public class ParamUtil {
    
    /**
     * Writes the low len bytes of value, most significant first, and returns offset + len; higher
     * bytes are dropped, so value 0x12345 with len 2 writes 0x23, 0x45.
     */
    public static int setParamInt(byte[] buf, int offset, int len, int value) {
        int shift = len - 1;
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte)((value >>> (8 * shift)) & 0xFF);
            shift--;
        }
        return offset;
    }

    /**
     * Writes the IEEE 754 bits of value as 8 bytes, most significant first; len is replaced by 8,
     * so the caller must leave 8 bytes whatever it passes.
     */
    public static int setParamDouble(byte[] buf, int offset, int len,
            double value) {
        long bits = Double.doubleToLongBits(value);
        len = 8;
        int shift = len - 1;
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte)((bits >>> (8 * shift)) & 0xFF);
            shift--;
        }
        return offset;
    }

    /**
     * Writes the float bits least significant byte first, always 4 bytes whatever len is: 1.0f
     * (bits 0x3F800000) becomes 00 00 80 3F. getParamFloat reads this layout back.
     */
    public static int setParamFloat(byte[] buf, int offset, int len, float value) {
        int intValue = Float.floatToIntBits(value);
        len = 4;
        int shift = 0;
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte)((intValue >>> (8 * shift)) & 0xFF);
            shift++;
        }
        return offset;
    }
    /**
     * Same as setParamFloat but most significant byte first, so 1.0f becomes 3F 80 00 00;
     * getParamNewFloat reads this layout back.
     */
    public static int setParamNewFloat(byte[] buf, int offset, int len, float value) {
        int intValue = Float.floatToIntBits(value);
        len = 4;
        int shift = 3;
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte)((intValue >>> (8 * shift)) & 0xFF);
            shift--;
        }
        return offset;
    }    

    /**
     * Converts hexValue with putHexString and fills exactly len bytes: extra bytes are cut from
     * the end and a short value is followed by zeros, so "0xABC" with len 4 gives 0A BC 00 00.
     * Returns offset + len.
     */
    public static int setParamHex(byte[] buf, int offset, int len, String hexValue) {
        byte[] body = putHexString(hexValue);
        if (body != null) {
            int length = body.length;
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
            for (int i = 0; i < len; i++) {
                buf[offset++] = 0;
            }
        }
        return offset;
    }

    /**
     * Writes the four dot-separated numbers as one byte each, keeping the low 8 bits of each.
     * Fewer than four parts make StringTokenizer throw NoSuchElementException, and a non-numeric
     * part makes parseInt throw NumberFormatException. Returns offset + 4.
     */
    public static int setParamIP(byte[] buf, int offset, String value) {
        StringTokenizer st = new StringTokenizer(value, ".");
        int data1 = Integer.parseInt(st.nextToken().trim());
        int data2 = Integer.parseInt(st.nextToken().trim());
        int data3 = Integer.parseInt(st.nextToken().trim());
        int data4 = Integer.parseInt(st.nextToken().trim());
        buf[offset++] = (byte)data1;
        buf[offset++] = (byte)data2;
        buf[offset++] = (byte)data3;
        buf[offset++] = (byte)data4;
        return offset;
    }

    /**
     * 从buf的offset开始索引到指定长度放入long型数据型数据value到buf指定位置
     * 
     * @param buf
     *            二进制数组
     * @param offset
     *            索引
     * @param len
     *            数据长度
     * @param value
     *            数据
     * @return
     */
    public static int setParamLong(byte[] buf, int offset, int len, long value) {
        // Same big-endian layout as setParamInt but from a long: with len 8 every byte of value is
        // written, with a smaller len the high bytes are dropped.
        int shift = len - 1;
        for (int i = 0; i < len; i++) {
            buf[offset++] = (byte)((value >>> (8 * shift)) & 0xFF);
            shift--;
        }
        return offset;
    }

    /**
     * 将字符串数据放入二进制数组
     * 
     * @param buf
     *            二进制数组
     * @param offset
     *            索引
     * @param value
     *            字符串
     * @return
     */
    public static int setParamString(byte[] buf, int offset, String value) {
        // Encodes with the platform default charset and copies every byte with no length limit, so
        // buf must have room; the returned offset moves by the byte count, which can exceed
        // value.length() for non-ASCII text.
        byte[] valueBytes = value.getBytes();
        int len = valueBytes.length;
        System.arraycopy(valueBytes, 0, buf, offset, len);
        offset += len;
        return offset;
    }

    /**
     * 设置字符串数据到二进制数组指定索引和长度
     * 
     * @param buf
     *            二进制数组
     * @param offset
     *            索引
     * @param len
     *            长度
     * @param value
     *            字符串数据
     * @return
     */
    public static int setParamString(byte[] buf, int offset, int len,
            String value) {
        // Writes exactly len bytes: the default-charset bytes of value, cut to len or followed by
        // zero bytes up to len, so "AB" with len 4 gives 41 42 00 00.
        byte[] valueBytes = value.getBytes();
        if (valueBytes != null) {
            int length = valueBytes.length;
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
            for (int i = 0; i < len; i++) {
                buf[offset++] = 0;
            }
        }
        return offset;
    }

    /**
     * 将时间转为二进制
     * 
     * @param buf
     * @param offset
     * @param strDate
     * @throws Exception
     */
    public static void setParamDate(byte[] buf, int offset, String strDate)
            throws Exception {

        // Parses strDate as yyyy-MM-dd HH:mm:ss in the default time zone; text that does not match
        // makes parse throw ParseException before any byte is written.
        Date date = new Date();
        DateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        date = dateTimeFormat.parse(strDate);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Writes six bytes: year modulo 100, month (Calendar months start at 0, hence the + 1),
        // day, hour, minute and second. Nothing is returned, so the caller must advance its own
        // offset by 6.
        int index = offset;
        buf[index++] = (byte)(calendar.get(Calendar.YEAR) % 100);// 0到99
        buf[index++] = (byte)(calendar.get(Calendar.MONTH) + 1);
        buf[index++] = (byte)calendar.get(Calendar.DAY_OF_MONTH);
        buf[index++] = (byte)calendar.get(Calendar.HOUR_OF_DAY);
        buf[index++] = (byte)calendar.get(Calendar.MINUTE);
        buf[index++] = (byte)calendar.get(Calendar.SECOND);
    }

    /**
     * 将二进制转为16进制字符串
     * 
     * @param buf
     *            二进制
     * @param offset
     *            索引
     * @param len
     *            长度
     * @return
     */
    public static String getParamHex(byte[] buf, int offset, int len) {
        return ByteArrayUtil.toHexString(buf, offset, len);
    }

    /**
     * 将二进制转为4字节int数据
     * 
     * @param buf
     *            二进制数据
     * @param offset
     *            索引
     * @return
     */
    public static int getParamInt(byte[] buf, int offset) {
        // Reads 4 bytes most significant first; masking with 0xFF stops each byte from
        // sign-extending, but the top bit still lands in the int's sign, so FF FF FF FE reads as
        // -2.
        int len = 4;
        int value = 0;
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }

    /**
     * 将二进制转为指定长度int数据
     * 
     * @param buf
     *            二进制数据
     * @param offset
     *            索引
     * @param len
     *            长度
     * @return
     */
    public static int getParamInt(byte[] buf, int offset, int len) {
        // Same accumulation for any len; for len up to 3 the result is never negative, e.g. FF FE
        // gives 65534, so signed fields need getParamSignedInt.
        int value = 0;
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }
    
    /**
     * Reads up to 4 bytes big-endian into a long, stopping at the end of buf, then applies two's
     * complement for the field width: with len 2, FF FE gives 65534, above 32767, so 65534 - 65536
     * = -2. A negative offset counts as 0, len above 4 as 4, and len 0 or less returns 0.
     */
    public static int getParamSignedInt(byte[] buf, int offset, int len) {
        long st = 0;
        int ret = 0;
        if (offset < 0)
            offset = 0;
        if (len > 4)
            len = 4;
        for (int i = 0; i < len; i++) {
            if (i + offset < buf.length) {
                st <<= 8;
                st += (buf[i + offset] & 0xFF);
            } else {
                break;
            }
        }
        if (len == 4) {
            if (st > 2147483647) {
                ret = (int)(st - 4294967296L);
            } else {
                ret = (int)st;
            }
        } else if (len == 3) {
            if (st > 8388607) {
                ret = (int)(st - 16777216);
            } else {
                ret = (int)st;
            }
        } else if (len == 2) {
            if (st > 32767) {
                ret = (int)(st - 65536);
            } else {
                ret = (int)st;
            }
        } else if (len == 1) {
            if (st > 127) {
                ret = (int)(st - 256);
            } else {
                ret = (int)st;
            }
        }
        return ret;
    }
    
    /**
     * Reads 8 bytes most significant first as IEEE 754 double bits (len is replaced by 8); bytes
     * past the end of b are skipped, leaving the bits read so far in the low positions.
     */
    public static double getParamDouble(byte b[], int off, int len) {
        len = 8;
        long value = 0;
        for (int i = 0; i < len && (i + off) < b.length; i++) {
            value <<= 8;
            value += (b[i + off] & 0xFF);
        }
        return Double.longBitsToDouble(value);
    }

    /**
     * Reads 8 bytes most significant first; the first byte's top bit becomes the sign of the long.
     */
    public static long getParamLong(byte[] buf, int offset) {
        int len = 8;
        long value = 0;
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }

    /**
     * Big-endian like the 8-byte form, but for len below 8 the result is not sign-extended, so FF
     * with len 1 gives 255; signed fields need getParamSignedLong.
     */
    public static long getParamLong(byte[] buf, int offset, int len) {
        long value = 0;
        for (int i = 0; i < len; i++) {
            value <<= 8;
            value += (buf[offset++] & 0xFF);
        }
        return value;
    }
    
    /**
     * Decodes with the platform default charset; zero padding written by setParamString stays in
     * the result as NUL characters.
     */
    public static String getParamString(byte[] buf, int offset, int len) {
        return new String(buf, offset, len);
    }

    /**
     * Formats 4 bytes as unsigned decimals joined by dots, so byte 0xFF becomes 255 rather than
     * -1; this reads the layout setParamIP writes.
     */
    public static String getParamIP(byte[] buf, int offset) {
        String[] strValue = new String[4];
        for (int i = 0; i < 4; i++) {
            int value = 0;
            value <<= 8;
            value += (buf[offset++] & 0xFF);
            strValue[i] = String.valueOf(value);
        }
        
        return strValue[0] + "." + strValue[1] + "." + strValue[2]
                + "." + strValue[3];
    }
    
    /**
     * from byte to float
     */
    public static float getParamFloat(byte b[], int off, int len) {
        // Reads 4 bytes with the first as the least significant, matching setParamFloat; len is
        // replaced by 4, and bytes past the end of b stay zero.
        len = 4;
        int st = 0;

        if (off < 0)
            off = 0;
        if (len > 4)
            len = 4;
        for (int i = 0; i < len && (i + off) < b.length; i++) {
            st += (b[i + off] & 255) << 8 * i;
        }
        return Float.intBitsToFloat(st);
    }

    /**
     * Reads 4 bytes with the first as the most significant, matching setParamNewFloat: 3F 80 00 00
     * gives 1.0f.
     */
    public static float getParamNewFloat(byte b[], int off, int len) {
        len = 4;
        int st = 0;

        if (off < 0)
            off = 0;
        if (len > 4)
            len = 4;
        for (int i = 0; i < len && (i + off) < b.length; i++) {
            st += (b[i + off] & 255) << 8 * (3-i);
        }
        return Float.intBitsToFloat(st);
    }     

    /**
     * 将16进制字符串转为字节数组
     */
    public static byte[] putHexString(String Sval) {
        // Turns a hex string into bytes, two digits per byte. Only a lowercase "0x" prefix is
        // removed, an odd digit count gets a leading "0" (so "ABC" gives 0A BC), an empty string
        // gives an empty array, and a pair that is not hex makes parseInt throw
        // NumberFormatException.
        List list = new ArrayList();
        // 去掉"0x"
        if (Sval.startsWith("0x")) {
            Sval = Sval.substring(2);
        }
        if (Sval.length() % 2 != 0) {
            // 奇数长度时前面补0
            Sval = "0" + Sval;
        }
        for (int i = 0; i < Sval.length(); i = i + 2) {
            String part = Sval.substring(i, i + 2);
            list.add(part);
        }
        String[] values = (String[])list.toArray(new String[0]);
        int parlen = values.length;
        byte[] buf = new byte[parlen];
        for (int i = 0; i < parlen; i++) {
            int val = Integer.parseInt(values[i], 16);
            buf[i] = (byte)val;
        }
        return buf;
    }

    /**
     * Computes a 16-bit CRC, starting from 0, over the crcLen bytes just before offset, taking
     * each byte from its lowest bit, then writes it high byte first at offset and returns offset +
     * 2. The covered bytes must already be in buf.
     */
    public static int SetParamCRC(byte[] buf, int offset, int crcLen) {
        int _index =  offset;
        int MASK = 0x0001;
        int CRCSEED = 0x0810;
        int start = _index - crcLen;
        int end = _index;
        int wCrc = 0;

        for (int i = start; i < end; i++) {
            byte cTemp = buf[i];
            for (int j = 0; j < 8; j++) {
                // When the running CRC's low bit differs from the current data bit, it is XORed
                // with the seed, shifted right and given bit 15; otherwise it is only shifted
                // right.
                if (((wCrc ^ cTemp) & MASK) != 0) {
                    wCrc ^= CRCSEED;
                    wCrc = wCrc >> 1;
                    wCrc |= 0x8000;
                } else
                    wCrc = wCrc >> 1;
                // The byte shift sign-extends, but only bit 0 is tested and each byte is shifted
                // at most 7 times, so the 8 original bits are tested in order from lowest to
                // highest.
                cTemp = (byte)(cTemp >> 1);
            }
        }

        buf[_index++] = (byte)((wCrc >> 8) & 0xFF);
        buf[_index++] = (byte)(wCrc & 0xFF);
        return _index;
    }
    
    public static float getParamZbbFloat(byte[] b, int off, int len) {
        // Assembles 4 bytes most significant first and reinterprets them as float bits; len is
        // unused and exactly 4 bytes are read.
        long ll = (b[off] & 0xFF) * 256L * 256L * 256L
                + (b[off + 1] & 0xFF) * 256L * 256L
                + (b[off + 2] & 0xFF) * 256L + (b[off + 3] & 0xFF);
        float tempfloat = Float.intBitsToFloat((int) ll);

        // With stored float x, r = 10^(-x/20) and the result is (1 + r) / (1 - r): x = 20 gives r
        // = 0.1 and about 1.222, while x = 0 gives r = 1 and a float division by zero, i.e.
        // Infinity.
        tempfloat = (float) Math.pow(10.0, (-1.0f * tempfloat / 20.0));
        return (1 + tempfloat) / (1 - tempfloat);
    }    

    /**
     * 将浮点值换算后按4字节大端写入二进制数组
     * 
     * @param buf
     *            二进制
     * @param offset
     *            索引
     * @param len
     *            长度
     * @param value
     *            数据
     * @return
     */
    public static int setParamZbbFloat(byte[] buf, int offset, int len, float value) {

        // Inverse of getParamZbbFloat: t = (value - 1) / (value + 1), stored as -20 * log10(t), so
        // 1.222... gives t = 0.1 and stores 20. Value 1 gives t = 0 and stores +Infinity; values
        // between -1 and 1 give a negative t and store NaN.
        float ftemp = (value - 1) / (value + 1);
        ftemp = -20 * (float) (Math.log(ftemp) / Math.log(10));
        int ret = Float.floatToIntBits(ftemp);
        // Always writes exactly 4 bytes, most significant first, whatever len is; ParamZbbFloat
        // advances its position by 4 to match.
        buf[offset++] = (byte) ((ret >> 24) & 0xFF);
        buf[offset++] = (byte) ((ret >> 16) & 0xFF);
        buf[offset++] = (byte) ((ret >> 8) & 0xFF);
        buf[offset++] = (byte) (ret & 0xFF);

        return offset;
    }

    public static float getParamDbmFloat(byte[] b, int off, int len) {
        long ll = (b[off] & 0xFF) * 256L * 256L * 256L
                + (b[off + 1] & 0xFF) * 256L * 256L
                + (b[off + 2] & 0xFF) * 256L + (b[off + 3] & 0xFF);
        float tempfloat = Float.intBitsToFloat((int) ll);

        // Returns 10 * log10(x) + 7 for the stored float x: x = 1 gives 7, x = 10 gives 17, and x
        // = 0 gives -Infinity.
        return (float) (10 * (Math.log(tempfloat) / Math.log(10.0))) + 7;
    }

    public static int setParamDbmFloat(byte[] buf, int offset, int len, float value) {
        float rettemp = 0.0f;
        // Inverse of getParamDbmFloat: stores 10^((value - 7) / 10), so 17 stores 10.0 and 7
        // stores 1.0, written as 4 bytes most significant first with len ignored.
        float ftemp = value - 7;
        rettemp = (float) (ftemp / 10.0);
        ftemp = (float) Math.pow(10.0, rettemp);
        int ret = Float.floatToIntBits(ftemp);
        buf[offset++] = (byte) ((ret >> 24) & 0xFF);
        buf[offset++] = (byte) ((ret >> 16) & 0xFF);
        buf[offset++] = (byte) ((ret >> 8) & 0xFF);
        buf[offset++] = (byte) (ret & 0xFF);

        return offset;
    }
    
    public static long getParamSignedLong(byte[] buf, final int offset,
            final int len) {
        // Copies len bytes and reads them as big-endian two's complement, so FF FE gives -2 and 00
        // FF gives 255. len 0 makes the BigInteger constructor throw NumberFormatException; for
        // len above 8, longValue keeps only the low 64 bits.
        byte[] btResult = new byte[len];
        for (int i = 0; i < len; i++) {
            btResult[i] = buf[offset + i];
        }
        BigInteger bgInt = new BigInteger(btResult);
        return bgInt.longValue();
    }

    public static int setParamSignedLong(byte[] buf, final int offset,
            final int len, final long value) {
        // toByteArray gives the shortest two's complement form, with an extra sign byte when the
        // top bit would otherwise be set, e.g. 255 becomes 00 FF.
        BigInteger bgInt = new BigInteger(String.valueOf(value));
        byte[] by = bgInt.toByteArray();
        if (by.length > len) {
            // the sign byte of a value whose top bit fills the field does not fit: dropped
            by = Arrays.copyOfRange(by, by.length - len, by.length);
        }
        if (by.length == len) {
            for (int i = 0; i < len; i++) {
                buf[offset + i] = by[i];
            }
        } else {
            // Right-aligns the shorter form and fills the leading dec bytes with the sign: -2 in a
            // 4-byte field becomes FF FF FF FE, and 1 in 2 bytes becomes 00 01. Returns offset +
            // len in every case.
            int dec = len - by.length;
            for (int i = 0; i < by.length; i++) {
                buf[offset + i + dec] = by[i];
            }
            if (value < 0) {
                for (int i = 0; i < dec; i++) {
                    buf[offset + i] = (byte)0xFF;
                }
            } else {
                for (int i = 0; i < dec; i++) {
                    buf[offset + i] = (byte)0;
                }
            }
        }
        return offset + len;
    }
}
