/*
 * Packs a check item made of an int cid, a score kept as a string, and raw picture bytes. The
 * layout is cid, score length, score in UTF-8, picture length, then picture bytes, and
 * DeSerializeData reads them back in that same order.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class ReqSubmitCheckItem extends Field {

	public int cid;
	public int scoreLen;
	public String score;
	public int picContentLen;
	public byte[] picContentBuf;

	public ReqSubmitCheckItem(short fileId){
		super(fileId);
	}

	@Override
	public int getFieldLength() {
		// 12 covers cid and the two length prefixes; score "95" with a 2048-byte picture gives
		// 12+2+2048 = 2062.
		return 12 + scoreLen + picContentLen;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// cid
		byte[] bb_1 = Utility.BigEndianInt2Byte(cid);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// scoreLen
		bb_1 = Utility.BigEndianInt2Byte(scoreLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// score
		try {
			bb_1 = score.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// picContentLen
		bb_1 = Utility.BigEndianInt2Byte(picContentLen);
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
		startPos += bb_1.length;

		// picContentBuf
		bb_1 = picContentBuf;
		for (int i = 0; i < bb_1.length; i++) {
			dstBuffer[startPos + i] = bb_1[i];
		}
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		byte[] bb_1 = new byte[4];

		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		cid = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		scoreLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[scoreLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		try {
			score = new String(bb_1, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		startPos += bb_1.length;

		bb_1 = new byte[4];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		picContentLen = Utility.BigEndianByte2Int(bb_1, 4);
		startPos += bb_1.length;

		bb_1 = new byte[picContentLen];
		for (int i = 0; i < bb_1.length; i++) {
			bb_1[i] = dst[startPos + i];
		}
		picContentBuf = bb_1;
	}

}
