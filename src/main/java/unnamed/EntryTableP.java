package unnamed;

final class EntryTableP {
    static final ByteCodec[] entries = {new EncodedSourceQ(ByteCodec
            .decode("")), new EncodedSourceR(ByteCodec
            .decode(""))};
}
