package unnamed;

final class BlobTableD {
  static final ByteCodec[] blobs = {
    new EncodedBlobC(ByteCodec.decode("")),
    new EncodedBlobH(ByteCodec.decode(""))
  };
}
