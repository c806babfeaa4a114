/*
 * Encodes and decodes a reply record made of two plain ints and seven length-prefixed UTF-8
 * strings, each string written as a 4-byte length followed by its bytes. getFieldLength sizes the
 * record from the stored length fields. SerializeData writes every field back to back from
 * startPos in declaration order, and DeSerializeData reads them in that same order, setting each
 * length field from the buffer before its text. Before serializing, callers must set every length
 * field to its string's UTF-8 byte count, because size, prefix and reader all depend on it.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspStoreRankRefresh extends Field {
	
	public int rltCode;// '结果编码',
	/**
	 * Byte count of store's UTF-8 form. It is written as the prefix ahead of the text and summed
	 * by getFieldLength, so it must equal store.getBytes("utf-8").length; every other length field
	 * here follows the same rule for its own string.
	 */
	public int storeLen;
	public String store;// '门店名称',
	public int yejiLen;
	public String yeji;// '门店营业额',
	public int mubiaoLen;
	public String mubiao;// '门店目标',
	/**
	 * Bare 4-byte int with no length prefix, sitting between mubiao and the picContent prefix on
	 * the wire.
	 */
	public int mark;// '门店评分',
	public int picContentLen;
	public String picContent;// '图片说明',
	public int praiseLen;
	public String praise;// '点赞次数',
	public int nodeIdLen;
	public String nodeId;// '节点ID',
	public int praiseByLen;
	public String praiseBy;// '是否已赞过',
	
	public RspStoreRankRefresh(short fieldID) {
		super(fieldID);	
		
	}

	/**
	 * True when a decoded length is negative or runs past the end of dst from index. For example,
	 * dst.length 50, index 40 and len 12 give 12 > 10, so true. Comparing with dst.length - index
	 * avoids computing index + len, which a huge len could overflow.
	 */
	private static boolean badLen(int len, byte[] dst, int index) {
		return len < 0 || len > dst.length - index;
	}

	@Override
	public int getFieldLength() {
		// Nine 4-byte ints (rltCode, mark and seven length prefixes) give 36 fixed bytes, plus the
		// seven text lengths; with store "AB" and every other length 0 the result is 36 + 2 = 38.
		int len =  4 +4+storeLen + 4 +yejiLen+4+mubiaoLen+4+4+picContentLen+4+praiseLen+4+nodeIdLen+4+praiseByLen;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// index is the write position: each block copies its bytes and then adds the count left in
		// i, so fields sit end to end in the order DeSerializeData expects. dstBuffer needs at
		// least getFieldLength() bytes from startPos.
		int index = startPos;
		int i = 0;
		
		byte[] rltCodeByData = Utility.BigEndianInt2Byte(rltCode);
		for (i = 0; i < rltCodeByData.length; i++) {
			dstBuffer[index + i] = rltCodeByData[i];
		}
		index += i;
		
		byte[] storeLenByData = Utility.BigEndianInt2Byte(storeLen);
		for (i = 0; i < storeLenByData.length; i++) {
			dstBuffer[index + i] = storeLenByData[i];
		}
		index += i;
		
		// The text is copied in full as getBytes returns it, not cut to storeLen, so a storeLen
		// that differs from this byte count shifts every later field for the reader.
		byte[] storeByData = null;
		// UTF-8 is a charset every Java platform must support, so this catch is not expected to
		// run.
		try {
			storeByData = store.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < storeByData.length; i++) {
			dstBuffer[index + i] = storeByData[i];
		}
		index += i;
		
		byte[] yejiLenByData = Utility.BigEndianInt2Byte(yejiLen);
		for (i = 0; i < yejiLenByData.length; i++) {
			dstBuffer[index + i] = yejiLenByData[i];
		}
		index += i;
		
		byte[] yejiByData = null;
		try {
			yejiByData = yeji.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < yejiByData.length; i++) {
			dstBuffer[index + i] = yejiByData[i];
		}
		index += i;
		
		byte[] mubiaoLenByData = Utility.BigEndianInt2Byte(mubiaoLen);
		for (i = 0; i < mubiaoLenByData.length; i++) {
			dstBuffer[index + i] = mubiaoLenByData[i];
		}
		index += i;
		
		byte[] mubiaoByData = null;
		try {
			mubiaoByData = mubiao.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < mubiaoByData.length; i++) {
			dstBuffer[index + i] = mubiaoByData[i];
		}
		index += i;
		
		// Written without a prefix, matching the reader's fixed 4-byte read of mark.
		byte[] markByData = Utility.BigEndianInt2Byte(mark);
		for (i = 0; i < markByData.length; i++) {
			dstBuffer[index + i] = markByData[i];
		}
		index += i;
		
		byte[] picContentLenByData = Utility.BigEndianInt2Byte(picContentLen);
		for (i = 0; i < picContentLenByData.length; i++) {
			dstBuffer[index + i] = picContentLenByData[i];
		}
		index += i;
		
		byte[] picContentByData = null;
		try {
			picContentByData = picContent.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < picContentByData.length; i++) {
			dstBuffer[index + i] = picContentByData[i];
		}
		index += i;
		
		
		byte[] praiseLenByData = Utility.BigEndianInt2Byte(praiseLen);
		for (i = 0; i < praiseLenByData.length; i++) {
			dstBuffer[index + i] = praiseLenByData[i];
		}
		index += i;
		
		byte[] praiseByData = null;
		try {
			praiseByData = praise.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < praiseByData.length; i++) {
			dstBuffer[index + i] = praiseByData[i];
		}
		index += i;
				
		byte[] nodeIdLenByData = Utility.BigEndianInt2Byte(nodeIdLen);
		for (i = 0; i < nodeIdLenByData.length; i++) {
			dstBuffer[index + i] = nodeIdLenByData[i];
		}
		index += i;
		
		byte[] nodeIdByData = null;
		try {
			nodeIdByData = nodeId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		for (i = 0; i < nodeIdByData.length; i++) {
			dstBuffer[index + i] = nodeIdByData[i];
		}
		index += i;
		
		
		byte[] praiseByLenByData = Utility.BigEndianInt2Byte(praiseByLen);
		for (i = 0; i < praiseByLenByData.length; i++) {
			dstBuffer[index + i] = praiseByLenByData[i];
		}
		index += i;
		
		byte[] praiseByByData = null;
		try {
			praiseByByData = praiseBy.getBytes("utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		// Last field, so index is not advanced after this copy.
		for (i = 0; i < praiseByByData.length; i++) {
			dstBuffer[index + i] = praiseByByData[i];
		}
 
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// Walks dst in the same order SerializeData writes, moving index past each field; fieldLen
		// is not used, so the only bound on text lengths is dst.length through badLen.
		int index = startPos;

		int len = 0;

		len = 4;
		byte[] rltCodeByData = new byte[len];
		for (int i = 0; i < rltCodeByData.length; i++) {
			rltCodeByData[i] = dst[index + i];
		}
		// Four bytes were copied, so the int is rebuilt from exactly that many bytes.
		this.rltCode = Utility.BigEndianByte2Int(rltCodeByData,
				rltCodeByData.length);
		index += len;

		len = 4;
		byte[] storeLenByData = new byte[len];
		for (int i = 0; i < storeLenByData.length; i++) {
			storeLenByData[i] = dst[index + i];
		}
		this.storeLen = Utility.BigEndianByte2Int(storeLenByData, 4);
		index += len;

		len = storeLen;
		// On a bad length decoding stops here: store and every later field keep the values this
		// object already held, while storeLen keeps the decoded value that failed the check.
		if (badLen(len, dst, index)) return;
		byte[] storeByData = new byte[len];
		for (int i = 0; i < storeByData.length; i++) {
			storeByData[i] = dst[index + i];
		}
		try {
			this.store = new String(storeByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;
		
		len = 4;
		byte[] yejiLenByData = new byte[len];
		for (int i = 0; i < yejiLenByData.length; i++) {
			yejiLenByData[i] = dst[index + i];
		}
		this.yejiLen = Utility.BigEndianByte2Int(yejiLenByData, 4);
		index += len;
		
		len = yejiLen;
		if (badLen(len, dst, index)) return;
		byte[] yejiByData = new byte[len];
		for (int i = 0; i < yejiByData.length; i++) {
			yejiByData[i] = dst[index + i];
		}
		try {
			this.yeji = new String(yejiByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;
		
		
		len = 4;
		byte[] mubiaoLenByData = new byte[len];
		for (int i = 0; i < mubiaoLenByData.length; i++) {
			mubiaoLenByData[i] = dst[index + i];
		}
		this.mubiaoLen = Utility.BigEndianByte2Int(mubiaoLenByData, 4);
		index += len;
		
		len = mubiaoLen;
		if (badLen(len, dst, index)) return;
		byte[] mubiaoByData = new byte[len];
		for (int i = 0; i < mubiaoByData.length; i++) {
			mubiaoByData[i] = dst[index + i];
		}
		try {
			this.mubiao = new String(mubiaoByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;
		
		len = 4;
		byte[] markByData = new byte[len];
		for (int i = 0; i < markByData.length; i++) {
			markByData[i] = dst[index + i];
		}
		this.mark = Utility.BigEndianByte2Int(markByData, 4);
		index += len;
		
		
		len = 4;
		byte[] picContentLenByData = new byte[len];
		for (int i = 0; i < picContentLenByData.length; i++) {
			picContentLenByData[i] = dst[index + i];
		}
		this.picContentLen = Utility.BigEndianByte2Int(picContentLenByData, 4);
		index += len;
		
		
		len = picContentLen;
		if (badLen(len, dst, index)) return;
		byte[] picContentByData = new byte[len];
		for (int i = 0; i < picContentByData.length; i++) {
			picContentByData[i] = dst[index + i];
		}
		try {
			this.picContent = new String(picContentByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;
		
		
		len = 4;
		byte[] praiseLenByData = new byte[len];
		for (int i = 0; i < praiseLenByData.length; i++) {
			praiseLenByData[i] = dst[index + i];
		}
		this.praiseLen = Utility.BigEndianByte2Int(praiseLenByData, 4);
		index += len;
		
		
		len = praiseLen;
		if (badLen(len, dst, index)) return;
		byte[] praiseByData = new byte[len];
		for (int i = 0; i < praiseByData.length; i++) {
			praiseByData[i] = dst[index + i];
		}
		try {
			this.praise = new String(praiseByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;
		
		
		len = 4;
		byte[] nodeIdLenByData = new byte[len];
		for (int i = 0; i < nodeIdLenByData.length; i++) {
			nodeIdLenByData[i] = dst[index + i];
		}
		this.nodeIdLen = Utility.BigEndianByte2Int(nodeIdLenByData, 4);
		index += len;


		len = nodeIdLen;
		if (badLen(len, dst, index)) return;
		byte[] nodeIdByData = new byte[len];
		for (int i = 0; i < nodeIdByData.length; i++) {
			nodeIdByData[i] = dst[index + i];
		}
		try {
			this.nodeId = new String(nodeIdByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		index += len;
		
		len = 4;
		byte[] praiseByLenByData = new byte[len];
		for (int i = 0; i < praiseByLenByData.length; i++) {
			praiseByLenByData[i] = dst[index + i];
		}
		this.praiseByLen = Utility.BigEndianByte2Int(praiseByLenByData, 4);
		index += len;
		
		len = praiseByLen;
		// For the last text a failed check leaves praiseBy unchanged, though praiseByLen has
		// already been updated.
		if (badLen(len, dst, index)) return;
		byte[] praiseByByData = new byte[len];
		for (int i = 0; i < praiseByByData.length; i++) {
			praiseByByData[i] = dst[index + i];
		}
		try {
			this.praiseBy = new String(praiseByByData, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
	}
}
