/*
 * Describes an update reply: a result code and a version number as plain 4-byte big-endian
 * integers, then a version name and a path as UTF-8 strings, each after a 4-byte byte count.
 * SerializeData and DeSerializeData move a single cursor through these four items in the same
 * fixed order. getFieldLength predicts the size from the two stored lengths, so newVersionNameLen
 * and pathLen must match the encoded byte counts before serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspUpdate extends Field {
    public int rltCode;
    public int newVersion;
    public int newVersionNameLen;
    public String newVersionName;
    public int pathLen;
    public String path;

    public RspUpdate(short fieldID) {
        super(fieldID);
    }

    @Override
    public int getFieldLength() {
        // 16 is four 4-byte integers: rltCode, newVersion and the two length prefixes. A 5-byte
        // name and a 20-byte path make 16 + 5 + 20 = 41 bytes.
        return 16 + newVersionNameLen + pathLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int ind = startPos;
        byte[] rlt = Utility.BigEndianInt2Byte(rltCode);
        for (int i = 0; i < rlt.length; i++) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(newVersion);
        for (int i = 0; i < rlt.length; i++) {
            dstBuffer[ind++] = rlt[i];
        }
        // The two fixed integers come first, so the name prefix always starts 8 bytes after
        // startPos.
        rlt = Utility.BigEndianInt2Byte(newVersionNameLen);
        for (int i = 0; i < rlt.length; i++) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = newVersionName.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < rlt.length; i++) {
            dstBuffer[ind++] = rlt[i];
        }
        // The path prefix follows directly after the name bytes, so its position depends on
        // newVersionNameLen being correct.
        rlt = Utility.BigEndianInt2Byte(pathLen);
        for (int i = 0; i < rlt.length; i++) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = path.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < rlt.length; i++) {
            dstBuffer[ind++] = rlt[i];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int ind = startPos;
        byte[] buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = dst[ind++];
        }
        rltCode = Utility.BigEndianByte2Int(buf, buf.length);
        buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = dst[ind++];
        }
        newVersion = Utility.BigEndianByte2Int(buf, buf.length);
        buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = dst[ind++];
        }
        newVersionNameLen = Utility.BigEndianByte2Int(buf, buf.length);
        // The length read from dst sizes the array directly. A negative value throws
        // NegativeArraySizeException, and a length that reaches past dst throws
        // ArrayIndexOutOfBoundsException.
        buf = new byte[newVersionNameLen];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = dst[ind++];
        }
        try {
            newVersionName = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = dst[ind++];
        }
        pathLen = Utility.BigEndianByte2Int(buf, buf.length);
        buf = new byte[pathLen];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = dst[ind++];
        }
        try {
            path = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
