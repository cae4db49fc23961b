// Stand-in for the host IDE: the editor's tint option, one per preferences.
package oracle.ide.ceditor.tint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.ide.config.Preferences;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;

public final class TintOptions {
  private static final Map<Preferences, TintOptions> INSTANCES = new HashMap<>();
  private final List<StructureChangeListener> listeners = new ArrayList<>();
  private boolean enabled = true;

  public static synchronized TintOptions getInstance(Preferences preferences) {
    return INSTANCES.computeIfAbsent(preferences, p -> new TintOptions());
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
    StructureChangeEvent event = new StructureChangeEvent(this);
    for (StructureChangeListener listener : new ArrayList<>(listeners)) {
      listener.structureValuesChanged(event);
    }
  }

  public void addStructureChangeListener(StructureChangeListener listener) {
    listeners.add(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener) {
    listeners.remove(listener);
  }
}
