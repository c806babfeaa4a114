/*
 * Builds and parses a whole packet: a 12-byte PackageHeader followed by a run of fields. Each
 * field has a 6-byte header whose bytes 2 to 5 carry its body length. On the send side, AddField
 * keeps the header's content length in step with the fields, and Serialize lays them out in order.
 * On the receive side, DeSerialize checks the header against the available bytes, then
 * ParseContent hands each field's byte range to a parser that all Package instances share through
 * static state.
 */
package com.ralrevo.Package2;

import java.util.ArrayList;

//对数据包的各种操作
public class Package {

    /**
     * 将数据包解析成相应的域
     */
    private static IFieldParser fieldParser = null;

    /**
     * Creates a FieldParser on the first call and returns that same instance afterwards, unless
     * setFieldParser has replaced it.
     */
    public static IFieldParser getGloableFieldParser(){
        if (fieldParser == null){
            fieldParser = new FieldParser();
        }
        return fieldParser;
    }
    private PackageHeader m_pkgHeader = null;
    private ArrayList<Field> m_data = null;

    public Package(){
        this.m_pkgHeader = new PackageHeader();
        m_data = new ArrayList<Field>();
    }

    public Package(int tid, int requestID){
        this.m_pkgHeader = new PackageHeader(tid, requestID);
        m_data = new ArrayList<Field>();
    }

    /**
     * Replaces the parser for every Package at once. Passing null makes the next
     * getGloableFieldParser call build a new FieldParser.
     */
    public static void setFieldParser(IFieldParser parser){
        fieldParser = parser;
    }

    /**
     * Returns m_data itself. Fields added to it directly are not counted in the header's content
     * length, so code building a packet to send should use AddField.
     */
    public ArrayList<Field> getData(){
        return m_data;
    }

    public void setTid(int tid){
        m_pkgHeader.setTid(tid);
    }

    public int getTid(){
        return m_pkgHeader.getTid();
    }

    public void setRequestID(int reqID){
        m_pkgHeader.setRequsetID(reqID);
    }

    public int getRequestID(){
        return m_pkgHeader.getRequestID();
    }

    public int getPkgContentSize(){
        return m_pkgHeader.getContentLen();
    }
    /**
     * 压缩数据
     */
    private static byte[] Compress(byte[] src) {
        // Returns its input unchanged, so Serialize hands back the raw buffer.
        return src;
    }

    /**
     * 解压数据
     */
    private static byte[] UnCompress(byte[] src) {
        return src;
    }
    //添加一个域
    public void AddField(Field fd){
        // The header total grows by the body length plus 6 for the field header, measured at this
        // moment. Set a field's lengths before adding it, because Serialize measures each field
        // again. Starting from 0, adding a field of length 50 gives 56.
        m_data.add(fd);
        int contentLen = m_pkgHeader.getContentLen();
        contentLen += fd.getFieldLength() + 6;
        m_pkgHeader.setContentLen(contentLen);
    }

    /**
     * 验证协议包是否合法
     */
    public int ValidatePackage(byte[] src, int startPos, int endPos){
        // Returns -2 for an impossible range and -1 when the bytes cannot hold the header plus the
        // content length it announces; otherwise it returns the full packet length. As a side
        // effect, the header's tid, request id and content length are overwritten from the bytes.
        // With 40 bytes and an announced content of 20 it returns 12 + 20 = 32; an announced 30
        // exceeds the 28 available and gives -1.
        int rltValue = -1;
        if(startPos < 0 || startPos > endPos || endPos > src.length){
            rltValue = -2;
        }else{
            // 数据验证
            int dataLen = endPos - startPos;
            int pkgHeaderLen = PackageHeader.getHeaderLen();
            if(dataLen >= pkgHeaderLen){
                // 读取出来获取包体的大小
                m_pkgHeader.DeSerialize(src, startPos);
                int contentLen = m_pkgHeader.getContentLen();
                if(contentLen >= 0 && contentLen <= dataLen - pkgHeaderLen){
                    rltValue = pkgHeaderLen + contentLen;
                }
            }
        }
        return rltValue;
    }

    /**
     * 解析内容Content
     */
    public void ParseContent(byte[] src, int startPos, int endPos) throws Exception{
        // filePos walks from one field header to the next. Each field needs its 6 header bytes and
        // then its announced body, and any shortfall throws an Exception instead of reading past
        // endPos.
        int filePos = startPos;
        int fileLen = 0;
        // 开始解析域
        while(filePos < endPos){
            if(endPos - filePos < 6){
                throw new Exception("field header out of range");
            }
            // Only bytes 2 to 5 of the field header are read here. The parser reads the whole
            // header itself, since it is handed the range starting at filePos.
            byte[] dstTmpBuf = new byte[4];
            for(int i = 0; i < 4; i++){
                dstTmpBuf[i] = src[filePos + 2 + i];
            }
            fileLen = Utility.BigEndianByte2Int(dstTmpBuf, 4);
            // With 20 bytes left and a length of 8, the field spans 14 bytes and the next header
            // starts 14 bytes later.
            if(fileLen < 0 || fileLen > endPos - filePos - 6){
                throw new Exception("field length out of range");
            }
            Field fd = Package.getGloableFieldParser().parseField(src, filePos, filePos + 6 + fileLen);
            filePos += 6;
            // A field the parser does not return is skipped by its length, so the fields after it
            // still line up.
            if(fd == null){
            	System.out.println("field为空！！！！！！！！");
            	filePos += fileLen;
            	continue;
            }
            filePos += fileLen;
            m_data.add(fd);
        }
    }

    /**
     * 反序列化
     */
    public ArrayList<Field> DeSerialize(byte[] src, int startPos, int endPos) throws Exception{
        // Only a positive result means a complete packet. Otherwise the list comes back unchanged
        // and no exception is thrown. Parsed fields are appended to m_data, so a reused Package
        // keeps its earlier fields.
        int rltValue = ValidatePackage(src, startPos, endPos);
        if( rltValue > 0){
            // 解析Content内容
            int pkgHeaderLen = PackageHeader.getHeaderLen();
            // 获取到相应的包体的内容
            int contentStart = startPos + pkgHeaderLen;
            int contentEnd = startPos + rltValue;
            ParseContent(src, contentStart, contentEnd);
            // 域解析完成
        }

        return m_data;
    }

    /**
     * 序列化包
     */
    public byte[] Serialize(){
        byte[] rltBuf=null;
        // 首先获得包头的大小
        int pkgHeaderLen = PackageHeader.getHeaderLen();
        // 接着获得content内容的大小
        int contentLen = m_pkgHeader.getContentLen();
        System.out.println("pkgHeader.getContentLen()==="+contentLen);
        // The size trusts the content length that AddField accumulated. The fields written below
        // must fill exactly that many bytes.
        rltBuf = new byte[pkgHeaderLen + contentLen];
        System.out.println("rltBuf 字节流总长度==="+(pkgHeaderLen + contentLen));
        int filePos = 0;
        // 首先将头部拷贝

        m_pkgHeader.Serialize(rltBuf, filePos);
        filePos += pkgHeaderLen;
        // Fields are written in the order they were added. Each starts where the previous field's
        // header plus body ended.
        for(int i = 0; i < m_data.size(); i++){
            Field fd = m_data.get(i);
            fd.Serialize(rltBuf, filePos);
            filePos += (fd.getFieldLength() + 6); // 6为头部描述符占的字节数
        }
        byte[] content = Compress(rltBuf);
        return content;
    }

}
