/*
 * Encodes and decodes a picture field made of four parts in fixed order: a length-prefixed UTF-8
 * name, a length-prefixed raw content block, an int picture type and a length-prefixed UTF-8 id.
 * SerializeData and DeSerializeData move one cursor, tempPos, through these parts, so each part's
 * offset depends on every earlier length and both methods must keep the same order. getFieldLength
 * counts the four ints as 16 bytes plus the three variable lengths.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqExhibitionPic extends Field {
	public int picNameLen;// 图片名字长度
	public String picName;// 图片名字

	/**
	 * Byte count of picContentBuf. It is written as given rather than taken from the array, so the
	 * two must agree for getFieldLength to match what is written.
	 */
	public int picContentLen;
	public byte[] picContentBuf;

	/**
	 * Stored as a plain int with no length prefix.
	 */
	public int picType;
	/*图片Id的字节数组*/
	public int picIdLen;
	public String picId;

	public ReqExhibitionPic(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		// For a 5-byte name, 100 content bytes and a 1-byte id: 16+5+100+1 = 122 bytes.
		return 16+picNameLen+picContentLen+picIdLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		
		int tempPos = startPos;
		byte[] byteValue = Utility.BigEndianInt2Byte(picNameLen);
		for(int i = 0; i < byteValue.length; i++, tempPos++) {
			dstBuffer[tempPos] = byteValue[i];
		}
		
		byte[] buffer = null;
		try {
			buffer = picName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < buffer.length; i++, tempPos++)
		{
			dstBuffer[tempPos] = buffer[i];
		}
		byteValue = Utility.BigEndianInt2Byte(picContentLen);
		for(int i = 0; i < byteValue.length; i++, tempPos++){
			dstBuffer[tempPos] = byteValue[i];
		}
		// The content is copied byte for byte with no text encoding.
		buffer = picContentBuf;
		for(int i = 0; i < buffer.length; i++, tempPos++)
		{
			dstBuffer[tempPos] = buffer[i];
		}
		
		byteValue = Utility.BigEndianInt2Byte(picType);
		for(int i = 0; i < byteValue.length; i++, tempPos++){
			dstBuffer[tempPos] = byteValue[i];
		}
		
		byteValue = Utility.BigEndianInt2Byte(this.picIdLen);
		for(int i = 0; i < byteValue.length; i++, tempPos++){
			dstBuffer[tempPos] = byteValue[i];
		}
		
		try {
			buffer = this.picId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < buffer.length; i++, tempPos++) {
			dstBuffer[tempPos] = buffer[i];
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
		
		this.picNameLen = Utility.BigEndianByte2Int(buffer, buffer.length);
		// The name must be consumed first, because the content length sits right after it at
		// startPos+4+picNameLen.
		buffer = new byte[this.picNameLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		try {
			this.picName = new String(buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		this.picContentLen = Utility.BigEndianByte2Int(buffer, buffer.length);		
		buffer = new byte[this.picContentLen];
		for(int i = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		// Each decode stores a fresh array here, so picContentBuf does not share storage with dst.
		picContentBuf = buffer;
		
		buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		this.picType = Utility.BigEndianByte2Int(buffer, buffer.length);		
		
		buffer =new byte[4];
		for(int i  = 0; i < buffer.length; i++, tempPos++)
		{
			buffer[i] = dst[tempPos];
		}
		// The id length follows the type, at 12+picNameLen+picContentLen bytes past startPos.
		this.picIdLen = Utility.BigEndianByte2Int(buffer, buffer.length);		
		
		buffer = new byte[this.picIdLen];
		for(int i = 0; i < buffer.length; i++, tempPos++) {
			buffer[i] = dst[tempPos];
		}
		try {
			this.picId = new String(buffer, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
