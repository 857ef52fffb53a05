package unnamed;

final class EncodedSourceU extends BlobBase {
    EncodedSourceU(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getPayload() {
        return ByteCodec.decode("");
    }
}
