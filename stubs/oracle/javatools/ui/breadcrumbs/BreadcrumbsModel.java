// Stand-in for the host IDE's breadcrumbs bar: the crumbs it shows.
package oracle.javatools.ui.breadcrumbs;

public interface BreadcrumbsModel {
  int getBreadcrumbCount();

  Breadcrumb getBreadcrumb(int index);

  boolean hasChildren(Breadcrumb breadcrumb);

  void addBreadcrumbsModelListener(BreadcrumbsModelListener listener);

  void removeBreadcrumbsModelListener(BreadcrumbsModelListener listener);
}
