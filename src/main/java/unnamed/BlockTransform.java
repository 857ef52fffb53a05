package unnamed;

/**
 * One step over a block: reads input and writes output. The rounds in this package keep their
 * state elsewhere and leave both arrays untouched.
 */
public interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
