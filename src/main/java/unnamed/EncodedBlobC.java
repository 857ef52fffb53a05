package unnamed;

final class EncodedBlobC extends BlobBase {
  EncodedBlobC(byte[] array) {
    super(array);
  }

  @Override
  protected final byte[] getPayload() {
    return ByteCodec.decode("");
  }
}
