/*
 * Carries a single result code as exactly four big-endian bytes; getFieldLength, SerializeData and
 * DeSerializeData all agree on that fixed size.
 */
package com.ralrevo.Package2;

public class RspTrainingScore extends Field {
    public int rltCode;

    public RspTrainingScore(short fieldID) {
        super(fieldID);
    }

    @Override
    public int getFieldLength() {
        return 4;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int ind = startPos;
        byte[] rlt = Utility.BigEndianInt2Byte(rltCode);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++ ] = rlt[i];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos,int fieldLen) {
        int ind = startPos;
        byte[] buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        // Only the four bytes at startPos are read, so any further bytes in dst are left alone.
        rltCode = Utility.BigEndianByte2Int(buf,buf.length);
    }
}
