package unnamed;

final class BlobTableB {
  static final ByteCodec[] blobs = {
    new EncodedBlobD(ByteCodec.decode("")),
    new EncodedBlobE(ByteCodec.decode(""))
  };
}
