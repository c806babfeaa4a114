/*
 * Carries a server address as an operation code, a port and a length-prefixed UTF-8 IP string, and
 * converts it to and from bytes. SerializeData writes each numeric value through
 * Utility.BigEndianInt2Byte, while DeSerializeData reads two bytes for optCode, four for port and
 * two for ipLen before the IP bytes.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 通知服务器地址
 */
public class RspServerAddress extends Field {

	public short optCode;
	public int port;
	public short ipLen;
	public String ip;
	
	public RspServerAddress(short fieldID) {
		super(fieldID);
		
	}
	
	@Override
	public int getFieldLength() {
		
		return 2*4 + ipLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		int pos = startPos;
		byte[] buf = Utility.BigEndianInt2Byte(optCode);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(port);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		buf = Utility.BigEndianInt2Byte(ipLen);
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
		pos=pos+buf.length;
		
		try {
			buf = ip.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++) {
			dstBuffer[pos + i] = buf[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		int pos = startPos;
		byte[] buf = new byte[2];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		optCode = (short) Utility.BigEndianByte2Int(buf,buf.length);
		
		buf = new byte[4];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		port = Utility.BigEndianByte2Int(buf,4);
		
		buf = new byte[2];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		pos = pos+buf.length;
		// If the decoded value exceeds 32767, the short cast turns it negative and checkLength
		// below rejects it.
		ipLen = (short) Utility.BigEndianByte2Int(buf,2);

		// Confirms ipLen fits in the bytes left in dst before allocating; a length of zero passes
		// and leaves ip empty.
		checkLength(dst, pos, ipLen);
		buf = new byte[ipLen];
		for (int i = 0; i < buf.length; i++) {
			buf[i] = dst[pos + i];
		}
		try {
			ip = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private static void checkLength(byte[] src, int pos, int len) {
		if (len < 0 || pos < 0 || len > src.length - pos) {
			throw new IllegalArgumentException("invalid length: " + len);
		}
	}

}
