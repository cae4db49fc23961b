// Stand-in for the host IDE's breadcrumbs bar: hears that the crumbs changed.
package oracle.javatools.ui.breadcrumbs;

import java.util.EventListener;

public interface BreadcrumbsModelListener extends EventListener {
  void breadcrumbsUpdated();
}
