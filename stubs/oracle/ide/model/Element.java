// Stand-in for the host IDE: an element of a context, wrapping its data.
package oracle.ide.model;

public interface Element {
  Object getData();
}
