// Stand-in for the host IDE's Java source model, backed by JavaParser (see JavaSourceParser).
package oracle.javatools.parser.java.v2.model;

import java.io.StringWriter;
import java.util.Collection;

public interface SourceClass extends SourceElement, JavaClass {
  SourceElement getNameElement();

  SourceElement getDocComment();

  SourceElement getSourceBody();

  Collection<JavaMethod> getDeclaredConstructors();

  Collection<JavaMethod> getDeclaredMethods();

  Collection<JavaClass> getDeclaredClasses();

  void print(StringWriter writer, int flags);
}
