/*
 * Holds a store-name search reply and turns it into bytes and back: a four-byte result code, then
 * two length-prefixed UTF-8 strings, titles first and ids second. SerializeData writes that order
 * from startPos, and DeSerializeData reads it back in the same order, so both methods and
 * getFieldLength must change together. Each length is written as given while the string bytes come
 * from UTF-8 encoding, so nodeTitlesLen and nodeIdsLen must hold the UTF-8 byte counts.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 应答 获取商店名
 */
public class RspSearchStoreName extends Field {
    public RspSearchStoreName(short fieldID){
        super(fieldID);
    }
    public int rltCode;  //4
    public int nodeTitlesLen;//4
    public String nodeTitles; //nodeTitlesLen
    public int nodeIdsLen;  //4
    public String nodeIds;  //nodeIdsLen
    /**
     * The constant 12 covers the three four-byte integers. For example, titles "商店" (6 UTF-8
     * bytes) and ids "a12" (3 bytes) give 12+6+3 = 21.
     */
    public int getFieldLength(){
        return 12+nodeTitlesLen+nodeIdsLen;
    }
    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int k;
        int tagPos;
        tagPos = startPos;
        byte[] rlt;
        rlt = Utility.BigEndianInt2Byte(rltCode);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(nodeTitlesLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        // A null nodeTitles throws NullPointerException here, so both strings must be set, even to
        // "", before serializing.
        try {
            rlt = nodeTitles.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(nodeIdsLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = nodeIds.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int k;
        int tagPos;
        tagPos = startPos;
        byte[] rlt;
        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        rltCode = Utility.BigEndianByte2Int(rlt,4 );
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        nodeTitlesLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        // The array is sized from the count just read. A negative count throws
        // NegativeArraySizeException, and a count past the end of dst throws
        // ArrayIndexOutOfBoundsException in the copy.
        rlt = new byte[nodeTitlesLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            nodeTitles = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        nodeIdsLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[nodeIdsLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            nodeIds = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
}
