/*
 * Carries a result code, six UTF-8 strings (name, age, hobby, signature, praiseMan, praisePath)
 * and a trailing integer praiseNum as one field. SerializeData writes rltCode, then each string as
 * a 4-byte big-endian length followed by its bytes, then praiseNum. DeSerializeData reads the same
 * sequence back, filling both the strings and their lengths. getFieldLength and SerializeData rely
 * on the public *Len fields, which must hold each string's UTF-8 byte count. Every string must
 * also be non-null, even if empty, before serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSearchManagerInfo extends Field {
      /**
       * rltCode fills the first four bytes on the wire.
       */
      public int rltCode = 0;
      public int nameLen=0;
      public String name= null;

      public int ageLen=0;
      /**
       * age is held and sent as text with its own length prefix, not as an integer.
       */
      public String age= null;

      public int hobbyLen=0;
      public String hobby= null;

      public int signatureLen=0;
      public String signature= null;

      public int praiseManLen=0;
      public String praiseMan= null;

      public int praisePathLen=0;
      public String praisePath= null;

      /**
       * praiseNum has no length prefix. It occupies the final four bytes, after praisePath.
       */
      public int praiseNum=0;


    public RspSearchManagerInfo(short fieldID) {
		super(fieldID);

	}

    @Override
    public int getFieldLength() {
        // The 32 covers eight 4-byte values: rltCode, the six length prefixes and praiseNum. With
        // name at 6 bytes, age 2, hobby 9, signature 0, praiseMan 4 and praisePath 20, the total
        // is 32 + 41 = 73.
        return 32 + this.nameLen+this.ageLen+this.hobbyLen+this.signatureLen+this.praiseManLen+this.praisePathLen;
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        int index=0;
        int currentPos=startPos;

        byte[] rlt=null;
        // rltCode needs no prefix because its size is fixed.
        rlt= Utility.BigEndianInt2Byte(rltCode);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;


        // Each string block below repeats one pattern: the prefix from the stored length, then the
        // encoded bytes, then currentPos moved past them. Keeping this order unchanged is what
        // lets DeSerializeData find each value.
        rlt= Utility.BigEndianInt2Byte(nameLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            // name is encoded separately from nameLen, so nothing here checks that the prefix and
            // the data agree in size.
            rlt= name.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;



        rlt= Utility.BigEndianInt2Byte(ageLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= age.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;



        rlt= Utility.BigEndianInt2Byte(hobbyLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= hobby.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;



        rlt= Utility.BigEndianInt2Byte(signatureLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            // An empty signature with signatureLen 0 writes only a zero prefix and no data bytes.
            rlt= signature.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;



        rlt= Utility.BigEndianInt2Byte(praiseManLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            rlt= praiseMan.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;



        rlt= Utility.BigEndianInt2Byte(praisePathLen);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;

        try {
            // praisePath is the last variable-length value, so an error in any earlier length
            // shifts where praiseNum lands.
            rlt= praisePath.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
        currentPos=currentPos+index;



        // praiseNum ends the field, and currentPos is not advanced after it.
        rlt= Utility.BigEndianInt2Byte(praiseNum);
        for(index=0;index<rlt.length;index++)
            dstBuffer[currentPos+index]=rlt[index];
    }

    /**
     * Walks dst from startPos with index_dst as the only cursor, reading in the order
     * SerializeData writes. fieldLen is not checked, so a bad prefix makes a later read fail or
     * pick up the wrong bytes.
     */
    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        int index_buf=0, index_dst=startPos;

        byte[] buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        rltCode = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        nameLen = Utility.BigEndianByte2Int(buf,4);

        // A negative nameLen throws NegativeArraySizeException here. A length that reaches past
        // the end of dst throws ArrayIndexOutOfBoundsException during the copy.
        buf = new byte[nameLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            // Bytes that are not valid UTF-8 become replacement characters, so name may re-encode
            // to a different length than nameLen.
            name = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        ageLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[ageLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            age = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        hobbyLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[hobbyLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            hobby = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        signatureLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[signatureLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            signature = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        praiseManLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[praiseManLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            praiseMan = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        praisePathLen = Utility.BigEndianByte2Int(buf,4);

        buf = new byte[praisePathLen];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        try {
            praisePath = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        buf = new byte[4];
        for(index_buf=0;index_buf<buf.length;index_buf++)
            buf[index_buf]=dst[index_dst++];
        // praiseNum is read only after all six strings, so its position depends on every length
        // before it.
        praiseNum = Utility.BigEndianByte2Int(buf,4);
    }
}
