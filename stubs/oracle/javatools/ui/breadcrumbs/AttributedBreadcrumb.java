// Stand-in for the host IDE's breadcrumbs bar: a crumb with attributes.
package oracle.javatools.ui.breadcrumbs;

public interface AttributedBreadcrumb {
  enum Attribute { BACKGROUND_COLOR }

  Object getAttribute(Attribute attribute);

  boolean hasAttribute(Attribute attribute);
}
