/*
 * Packs a member record into a flat byte layout of ten length-prefixed values: nine UTF-8 strings
 * and one raw picture buffer, each preceded by a 4-byte big-endian length. SerializeData writes
 * them in a fixed order while advancing a position cursor, DeSerializeData reads them back in
 * exactly that order, and getFieldLength adds the same ten prefixes and payloads. The public
 * length fields are shared state: callers set them before serializing, and deserializing
 * overwrites them together with the values.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 用户信息保存报文
 *
 */
public class ReqSubmitMemberInfo extends Field {

	public int       memberIdLen;
	public String    memberId;	 
	/**
	 * Each length field must hold the UTF-8 byte count of its paired string; for a name of two
	 * Chinese characters that is 6, since each such character encodes to 3 bytes.
	 */
	public int       nameLen;	
	public String    name;
	public int       genderLen;
	public String    gender;
	public int       telLen;
	public String    tel;
	public int       addressLen;
	public String    address;
	public int       remarkLen;
	public String    remark;
	public int       integralLen;
	public String    integral;
	
	/**
	 * Unlike the other pairs, this payload is copied byte for byte with no encoding, so
	 * picContentLen must equal picContentBuf.length, and picContentBuf must be non-null, even if
	 * only an empty array, or the copy loop throws.
	 */
	public int       picContentLen;
	public byte[]    picContentBuf;
	
	public int       weiXinLen;
	public String    weiXin;
	public int       birthdayLen;
	public String    birthday;
	
	/**
	 * 构造字段对象并设定字段标识符
	 * 
	 * @param fieldID
	 */
	public ReqSubmitMemberInfo(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// Ten prefixes contribute 40 bytes; with every string empty and a 100-byte picture the
		// result is 140.
		return 4 + memberIdLen
			 + 4 + nameLen
			 + 4 + genderLen
			 + 4 + telLen
			 + 4 + addressLen
			 + 4 + remarkLen
			 + 4 + integralLen
			 + 4 + picContentLen
			 + 4 + weiXinLen
			 + 4 + birthdayLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		byte[] rlt;
		int pos= startPos;
		int i;
		
		//序列化memberId
		rlt = Utility.BigEndianInt2Byte(memberIdLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		// Each loop leaves i at the number of bytes copied, so adding it moves pos to the start of
		// the next slot.
		pos+=i;
		
		try {
			rlt = memberId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化用户名称
		rlt = Utility.BigEndianInt2Byte(nameLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = name.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化性别
		rlt = Utility.BigEndianInt2Byte(genderLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = gender.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化电话号码
		rlt = Utility.BigEndianInt2Byte(telLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = tel.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化地址
		rlt = Utility.BigEndianInt2Byte(addressLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = address.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化备注
		rlt = Utility.BigEndianInt2Byte(remarkLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = remark.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;	
		
		//序列化积分
		rlt = Utility.BigEndianInt2Byte(integralLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = integral.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化图片
		rlt = Utility.BigEndianInt2Byte(picContentLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		// The picture goes in as raw bytes rather than through a charset, so binary content
		// survives unchanged.
		rlt = picContentBuf;
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		//序列化微信号
		rlt = Utility.BigEndianInt2Byte(weiXinLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = weiXin.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;	
		
		//序列化生日
		rlt = Utility.BigEndianInt2Byte(birthdayLen);
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
		pos+=i;
		
		try {
			rlt = birthday.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The last value does not advance pos since nothing follows it.
		for(i=0;i<rlt.length;i++)
			dstBuffer[pos+i]= rlt[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] rlt = null;
		
		int i;
		int pos = startPos;
		
		//反序列memberId
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		memberIdLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		// A negative prefix makes this allocation throw, and a prefix reaching past dst makes the
		// copy loop throw, with earlier fields already overwritten.
		rlt = new byte[memberIdLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			// Decoding with UTF-8 replaces malformed byte sequences instead of failing, so a
			// shifted cursor yields garbled text rather than an exception here.
			memberId = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化名称
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		nameLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[nameLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			name = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化性别
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		genderLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[genderLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			gender = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化电话
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		telLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[telLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			tel = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化地址
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		addressLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[addressLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			address = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化备注
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		remarkLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[remarkLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			remark = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		//反序列化积分
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		integralLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[integralLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			integral = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
		
		//反序列化图片
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		picContentLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
		
		// A fresh array receives the picture bytes, so picContentBuf does not share storage with
		// dst.
		rlt = new byte[picContentLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		picContentBuf = rlt;
		pos += i;
		
		//反序列化微信号
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		weiXinLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		rlt = new byte[weiXinLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			 weiXin = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += i;
				
		//反序列化生日
		rlt = new byte[4];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		birthdayLen = Utility.BigEndianByte2Int(rlt, 4);
		pos += i;
				
		// As in the serializer, the final value leaves pos where it is.
		rlt = new byte[birthdayLen];
		for (i = 0; i < rlt.length; i++) {
			rlt[i] = dst[pos + i];
		}
		 try {
			 birthday = new String(rlt, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
