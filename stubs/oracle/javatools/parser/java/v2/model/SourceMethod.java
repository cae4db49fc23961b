// Stand-in for the host IDE's Java source model, backed by JavaParser (see JavaSourceParser).
package oracle.javatools.parser.java.v2.model;

import java.io.StringWriter;

public interface SourceMethod extends SourceElement, JavaMethod {
  SourceElement getNameElement();

  SourceElement getDocComment();

  SourceElement getBlock();

  String getName();

  void print(StringWriter writer, int flags);
}
