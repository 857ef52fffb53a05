package unnamed;

/**
 * A table entry that keeps the array handed to its constructor; each entry gives its payload.
 */
abstract class BlobBase extends ByteCodec {
    final byte[] array;

    BlobBase(byte[] array) {
        this.array = array;
    }

    protected abstract byte[] getPayload();
}
