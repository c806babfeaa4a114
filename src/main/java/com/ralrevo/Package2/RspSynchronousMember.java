/*
 * Encodes and decodes a member record as a flat big-endian byte sequence. It holds a 4-byte result
 * code, then nine UTF-8 text items and one raw picture, each preceded by its own 4-byte length.
 * getFieldLength sizes the record from the stored length fields, and SerializeData writes that
 * many bytes into a caller-supplied buffer. DeSerializeData walks the same order to refill every
 * field. Lengths and contents are kept side by side, so a caller filling the object for sending
 * must set each *Len to the byte count of its partner before serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSynchronousMember extends Field {
    /**
     * Result code, carried as the first four bytes of the record.
     */
    public int rltCode;
    /**
     * Byte count of id once encoded as UTF-8, not its character count; the same rule holds for
     * every *Len text field below.
     */
    public int idLen;
    public String id;
    public int nameLen;
    public String name;
    public int genderLen;
    public String gender;
    public int telLen;
    public String tel;
    public int addressLen;
    public String address;
    public int remarkLen;
    public String remark;
    public  int integralLen;
    public  String integral;
    public  int weixinLen;
    public  String weixin;
    public  int birthdayLen;
    public  String birthday;
    /**
     * Length of picContentBuf in bytes; the picture bytes are copied as they are, with no text
     * encoding.
     */
    public int picContentLen;
    public byte[] picContentBuf;

    public RspSynchronousMember(short fieldID) {
        super(fieldID);
    }

    @Override
    public int getFieldLength() {
        // 44 is eleven 4-byte integers: rltCode plus the ten length prefixes. With every item
        // empty the record is 44 bytes; a 3-byte id and a 100-byte picture give 44 + 3 + 100 =
        // 147.
        return 44 + idLen + nameLen + genderLen + telLen + addressLen + remarkLen + integralLen + weixinLen + birthdayLen + picContentLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        // ind is the write cursor; each block advances it by exactly the bytes it copied, so the
        // next block lands right after the previous one.
        int ind = startPos;
        // dstBuffer must hold at least startPos plus getFieldLength bytes, and every string and
        // picContentBuf must be non-null.
        byte[]rlt = Utility.BigEndianInt2Byte(rltCode);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        // Each text item is written as its length prefix followed by its UTF-8 bytes. The prefix
        // comes from idLen rather than from the encoded array, so the two must agree or a reader
        // loses its place in every later item.
        rlt = Utility.BigEndianInt2Byte(idLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = id.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(nameLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = name.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(genderLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = gender.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(telLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = tel.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(addressLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = address.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(remarkLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = remark.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(integralLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = integral.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(weixinLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = weixin.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(birthdayLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        try {
            rlt = birthday.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        // The picture goes last: its length prefix, then the raw bytes with no encoding step.
        rlt = Utility.BigEndianInt2Byte(picContentLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
        rlt = picContentBuf;
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind++] = rlt[i];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst,int startPos,int fieldLen) {
        // ind is the read cursor; every read starts where the previous one stopped, so items must
        // be read in exactly the order SerializeData writes them.
        int ind = startPos;
        // Each integer is copied into a fresh 4-byte array because BigEndianByte2Int reads from
        // index 0 of its argument.
        byte[] buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        rltCode = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        idLen = Utility.BigEndianByte2Int(buf,buf.length);
        // The length just read sizes the next array directly. For example, prefix bytes 00 00 00
        // 05 give idLen 5, so the next five bytes become id and the cursor moves on to the name
        // prefix. A negative length throws NegativeArraySizeException, and one that reaches past
        // dst throws ArrayIndexOutOfBoundsException.
        buf = new byte[idLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            // idLen keeps the byte count read from the input, which is what getFieldLength uses if
            // this object is serialized again.
            id = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i]= dst[ind ++];
        }
        nameLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[nameLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            name = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        genderLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[genderLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            gender = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        telLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[telLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            tel = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        addressLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[addressLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            address = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        remarkLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[remarkLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            remark = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // integral, weixin and birthday follow after remark in that order, each with the same
        // prefix-then-UTF-8 pattern.
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        integralLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[integralLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            integral = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        weixinLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[weixinLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            weixin = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        birthdayLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[birthdayLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            birthday = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        // The picture length read here ends the record; the following bytes are kept as they are.
        picContentLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[picContentLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        // The freshly allocated array itself becomes picContentBuf, without a further copy.
        picContentBuf = buf;
    }
}
