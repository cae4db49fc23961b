// Stand-in for the host IDE: a change of a structure's values.
package oracle.javatools.data;

import java.util.EventObject;

public class StructureChangeEvent extends EventObject {
  public StructureChangeEvent(Object source) {
    super(source);
  }
}
