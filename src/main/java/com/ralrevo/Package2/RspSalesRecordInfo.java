/*
 * Carries a result code and two UTF-8 strings, jifen and memberNumber, as one field. On the wire
 * the order is rltCode, jifenLen, jifen bytes, memberNumberLen, memberNumber bytes. That order
 * differs from the order the fields are declared in, so any change must keep SerializeData and
 * DeSerializeData in step. Callers set each *Len to its string's UTF-8 byte count before sizing or
 * writing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSalesRecordInfo extends Field {
    public int rltCode = 0;
    public int jifenLen=0;
    public int memberNumberLen=0;
    public String memberNumber = null;
    public String jifen = null;

    public RspSalesRecordInfo(short fieldID) {
		super(fieldID);

	}

    @Override
    public int getFieldLength() {
        // The 12 covers rltCode and the two 4-byte length prefixes. jifenLen 3 and memberNumberLen
        // 8 give 12 + 11 = 23.
        return 12 + this.jifenLen+this.memberNumberLen ;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int index=0;
        int currentPos=startPos;

        byte[] rlt=null;
        rlt= Utility.BigEndianInt2Byte(rltCode);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(jifenLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;
        
        try {
			// A null jifen throws NullPointerException here, after rltCode and jifenLen have
			// already been written.
			rlt = jifen.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;
        
        
        rlt= Utility.BigEndianInt2Byte(memberNumberLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= memberNumber.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // memberNumber is last, so currentPos is not advanced further.
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];

    }

    /**
     * Reads the five parts back in write order, starting at startPos. fieldLen goes unused. A
     * negative or oversized length from the buffer throws when allocating or copying.
     */
    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int index_buf=0,index_dst=startPos;
        byte[] buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        rltCode = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        jifenLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[jifenLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
			// Invalid UTF-8 is replaced during decoding, so jifen can later encode to a different
			// byte count than jifenLen.
			jifen = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        
        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        memberNumberLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[memberNumberLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            memberNumber = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


    }
}
