/*
 * Converts a record of eight text values to and from a byte layout in which each value is a 4-byte
 * length followed by that many UTF-8 bytes, with nothing after the last string. getFieldLength
 * predicts the size from the stored length fields, SerializeData writes the layout into a
 * caller-owned buffer starting at an offset, and DeSerializeData parses it back, setting both the
 * length fields and the strings. Writer and reader follow one shared field order, so any change to
 * the list of values has to be made in all three methods together.
 */
package com.ralrevo.Package2;

import java.io.UnsupportedEncodingException;

public class RspGetCommodity extends Field {

    /**
     * Every ...Len field must equal the UTF-8 byte length of the string that follows it, not its
     * character count: "件" is one character but three UTF-8 bytes, so unitLen would be 3 for unit
     * "件".
     */
    public int productBranchLen;            //产品分支
    public String productBranch;
    public int productSeriesLen;            //产品系列
    public String productSeries;
    public int productStyleLen;                //产品款式
    public String productStyle;
    public int retailPriceLen;            //零售价
    public String retailPrice;
    public int productCodeLen;            //产品代码
    public String productCode;
    /**
     * Despite its name, this value is handled like every other string: a 4-byte prefix from
     * proCodeLen, then proCode's UTF-8 bytes.
     */
    public int proCodeLen;                //条形码
    public String proCode;
    public int unitLen;                //单位
    public String unit;
    public int suppliersCodeLen;        //供应商编码
    public String suppliersCode;

    public RspGetCommodity(short fieldID) {
        super(fieldID);
    }

    /**
     * 获取字段数据长度大小
     */
    @Override
    public int getFieldLength() {
        // Counts eight 4-byte prefixes plus each stored byte count. Unlike a layout with a
        // trailing fixed-size integer, nothing is added after suppliersCodeLen. All strings empty
        // gives 8 × 4 = 32; a unit of "件" (3 bytes) with the rest empty gives 35.
        int length = 4 + this.productBranchLen + 4
                + this.productSeriesLen + 4
                + this.productStyleLen + 4
                + this.retailPriceLen + 4
                + this.productCodeLen + 4
                + this.proCodeLen + 4
                + this.unitLen + 4
                + this.suppliersCodeLen;
        return length;
    }

    /**
     * 将一个确定的类型数据转化为字节数组并拷贝到dstBuffer
     *
     * @param dstBuffer 目标缓冲区
     * @param startPos  起始位置
     */
    @Override
    protected void SerializeData(byte[] dstBuffer, int startPos) {
        // The buffer must hold getFieldLength() bytes from startPos, and all eight strings must be
        // non-null. Each prefix written is the stored Len value while the bytes copied are the
        // string's actual UTF-8 encoding, so a stale length makes the reader misplace every item
        // after it.
        byte[] rlt = Utility.BigEndianInt2Byte(productBranchLen);
        int i = 0;
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        // After each loop i is the count of bytes just copied, so adding it to startPos steps past
        // the item and lands on the next one.
        startPos += i;
        // UTF-8 is a charset every Java runtime must support, so this exception path does not
        // occur in practice.
        try {
            rlt = productBranch.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        rlt = Utility.BigEndianInt2Byte(productSeriesLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = productSeries.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        rlt = Utility.BigEndianInt2Byte(productStyleLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = productStyle.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        rlt = Utility.BigEndianInt2Byte(retailPriceLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = retailPrice.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        rlt = Utility.BigEndianInt2Byte(productCodeLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = productCode.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        rlt = Utility.BigEndianInt2Byte(proCodeLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = proCode.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        rlt = Utility.BigEndianInt2Byte(unitLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = unit.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        // The supplier code is the last item, so the position is not advanced past its bytes and
        // the method ends right after the copy.
        rlt = Utility.BigEndianInt2Byte(suppliersCodeLen);
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }

        startPos += i;
        try {
            rlt = suppliersCode.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        for (i = 0; i < rlt.length; i++) {
            dstBuffer[startPos + i] = rlt[i];
        }


    }

    /**
     * 从dst起始位置为startPos的数据，转换成确定的类型数据
     *
     * @param dst      数据源
     * @param startPos 起始位置
     * @param fieldLen 长度
     */
    @Override
    protected void DeSerializeData(byte[] dst, int startPos, int fieldLen) {
        // Parses items in the same order SerializeData writes them: read a 4-byte prefix, then
        // copy and decode that many bytes as UTF-8, then continue from the byte after them.
        byte[] buf = new byte[4];
        int i = 0;
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.productBranchLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        // The prefix just read decides the size of this buffer, so a prefix of 0 yields an empty
        // string without moving the read position. A prefix larger than the bytes left in dst
        // makes the copy index past the array's end.
        buf = new byte[this.productBranchLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.productBranch = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // i now holds the length just consumed, which keeps startPos pointing at the next 4-byte
        // prefix.
        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.productSeriesLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.productSeriesLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.productSeries = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.productStyleLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.productStyleLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.productStyle = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.retailPriceLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.retailPriceLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.retailPrice = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.productCodeLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.productCodeLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.productCode = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.proCodeLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.proCodeLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.proCode = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        this.unitLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.unitLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.unit = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        startPos += i;
        buf = new byte[4];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];

        // This is the final prefix; after its string is decoded the read position is left exactly
        // at the end of the layout, which is 32 bytes plus the eight string lengths from the
        // start.
        this.suppliersCodeLen = Utility.BigEndianByte2Int(buf, 4);

        startPos += i;
        buf = new byte[this.suppliersCodeLen];
        for (i = 0; i < buf.length; i++)
            buf[i] = dst[startPos + i];
        try {
            this.suppliersCode = new String(buf, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
