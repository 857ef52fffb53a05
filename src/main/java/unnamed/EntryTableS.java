package unnamed;

final class EntryTableS {
    static final ByteCodec[] entries = {new EncodedSourceT(ByteCodec
            .decode("")), new EncodedSourceU(ByteCodec
            .decode(""))};
}
