/*
 * Carries an integer id, a UTF-8 time string, raw picture bytes and an integer picType in one
 * field. The wire order is id, timeLen, time bytes, picContentLen, picture bytes, picType, with
 * each integer taking four big-endian bytes as DeSerializeData reads it. The public length fields
 * drive both getFieldLength and what SerializeData writes. They must therefore match time's UTF-8
 * byte count and picContentBuf.length.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshSalePics extends Field {
    public int id = 0;
    public int timeLen=0;
    public String time = null;
    public int picContentLen=0;
    public byte [] picContentBuf = null;
    public int picType=0;

    public RspRefreshSalePics(short fieldID) {
		super(fieldID);

	}

    @Override
    public int getFieldLength() {
        // The 16 covers the four integers id, timeLen, picContentLen and picType. A 20-byte time
        // and 1000 picture bytes give 16 + 1020 = 1036.
        return 16 + this.timeLen+this.picContentLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int index=0;
        int currentPos=startPos;

        byte[] rlt=null;
        rlt= Utility.BigEndianInt2Byte(id);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(timeLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt = time.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(picContentLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        // picContentBuf is copied in full, so picContentLen must equal its length for the prefix
        // and getFieldLength to match the bytes written. A null buffer throws
        // NullPointerException.
        rlt = picContentBuf;
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        // picType comes after the variable-length picture, so a reader can only find it by walking
        // every prefix before it.
        rlt= Utility.BigEndianInt2Byte(picType);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];

    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int index_buf=0,index_dst=startPos;
        byte[] buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        id = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        timeLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[timeLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            time = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        picContentLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[picContentLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        // The freshly allocated array becomes picContentBuf directly, so it shares no storage with
        // dst.
        picContentBuf = buf;

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        picType = Utility.BigEndianByte2Int(buf,4);


    }
}
