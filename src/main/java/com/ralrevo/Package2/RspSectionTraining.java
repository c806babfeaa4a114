/*
 * Carries a training section record as a result code followed by ten length-prefixed UTF-8
 * strings, and converts it to and from a byte buffer in one fixed field order. getFieldLength
 * sizes the payload. SerializeData writes each length before its string bytes, and DeSerializeData
 * walks the same order back, filling each length and string pair. The methods share only the
 * public fields, so the field order in both must stay identical. Each length field has to hold the
 * UTF-8 byte count of its string, because the prefix is written from the field while the bytes
 * come from the string itself.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 布课内容通知
 */
public class RspSectionTraining extends Field {
	
	/**
	 * Result code, stored as the first four bytes of the payload with no length prefix.
	 */
	public int rltCode;
	public int trainingIdLen;
	/**
	 * Each string follows its own length field on the wire; a trainingId of "ab" is read back as a
	 * four-byte length of 2 followed by two bytes.
	 */
	public String trainingId;
	public int titleLen;
	public String title;
	public int musicPathLen;
	public String musicPath;
	public int thumbPathLen;
	public String thumbPath;
	public int catalogIdLen;
	public String catalogId;
	public int catalogIdListLen;
	public String catalogIdList;
	public int updateTimeLen;
	public String updateTime;
	public int webPathLen;
	public String webPath;
	public int sectionTimeLen;
	public String sectionTime;
	/**
	 * This pair is the last on the wire, so nothing is read after vidiopath.
	 */
	public int vidiopathLen;
	public String vidiopath;
	
	/**
	 * The field ID goes unchanged to Field; every string stays null until it is assigned or
	 * deserialized.
	 */
	public RspSectionTraining(short fieldID) {
		super(fieldID);
		
	}

	/**
	 * Counts eleven four-byte integers (rltCode plus ten length prefixes) and adds the string
	 * lengths; with every length zero the result is 44, and with titleLen 2 and the rest zero it
	 * is 46.
	 */
	@Override
	public int getFieldLength() {
		return 11*4 + trainingIdLen + titleLen + musicPathLen
				+ thumbPathLen + catalogIdLen + catalogIdListLen + 
				updateTimeLen + webPathLen + sectionTimeLen + vidiopathLen;
	}

	/**
	 * Writes from startPos with no bounds checks, so dstBuffer needs at least getFieldLength()
	 * bytes from there, and a null string throws NullPointerException at its getBytes call. pos
	 * advances by each written array's length.
	 */
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int pos = startPos;
		byte[] buf = Utility.BigEndianInt2Byte(rltCode);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		// Each pair writes the declared length first, then the encoded bytes, and the next pair
		// starts right after those bytes.
		buf = Utility.BigEndianInt2Byte(trainingIdLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			// The charset here must match the one DeSerializeData decodes with, or non-ASCII text
			// changes on the round trip.
			buf = trainingId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(titleLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = title.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(musicPathLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = musicPath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(thumbPathLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = thumbPath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(catalogIdLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = catalogId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(catalogIdListLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = catalogIdList.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(updateTimeLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = updateTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(webPathLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = webPath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(sectionTimeLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = sectionTime.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(vidiopathLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = vidiopath.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// pos is not advanced after this copy because no field follows.
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
	}

	/**
	 * Reads from startPos in the same order SerializeData writes. Each string is read only after
	 * checkLength confirms its declared length fits in the bytes left in dst, so a bad prefix
	 * raises IllegalArgumentException before any allocation.
	 */
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int pos = startPos;
		// Fixed four-byte reads like this one go through no length check; only the variable string
		// lengths use checkLength.
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		rltCode = Utility.BigEndianByte2Int(buf,4);
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		trainingIdLen = Utility.BigEndianByte2Int(buf,4);
		// Runs before the allocation on the next line, so a negative or oversized trainingIdLen is
		// rejected first; a length of zero passes and yields an empty string.
		checkLength(dst, pos, trainingIdLen);
		buf = new byte[trainingIdLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			trainingId = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		titleLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, titleLen);
		buf = new byte[titleLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			title = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		musicPathLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, musicPathLen);
		buf = new byte[musicPathLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			musicPath = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		thumbPathLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, thumbPathLen);
		buf = new byte[thumbPathLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			thumbPath = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		catalogIdLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, catalogIdLen);
		buf = new byte[catalogIdLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			catalogId = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		catalogIdListLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, catalogIdListLen);
		buf = new byte[catalogIdListLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			catalogIdList = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		updateTimeLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, updateTimeLen);
		buf = new byte[updateTimeLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			updateTime = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		webPathLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, webPathLen);
		buf = new byte[webPathLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			webPath = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		sectionTimeLen = Utility.BigEndianByte2Int(buf,4);
		checkLength(dst, pos, sectionTimeLen);
		buf = new byte[sectionTimeLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		try {
			sectionTime = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		vidiopathLen = Utility.BigEndianByte2Int(buf,4);	
		checkLength(dst, pos, vidiopathLen);
		// No pos update follows this read because nothing else is read.
		buf = new byte[vidiopathLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		try {
			vidiopath = new String(buf,"utf-8") ;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects a negative length or position and any length larger than the bytes left after pos;
	 * for a 10-byte src and pos 8, a length of 2 passes and 3 throws. Comparing against src.length
	 * - pos keeps a huge len from overflowing a pos + len sum.
	 */
	private static void checkLength(byte[] src, int pos, int len) {
		if (len < 0 || pos < 0 || len > src.length - pos) {
			throw new IllegalArgumentException("invalid length: " + len);
		}
	}

}
