package unnamed;

final class EntryTableG {
    static final ByteCodec[] entries = {new EncodedSourceH(ByteCodec
            .decode("")), new EncodedSourceI(ByteCodec
            .decode(""))};
}
