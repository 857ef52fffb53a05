package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Base of the blob and entry table entries. Their contents stay hidden: decode is no decoder and
 * only returns the text's characters as bytes.
 */
abstract class ByteCodec {
    static byte[] decode(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }
}
