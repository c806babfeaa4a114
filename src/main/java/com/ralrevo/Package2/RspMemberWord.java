/*
 * Maps one response record between its public fields and a byte buffer: a result code followed by
 * five strings (id, title, catalogId, updateTime, sectionTime), each written as a big-endian
 * length and then its UTF-8 bytes. getFieldLength reports the size from the stored length fields,
 * not from the strings, so callers must set each xxxLen to the UTF-8 byte count of its string
 * before sizing a buffer and serializing. SerializeData and DeSerializeData walk the same order
 * with a running index, so any change to one must be made to the other.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/*
		RspMemberWord

uint32			rltCode;
uint32			idLen;
unsigned char	id[idLen];
uint32			titleLen;
unsigned char	title[titleLen];
uint32			catalogIdLen;
unsigned char	catalogId[catalogIdLen];
uint32			updateTimeLen;
unsigned char	updateTime[updateTimeLen];
uint32			sectionTimeLen;
unsigned char	sectionTime[sectionTimeLen];

*/
public class RspMemberWord extends Field {

	public RspMemberWord(short fieldID) {
		super(fieldID);
	}

	/**
	 * Result code; it is the first four bytes of the record in both directions.
	 */
	public int 		rltCode;
	/**
	 * Must hold the UTF-8 byte count of id, not its char count: for id "é" it is 2. The same rule
	 * holds for titleLen, catalogIdLen, updateTimeLen and sectionTimeLen.
	 */
	public int 		idLen;
	public String 	id;
	public int 		titleLen;
	public String 	title;
	public int 		catalogIdLen;
	public String 	catalogId;
	public int 		updateTimeLen;
	public String 	updateTime;
	public int 		sectionTimeLen;
	public String 	sectionTime;
	
	@Override
	public int getFieldLength() {
		// Six four-byte slots (the result code plus five length prefixes) plus the string bytes;
		// for example, id "abc" with the other four strings empty gives 24 + 3 = 27.
		return 4 + 4 + idLen + 4 + titleLen + 4 + catalogIdLen + 4 + updateTimeLen + 4 +sectionTimeLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		
		// index is the next free byte in dstBuffer; each block copies its bytes there and then
		// moves index past them, so dstBuffer needs getFieldLength() free bytes from startPos.
		int index = startPos;
		
		byte[] bytes; 
		
		bytes = Utility.BigEndianInt2Byte(rltCode);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;		
		
		bytes = Utility.BigEndianInt2Byte(idLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;

		// Every string must be non-null, or getBytes throws NullPointerException; UTF-8 is a
		// charset every Java platform must support, so this catch and the ones below do not fire.
		try {
			bytes = id.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
	
		bytes = Utility.BigEndianInt2Byte(titleLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = title.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;

		bytes = Utility.BigEndianInt2Byte(catalogIdLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = catalogId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;

		bytes = Utility.BigEndianInt2Byte(updateTimeLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = updateTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		bytes = Utility.BigEndianInt2Byte(sectionTimeLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = sectionTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// sectionTime is the last value, so index is not advanced after it.
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}

	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {

		// Reads in the same order SerializeData writes; each length prefix decides how many bytes
		// the next string takes, so one wrong prefix shifts every later field.
		int index = startPos;
		
		byte[] bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		rltCode = Utility.BigEndianByte2Int(bytes,4);
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		idLen = Utility.BigEndianByte2Int(bytes,4);

		// The prefix just read sizes this array: 0 gives an empty string, a negative length throws
		// NegativeArraySizeException, and a length past the end of srcBuffer throws
		// ArrayIndexOutOfBoundsException during the copy.
		bytes = new byte[idLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			id = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		titleLen = Utility.BigEndianByte2Int(bytes,4);

		bytes = new byte[titleLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			title = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		catalogIdLen = Utility.BigEndianByte2Int(bytes,4);

		bytes = new byte[catalogIdLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			catalogId = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		updateTimeLen = Utility.BigEndianByte2Int(bytes,4);

		bytes = new byte[updateTimeLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			updateTime = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		sectionTimeLen = Utility.BigEndianByte2Int(bytes,4);

		bytes = new byte[sectionTimeLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		// Reading ends with sectionTime, so index is not updated here.
		try {
			sectionTime = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
	}

}
