// Stand-in for the host IDE: its icons by name, blank placeholders for the art.
package oracle.javatools.icons;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public final class OracleIcons {
  private static final Map<String, Icon> ICONS = new HashMap<>();

  public static synchronized Icon getIcon(String name) {
    return ICONS.computeIfAbsent(name, n -> new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB)));
  }
}
