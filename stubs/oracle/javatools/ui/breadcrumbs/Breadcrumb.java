// Stand-in for the host IDE's breadcrumbs bar: one crumb.
package oracle.javatools.ui.breadcrumbs;

import oracle.javatools.ui.simplestyle.StyledTextModel;

public interface Breadcrumb {
  StyledTextModel getShortName();

  StyledTextModel getLongName();

  int getStartOffset();
}
