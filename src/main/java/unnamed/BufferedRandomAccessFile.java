/*
 * A RandomAccessFile that keeps one aligned block of the file in a byte array and tracks its own
 * logical pointer in position, apart from the parent's pointer. When seek targets an offset
 * outside the window bufferStart..bufferEnd, it writes back pending bytes and loads the block
 * holding that offset. Writes that fit in the window only change the array and set bufferDirty,
 * while longer ones go straight to the file. fileEnd records the furthest byte written, so length
 * can report it before the data reaches disk. Pending bytes reach the file only through
 * flushBuffer, which runs on a seek out of the window, on read and on close.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**  
 * 缓冲式随机访问文件,提高大文件的读取效率  
 *    
 */  
public class BufferedRandomAccessFile extends RandomAccessFile {  
    /* 缓冲区大小的位数, 缓冲区大小 = 2^bufferBits */  
    protected int bufferBits;  
    /**
     * Holds bytes of the file from bufferStart onward; bufferLength counts how many of them are in
     * use.
     */
    protected byte buffer[];  
    /* 缓冲区当前在文件中的起始位置 */  
    protected long bufferStart;  
    /* 缓冲区当前在文件中的结束位置 */  
    protected long bufferEnd;  
    /* 缓冲区当前大小 */  
    protected int bufferLength;  
    /* 用于将文件位置对齐到缓冲区边界的掩码 */  
    protected long bufferMask;  
    /* 缓冲区同步化到文件的标志位 */  
    protected boolean bufferDirty, readOnly;  
    /* 缓冲区的物理大小 */  
    protected int bufferSize;  
    /* 文件最后一个字节的位置 */  
    protected long fileEnd;  
    /* 打开时或设置长度后文件的大小 通过RandomAccessFile.length()取得 */  
    protected long physicalLength;  
    /* 文件路径 */  
    protected String path;  
    /* 当前文件指针 */  
    protected long position;  
  
    /** 
     * 通过路径构造一个可缓存的 RandomAccessFile 对象 
     */  
    public BufferedRandomAccessFile(String path, String mode, int bufSize) throws IOException {  
        super(path, mode);  
        // The parent opens the file first, so init can query its length and pointer. bufSize is
        // passed on as a bit count, so 16 means a 65536-byte buffer.
        init(path, mode, bufSize);  
    }  
  
    public BufferedRandomAccessFile(File file, String mode, int bufSize) throws IOException {  
        this(file.getPath(), mode, bufSize);  
    }  
  
    private void init(String path, String mode, int bufferBits) throws IOException {  
  
        if (mode.equals("r")) {  
            this.readOnly = false;  
        } else {  
            this.readOnly = true;  
        }  
        this.path = path;  
        /* 获取文件大小 */  
        this.physicalLength = super.length();  
        // fileEnd is the index of the last byte, so an empty file gives -1.
        this.fileEnd = this.physicalLength - 1;  
        this.position = super.getFilePointer();  
  
        // Negative bit counts are rejected. With 12 bits the buffer is 4096 bytes, and bufferMask,
        // ~4095, clears the low 12 bits of an offset to give its block start.
        if (bufferBits < 0) {  
            throw new IllegalArgumentException("bufbitlen size must >= 0");  
        }  
        /* 设置缓冲区大小计数 */  
        this.bufferBits = bufferBits;  
        /* 设置缓冲区大小 */  
        this.bufferSize = (1 << bufferBits);  
        /* 设置缓冲区容量sizeof(byte) */  
        this.buffer = new byte[this.bufferSize];  
        /* 设置缓冲区掩码 */  
        this.bufferMask = ~(this.bufferSize - 1);  
        this.bufferDirty = false;  
        this.bufferLength = 0;  
        /* 设置文件指针位置无效 */  
        this.bufferStart = -1;  
        // Start and end of -1 mean no block is loaded, so the first seek to any offset of 0 or
        // more falls outside the window.
        this.bufferEnd = -1;  
    }  
  
    /** 
     * 将缓冲区中未写入的数据写回文件 
     */  
    private void flushBuffer() throws IOException {  
        // Writes only when the block is dirty, and moves the parent pointer to bufferStart only if
        // it is elsewhere.
        if (this.bufferDirty) {  
            if (super.getFilePointer() != this.bufferStart) {  
                super.seek(this.bufferStart);  
            }  
            super.write(this.buffer, 0, this.bufferLength);  
            this.bufferDirty = false;  
        }  
    }  
  
    /** 
     * 从文件读取数据填充缓冲区 
     */  
    private int fillBuffer() throws IOException {  
        // Returns the parent's read count, which is smaller than the buffer near the end of the
        // file; seek stores it as bufferLength.
        super.seek(this.bufferStart);  
        // seek flushes before refilling, so dropping the dirty flag here loses nothing.
        this.bufferDirty = false;  
        return super.read(this.buffer);  
    }  
  
    /** 
     * 写入缓冲区 
     */  
    public void write(byte b[], int off, int len) throws IOException {  
        /* 计算待写入数据偏移量 */  
        long newPos = this.position + len - 1;  
        /* 若待写入数据落在缓冲区内 */  
        if (newPos <= this.bufferEnd) {  
            // When the last byte fits in the window, data is copied at position minus bufferStart.
            // Example: a 4096-byte window at 8192, position 8200 and len 10 give newPos 8209, a
            // copy to index 8 and a bufferLength of at least 18.
            System.arraycopy(b, off, this.buffer, (int) (this.position - this.bufferStart), len);  
            this.bufferDirty = true;  
            // bufferLength only grows, so bytes loaded earlier beyond this write are still
            // included in the next flush.
            this.bufferLength = Math.max(this.bufferLength, (int) (newPos - this.bufferStart + 1));  
        } else {  
            /* 待写入数据超过缓冲区大小，直接写到文件里 */  
            flushBuffer();  
            // The current block is written back before the parent pointer moves for the direct
            // write.
            super.seek(this.position);  
            super.write(b, off, len);  
        }  
        // fileEnd follows the furthest byte written, even if that byte is so far only in the
        // buffer.
        if (newPos > this.fileEnd) {  
            this.fileEnd = newPos;  
        }  
        // Moves the logical pointer past the written data and may load the next block.
        seek(newPos + 1);  
    }  
  
    /** 
     * 写入缓冲区 
     */  
    public void write(byte b[]) throws IOException {  
        write(b, 0, b.length);  
    }  
  
    /** 
     * 读取一组数据 
     */  
    public int read(byte b[]) throws IOException {  
        // Reads bypass the buffer: pending writes are flushed so the parent sees them, and then
        // the parent reads at the logical position.
        flushBuffer();  
        super.seek(this.position);  
        int n = super.read(b, 0, b.length);  
        // Only a positive count advances the pointer; -1 at end of file leaves it where it was.
        if (n > 0) {  
            seek(this.position + n);  
        }  
        return n;  
    }  
  
    /** 
     * 返回文件总大小 
     */  
    public long length() {  
        // the true length should be the max position ever reached in the file  
        return maxLength(this.fileEnd + 1, this.physicalLength);  
    }  
  
    /** 
     * 设置文件长度 
     */  
    public void setLength(long newLength) throws IOException {  
        // A length of 0 or less sets fileEnd to -1, the empty-file marker.
        if (newLength > 0) {  
            this.fileEnd = newLength - 1;  
        } else {  
            this.fileEnd = -1L;  
        }  
        super.setLength(newLength);  
        this.physicalLength = newLength;  
    }  
  
    /** 
     * 返回当前文件指针 
     */  
    public long getFilePointer() {  
        // Reports the logical pointer, which can differ from the parent's pointer after buffered
        // writes.
        return this.position;  
    }  
  
    /** 
     * 移动文件指针, 超出缓冲区范围时写回并重新加载缓冲区 
     */  
    public void seek(long offset) throws IOException {  
        // A target inside the current window only updates position, with no I/O.
        if (offset < this.bufferStart || offset > this.bufferEnd) {  
            flushBuffer();  
            // A target within the file loads its aligned block; offset 5000 with a 4096-byte
            // buffer loads from 4096. A one-byte file, where fileEnd is 0, is handled by the next
            // branch for offset 0.
            if (offset >= 0 && offset <= this.fileEnd && this.fileEnd != 0) {  
                /* 将缓冲区起始位置对齐到缓冲区大小的整数倍 */  
                this.bufferStart = (offset & this.bufferMask);  
                this.bufferLength = fillBuffer();  
            } else if ((offset == 0 && this.fileEnd == 0) || (offset == this.fileEnd + 1)) {  
                this.bufferStart = offset;  
                this.bufferLength = 0;  
            }  
            // The window spans bufferSize bytes from bufferStart, however many were actually read.
            this.bufferEnd = this.bufferStart + this.bufferSize - 1;  
        }  
        this.position = offset;  
    }  
  
    private long maxLength(long val1, long val2) {  
        return val1 <= val2 ? val2 : val1;  
    }  
      
    /** 
     * 写回缓冲区后关闭文件 
     */  
    public void close() throws IOException {  
        // Dirty bytes are written back before the parent closes the file; otherwise the last
        // buffered writes would never reach it.
        flushBuffer();  
        super.close();  
    }  
  
}
