// Stand-in for the host IDE: an icon painted over another.
package oracle.jdevimpl.java.explorer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class OverlayedIcon implements Icon {
  private final Icon top;
  private final Icon bottom;

  public OverlayedIcon(Icon top, Icon bottom) {
    this.top = top;
    this.bottom = bottom;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    bottom.paintIcon(c, g, x, y);
    top.paintIcon(c, g, x, y);
  }

  public int getIconWidth() {
    return Math.max(top.getIconWidth(), bottom.getIconWidth());
  }

  public int getIconHeight() {
    return Math.max(top.getIconHeight(), bottom.getIconHeight());
  }
}
