// Stand-in for the host IDE: hears a view's selection changes.
package oracle.ide.view;

import java.util.EventListener;

public interface ViewSelectionListener extends EventListener {
  void viewSelectionChanged(ViewSelectionEvent e);
}
