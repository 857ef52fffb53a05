package unnamed;

final class DefaultEncodedSource extends BlobBase {
    DefaultEncodedSource(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] getPayload() {
        return ByteCodec.decode("");
    }
}
