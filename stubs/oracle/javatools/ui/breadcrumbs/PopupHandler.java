// Stand-in for the host IDE's breadcrumbs bar: shows the popup of a crumb's children when its arrow is clicked.
package oracle.javatools.ui.breadcrumbs;

import java.awt.Rectangle;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public final class PopupHandler implements BreadcrumbsListener {
  private BreadcrumbsBar bar;
  private PopupProvider provider;

  public void attach(BreadcrumbsBar bar, PopupProvider provider) {
    this.bar = bar;
    this.provider = provider;
    bar.addBreadcrumbsListener(this);
  }

  public void detatch() {
    bar.removeBreadcrumbsListener(this);
    bar = null;
  }

  public void separatorClicked(Breadcrumb breadcrumb, Rectangle bounds) {
    JPopupMenu menu = new JPopupMenu();
    for (PopupItem item : provider.getPopupItems(breadcrumb)) {
      menu.add(new JMenuItem(item.getName(), item.getIcon())).addActionListener(e -> provider.itemSelected(item));
    }
    menu.show(bar, bounds.x, bounds.y + bounds.height);
  }
}
