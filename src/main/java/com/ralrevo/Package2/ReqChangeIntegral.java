/*
 * Encodes and decodes one integral transfer request body: a 4-byte type followed by five
 * length-prefixed UTF-8 strings. The strings come in this order: member id, integral amount,
 * remark, user name and password. The order on the wire is set by SerializeData and
 * DeSerializeData, not by the order the fields are declared, so both methods must be edited
 * together. getFieldLength must count the same bytes, since Package uses it to size the packet and
 * to step to the next field.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 域实体：积分与历史积分交换
 *
 */
public class ReqChangeIntegral extends Field {
	
    public ReqChangeIntegral(short fieldID) {
        super (fieldID);
    }

    /**
     * Rejects a negative len or offset, and any len that runs past the end of src. Testing len
     * against src.length - offset avoids int overflow from offset + len. With a 30-byte src at
     * offset 26, a len of 5 throws while 4 passes.
     */
    private static void checkLength(byte[] src, int offset, int len) {
        if (len < 0 || offset < 0 || offset > src.length || len > src.length - offset) {
            throw new IllegalArgumentException("length out of range: " + len);
        }
    }

    /**
     * Each string travels with its paired length field as a prefix. That length must be the UTF-8
     * byte count, because the copied bytes come from getBytes while the prefix and getFieldLength
     * use the stored number.
     */
    public  String user;//用户名
    public int userLen;
    public String userPwd;//密码
    public int userPwdLen;
    public String memberId;//会员ID
    public int memberIdLen;
     /**
      * type is the only plain int besides the length prefixes, and it goes first on the wire.
      */
     public int type;//积分历史转存
    /**
     * The amount is carried as text, so its length is the UTF-8 byte count of that text; "100"
     * gives 3.
     */
    public String integral; //转存数量
    public int integralLen;
    public String remark;//转存备注
    public int remarkLen;

    /**
     * 24 is six 4-byte ints: type plus the five length prefixes. A 4-byte memberId, 3-byte
     * integral, empty remark, 5-byte user and 6-byte password give 4 + 24 + 3 + 0 + 5 + 6 = 42.
     */
    @Override
    public int getFieldLength() {
       
        return memberIdLen + 24 + integralLen + remarkLen + userLen + userPwdLen;  
    }

    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
       
        int index = startPos;
        int tempIndex = 0;

        // index advances by tempIndex after each copy, which equals the count just written. Every
        // string starts null and must be set; an empty string gives a zero-length entry.
        byte[] dstTmpBuf = Utility.BigEndianInt2Byte(type);
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){//类型
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        dstTmpBuf = Utility.BigEndianInt2Byte(memberIdLen);//会员ID
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        try {
        	// memberId is the first string after type, and its bytes sit directly after its 4-byte
        	// length.
        	dstTmpBuf=memberId.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        dstTmpBuf = Utility.BigEndianInt2Byte(integralLen);//积分
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        try {
        	dstTmpBuf=integral.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        dstTmpBuf = Utility.BigEndianInt2Byte(remarkLen);//备注
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        try {
        	dstTmpBuf=remark.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        // The user name and password come last on the wire, even though they are declared first.
        dstTmpBuf = Utility.BigEndianInt2Byte(userLen);//用户名
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        try {
        	dstTmpBuf=user.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;

        dstTmpBuf = Utility.BigEndianInt2Byte(userPwdLen);//用户密码
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        index += tempIndex;
        try {
        	dstTmpBuf=userPwd.getBytes("utf-8");//重要的原始数据！！！！！！
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        // The password is the final item, so index is not advanced after it.
        for(tempIndex = 0; tempIndex < dstTmpBuf.length; tempIndex++){
            dstBuffer[index + tempIndex] = dstTmpBuf[tempIndex];
        }
        
    }

    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        
        // Reads follow the write order. Each length goes through checkLength before its array is
        // allocated, so a negative or oversized prefix throws IllegalArgumentException. The fixed
        // 4-byte reads rely on the buffer being long enough.
        byte[] dstTmpByte = new byte[4];  // 因为int的长度是4
        int index = startPos;
        int tempIndex = 0;
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        type = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);//类型
        index += tempIndex;

        dstTmpByte = new byte[4];
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){//会员ID长度
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        memberIdLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
        index += tempIndex;
       
        checkLength(dst, index, memberIdLen);
        dstTmpByte = new byte[memberIdLen];//会员ID
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        try {
			memberId = new String(dstTmpByte,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        index += tempIndex;
       
        dstTmpByte = new byte[4];
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){//积分长度
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        integralLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
        index += tempIndex;
        
        checkLength(dst, index, integralLen);
        dstTmpByte = new byte[integralLen];//积分
        for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
            dstTmpByte[tempIndex] = dst[index + tempIndex];
        }
        try {
			integral = new String(dstTmpByte,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
         index += tempIndex; 
         
         dstTmpByte = new byte[4];
         for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){//备注长度
             dstTmpByte[tempIndex] = dst[index + tempIndex];
         }
         // A remarkLen of 0 passes checkLength, yields an empty remark and leaves index unchanged.
         remarkLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
         index += tempIndex;
         
         checkLength(dst, index, remarkLen);
         dstTmpByte = new byte[remarkLen];//备注
         for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
             dstTmpByte[tempIndex] = dst[index + tempIndex];
         }
         try {
 			remark = new String(dstTmpByte,"utf-8");
 		} catch (UnsupportedEncodingException e) {
 			e.printStackTrace();
 		}
          index += tempIndex;
          
          dstTmpByte = new byte[4];
          for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){//用户名长度
              dstTmpByte[tempIndex] = dst[index + tempIndex];
          }
          userLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
          index += tempIndex;
          
          checkLength(dst, index, userLen);
          dstTmpByte = new byte[userLen];//用户名
          for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
              dstTmpByte[tempIndex] = dst[index + tempIndex];
          }
          try {
  			user = new String(dstTmpByte,"utf-8");
  		} catch (UnsupportedEncodingException e) {
  			e.printStackTrace();
  		}
           index += tempIndex;
           
           dstTmpByte = new byte[4];
           for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){//用户密码长度
               dstTmpByte[tempIndex] = dst[index + tempIndex];
           }
           userPwdLen = Utility.BigEndianByte2Int(dstTmpByte, dstTmpByte.length);
           index += tempIndex;
           
           // The password is checked and copied last. Nothing follows it, so index is left where
           // it is.
           checkLength(dst, index, userPwdLen);
           dstTmpByte = new byte[userPwdLen];//用户密码
           for(tempIndex = 0; tempIndex < dstTmpByte.length; tempIndex++){
               dstTmpByte[tempIndex] = dst[index + tempIndex];
           }
           try {
   			    userPwd = new String(dstTmpByte,"utf-8");
   		   } catch (UnsupportedEncodingException e) {
   			   e.printStackTrace();
   		  }
    }

}
