/*
 * Encodes and decodes a product-exchange field: an int proId followed by three length-prefixed
 * UTF-8 strings, memberId, userName and userPwd, in that order. SerializeData and DeSerializeData
 * share that order and move one cursor, tempPos, past each part, so every string's offset depends
 * on the lengths before it. getFieldLength counts the four ints as 16 bytes plus the three length
 * fields, each of which must equal its string's UTF-8 byte count.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqIntegralExchangeProduct extends Field {
	/**
	 * Written first, as a plain int without a length prefix.
	 */
	public int proId;
	public int memberIdLen;
	public String memberId;
	public int userNameLen;
	public String userName;
	public int userPwdLen;
	public String userPwd;
	public ReqIntegralExchangeProduct(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For memberId "m1" (2 bytes), userName "bob" (3) and userPwd "pw12" (4): 16+2+3+4 = 25
		// bytes.
		return 4+4+4+4+memberIdLen+userNameLen+userPwdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int tempPos = startPos;
		byte[] bId = Utility.BigEndianInt2Byte(this.proId);
		for(int i = 0;i<bId.length; i++,tempPos++){
			dstBuffer[tempPos]=bId[i];
		}
		byte[] bMemberIdLen = Utility.BigEndianInt2Byte(this.memberIdLen);
		for(int i = 0;i<bMemberIdLen.length; i++,tempPos++){
			dstBuffer[tempPos]=bMemberIdLen[i];
		}
		byte[] bMemberId=null;
		try {
			bMemberId=this.memberId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Only the encoded bytes are copied here; the prefix just written came from memberIdLen.
		for(int i = 0;i<bMemberId.length; i++,tempPos++){
			dstBuffer[tempPos]=bMemberId[i];
		}
		// The userName prefix starts at 8+memberIdLen bytes past startPos.
		byte[] bUserNameLen = Utility.BigEndianInt2Byte(this.userNameLen);
		for(int i = 0;i<bUserNameLen.length; i++,tempPos++){
			dstBuffer[tempPos]=bUserNameLen[i];
		}
		byte[] bUserName=null;
		try {
			bUserName=this.userName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0;i<bUserName.length; i++,tempPos++){
			dstBuffer[tempPos]=bUserName[i];
		}

		byte[] bUserPwdLen = Utility.BigEndianInt2Byte(this.userPwdLen);
		for(int i = 0;i<bUserPwdLen.length; i++,tempPos++){
			dstBuffer[tempPos]=bUserPwdLen[i];
		}
		byte[] bUserPwd=null;
		try {
			bUserPwd=this.userPwd.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0;i<bUserPwd.length; i++,tempPos++){
			dstBuffer[tempPos]=bUserPwd[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int tempPos = startPos;
		byte[] bId = new byte[4];
		for(int i =0; i<bId.length; i++,tempPos++){
			bId[i]= dst[tempPos];
		}
		this.proId = Utility.BigEndianByte2Int(bId, bId.length);
		
		byte[] bMemberIdLen = new byte[4];
		for(int i =0; i<bMemberIdLen.length; i++,tempPos++){
			bMemberIdLen[i]=dst[tempPos];
		}
		this.memberIdLen = Utility.BigEndianByte2Int(bMemberIdLen, bMemberIdLen.length);
		// Each length is used at once to size the next read, so a wrong prefix shifts every later
		// part.
		byte[] bMemberId = new byte[this.memberIdLen];
		for(int i=0; i<bMemberId.length; i++,tempPos++){
			bMemberId[i]=dst[tempPos];
		}
		try {
			this.memberId=new String(bMemberId, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		byte[] bUserNameLen = new byte[4];
		for(int i =0; i<bUserNameLen.length; i++,tempPos++){
			bUserNameLen[i]=dst[tempPos];
		}
		this.userNameLen = Utility.BigEndianByte2Int(bUserNameLen, bUserNameLen.length);
		byte[] bUserName = new byte[this.userNameLen];
		for(int i=0; i<bUserName.length; i++,tempPos++){
			bUserName[i]=dst[tempPos];
		}
		try {
			this.userName=new String(bUserName, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// The password prefix sits at 12+memberIdLen+userNameLen past startPos, and the password
		// ends the field.
		byte[] bUserPwdLen = new byte[4];
		for(int i =0; i<bUserPwdLen.length; i++,tempPos++){
			bUserPwdLen[i]=dst[tempPos];
		}
		this.userPwdLen = Utility.BigEndianByte2Int(bUserPwdLen, bUserPwdLen.length);
		byte[] bUserPwd = new byte[this.userPwdLen];
		for(int i=0; i<bUserPwd.length; i++,tempPos++){
			bUserPwd[i]=dst[tempPos];
		}
		try {
			this.userPwd=new String(bUserPwd, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
