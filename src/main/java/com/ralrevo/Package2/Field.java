/*
 * Base for a tagged field: a 2-byte big-endian ID, a 4-byte big-endian content length, then
 * content that subclasses read and write. DeSerialize checks the header, returns -1 when the ID
 * differs, validates the length, hands the content to DeSerializeData and returns header plus
 * content size; Serialize writes the header, with getFieldLength supplying the length, then calls
 * SerializeData.
 */
package com.ralrevo.Package2;

public abstract class Field {
	public final static int fieldHeaderLen = 6;
	
	protected short m_fieldID;
	
	public Field(short fieldID) {
		m_fieldID = fieldID;
	}
	
	public short getFieldID() {
		return m_fieldID;
	}
	
	public int DeSerialize(byte[] src, int startPos) throws Exception {
		String className = this.getClass().getSimpleName();
		if(src.length - startPos < fieldHeaderLen) {
			throw new Exception("Field长度不足" + fieldHeaderLen + "，无法解析域");
		}
		
		int idx = 0;
		byte[] temp = new byte[2];
		for (idx = 0; idx < temp.length; idx++) {
			temp[idx] = src[startPos + idx];
		}
		int fieldID = Utility.BigEndianByte2Int(temp, temp.length);
		
		if (fieldID != m_fieldID)
			return -1; // 域ID不正确
		
		temp = new byte[4];
		for (idx = 0; idx < temp.length; idx++) {
			temp[idx] = src[startPos + 2 + idx];
		}
		int contentLen = Utility.BigEndianByte2Int(temp, temp.length);
		
		// A length past the buffer end, for example 10 when only 8 bytes follow the header, throws
		// instead of reading beyond src.
		if (contentLen < 0 || contentLen > src.length - startPos  - fieldHeaderLen)
			throw new Exception("Field" + className + "解析的正文长度为" + contentLen + ",而实际长度小于该值");

		DeSerializeData(src, startPos+fieldHeaderLen, contentLen);
		
		// Returns bytes consumed, so content of 10 gives 16 and the caller can advance to the next
		// field.
		return fieldHeaderLen + contentLen;
	}
	
	public void Serialize(byte[] dstBuffer, int startPos) {
		byte[] temp = Utility.BigEndianInt2Byte(m_fieldID);
		for (int idx = 0; idx < temp.length; idx++)
			dstBuffer[startPos + idx] = temp[idx];
		startPos += 2;
		
		int fieldContentLen = getFieldLength();
		temp = Utility.BigEndianInt2Byte(fieldContentLen);
		for (int idx = 0; idx < temp.length; idx++)
			dstBuffer[startPos + idx] = temp[idx];
		startPos += 4;
		
		SerializeData(dstBuffer, startPos);
	}
	
	public abstract int getFieldLength();
	protected abstract void DeSerializeData(byte[] src, int startPos, int fieldContentLen);
	protected abstract void SerializeData(byte[] dstBuffer, int startPos);
}
