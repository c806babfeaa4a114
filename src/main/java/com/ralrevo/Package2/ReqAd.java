/*
 * Carries a single update-time string as a field body: a 4-byte length followed by that many UTF-8
 * bytes. getFieldLength reports the same size to Package, which adds the 6-byte field header when
 * sizing the packet and stepping between fields.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

//广告的数据包
public class ReqAd extends Field {
    public int updateTimeLen;
    public String updateTime;

    /**
     * A 10-byte UTF-8 string with updateTimeLen 10 gives 14.
     */
    @Override
    public int getFieldLength(){

        return updateTimeLen + 4;
    }

    public ReqAd(short fieldID) {
        super (fieldID);
    }

    /**
     * Rejects a negative len or offset, and any run past the end of src. The subtraction form
     * avoids int overflow.
     */
    private static void checkLength(byte[] src, int offset, int len) {
        if (len < 0 || offset < 0 || offset > src.length || len > src.length - offset) {
            throw new IllegalArgumentException("length out of range: " + len);
        }
    }

    //序列化域值
    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {

        int index = startPos;
        int tempIndex = 0;

        byte[] dstTmpBuf = Utility.BigEndianInt2Byte(updateTimeLen);
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++)
        {
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        try {
        	// The bytes copied come from the UTF-8 encoding, so updateTimeLen must be set to that
        	// byte count beforehand. A Chinese character counts as 3 bytes, not 1. updateTime must
        	// also be non-null.
        	dstTmpBuf=updateTime.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
    }
    //反序列化域值
    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {

        byte[] dstTmpByte = new byte[4];  // 因为int的长度是4
        int index = startPos;
        int tempIndex = 0;
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        // The length comes first. checkLength then confirms that many bytes remain in dst before
        // the array is allocated.
        updateTimeLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
        index += tempIndex;

        // 更新的日期
        checkLength(dst, index, updateTimeLen);
        dstTmpByte = new byte[updateTimeLen];
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        try {
			updateTime = new String(dstTmpByte,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    }
}
