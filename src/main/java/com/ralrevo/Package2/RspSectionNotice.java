/*
 * Encodes and decodes one response record as a flat big-endian byte layout: a 4-byte result code,
 * then six strings, each written as a 4-byte length followed by that many UTF-8 bytes.
 * getFieldLength sizes the record from the stored length fields, SerializeData writes it into a
 * caller's buffer at a given offset, and DeSerializeData reads it back in the same order into the
 * public fields. Lengths and strings are public and set separately, so a caller must keep each
 * length equal to its string's UTF-8 byte count for the three methods to agree.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspSectionNotice extends Field
{	
	public int rltCode;				// 4B
	/**
	 * Count of bytes in the UTF-8 form of noticeId, not of its chars; each later Len field follows
	 * the same rule for the string declared after it.
	 */
	public int noticeIdLen;			//4B
	public String noticeId;			
	public int titleLen;//4B
	public String title;	
	public int catalogIdLen;//4B
	public String catalogId;	
	public int updateTimeLen;//4B
	public String updateTime;
	public int webPathLen;//4B
	public String webPath;
	public int sectionTimeLen;//4B
	public String sectionTime;


	/**
	 * All payload fields start as 0 or null; every string must be set before SerializeData, which
	 * calls getBytes on each one.
	 */
	public RspSectionNotice(short fieldID) 
	{
		super(fieldID);
	}

	/**
	 * Adds 4 bytes for rltCode and 4 for each of the six length prefixes, 28 in all, to the six
	 * declared string lengths; with noticeIdLen 3, titleLen 5 and the rest 0 it returns 36. It
	 * reads only the Len fields, never the strings themselves.
	 */
	@Override
	public int getFieldLength() 
	{
		int fieldLen = 0;	
		fieldLen = 4 + 4 + noticeIdLen+ 4 + titleLen +4 + catalogIdLen +4 + updateTimeLen +4 + webPathLen +4 + sectionTimeLen;
		return fieldLen;		
	}

	/**
	 * Writes from startPos onward, so dstBuffer needs getFieldLength() bytes from there or a copy
	 * loop throws ArrayIndexOutOfBoundsException. backPos moves on by each copied array's length:
	 * with noticeId "abc", rltCode fills startPos to +3, the prefix +4 to +7, the text +8 to +10,
	 * and the title prefix starts at +11.
	 */
	@Override
	protected void SerializeData(byte[] dstBuffer, int startPos) 
	{
		byte[] rlt;
		int backPos = startPos;
		int counter = 0;
		
		rlt = Utility.BigEndianInt2Byte(this.rltCode);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		// The prefix comes from noticeIdLen while the bytes after it come from the string, so the
		// two must match or every later item lands at an offset the reader will not expect.
		rlt = Utility.BigEndianInt2Byte(this.noticeIdLen);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
			
		try 
		{
			rlt = noticeId.getBytes("utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		rlt = Utility.BigEndianInt2Byte(this.titleLen);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		try 
		{
			rlt = title.getBytes("utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		
		rlt = Utility.BigEndianInt2Byte(this.catalogIdLen);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		try 
		{
			rlt = catalogId.getBytes("utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		
		rlt = Utility.BigEndianInt2Byte(this.updateTimeLen);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		try 
		{
			rlt = updateTime.getBytes("utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		rlt = Utility.BigEndianInt2Byte(this.webPathLen);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		try 
		{
			rlt = webPath.getBytes("utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		
		rlt = Utility.BigEndianInt2Byte(this.sectionTimeLen);
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}
		backPos += counter;
		
		
		try 
		{
			rlt = sectionTime.getBytes("utf-8");
		} 
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Last item in the layout, so backPos is not advanced after this copy.
		counter = 0;				
		for(counter = 0; counter < rlt.length; counter++)
		{
			dstBuffer[backPos+counter] = rlt[counter];	
		}		
	}
	
	/**
	 * Reads items in exactly the order SerializeData writes them, starting at startPos; each
	 * 4-byte prefix sets the size of the array for the string that follows it.
	 */
	@Override
	protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) 
	{
		byte[] buf = new byte[4];
		int counter = 0;
		int nextPos = startPos;
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.rltCode = Utility.BigEndianByte2Int(buf,4);
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.noticeIdLen = Utility.BigEndianByte2Int(buf,4);
		
		// A zero length yields an empty string; a negative one throws NegativeArraySizeException,
		// and a length that runs past the end of dst throws ArrayIndexOutOfBoundsException in the
		// copy loop.
		buf = new byte[this.noticeIdLen];	
		counter = 0;				
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		try 
		{
			// Decoded as UTF-8 to mirror the getBytes("utf-8") call that produced these bytes.
			noticeId = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.titleLen = Utility.BigEndianByte2Int(buf,4);
		
		buf = new byte[this.titleLen];	
		counter = 0;				
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		try 
		{
			title = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.catalogIdLen = Utility.BigEndianByte2Int(buf,4);
		
		buf = new byte[this.catalogIdLen];	
		counter = 0;				
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		try 
		{
			catalogId = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.updateTimeLen = Utility.BigEndianByte2Int(buf,4);
		
		buf = new byte[this.updateTimeLen];	
		counter = 0;				
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		try 
		{
			updateTime = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.webPathLen = Utility.BigEndianByte2Int(buf,4);
		
		buf = new byte[this.webPathLen];	
		counter = 0;				
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		try 
		{
			this.webPath = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		
		counter = 0;
		buf = new byte[4];					
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		nextPos += counter;
		this.sectionTimeLen = Utility.BigEndianByte2Int(buf,4);
		
		// Last string, so nextPos is left where it is after this copy.
		buf = new byte[this.sectionTimeLen];	
		counter = 0;				
		for(counter = 0; counter < buf.length; counter++)
		{
			buf[counter] = dst[nextPos+counter];	
		}
		try 
		{
			sectionTime = new String(buf,"utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}		
	}
}
