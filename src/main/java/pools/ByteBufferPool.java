// Needed only by the leftover buffer/FlatTable; no job uses it.
package pools;

public final class ByteBufferPool {
    public static ByteBufferPool defaultInstance;

    public ByteBufferPool(int size) {
    }
}
