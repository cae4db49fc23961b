// Stand-in for the host IDE's styled text: a run's font and colour (null: the component's own).
package oracle.javatools.ui.simplestyle;

import java.awt.Color;
import java.awt.Font;

public final class StyledTextAttribute {
  private final Font font;
  private final Color color;

  public StyledTextAttribute(Font font, Color color) {
    this.font = font;
    this.color = color;
  }

  public Font getFont() {
    return font;
  }

  public Color getColor() {
    return color;
  }
}
