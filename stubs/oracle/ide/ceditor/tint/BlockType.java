// Stand-in for the host IDE: the kinds of tinted block, each with its pale colour.
package oracle.ide.ceditor.tint;

import java.awt.Color;

public enum BlockType {
  CLASS(0xE8F0FF), METHOD(0xE8FFE8), LOOP(0xFFF2E0), CONDITION(0xFFFFE0), TRY(0xFFE8E8), SWITCH(0xF2E8FF),
  SYNCHRONIZED(0xE0FFFF);

  private final Color color;

  BlockType(int rgb) {
    color = new Color(rgb);
  }

  public Color getColor() {
    return color;
  }
}
