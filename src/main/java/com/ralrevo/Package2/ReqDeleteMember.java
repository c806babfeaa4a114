/*
 * Encodes and decodes a field holding only a member id, as a 4-byte length followed by the id's
 * UTF-8 bytes. SerializeData writes that pair from startPos and DeSerializeData reads it back in
 * the same order. getFieldLength counts 4 plus memberIdLen, so memberIdLen must equal the encoded
 * byte count of memberId for the sizes to agree.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqDeleteMember extends Field {
	/*ID的字节数组*/
	public int memberIdLen;
	public String memberId;

	public ReqDeleteMember(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		
		// For example, memberId "12345" with memberIdLen 5 takes 4+5 = 9 bytes.
		return 4+memberIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		
		byte[] byteValue = null;
		//memberIdLen
		byteValue = Utility.BigEndianInt2Byte(memberIdLen);
		int tempPos = startPos;
		for(int i = 0; i < byteValue.length; i++, tempPos++)
		{
			dstBuffer[tempPos] = byteValue[i];
		}
		
		//memberId
		try {
			 byte[] buffer = memberId.getBytes("utf-8");
			 for(int i = 0; i < buffer.length; i++, tempPos++)
			 {
				 dstBuffer[tempPos] = buffer[i];
			 }
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		
				int tempPos = startPos;
				byte[] buffer =new byte[4];
				for(int i  = 0; i < buffer.length; i++, tempPos++)
				{
					buffer[i] = dst[tempPos];
				}
				this.memberIdLen = Utility.BigEndianByte2Int(buffer, buffer.length);
				// A negative length, or one past the end of dst, resets memberIdLen to 0 and
				// returns early, leaving memberId at its previous value.
				if (this.memberIdLen < 0 || this.memberIdLen > dst.length - tempPos) {
					this.memberIdLen = 0;
					return;
				}
				//memberId
				buffer = new byte[this.memberIdLen];
				for(int i = 0; i < buffer.length; i++, tempPos++)
				{
					buffer[i] = dst[tempPos];
				}
				try {
					this.memberId = new String(buffer, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	}

}
