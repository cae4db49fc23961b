// Stand-in for the host IDE: what a view shows: the file's node and the element at the caret.
package oracle.ide;

import oracle.ide.model.Element;
import oracle.ide.model.Node;

public final class Context {
  private final Node node;
  private final Element element;

  public Context(Node node, Element element) {
    this.node = node;
    this.element = element;
  }

  public Node getNode() {
    return node;
  }

  public Element getElement() {
    return element;
  }
}
