// Stand-in for the host IDE's Java source model, backed by JavaParser (see JavaSourceParser).
package oracle.javatools.parser.java.v2.model;

public interface SourceTypeReference extends SourceElement {
  String getName();
}
