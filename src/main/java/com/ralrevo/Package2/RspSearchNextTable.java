/*
 * Carries three UTF-8 strings, nodeId, nodeName and type, as one field. Each is written as a
 * 4-byte big-endian length, the size DeSerializeData reads back, followed by that many bytes, in
 * the order nodeId, nodeName, type. SerializeData and getFieldLength use the stored *Len fields
 * rather than measuring the strings. Callers must therefore set each one to the UTF-8 byte count
 * and leave no string null.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSearchNextTable extends Field {

    public int nodeIdLen=0;
    public String nodeId = null;
    public int nodeNameLen=0;
    public String nodeName = null;
    public int typeLen =0;
    public String type = null;

    public RspSearchNextTable(short fieldID) {
		super(fieldID);

	}

    @Override
    public int getFieldLength() {
        // The 12 covers three length prefixes. nodeIdLen 4, nodeNameLen 10 and typeLen 1 give 12 +
        // 15 = 27.
        return 12 + this.nodeIdLen+this.nodeNameLen +this.typeLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int index=0;
        int currentPos=startPos;

        byte[] rlt=null;
        // The prefix comes from nodeIdLen, not from the encoded bytes. If they differ, the reader
        // splits the values at the wrong offsets.
        rlt= Utility.BigEndianInt2Byte(nodeIdLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= nodeId.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        // After the loop, index equals rlt.length, so currentPos lands just past nodeId's bytes.
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(nodeNameLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= nodeName.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(typeLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= type.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // type is last, so currentPos is not moved on.
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];

    }

    /**
     * Reads the three length-prefixed strings back from startPos in write order and sets both the
     * strings and their lengths. fieldLen is ignored.
     */
    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int index_buf=0,index_dst=startPos;
        byte[] buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        nodeIdLen = Utility.BigEndianByte2Int(buf,4);

        // A negative nodeIdLen throws NegativeArraySizeException here. A length running past the
        // end of dst throws ArrayIndexOutOfBoundsException in the copy.
        buf = new byte[nodeIdLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            nodeId = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        nodeNameLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[nodeNameLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            nodeName = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        typeLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[typeLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            // Invalid UTF-8 is replaced while decoding, so type may later encode to a length other
            // than typeLen.
            type = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
