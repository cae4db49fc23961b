// Stand-in for the host IDE's Java source model, backed by JavaParser (see JavaSourceParser).
package oracle.javatools.buffer;

/** Thrown when a parse is read after its document has changed. */
public class ExpiredTextBufferException extends RuntimeException {
}
