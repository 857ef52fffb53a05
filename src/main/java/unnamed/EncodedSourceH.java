/*
 * A table entry that keeps the bytes handed to it and gives its payload through ByteCodec.decode.
 */
package unnamed;

final class EncodedSourceH extends BlobBase {
    EncodedSourceH(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getPayload() {
        return ByteCodec.decode("");
    }
}
