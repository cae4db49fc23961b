// Stand-in for the host IDE: hears changes of a structure's values.
package oracle.javatools.data;

import java.util.EventListener;

public abstract class StructureChangeListener implements EventListener {
  public abstract void structureValuesChanged(StructureChangeEvent e);
}
