package oracle.jdevimpl.ceditor.breadcrumbs;

import java.util.ListResourceBundle;

/**
 * The plug-in's resource bundle. No line reads a key from it, so it holds none.
 */
public class Bundle extends ListResourceBundle {
   protected Object[][] getContents() {
      return new Object[0][];
   }
}
