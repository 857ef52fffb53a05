package unnamed;

final class EncodedSourceT extends BlobBase {
    EncodedSourceT(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getPayload() {
        return ByteCodec.decode("");
    }
}
