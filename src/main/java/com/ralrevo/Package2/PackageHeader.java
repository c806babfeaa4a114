/*
 * Holds and converts the fixed 12-byte packet header: three 4-byte ints for tid, request id and
 * content length, in that order. Package calls getHeaderLen to size buffers and find where the
 * content starts. It calls DeSerialize while checking incoming bytes and Serialize to write the
 * first 12 bytes of an outgoing packet.
 */
package com.ralrevo.Package2;

/**
 * 数据包的头部(12个字节)
 */
public class PackageHeader {

    private int m_tid;
    private int m_requestID;
    /**
     * Byte count of everything after the header, meaning all fields including their 6-byte
     * headers. Package.AddField keeps it up to date.
     */
    private int m_contenLen;

    public PackageHeader(){
        this.m_tid = 0;
        this.m_requestID = 0;
        this.m_contenLen = 0;
    }

    public PackageHeader(int tid, int requestID){
        this.m_tid = tid;
        this.m_requestID = requestID;
        this.m_contenLen = 0;
    }

    public int getRequestID(){
        return m_requestID;
    }

    public void setRequsetID(int requestID){
        this.m_requestID = requestID;
    }

    public int getContentLen(){
        return m_contenLen;
    }

    public void setContentLen(int len){
        this.m_contenLen = len;
    }

    public void setTid(int tid){
        this.m_tid = tid;
    }

    public int getTid(){
        return this.m_tid;
    }

    /**
     * 12 is the sum of the three 4-byte values. Changing the header layout means changing this
     * number as well.
     */
    static public int getHeaderLen(){
        return 12;
    }

    /**
     * 解析包头数据
     * @param buffer package协议对象
     * @param startPos 开始位置
     * @return 包头长度，数据不足返回-1，位置非法返回-2
     */
    public int DeSerialize(byte[] buffer, int startPos){
        // A startPos equal to buffer.length passes the first check but leaves 0 bytes, so it
        // returns -1, as does any start with fewer than 12 bytes after it. The values are read
        // only when all 12 bytes exist, so a failed call leaves the old values in place.
        int rltValue = 0;
        if(startPos < 0 || startPos > buffer.length){
            rltValue = -2;
        }else{
            int pkgHeaderLen = PackageHeader.getHeaderLen();
            if( (buffer.length - startPos) >= pkgHeaderLen){
                byte[] dstTmpBuf = new byte[4];
                for(int i = 0; i < 4; i++){
                    dstTmpBuf[i] = buffer[startPos + i];
                }

                m_tid = Utility.BigEndianByte2Int(dstTmpBuf, 4);
                startPos += 4;
                for(int i = 0; i < 4; i++){
                    dstTmpBuf[i] = buffer[startPos + i];
                }
                m_requestID = Utility.BigEndianByte2Int(dstTmpBuf, 4);
                startPos += 4;
                for(int i = 0; i < 4; i++){
                    dstTmpBuf[i] = buffer[startPos + i];
                }
                m_contenLen = Utility.BigEndianByte2Int(dstTmpBuf, 4);
                rltValue = pkgHeaderLen;
            }else{
                rltValue = -1;
            }
        }
        return rltValue;
    }

    /**
     * 序列化数据包对象
     * @param buffer package数据包对象
     * @param startPos 开始位置
     */
    public void Serialize(byte[] buffer, int startPos){

        // There is no bounds check: buffer needs 12 bytes from startPos. Only the first 4 bytes of
        // each conversion are copied.
        byte[] tmpBuf = Utility.BigEndianInt2Byte(m_tid);
        for(int i = 0; i < 4; i++){
            buffer[startPos + i] = tmpBuf[i];
        }
        startPos += 4;
        tmpBuf = Utility.BigEndianInt2Byte(m_requestID);
        for(int i = 0; i < 4; i++){
            buffer[startPos + i] = tmpBuf[i];
        }
        startPos += 4;
        tmpBuf = Utility.BigEndianInt2Byte(m_contenLen);
        for(int i = 0; i < 4; i++){
            buffer[startPos + i] = tmpBuf[i];
        }
    }
}
