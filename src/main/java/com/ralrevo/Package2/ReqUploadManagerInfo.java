/*
 * Encodes and decodes a profile record in a fixed order. The four UTF-8 strings name, age, hobby
 * and signature come first, each behind a 4-byte big-endian byte count. Next come a raw picture
 * byte array behind its own count, a plain int picId, and picName behind a count. SerializeData
 * and DeSerializeData walk that order with a running curPos, and each variable piece advances it
 * by its own length. getFieldLength sums the stored counts, so every Len field must equal the byte
 * size of the value it describes, or the later fields shift against what a reader expects.
 * DeSerializeData checks each decoded count against the remaining buffer before copying.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqUploadManagerInfo extends Field {
	public ReqUploadManagerInfo(short fieldID) {
		super(fieldID);
	}

	/**
	 * Throws when a count is negative or longer than the bytes from pos to the end; for example, a
	 * 100-byte buffer at pos 96 allows at most 4.
	 */
	private static void checkLength(int len, byte[] src, int pos) {
		if (len < 0 || len > src.length - pos) {
			throw new IndexOutOfBoundsException("length " + len + " exceeds buffer");
		}
	}

	public int nameLen;
	public String name;
	public int ageLen;
	public String age;
	public int hobbyLen;
	public String hobby;
	public int signatureLen;
	public String signature;
	public int picContentLen;
	public byte[] picContentBuf;
	public int picId;
	public int picNameLen;
	public String picName;

	@Override
	public int getFieldLength() {
		// Twenty-eight is seven 4-byte ints: the six counts plus picId. With name 3, age 2, hobby
		// 5, signature 0, picture 1000 and picName 8, the total is 1046.
		return 28 + nameLen + ageLen + hobbyLen + signatureLen + picContentLen
				+ picNameLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// nameLen
		int curPos = startPos;
		byte[] rlt = Utility.BigEndianInt2Byte(this.nameLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// name
		try {
			// Every string, like name here, must be non-null before serializing, since getBytes is
			// called on it directly.
			rlt = this.name.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// ageLen
		rlt = Utility.BigEndianInt2Byte(this.ageLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// age
		try {
			rlt = this.age.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// hobbyLen
		rlt = Utility.BigEndianInt2Byte(this.hobbyLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// hobby
		try {
			rlt = this.hobby.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// signatureLen
		rlt = Utility.BigEndianInt2Byte(this.signatureLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// signature
		try {
			rlt = this.signature.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// picContentLen
		rlt = Utility.BigEndianInt2Byte(picContentLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// picContentBuf
		rlt = this.picContentBuf;
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// picId
		rlt = Utility.BigEndianInt2Byte(this.picId);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// picNameLen
		rlt = Utility.BigEndianInt2Byte(this.picNameLen);
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
		curPos += rlt.length;
		// picName
		try {
			rlt = this.picName.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < rlt.length; ++i) {
			dstBuffer[curPos + i] = rlt[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// nameLen
		int curPos = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.nameLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// name
		checkLength(nameLen, dst, curPos);
		buf = new byte[nameLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.name = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		curPos += buf.length;
		// ageLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.ageLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// age
		checkLength(ageLen, dst, curPos);
		buf = new byte[ageLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.age = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		curPos += buf.length;
		// hobbyLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.hobbyLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// hobby
		checkLength(hobbyLen, dst, curPos);
		buf = new byte[hobbyLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.hobby = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		curPos += buf.length;
		// signatureLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.signatureLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// signature
		checkLength(signatureLen, dst, curPos);
		buf = new byte[signatureLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.signature = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		curPos += buf.length;
		// picContentLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.picContentLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// picContentBuf
		checkLength(picContentLen, dst, curPos);
		buf = new byte[picContentLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		// The fresh array itself is kept; the next step assigns a new array to buf, so the stored
		// picture bytes are not overwritten.
		this.picContentBuf = buf;
		curPos += buf.length;
		// picId
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		// picId is read straight after the picture bytes with no count, matching the write order
		// in SerializeData.
		this.picId = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// picNameLen
		buf = new byte[4];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		this.picNameLen = Utility.BigEndianByte2Int(buf, 4);
		curPos += 4;
		// picName
		checkLength(picNameLen, dst, curPos);
		buf = new byte[picNameLen];
		for (int i = 0; i < buf.length; ++i) {
			buf[i] = dst[curPos + i];
		}
		try {
			this.picName = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

}
