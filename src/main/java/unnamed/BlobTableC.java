package unnamed;

final class BlobTableC {
  static final ByteCodec[] blobs = {
    new EncodedBlobF(ByteCodec.decode("")),
    new EncodedBlobG(ByteCodec.decode(""))
  };
}
