/*
 * Carries a validation code as a 4-byte big-endian byte count followed by the code's UTF-8 bytes.
 * getFieldLength, SerializeData and DeSerializeData share that layout, so validationCodeLen must
 * equal the encoded byte count before sending. A 6-character ASCII code gives a length of 6 and a
 * 10-byte field.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class VerifyField extends Field {
    public int validationCodeLen;
    public String validationCode;

    public  VerifyField(short fieldID) {
        super(fieldID);
    }

    @Override
    public int getFieldLength() {
        return 4 + validationCodeLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int ind = startPos;
        byte[] lenf = Utility.BigEndianInt2Byte(validationCodeLen);
        for(int i = 0; i < lenf.length; ++i) {
            dstBuffer[ind++] = lenf[i];
        }
        byte[] vcode;
        try {
            vcode = validationCode.getBytes("utf-8");
            for(int i = 0; i < vcode.length; ++i) {
                dstBuffer[ind++] = vcode[i];
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int ind = startPos;
        byte[] lenf = new byte[4];
        for(int i =0; i < lenf.length; ++i) {
            lenf[i] = dst[ind++];
        }
        validationCodeLen = Utility.BigEndianByte2Int(lenf,lenf.length);
        // The array size comes straight from the prefix, so a negative count throws
        // NegativeArraySizeException and one that reaches past the end of dst throws
        // ArrayIndexOutOfBoundsException.
        byte[]validationCodebuf = new byte[validationCodeLen];
        for(int i = 0; i < validationCodebuf.length; ++i) {
            validationCodebuf[i] = dst[ind++];
        }
        try {
            validationCode = new String(validationCodebuf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
