package unnamed;

final class BlobTableA {
  static final ByteCodec[] blobs = {
    new EncodedBlobB(ByteCodec.decode(""))
  };
}
