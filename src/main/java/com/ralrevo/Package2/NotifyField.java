/*
 * Encodes and decodes the body of one notification field. The body holds a notify id, a GBK title
 * and a GBK path (each after its length), a second id, a length-prefixed GBK date string, a result
 * code and an area id. SerializeData and DeSerializeData walk this same sequence with a moving
 * index, so the two must change together. getFieldLength must add up the same byte counts, because
 * Package uses it to size buffers and to step from one field to the next.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

// 有关返回回来的字段对象
/*
 *      上传和接受返回的字段对象
 */
public class NotifyField extends Field {

    // 消息的id
    public int mNotifyID = 0;

    // 通知的标题的长度
    public short mTitleLen = 0;
    // 通知的标题
    public String mNotifyTitle = "";

    // 通知路径的长度
    public short mPathLen = 0;
    // 通知路径
    public String mPath = "";

    // 新的通知消息
    public int mNewNotifyId = 0;

    public NotifyField(short fileID) {
        super (fileID);
    }

    /**
     * Throws IllegalArgumentException unless len bytes starting at offset lie inside src.
     * Comparing len against src.length - offset, rather than offset + len against src.length,
     * stops a huge len from overflowing int. For a 20-byte src at offset 16, a len of 5 fails
     * because only 4 bytes remain, while a len of 4 passes.
     */
    private static void checkLength(byte[] src, int offset, int len) {
        if (len < 0 || offset < 0 || offset > src.length || len > src.length - offset) {
            throw new IllegalArgumentException("length out of range: " + len);
        }
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        // index is the write cursor into dstBuffer. After each copy it advances by tempIndex,
        // which the loop leaves equal to the number of bytes just copied. dstBuffer must have room
        // for the whole body from startPos, since none of the copies check bounds.
        int index = startPos;
        int tempIndex = 0;
        byte[] dstTmpBuf = Utility.BigEndianInt2Byte(mNotifyID);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }

        index += tempIndex;
        // 通知的标题的长度
        dstTmpBuf = Utility.BigEndianInt2Byte(mTitleLen);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }

        index += tempIndex;
        // 通知的标题
        try {
            // The number of bytes copied comes from the GBK encoding, not from mTitleLen. The two
            // must agree, or every later item lands at an offset the reader does not expect.
            dstTmpBuf = mNotifyTitle.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;


        // 通知的路径的长度
        dstTmpBuf = Utility.BigEndianInt2Byte(mPathLen);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        // 通知的路径
        try {
            dstTmpBuf = mPath.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;


        // 新的通知消息
        dstTmpBuf = Utility.BigEndianInt2Byte(mNewNotifyId);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        //元数据日期长度
        dstTmpBuf = Utility.BigEndianInt2Byte(dateLen);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        //元数据时间

        try {
            // date starts null, so it must be assigned before serializing or getBytes throws
            // NullPointerException. dateLen must equal its GBK byte count for the same reason as
            // the title.
            dstTmpBuf = date.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        //元数据消息码
        dstTmpBuf = Utility.BigEndianInt2Byte(rltCode);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
}
        index += tempIndex;
        //元数据标识
        dstTmpBuf = Utility.BigEndianInt2Byte(areaId);
        for (tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++) {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        // Reads follow the write order exactly. The fixed-width reads have no range check, so a
        // buffer cut short inside one of them ends with ArrayIndexOutOfBoundsException. Each
        // variable-length string passes through checkLength before its array is allocated.
        byte[] dstTmpByte = new byte[4];
        int index = startPos;
        int tempIndex = 0;
        // 通知的id
        for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        mNotifyID = Utility.BigEndianByte2Int(dstTmpByte,
                dstTmpByte.length);
        index += tempIndex;

        // 通知的标题长度（沿用4字节缓冲区，只读取2个字节）
        for (tempIndex = 0; tempIndex < 2; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        // BigEndianByte2Int is told to use only the first 2 bytes, so the id bytes still sitting
        // in positions 2 and 3 are ignored. The short cast turns any value of 32768 or more
        // negative, which checkLength below then rejects.
        mTitleLen = (short)Utility.BigEndianByte2Int(dstTmpByte,
                2);
        index += tempIndex;

        // 通知的标题
        {
            // A negative or oversized title length throws IllegalArgumentException here, before
            // any array is allocated.
            checkLength(dst, index, mTitleLen);
            dstTmpByte = new byte[mTitleLen];
            for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
                dstTmpByte[tempIndex] = dst[index + tempIndex];
            }
            try {
                mNotifyTitle = new String(dstTmpByte, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Advances by the declared length. For mTitleLen 0 the title becomes an empty string
            // and index stays where it is.
            index += mTitleLen;
        }

        // A fresh 2-byte buffer makes the path length exactly two bytes wide, the same as the
        // title length.
        dstTmpByte = new byte[2];
        // 路径的长度
        for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        mPathLen = (short)Utility.BigEndianByte2Int(dstTmpByte,
                dstTmpByte.length);
        index += tempIndex;

        // 路径
        {

            checkLength(dst, index, mPathLen);
            dstTmpByte = new byte[mPathLen];
            for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
                dstTmpByte[tempIndex] = dst[index + tempIndex];
            }
            try {
                mPath = new String(dstTmpByte, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            index += dstTmpByte.length;
        }

        dstTmpByte = new byte[4];
        // 新的通知消息
        for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        mNewNotifyId =  Utility.BigEndianByte2Int(dstTmpByte,
                dstTmpByte.length);
        index += tempIndex;


        dstTmpByte = new byte[4];
        //元数据日期长度
        for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        // dateLen is a full 4-byte int, unlike the two 2-byte lengths before it.
        dateLen = Utility.BigEndianByte2Int(dstTmpByte,
                dstTmpByte.length);
        index += tempIndex;
        // 元数据日期
        {

            checkLength(dst, index, dateLen);
            dstTmpByte = new byte[dateLen];
            for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
                dstTmpByte[tempIndex] = dst[index + tempIndex];
            }
            try {
                date = new String(dstTmpByte, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            index += tempIndex;
        }

        dstTmpByte = new byte[4];
        //元数据消息码
        for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        rltCode = Utility.BigEndianByte2Int(dstTmpByte,
                dstTmpByte.length);
        index += tempIndex;

        dstTmpByte = new byte[4];
        //元数据标识
        for (tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++) {
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        areaId = Utility.BigEndianByte2Int(dstTmpByte,
                dstTmpByte.length);
    }

    /**
     * These fields are filled by DeSerializeData or set by the caller before SerializeData. They
     * are counted in getFieldLength just like the fields declared at the top.
     */
    public int  dateLen;
    public String date; // 日期
    public int rltCode; // 消息代码
    public int areaId;

    /**
     * Sums the body size: the three GBK strings by their declared lengths plus 24 bytes for the
     * fixed-width values. A 6-byte title, a 10-byte path and a 10-byte date give 6+8+10+4+4+10+4+4
     * = 50, and Package adds 6 more for the field header.
     */
    @Override
    public int getFieldLength() {
        return mTitleLen + 8 + mPathLen + 4 + 4 + dateLen + 4 + 4;
    }


}
