/*
 * Reads a table laid out in a ByteBuffer, where the int at the table's start is the distance back
 * to a vtable of 16-bit entries. reset positions the reader on a table, and getFieldOffset then
 * looks up a field's entry, returning 0 for entries beyond the vtable.
 */
package buffer;

import java.nio.ByteBuffer;

import pools.ByteBufferPool;

public abstract class FlatTable {
    public int offset;
    public ByteBuffer buffer;
    public int vtableOffset;
    public int vtableSize;

    public FlatTable() {
        // Lazily creates the shared default instance
        if (ByteBufferPool.defaultInstance == null) {
            ByteBufferPool.defaultInstance = new ByteBufferPool(6);
        }
    }

    public final void reset(int tableOffset, ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
        if (byteBuffer != null) {
            this.offset = tableOffset;
            // Example: tableOffset 100 holding the int 12 puts the vtable at 88, and the short
            // stored at 88 becomes vtableSize.
            this.vtableOffset = tableOffset - byteBuffer.getInt(tableOffset);
            this.vtableSize = this.buffer.getShort(this.vtableOffset);
            return;
        }
        // With a null buffer all positions are zeroed, so getFieldOffset returns 0 for every
        // non-negative index.
        this.offset = 0;
        this.vtableOffset = 0;
        this.vtableSize = 0;
    }

    public final int getFieldOffset(int index) {
        // index is a byte offset into the vtable: with vtableSize 8, index 4 reads the short at
        // vtableOffset + 4, while index 8 returns 0.
        return index < this.vtableSize ? this.buffer.getShort(this.vtableOffset + index) : 0;
    }
}
