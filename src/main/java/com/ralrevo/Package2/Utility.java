/*
 * Converts between Java integers and big-endian byte arrays for the field classes' wire format.
 */
package com.ralrevo.Package2;

public class Utility {
    public static byte[] BigEndianInt2Byte(int data) {
        byte[] rlt = new byte[4];
        int j = 0xFF;
        for(int i = 0 ; i < 4; ++i) {
            // The low byte is stored at the end and the value is shifted right, so 0x01020304
            // becomes 01 02 03 04.
            byte b = (byte)(data & j);
            rlt[3 - i] = b;
            data >>= 8;
        }
        return rlt;
    }

    public static byte[] BigEndianInt2Byte(short data) {
        byte[] rlt = new byte[2];
        int j = 0xFF;
        for(int i = 0 ; i < 2; ++i) {
            byte b = (byte) (data & j);
            rlt[1 - i] = b;
            data >>= 8;
        }
        return rlt;
    }

    public static int BigEndianByte2Int (byte[]src,int len) {
        int rlt = 0x0;
        for(int i = 0; i < len; ++i) {
            // unsigned value of the byte
            int tmp = (src[i]+256)%256;
            // Bytes are folded in most significant first: 00 00 01 2C gives 300, and FF FF FF FF
            // gives -1.
            rlt <<= 8;
            rlt |= tmp;
        }
        return rlt;
    }
}
