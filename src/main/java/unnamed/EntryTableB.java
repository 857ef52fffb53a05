package unnamed;

final class EntryTableB {
    static final ByteCodec[] entries = {new EncodedSourceC(ByteCodec
            .decode("")), new EncodedSourceD(ByteCodec
            .decode(""))};
}
