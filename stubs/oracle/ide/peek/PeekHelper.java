// Stand-in for the host IDE: makes code peeks.
package oracle.ide.peek;

import java.awt.Component;
import java.awt.Rectangle;

public final class PeekHelper {
  /** A peek of the text just below bounds, given in owner's coordinates; url and x are not read. */
  public static CodePeek createCodePeek(Component owner, String url, String text, Object x, Rectangle bounds) {
    return new CodePeek(owner, text, bounds);
  }
}
