/*
 * Immutable pair of a byte status and an int code; the no-argument constructor gives zeros.
 */
package app.board;

/**
 * 保存一个字节和一个整数的不可变数据对。
 */
public final class ByteIntPair {
    public final byte status;
    public final int code;
    
    public ByteIntPair() {
        this((byte)0, 0);
    }

    public ByteIntPair(byte b, int i) {
        status = b;
        code = i;
    }
}
