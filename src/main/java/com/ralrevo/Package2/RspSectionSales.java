/*
 * Encodes and decodes a binary record in a fixed order: an integer result code, then twelve
 * strings that each carry a length prefix and are stored as UTF-8. Callers fill the public string
 * fields and their matching length fields. getFieldLength then reports the byte count, and
 * SerializeData writes the record into a caller-supplied buffer at a given offset. DeSerializeData
 * walks the same layout in the same order and sets both the strings and the length fields from the
 * bytes. All three methods share one field order, so adding, removing or reordering a string means
 * changing all three together.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSectionSales extends Field {
	/**
	 * Result code, written first as a 4-byte integer and read back from the same position.
	 */
	public int rltCode;
	public String salesId;
	/**
	 * Each ...Len field holds the UTF-8 byte count of the string declared just before it.
	 * SerializeData writes this number as the prefix but copies the string's actual bytes, so it
	 * must equal getBytes("utf-8").length; for example, "é" needs 2, not 1. Otherwise the prefix
	 * and data drift apart and getFieldLength disagrees with what is written.
	 */
	public int salesIdLen;
	public String catalogId;
	public int catalogIdLen;
	public String thumbPath;
	public int thumbPathLen;
	public String title;
	public int titleLen;
	public String describe;
	public int describeLen;
	public String netPath;
	public int netPathLen;
	public String smsWord;
	public int smsWordLen;
	public String inviteWord;
	public int inviteWordLen;
	public String modifyTime;
	public int modifyTimeLen;
	public String startTime;
	public int startTimeLen;
	public String endTime;
	public int endTimeLen;
	public String sectionTime;
	public int sectionTimeLen;
	/**
	 * Passes the field identifier to Field. All strings start null and all lengths start at zero,
	 * so every field must be set before serializing.
	 */
	public RspSectionSales(short fieldID)
	{
		super(fieldID);
	}
	
	/**
	 * Sums the fixed and variable parts: 52 is 4 bytes of rltCode plus twelve 4-byte length
	 * prefixes (4 + 12*4 = 52), and the rest are the string byte counts. If every string is empty
	 * and every length is 0, the record is 52 bytes; a title of "abc" with titleLen 3 makes it 55.
	 */
	public int getFieldLength()
	{
		return 52+ salesIdLen + catalogIdLen + thumbPathLen + titleLen + describeLen + netPathLen + smsWordLen + inviteWordLen
				+ modifyTimeLen + startTimeLen + endTimeLen + sectionTimeLen;
	}
	
	/**
	 * Writes the record starting at startPos. dstBuffer must hold at least getFieldLength() bytes
	 * from there, or an ArrayIndexOutOfBoundsException is thrown partway through, after earlier
	 * bytes have already been written.
	 */
	protected void SerializeData(byte[] dstBuffer, int startPos)
	{
		// rlt is reused for each prefix and for each string's bytes, and pos advances by the
		// number of bytes just copied, so the next item lands right after the previous one.
		byte[] rlt = null;
		int pos = startPos;
		
		// rlt code 4 bytes
		rlt = Utility.BigEndianInt2Byte(rltCode);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// salesId len  4 bytes
		rlt = Utility.BigEndianInt2Byte(salesIdLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// salesId vary bytes
		try {
			// A null string throws NullPointerException here, so use an empty string with length 0
			// for an absent value. UTF-8 is a charset every Java platform must support, so the
			// catch branch is not reached in practice.
			rlt = salesId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// catalogId len  4 bytes
		rlt = Utility.BigEndianInt2Byte(catalogIdLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// catalogId vary bytes
		try {
			rlt = catalogId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// thumbPath len  4 bytes
		rlt = Utility.BigEndianInt2Byte(thumbPathLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// thumbPath vary bytes
		try {
			rlt = thumbPath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// title len  4 bytes
		rlt = Utility.BigEndianInt2Byte(titleLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// title vary bytes
		try {
			rlt = title.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// describe len  4 bytes
		rlt = Utility.BigEndianInt2Byte(describeLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// describe vary bytes
		try {
			rlt = describe.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// netPath len  4 bytes
		rlt = Utility.BigEndianInt2Byte(netPathLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// netPath vary bytes
		try {
			rlt = netPath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// smsWord len  4 bytes
		rlt = Utility.BigEndianInt2Byte(smsWordLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// smsWord vary bytes
		try {
			rlt = smsWord.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// inviteWord len  4 bytes
		rlt = Utility.BigEndianInt2Byte(inviteWordLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// inviteWord vary bytes
		try {
			rlt = inviteWord.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// modifyTime len  4 bytes
		rlt = Utility.BigEndianInt2Byte(modifyTimeLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// modifyTime vary bytes
		try {
			rlt = modifyTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// startTime len  4 bytes
		rlt = Utility.BigEndianInt2Byte(startTimeLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// startTime vary bytes
		try {
			rlt = startTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// endTime len  4 bytes
		rlt = Utility.BigEndianInt2Byte(endTimeLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// endTime vary bytes
		try {
			rlt = endTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// sectionTime len  4 bytes
		rlt = Utility.BigEndianInt2Byte(sectionTimeLen);
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
		pos += rlt.length;
		
		// sectionTime vary bytes
		try {
			rlt = sectionTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// pos is not advanced after the last string because nothing follows it.
		for(int i=0; i<rlt.length; i++)
		{
			dstBuffer[pos+i] = rlt[i];
		}
	}
	
	// Layout: rltCode (4), then for each string a 4-byte length followed by its utf-8 bytes
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen)
	{
		// pos tracks the read offset. Each length is read before its string because it decides how
		// many bytes the string takes.
		int pos = startPos;
		byte[] buf = new byte[4];
		// rltCode
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		// The same conversion decodes every length prefix below, each from a fresh 4-byte copy.
		rltCode = Utility.BigEndianByte2Int(buf, 4);
		pos += buf.length;

		// salesIdLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		// The decoded length is kept in salesIdLen, so after decoding getFieldLength matches the
		// bytes consumed. Trace: rltCode sits at startPos to +3 and this prefix at +4 to +7, so a
		// salesIdLen of 5 puts salesId at +8 to +12 and the catalogId prefix at +13.
		salesIdLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// salesId
		buf = new byte[salesIdLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			// Invalid UTF-8 sequences do not throw here; this String constructor replaces them
			// with the replacement character, so the string's char count can differ from
			// salesIdLen.
			salesId = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// catalogIdLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		catalogIdLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// catalogId
		buf = new byte[catalogIdLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			catalogId = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// thumbPathLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		thumbPathLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// thumbPath
		buf = new byte[thumbPathLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			thumbPath = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// titleLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		titleLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// title
		buf = new byte[titleLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			title = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// describeLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		describeLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// describe
		buf = new byte[describeLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			describe = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// netPathLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		netPathLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// netPath
		buf = new byte[netPathLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			netPath = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// smsWordLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		smsWordLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// smsWord
		buf = new byte[smsWordLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			smsWord = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// inviteWordLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		inviteWordLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// inviteWord
		buf = new byte[inviteWordLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			inviteWord = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// modifyTimeLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		modifyTimeLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// modifyTime
		buf = new byte[modifyTimeLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			modifyTime = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// startTimeLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		startTimeLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// startTime
		buf = new byte[startTimeLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			startTime = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// endTimeLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		endTimeLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// endTime
		buf = new byte[endTimeLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			endTime = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		pos += buf.length;
		// sectionTimeLen
		buf = new byte[4];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		sectionTimeLen = Utility.BigEndianByte2Int(buf,4);
		pos += buf.length;
		// sectionTime
		buf = new byte[sectionTimeLen];
		for(int i=0; i<buf.length; i++)
		{
			buf[i] = dst[pos+i];
		}
		try {
			sectionTime = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
