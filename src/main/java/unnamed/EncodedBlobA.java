package unnamed;

final class EncodedBlobA extends BlobBase {
  EncodedBlobA(byte[] array) {
    super(array);
  }

  @Override
  protected final byte[] getPayload() {
    return ByteCodec.decode("");
  }
}
