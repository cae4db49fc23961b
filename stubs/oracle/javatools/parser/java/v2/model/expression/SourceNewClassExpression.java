// Stand-in for the host IDE's Java source model, backed by JavaParser (see JavaSourceParser).
package oracle.javatools.parser.java.v2.model.expression;

import oracle.javatools.parser.java.v2.model.SourceClass;
import oracle.javatools.parser.java.v2.model.SourceElement;
import oracle.javatools.parser.java.v2.model.SourceTypeReference;

public interface SourceNewClassExpression extends SourceElement {
  SourceTypeReference getSourceType();

  SourceClass getAnonymousClass();
}
