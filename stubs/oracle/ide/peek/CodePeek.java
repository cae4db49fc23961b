// Stand-in for the host IDE: a peek at some code: a monospaced, bordered box in a layered pane's popup layer.
package oracle.ide.peek;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public final class CodePeek {
  private final Component owner;
  private final Rectangle bounds;
  private final JTextArea box;
  private final GhostPointingPalette palette = new GhostPointingPalette();
  private JLayeredPane layeredPane;

  CodePeek(Component owner, String text, Rectangle bounds) {
    this.owner = owner;
    this.bounds = bounds;
    box = new JTextArea(text);
    box.setEditable(false);
    box.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
    box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
        BorderFactory.createEmptyBorder(2, 4, 2, 4)));
  }

  public GhostPointingPalette getGhostPointingPalette() {
    return palette;
  }

  public void showPeek(JLayeredPane layeredPane) {
    this.layeredPane = layeredPane;
    Rectangle at = SwingUtilities.convertRectangle(owner, bounds, layeredPane);
    box.setBounds(at.x, at.y + at.height, box.getPreferredSize().width, box.getPreferredSize().height);
    layeredPane.add(box, JLayeredPane.POPUP_LAYER);
    if (palette.showRectangle) {
      palette.setBounds(at);
      layeredPane.add(palette, JLayeredPane.POPUP_LAYER);
    }
    layeredPane.repaint();
  }

  public void hidePeek() {
    if (layeredPane != null) {
      layeredPane.remove(box);
      layeredPane.remove(palette);
      layeredPane.repaint();
      layeredPane = null;
    }
  }

  public boolean isShowing() {
    return layeredPane != null;
  }

  /** Outlines the peeked bounds when its rectangle is shown. */
  public static final class GhostPointingPalette extends JComponent {
    private boolean showRectangle = true;

    public void setShowRectangle(boolean showRectangle) {
      this.showRectangle = showRectangle;
    }

    protected void paintComponent(Graphics g) {
      g.setColor(Color.GRAY);
      g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
    }
  }
}
