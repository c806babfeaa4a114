/*
 * Encodes and decodes one sales-record submission as a flat run of fifteen big-endian 4-byte
 * integers and fourteen UTF-8 strings, each string preceded by its byte length. The quantity is
 * the one integer that is a bare value with no string after it. getFieldLength sizes the record
 * from the public length fields, SerializeData writes it at a given offset, and DeSerializeData
 * reads it back into the same public fields in the same order. The caller sets each string
 * together with its matching length field before serializing; decoding fills both from the bytes.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

/**
 * 销售记录递交上传。
 *
 */
public class ReqSalesRecordSubmit extends Field {
	/*
	 * 时间长度
	 */
	public int timeLen;
	/*
	 * 时间
	 */
	public String time;
	/*
	 * 编码长度
	 */
	public int productCodeLen;
	/*
	 * 编码
	 */
	public String productCode;
	/*
	 * 数量
	 */
	public int productNumber;
	/*
	 * 实际售价长度
	 */
	public int realPriceLen;
	/*
	 * 实际售价
	 */
	public String realPrice;
	/*
	 * 卡号长度
	 */
	public int memberNumberLen;
	/*
	 * 卡号
	 */
	public String memberNumber;
	/*
	 * 售货员长度
	 */
	public int salesAssistantLen;
	/*
	 * 售货员
	 */
	public String salesAssistant;
	/*
	 * 销售单号长度
	 */
	public int salesOrderNumberLen;
	/*
	 * 销售单号
	 */
	public String salesOrderNumber;

	/*
	 * 产品类别长度
	 */
	public int productCategoryLen;
	/*
	 * 产品类别
	 */
	public String productCategory;
	/*
	 * 产品系列长度
	 */
	public int productSeriesLen;
	/*
	 * 产品系列
	 */
	public String productSeries;
	/*
	 * 产品款式长度
	 */
	public int productStylesLen;
	/*
	 * 产品款式
	 */
	public String productStyles;
	/*
	 * 售价长度
	 */
	public int retailPriceLen;
	/*
	 * 售价
	 */
	public String RetailPrice;
	/*
	 * 折扣长度
	 */
	public int discountLen;
	/*
	 * 折扣
	 */
	public String Discount;
	/*
	 * 俱乐部长度
	 */
	public int clubIdLen;
	/*
	 * 俱乐部
	 */
	public String clubId;
	/*
	 * 兑换积分长度
	 */
	public int exchangePointLen;
	/*
	 * 兑换积分
	 */
	public String exchangePoint;
	/*
	 * 支付方式长度
	 */
	public int moneywayLen;
	/*
	 * 支付方式
	 */
	public String moneyway;

	/**
	 * Only passes the id on to Field; the payload fields start at 0 or null, and every string must
	 * be set before SerializeData, since calling getBytes on a null string throws
	 * NullPointerException.
	 */
	public ReqSalesRecordSubmit(short fieldID) {
		super(fieldID);
	}

	@Override
	public int getFieldLength() {
		int len = 0;

		// The 4 * 15 counts fifteen 4-byte integers: fourteen length prefixes plus productNumber.
		// The string sizes come from the *Len fields as stored and are not measured from the
		// strings. Example: a 19-byte time with every other string at 2 bytes gives 19 + 60 + 13 *
		// 2 = 105.
		len = timeLen + 4 * 15 + productCodeLen + realPriceLen
				+ memberNumberLen + salesAssistantLen + salesOrderNumberLen
				+ productCategoryLen + productSeriesLen + productStylesLen
				+ retailPriceLen + discountLen + clubIdLen + exchangePointLen
				+ moneywayLen;
		return len;
	}

	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) {
		// dstBuffer must have room for getFieldLength() bytes from startPos, because every copy
		// indexes it directly and throws ArrayIndexOutOfBoundsException past its end.
		int offset = startPos;
		// The prefix is timeLen as the caller set it, not the encoded size of time, so timeLen
		// must equal the UTF-8 byte count of time for a reader to find the next field; three CJK
		// characters are 9 bytes, not 3.
		byte[] buf = Utility.BigEndianInt2Byte(timeLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		// The bytes copied come from the string itself, and offset advances by their real count,
		// so the next prefix lands right after them whatever timeLen says.
		try {
			buf = time.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		// Each remaining text item repeats the same step: the caller's length as a 4-byte prefix,
		// then that string's UTF-8 bytes, with offset moved past both.
		buf = Utility.BigEndianInt2Byte(productCodeLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = productCode.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		// productNumber is written as a bare integer, with no length prefix and no string after
		// it; DeSerializeData reads it the same way, so both methods must keep it in this slot.
		buf = Utility.BigEndianInt2Byte(productNumber);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(realPriceLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = realPrice.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		// memberNumberLen must match the encoded memberNumber like every other pair, or all later
		// fields shift for the reader.
		buf = Utility.BigEndianInt2Byte(memberNumberLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		try {
			buf = memberNumber.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(salesAssistantLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = salesAssistant.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(salesOrderNumberLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = salesOrderNumber.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(productCategoryLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = productCategory.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(productSeriesLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = productSeries.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(productStylesLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = productStyles.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		// RetailPrice and Discount, capitalized, are the strings paired with retailPriceLen and
		// discountLen.
		buf = Utility.BigEndianInt2Byte(retailPriceLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = RetailPrice.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(discountLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = Discount.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(clubIdLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = clubId.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(exchangePointLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			buf = exchangePoint.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;

		buf = Utility.BigEndianInt2Byte(moneywayLen);
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
		offset += buf.length;
		try {
			// moneyway is the last item, so offset is not advanced after its bytes are copied.
			buf = moneyway.getBytes("utf-8");
		} catch (UnsupportedEncodingException e2) {
			e2.printStackTrace();
		}
		for (int i = 0; i < buf.length; i++)
			dstBuffer[offset + i] = buf[i];
	}

	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
		// Reads items in exactly the order SerializeData writes them. Each string's size comes
		// from the prefix just read, so decoding must run strictly in sequence, and reordering
		// either method breaks the other.
		int offset = startPos;
		byte[] buf = new byte[4];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		// The 4 bytes become timeLen, which then sizes the next read: a prefix of 19 means the
		// time string is taken from the next 19 bytes.
		timeLen = Utility.BigEndianByte2Int(buf, buf.length);
		offset += buf.length;

		// A negative length makes new byte[] throw NegativeArraySizeException, and one that runs
		// past the end of dst throws ArrayIndexOutOfBoundsException; neither is caught here.
		buf = new byte[timeLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			// After a round trip time holds the decoded text and timeLen its byte count, so the
			// pair agrees even for multi-byte characters.
			time = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		productCodeLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[productCodeLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			productCode = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		// The quantity is taken straight from the 4 bytes; no string follows, so the next read is
		// the length prefix of realPrice.
		productNumber = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		realPriceLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		// Every following string is sized from its own just-read prefix, so one wrong prefix makes
		// all later fields decode from the wrong offsets.
		buf = new byte[realPriceLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			realPrice = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		memberNumberLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[memberNumberLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			memberNumber = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		salesAssistantLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[salesAssistantLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			salesAssistant = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		salesOrderNumberLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[salesOrderNumberLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			salesOrderNumber = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		productCategoryLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[productCategoryLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			productCategory = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		productSeriesLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[productSeriesLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			productSeries = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		productStylesLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[productStylesLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			productStyles = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		retailPriceLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[retailPriceLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			RetailPrice = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		discountLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[discountLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			Discount = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		clubIdLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[clubIdLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			clubId = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		exchangePointLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		buf = new byte[exchangePointLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			exchangePoint = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		offset += buf.length;

		buf = new byte[4];
		for (int i = 0; i < 4; i++)
			buf[i] = dst[offset + i];
		moneywayLen = Utility.BigEndianByte2Int(buf, 4);
		offset += buf.length;

		// The last string; no read follows it, so offset is not advanced afterwards.
		buf = new byte[moneywayLen];
		for (int i = 0; i < buf.length; i++)
			buf[i] = dst[offset + i];
		try {
			moneyway = new String(buf, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
	}

}
