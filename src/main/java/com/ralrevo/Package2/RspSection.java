/*
 * Holds an operation-result reply as a four-byte code plus a length-prefixed UTF-8 description,
 * and writes or reads that layout in one fixed order. optRtlDespLen must equal the UTF-8 byte
 * count of optRltDescp, because SerializeData writes the stored length but copies every encoded
 * byte, and getFieldLength adds it to 8 for the two integers.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 应答报文
 filed:操作结果
 */
public class RspSection extends Field {
    public RspSection(short fieldID){
        super(fieldID);
    }
    public int optRltCode;//4
    public int optRtlDespLen;//4
    public String optRltDescp;//optRtlDespLen
    public int getFieldLength(){
        return 8+optRtlDespLen;
    }
    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int k;
        int tagPos;
        tagPos = startPos;
        byte[] optRlt;
        optRlt = Utility.BigEndianInt2Byte(optRltCode);
        for(k=0;k<optRlt.length;k++)
            dstBuffer[tagPos+k]=optRlt[k];
        tagPos = tagPos + k;

        optRlt = Utility.BigEndianInt2Byte(optRtlDespLen);
        for(k=0;k<optRlt.length;k++)
            dstBuffer[tagPos+k]=optRlt[k];
        tagPos = tagPos + k;

        try {
            optRlt = optRltDescp.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<optRlt.length;k++)
            dstBuffer[tagPos+k]=optRlt[k];
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int k;
        int tagPos ;
        byte[] buf ;
        tagPos = startPos;
        buf = new byte[4];
        for(k=0;k<buf.length;k++)
            buf[k]=dst[tagPos+k];
        optRltCode = Utility.BigEndianByte2Int(buf, 4);
        tagPos = tagPos + k;

        // The same four-byte buf is reused for the length, which is safe because optRltCode has
        // already been converted from it.
        for(k=0;k<buf.length;k++)
            buf[k]=dst[tagPos+k];
        optRtlDespLen = Utility.BigEndianByte2Int(buf, 4);
        tagPos = tagPos + k;

        // A length of zero yields an empty description. Nothing follows this string, so tagPos is
        // not advanced after it.
        buf = new byte[optRtlDespLen];
        for(k=0;k<buf.length;k++)
            buf[k]=dst[tagPos+k];
        try {
            optRltDescp = new String(buf,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
}
