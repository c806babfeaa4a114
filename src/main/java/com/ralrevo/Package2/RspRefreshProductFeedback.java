/*
 * Carries four UTF-8 text values, fbId, question, answer and type, as one field that the Field
 * base class can size, write and read. Each value travels as a 4-byte big-endian length, the size
 * DeSerializeData reads back, followed by that many bytes. The order is always fbId, question,
 * answer, type. getFieldLength and SerializeData trust the public *Len fields, so a caller must
 * set each one to its string's UTF-8 byte count before serializing. DeSerializeData fills both the
 * strings and their lengths from the buffer.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspRefreshProductFeedback extends Field {
    public String fbId = null;
    /**
     * Holds a byte count, not a character count: a one-character string whose UTF-8 form is 3
     * bytes needs fbIdLen 3, or the sizes and offsets no longer agree.
     */
    public int fbIdLen=0;

    public String question = null;
    public int questionLen=0;

    public String answer = null;
    public int answerLen=0;

    public String type = null;
    public int typeLen=0;

    public RspRefreshProductFeedback(short fieldID) {
		super(fieldID);

	}

    @Override
    public int getFieldLength() {
        // The 16 covers four 4-byte length prefixes. For example, fbIdLen 2, questionLen 5,
        // answerLen 0 and typeLen 1 give 16 + 8 = 24 bytes.
        return 16 + this.fbIdLen+this.questionLen+this.answerLen+this.typeLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int index=0;
        int currentPos=startPos;

        byte[] rlt=null;

        // The stored fbIdLen is written, not the size of the encoded bytes that follow. If it is
        // stale, the reader splits the values at the wrong offsets.
        rlt= Utility.BigEndianInt2Byte(fbIdLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        // After the loop, index equals rlt.length, so currentPos moves past exactly the bytes just
        // copied.
        currentPos=currentPos+index;

        try {
            // A null fbId throws NullPointerException here, after its prefix is already written.
            // An empty string writes no data bytes.
            rlt= fbId.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(questionLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= question.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(answerLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= answer.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        rlt= Utility.BigEndianInt2Byte(typeLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= type.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // type is the last value, so currentPos is not advanced afterwards.
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];

    }

    /**
     * Reads the four length-prefixed values in the order SerializeData writes them, moving
     * index_dst forward. fieldLen is not consulted, so the prefixes alone decide how far it reads.
     */
    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int index_buf = 0, index_dst=startPos;

        byte[] buf = new byte[4];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        fbIdLen = Utility.BigEndianByte2Int(buf, buf.length);



        // A negative length from the buffer makes this allocation throw
        // NegativeArraySizeException. A length that runs past the end of dst ends in
        // ArrayIndexOutOfBoundsException during the copy.
        buf = new byte[fbIdLen];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        try {
            // Bytes that are not valid UTF-8 are replaced while decoding, so fbId may re-encode to
            // a different length than fbIdLen.
            fbId = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        buf = new byte[4];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        questionLen = Utility.BigEndianByte2Int(buf, 4);

        buf = new byte[questionLen];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        try {
            question = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        buf = new byte[4];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        answerLen = Utility.BigEndianByte2Int(buf, 4);

        buf = new byte[answerLen];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        try {
            answer = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }



        buf = new byte[4];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        typeLen = Utility.BigEndianByte2Int(buf, 4);

        buf = new byte[typeLen];
        for (index_buf = 0; index_buf < buf.length; index_buf++)
            buf[index_buf] = dst[index_dst++];
        try {
            type = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
