package unnamed;

final class EntryTableM {
    static final ByteCodec[] entries = {new EncodedSourceN(ByteCodec
            .decode("")), new EncodedSourceO(ByteCodec
            .decode(""))};
}
