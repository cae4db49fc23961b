// Stand-in for the host IDE: the selection of a view changed.
package oracle.ide.view;

import java.util.EventObject;

public final class ViewSelectionEvent extends EventObject {
  public ViewSelectionEvent(View view) {
    super(view);
  }

  public View getView() {
    return (View) getSource();
  }
}
