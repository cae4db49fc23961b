// Stand-in for the host IDE's breadcrumbs bar: gives the items of a crumb's popup.
package oracle.javatools.ui.breadcrumbs;

import java.util.List;

public interface PopupProvider {
  List<PopupItem> getPopupItems(Breadcrumb breadcrumb);

  void itemSelected(PopupItem popupItem);
}
