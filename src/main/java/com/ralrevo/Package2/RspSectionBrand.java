/*
 * Holds a brand-section reply and maps it to a flat byte layout: a four-byte result code, then
 * eight length-prefixed UTF-8 strings in the order brandId, title, thumbPath, catalogId,
 * catalogIdList, updateTime, webPath, sectionTime. SerializeData and DeSerializeData walk that
 * same order with one cursor, tagPos, so adding, removing or reordering a field means editing both
 * methods and getFieldLength together. Each length is written as given while the string bytes come
 * from its UTF-8 encoding, so the two must agree or later fields land at offsets the reader does
 * not expect.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 应答 请求专区-品牌馆
 */
public class RspSectionBrand extends Field {
    public RspSectionBrand(short fieldID){
        super(fieldID);
    }
    /**
     * Each *Len field holds the UTF-8 byte count of the string after it, not its character count;
     * for example "品牌" is 2 characters but 6 bytes.
     */
    public int rltCode;//4
    public int brandIdLen;//4
    public String brandId;//brandIdLen
    public int titleLen;//4
    public String title;//titleLen
    public int thumbPathLen;//4
    public String thumbPath;//thumbPathLen
    public int catalogIdLen;//4
    public String catalogId;//catalogIdLen
    public int catalogIdListLen;//4
    public String catalogIdList;//catalogIdListLen
    public int updateTimeLen;//4
    public String updateTime;
    public int webPathLen;//4
    public String webPath;
    public int sectionTimeLen;//4
    public String sectionTime;
    /**
     * 36 is nine four-byte integers: the result code and eight length prefixes. Example: brandId
     * "b1" (2 bytes), title "品牌" (6 bytes) and all other strings empty give 36+2+6 = 44.
     */
    public int getFieldLength(){
        return 36+brandIdLen+titleLen+thumbPathLen+catalogIdLen+catalogIdListLen+updateTimeLen+webPathLen+sectionTimeLen;
    }
    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        // After each copy loop k equals the copied array's length, so tagPos + k moves the cursor
        // past exactly what was written.
        int k;
        int tagPos;
        tagPos = startPos;
        byte[] rlt;
        rlt = Utility.BigEndianInt2Byte(rltCode);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(brandIdLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        // A null brandId throws NullPointerException here, so every string field must be set, even
        // to "", before serializing; an empty string writes only its four-byte zero prefix. UTF-8
        // is a charset every Java platform must support, so the catch is not expected to run.
        try {
            rlt = brandId.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // The copy length is the encoded byte count, not brandIdLen, so a prefix that disagrees
        // with the string shifts every later field relative to what the reader expects.
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(titleLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = title.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(thumbPathLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = thumbPath.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(catalogIdLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = catalogId.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(catalogIdListLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = catalogIdList.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        // updateTime, webPath and sectionTime follow the same length-then-bytes pattern as the
        // fields above, in this exact order.
        rlt = Utility.BigEndianInt2Byte(updateTimeLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = updateTime.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(webPathLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        try {
            rlt = webPath.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        rlt = Utility.BigEndianInt2Byte(sectionTimeLen);
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];
        tagPos = tagPos + k;

        // sectionTime is the last field, so the cursor is not advanced after its bytes are copied.
        try {
            rlt = sectionTime.getBytes("utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        for(k=0;k<rlt.length;k++)
            dstBuffer[tagPos+k]=rlt[k];

    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        // Reads the layout from startPos in the same order SerializeData writes it, trusting each
        // length prefix found in dst.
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
        brandIdLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        // The string array is sized from the prefix just read. A count of 0 gives an empty
        // brandId, a negative count throws NegativeArraySizeException, and a count running past
        // the end of dst throws ArrayIndexOutOfBoundsException during the copy.
        rlt = new byte[brandIdLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try{
            brandId = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // The cursor advances by the prefix value, so the next four bytes are read as titleLen.
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        titleLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[titleLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            title = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        thumbPathLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[thumbPathLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try{
            thumbPath = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        catalogIdLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[catalogIdLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            catalogId = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        catalogIdListLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[catalogIdListLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            catalogIdList= new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        updateTimeLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[updateTimeLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            updateTime = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        webPathLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        rlt = new byte[webPathLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            webPath = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        tagPos = tagPos + k;

        rlt = new byte[4];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        sectionTimeLen = Utility.BigEndianByte2Int(rlt,4);
        tagPos = tagPos + k;

        // The final string is decoded without moving tagPos, since nothing follows it in this
        // field.
        rlt = new byte[sectionTimeLen];
        for(k=0;k<rlt.length;k++)
            rlt[k]=dst[tagPos+k];
        try {
            sectionTime = new String(rlt,"utf-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
    }
}
