package unnamed;

final class EntryTableJ {
    static final ByteCodec[] entries = {new EncodedSourceK(ByteCodec
            .decode("")), new EncodedSourceL(ByteCodec
            .decode(""))};
}
