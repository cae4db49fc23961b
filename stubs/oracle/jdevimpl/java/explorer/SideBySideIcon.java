// Stand-in for the host IDE: two icons side by side.
package oracle.jdevimpl.java.explorer;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class SideBySideIcon implements Icon {
  private final Icon left;
  private final Icon right;
  private final int gap;

  public SideBySideIcon(Icon left, Icon right, int gap) {
    this.left = left;
    this.right = right;
    this.gap = gap;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    left.paintIcon(c, g, x, y);
    right.paintIcon(c, g, x + left.getIconWidth() + gap, y);
  }

  public int getIconWidth() {
    return left.getIconWidth() + gap + right.getIconWidth();
  }

  public int getIconHeight() {
    return Math.max(left.getIconHeight(), right.getIconHeight());
  }
}
