// Stand-in for the host IDE's breadcrumbs bar: hears the mouse on its crumbs.
package oracle.javatools.ui.breadcrumbs;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.EventListener;

public interface BreadcrumbsListener extends EventListener {
  default void breadcrumbClicked(Breadcrumb breadcrumb) {
  }

  /** crumb and bounds are null when the pointer is over no crumb. */
  default void showBreadcrumbPeek(Breadcrumb crumb, Rectangle bounds) {
  }

  default void hideBreadcrumbPeek() {
  }

  default void breadcrumbContextClicked(Breadcrumb breadcrumb, Point p) {
  }

  default void separatorClicked(Breadcrumb breadcrumb, Rectangle bounds) {
  }
}
