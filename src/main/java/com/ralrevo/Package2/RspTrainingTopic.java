/*
 * Holds a training question with its answer and options as three UTF-8 strings, each sent after a
 * 4-byte big-endian byte count. Serializing writes topic, answer and options in that order, and
 * deserializing reads them back in the same order through one advancing cursor, so the order is
 * part of the wire format. Before sending, each *Len must equal the UTF-8 byte count of its string
 * so that getFieldLength matches what SerializeData writes.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspTrainingTopic extends Field {

    public int topicLen;
    public String topic;
    public int answerLen;
    public String answer;
    public int optionsLen;
    public String options;


    public RspTrainingTopic(short fieldID) {
        super(fieldID);
    }

    @Override
    public int getFieldLength() {
        // 12 covers the three 4-byte prefixes; for example, a 10-byte topic, a 1-byte answer and
        // 20-byte options give 12 + 31 = 43 bytes.
        return 12 + topicLen + answerLen + optionsLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int ind = startPos;
        // The prefix comes from topicLen rather than from the encoded array, so a mismatch shifts
        // every later item for the reader.
        byte[] rlt = Utility.BigEndianInt2Byte(topicLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++] = rlt[i];
        }
        try {
            rlt = topic.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(answerLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++] = rlt[i];
        }
        try {
            rlt = answer.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++] = rlt[i];
        }
        rlt = Utility.BigEndianInt2Byte(optionsLen);
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++] = rlt[i];
        }
        try {
            rlt = options.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(int i = 0; i < rlt.length; ++i) {
            dstBuffer[ind ++] = rlt[i];
        }
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        // Each prefix sizes the text that follows it, so the cursor lands on the next prefix only
        // if the earlier lengths were correct.
        int ind = startPos;
        byte[]buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        topicLen = Utility.BigEndianByte2Int(buf,buf.length);
        // A negative topicLen throws NegativeArraySizeException; one that reaches past the end of
        // dst throws ArrayIndexOutOfBoundsException.
        buf = new byte[topicLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            topic = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        answerLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[answerLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            answer = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        buf = new byte[4];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        // options is the last item; the cursor stops right after its bytes.
        optionsLen = Utility.BigEndianByte2Int(buf,buf.length);
        buf = new byte[optionsLen];
        for(int i = 0; i < buf.length; ++i) {
            buf[i] = dst[ind ++];
        }
        try {
            options = new String(buf,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
