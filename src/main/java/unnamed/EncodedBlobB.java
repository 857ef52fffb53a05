package unnamed;

final class EncodedBlobB extends BlobBase {
  EncodedBlobB(byte[] array) {
    super(array);
  }

  @Override
  protected final byte[] getPayload() {
    return ByteCodec.decode("");
  }
}
