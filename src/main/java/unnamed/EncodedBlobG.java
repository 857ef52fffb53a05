/*
 * A table entry that keeps the array handed to it and gives its payload through ByteCodec.decode.
 */
package unnamed;

final class EncodedBlobG extends BlobBase {
  EncodedBlobG(byte[] array) {
    super(array);
  }

  @Override
  protected final byte[] getPayload() {
    return ByteCodec.decode("");
  }
}
