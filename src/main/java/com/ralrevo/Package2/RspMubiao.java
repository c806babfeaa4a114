/*
 * Converts a response made of a result code and six strings (frist, two, three, four, fav, rank)
 * to and from bytes, each string preceded by a big-endian length and stored as UTF-8.
 * getFieldLength sums the stored length fields rather than measuring the strings, so callers set
 * every xxxLen to its string's UTF-8 byte count before sizing the buffer and calling
 * SerializeData. DeSerializeData reads the same sequence back, using each prefix to find where the
 * next value starts.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/*
		RspMubiao
		
uint32			rltCode;
uint32			fristLen;
unsigned char	frist[fristLen];
uint32			twoLen;
unsigned char	two[twoLen];
uint32			threeLen;
unsigned char	three[threeLen];
uint32			fourLen;
unsigned char	four[fourLen];
uint32			favLen;
unsigned char	fav[favLen];
uint32			rankLen;
unsigned char	rank[rankLen];

*/

public class RspMubiao extends Field {

	public RspMubiao(short fieldID) {
		super(fieldID);
	}

	public int rltCode;
	/**
	 * Byte count of frist after UTF-8 encoding, not its char count: for "aé" it is 3. twoLen
	 * through rankLen follow the same rule.
	 */
	public int fristLen;
	public String frist;
	public int twoLen;
	public String two;
	public int threeLen;
	public String three;
	public int fourLen;
	public String four;
	public int favLen;
	public String fav;
	public int rankLen;
	public String rank;
		
	@Override
	public int getFieldLength() {
		// 28 covers rltCode and the six length prefixes at four bytes each; strings of 2, 0, 0, 0,
		// 5 and 1 bytes give 28 + 8 = 36.
		return 7 * 4 + fristLen + twoLen + threeLen + fourLen + favLen + rankLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// Running write position; after each block it moves past the bytes just written, giving
		// the layout rltCode, fristLen, frist, twoLen, two and so on up to rank.
		int index = startPos;
		byte[] bytes = Utility.BigEndianInt2Byte(rltCode);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		bytes = Utility.BigEndianInt2Byte(fristLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		// getBytes throws NullPointerException if frist is null, so every string field needs a
		// value, even "" when it is empty; UTF-8 is always available, so the catch does not run.
		try {
			bytes = frist.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		bytes = Utility.BigEndianInt2Byte(twoLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = two.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;


		bytes = Utility.BigEndianInt2Byte(threeLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = three.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;

		
		bytes = Utility.BigEndianInt2Byte(fourLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = four.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;

		
		bytes = Utility.BigEndianInt2Byte(favLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = fav.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		

		
		bytes = Utility.BigEndianInt2Byte(rankLen);
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}
		index += bytes.length;
		
		try {
			bytes = rank.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// rank is last, so the index is not advanced afterwards.
		for(int i = 0; i < bytes.length; ++i){
			dstBuffer[index + i] = bytes[i];
		}

		
	}

	@Override
	protected void DeSerializeData(byte[] srcBuffer, int startPos, int fieldLen) {
		
		// Each block copies either four bytes or a length-prefixed run out of srcBuffer at index
		// and then moves index past it; the order must match SerializeData exactly.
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
		fristLen = Utility.BigEndianByte2Int(bytes,4);
		
		// The length just read sizes this array: 0 gives frist = "", a negative value throws
		// NegativeArraySizeException, and a value running past srcBuffer throws
		// ArrayIndexOutOfBoundsException.
		bytes = new byte[fristLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			frist = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		twoLen = Utility.BigEndianByte2Int(bytes,4);
		
		bytes = new byte[twoLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			two = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		threeLen = Utility.BigEndianByte2Int(bytes,4);
		
		bytes = new byte[threeLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			three = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		fourLen = Utility.BigEndianByte2Int(bytes,4);

		bytes = new byte[fourLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			four = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		favLen = Utility.BigEndianByte2Int(bytes,4);

		bytes = new byte[favLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		try {
			fav = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		bytes = new byte[4];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		index += bytes.length;
		rankLen = Utility.BigEndianByte2Int(bytes,4);
		
		// rank is the last value; reading ends here, so index is not updated after the copy.
		bytes = new byte[rankLen];
		for(int i = 0; i < bytes.length; ++i){
			bytes[i] = srcBuffer[index + i];
		}
		try {
			rank = new String(bytes, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}

}
