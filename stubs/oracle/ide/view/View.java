// Stand-in for the host IDE: a view of a file.
package oracle.ide.view;

import oracle.ide.Context;

public interface View {
  Context getContext();
}
