/*
 * Encodes and decodes a login field of two length-prefixed UTF-8 strings, userName then userPwd.
 * SerializeData writes each 4-byte length before its text, and DeSerializeData reads them back in
 * the same order with one running cursor, so the password length starts at startPos+4+userNameLen.
 * getFieldLength is 8 plus both lengths, which must match each string's encoded byte count.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**会员登陆*/
public class ReqLogin extends Field {
	
	public int userNameLen;
	public String userName;
	public int userPwdLen;
	public String userPwd;
	public ReqLogin(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For userName "ann" and userPwd "secret": 8+3+6 = 17 bytes.
		return 8+userNameLen+userPwdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int tempPos = startPos;
		//userNameLen
		byte[] bUserNameLen = Utility.BigEndianInt2Byte(userNameLen);
		// The increment recomputes tempPos as startPos+i, so it reaches startPos+4 just where the
		// name bytes begin.
		for(int i = 0; i < bUserNameLen.length; i++, tempPos = startPos + i) {
			dstBuffer[tempPos] = bUserNameLen[i];
		}
		//userName
		byte[] bUserName = null;
		try {
			// UTF-8 can take more bytes than characters ("é" is 2 bytes), so userNameLen must
			// count bytes, not String.length().
			bUserName = userName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i <bUserName.length; i++, tempPos++) {
			dstBuffer[tempPos] = bUserName[i];
		}
		// userPwdLen
		byte[] bUserPwdLen = Utility.BigEndianInt2Byte(userPwdLen);
		for(int i = 0; i < bUserPwdLen.length; i++, tempPos++) {
			dstBuffer[tempPos] = bUserPwdLen[i];
		}
		// userPwd
		byte[] bUserPwd = null;
		try {
			bUserPwd = userPwd.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bUserPwd.length; i++, tempPos++) {
			dstBuffer[tempPos] = bUserPwd[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		
		 int tempPos = startPos;
		 //userNameLen
		 byte[] bUserNameLen = new byte[4];
		 for(int i = 0; i < bUserNameLen.length; i++, tempPos++) {
			 bUserNameLen[i] = dst[tempPos];
		 }
		 userNameLen = Utility.BigEndianByte2Int(bUserNameLen, bUserNameLen.length);
		 //userName
		 byte[] bUserName = new byte[userNameLen];
		 for(int i = 0; i < bUserName.length; i++, tempPos++){
			 bUserName[i] = dst[tempPos];
		 }
		 try {
			userName = new String(bUserName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 //userPwdLen
		 byte[] bUserPwdLen = new byte[4];
		 for(int i = 0; i < bUserPwdLen.length; i++, tempPos++) {
			 bUserPwdLen[i] = dst[tempPos];
		 }
		 // These 4 bytes are read right after the name, at startPos+4+userNameLen.
		 userPwdLen = Utility.BigEndianByte2Int(bUserPwdLen, bUserPwdLen.length);
		//userPwd
		byte[] bUserPwd = new byte[userPwdLen];
		for(int i = 0; i <bUserPwd.length; i++, tempPos++) {
			bUserPwd[i] = dst[tempPos];
		}
		try {
			userPwd = new String(bUserPwd, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
