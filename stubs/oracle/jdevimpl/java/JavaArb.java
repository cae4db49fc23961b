// Stand-in for the host IDE: the Java overlay icons by number, blank placeholders for the art.
package oracle.jdevimpl.java;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class JavaArb {
  private static final Map<Integer, Icon> ICONS = new HashMap<>();

  public static synchronized Icon getIcon(int key) {
    return ICONS.computeIfAbsent(key, k -> new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB)));
  }
}
