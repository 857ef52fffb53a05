/*
 * A table entry that keeps the bytes handed to it and gives its payload through ByteCodec.decode.
 */
package unnamed;

final class EncodedSourceI extends BlobBase {
    EncodedSourceI(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getPayload() {
        return ByteCodec.decode("");
    }
}
