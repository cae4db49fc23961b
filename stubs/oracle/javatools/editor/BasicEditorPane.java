// Stand-in for the host IDE: its editor pane.
package oracle.javatools.editor;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JEditorPane;
import javax.swing.text.BadLocationException;

public class BasicEditorPane extends JEditorPane {
  /** Moves the caret to the offset and scrolls its line to the middle of the view. */
  public void setCaretPositionCenter(int offset) {
    setCaretPosition(offset);
    try {
      Rectangle2D line = modelToView2D(offset);
      Rectangle view = getVisibleRect();
      if (line != null) {
        scrollRectToVisible(new Rectangle(0, (int) line.getY() - (view.height - (int) line.getHeight()) / 2, 1, view.height));
      }
    } catch (BadLocationException e) {
      throw new IllegalArgumentException(e);
    }
  }
}
