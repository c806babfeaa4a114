/*
 * Serializes a result code plus two length-prefixed UTF-8 strings, noticeId and readNum, in that
 * order, and parses them back the same way. getFieldLength relies on noticeIdLen and readNumLen,
 * so both must equal the UTF-8 byte counts of their strings before serializing.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspNoticeReadNum extends Field {

	public RspNoticeReadNum(short fieldID) {
		super(fieldID);
	}
	
	public int 		rltCode;
	public int 		noticeIdLen;
	public String 	noticeId;
	/**
	 * readNum travels as text, not as a number; its length is counted in UTF-8 bytes, so "128"
	 * gives 3.
	 */
	public int 		readNumLen;
	public String 	readNum;
	

	@Override
	public int getFieldLength() {
		// 12 covers rltCode and two four-byte prefixes; a noticeId of 8 bytes with readNum "128"
		// gives 12 + 8 + 3 = 23.
		return 12 + noticeIdLen + readNumLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int index = startPos;
		byte[] bytes;
		
		bytes = Utility.BigEndianInt2Byte(rltCode);		
		for(int i = 0 ; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		bytes = Utility.BigEndianInt2Byte(noticeIdLen);		
		for(int i = 0 ; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			// noticeId and readNum must be non-null here, or getBytes throws NullPointerException.
			bytes = noticeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0 ; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		bytes = Utility.BigEndianInt2Byte(readNumLen);		
		for(int i = 0 ; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = readNum.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0 ; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		int index = startPos;
		byte[] bytes = new byte[4];
		for(int i = 0 ; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		rltCode = Utility.BigEndianByte2Int(bytes,4);
		
		bytes = new byte[4];
		for(int i = 0 ; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		noticeIdLen = Utility.BigEndianByte2Int(bytes,4);
		
		// The prefix sizes this copy, so the noticeIdLen read from the buffer decides where
		// readNumLen is looked for.
		bytes = new byte[noticeIdLen];
		for(int i = 0 ; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			noticeId = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0 ; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		readNumLen = Utility.BigEndianByte2Int(bytes,4);
		
		bytes = new byte[readNumLen];
		for(int i = 0 ; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		// readNum is the last value, so index is not advanced.
		try {
			readNum = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
	}

}
