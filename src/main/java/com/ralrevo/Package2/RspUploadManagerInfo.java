/*
 * Carries one result code as a fixed four-byte big-endian integer.
 */
package com.ralrevo.Package2;

public class RspUploadManagerInfo extends Field {

    public int rltCode;
    public RspUploadManagerInfo(short fieldID) {
        super(fieldID);
    }

    @Override
    public int getFieldLength() {
        return 4;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        // With only one value, offsets are computed as startPos + i instead of with a moving
        // cursor; deserialization mirrors this.
        byte[] rlt = Utility.BigEndianInt2Byte(rltCode);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[startPos + i] = rlt[i];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst ,int startPos,int fieldLen) {
        byte[] buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[i + startPos];
        }
        rltCode =  Utility.BigEndianByte2Int(buf,buf.length);
    }
}
