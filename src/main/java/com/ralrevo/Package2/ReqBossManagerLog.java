/*
 * Encodes and decodes a log entry body: a length-prefixed UTF-8 name, a length-prefixed UTF-8 date
 * and a trailing 4-byte mark. The write and read methods walk the same order with a moving index.
 * getFieldLength must count the same bytes, because Package uses it to size the packet and to find
 * where the next field starts.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqBossManagerLog extends Field {

    public ReqBossManagerLog(short fieldID) {
        super (fieldID);
    }

    /**
     * Throws IllegalArgumentException unless len bytes from offset fit inside src. Testing len
     * against src.length - offset avoids overflow when len is huge.
     */
    private static void checkLength(byte[] src, int offset, int len) {
        if (len < 0 || offset < 0 || offset > src.length || len > src.length - offset) {
            throw new IllegalArgumentException("length out of range: " + len);
        }
    }

    /**
     * nameLen and dateLen hold the UTF-8 byte counts of name and date. SerializeData copies the
     * encoded bytes but writes these numbers as the prefixes, so each pair must match.
     */
    public int nameLen;
    public String name; //字符串
    public int dateLen;
    public String date; //日期
    public int mark;
    /**
     * The 12 is three 4-byte ints: the two lengths and mark. A 5-byte name and a 10-byte date give
     * 10 + 12 + 5 = 27.
     */
    @Override
    public int getFieldLength() {
    	System.out.println("运行到此处5");
        return dateLen + 12 + nameLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        // 该为个字符串的长度

        int index = startPos;
        int tempIndex = 0;

        // Writes the name length, name bytes, date length, date bytes, then mark. name and date
        // start null and must be set first.
        byte[] dstTmpBuf = Utility.BigEndianInt2Byte(nameLen);
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        // 拷贝字符串
        try {
        	dstTmpBuf=name.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        //日期长度
        dstTmpBuf = Utility.BigEndianInt2Byte(dateLen);
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        // 拷贝字符串
        try {
        	dstTmpBuf=date.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        // 拷贝int 的值
        dstTmpBuf = Utility.BigEndianInt2Byte(mark);  // 将一个int转换成一个字节数组
        // mark ends the body, so index is not advanced after it.
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        // Each length is read before its string and checked against the bytes left in dst. A
        // negative or oversized length therefore throws IllegalArgumentException instead of
        // allocating.
        byte[] dstTmpByte = new byte[4];  // 因为int的长度是4
        int index = startPos;
        int tempIndex = 0;
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        nameLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
        index += tempIndex;

        checkLength(dst, index, nameLen);
        dstTmpByte = new byte[nameLen];
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        try {
			name = new String(dstTmpByte,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        index += tempIndex;

        dstTmpByte = new byte[4];  // 因为int的长度是4
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        dateLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
        index += tempIndex;

        checkLength(dst, index, dateLen);
        dstTmpByte = new byte[dateLen];
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        try {
			date = new String(dstTmpByte,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        index += tempIndex;

        dstTmpByte = new byte[4];  // 因为int的长度是4
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        // mark is read without a range check. A body cut short here throws
        // ArrayIndexOutOfBoundsException.
        mark = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
    }

}
