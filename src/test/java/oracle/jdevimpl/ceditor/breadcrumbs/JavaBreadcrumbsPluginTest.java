/*
 * Uses a small class Sample whose "// deep" marker lies inside if, for, add and Sample. Each test
 * checks one job of the plug-in: install and deinstall, crumb order, clicking, peeking, the member
 * popup, and tint colour.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLayeredPane;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.MenuSelectionManager;
import javax.swing.RepaintManager;
import javax.swing.UIManager;

import org.junit.Test;

import oracle.ide.Ide;
import oracle.ide.ceditor.tint.BlockType;
import oracle.ide.ceditor.tint.TintOptions;
import oracle.ide.config.Preferences;
import oracle.javatools.ui.breadcrumbs.AttributedBreadcrumb.Attribute;

/** One test for each job of the plug-in. */
public class JavaBreadcrumbsPluginTest extends BreadcrumbsFixture {
  /**
   * "// deep" is four blocks deep. Sample declares a field, a constructor, two methods and a
   * nested class, so the popup's filter can be seen: the count field is not listed.
   */
  static final String TEXT = "package p;\n\n/** Sample. */\npublic class Sample {\n  private int count;\n\n"
      + "  public Sample(int count) { this.count = count; }\n\n  public void add(int n, String s) {\n"
      + "    for (int i = 0; i < n; i++) {\n      if (i > 2) {\n        count += i; // deep\n      }\n    }\n  }\n\n"
      + "  static class Inner { }\n\n  void run() { }\n}\n";

  /**
   * After deinstall, the bar has no parent and reports no crumbs, even after a caret move and a
   * tint change that would otherwise refresh it.
   */
  @Test
  public void installShowsTheBarAndDeinstallUndoesEachStep() throws Throwable {
    edt(() -> {
      open(TEXT);
      assertSame(editor.getGUI(), bar.getParent());
      caret("// deep");
      assertEquals(4, crumbs().size());
      plugin.deinstall(pane);
      assertNull(bar.getParent());
      caret("count;");
      TintOptions.getInstance(Preferences.getPreferences()).setEnabled(false);
      assertEquals(0, crumbs().size());
    });
  }

  /**
   * A method's long name lists only parameter types; an if's long name includes its condition.
   */
  @Test
  public void crumbsAtTheCaretAreOutermostFirst() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("// deep");
      assertEquals("Sample > add > for > if", names());
      assertEquals("add(int, String)", crumb(1).getLongName().toString());
      assertEquals("if (i > 2)", crumb(3).getLongName().toString());
    });
  }

  /**
   * Clicking crumb 1 puts the caret at the start of add's declaration, modifiers included. The
   * crumbs are then recomputed from there, so only two remain.
   */
  @Test
  public void clickingACrumbCentresTheCaretOnIt() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("// deep");
      click(crumbs().get(1));
      assertEquals(TEXT.indexOf("public void add"), pane.getCaretPosition());
      assertEquals("Sample > add", names());
    });
  }

  /**
   * x = 5 lies in the first crumb. Its peek shows the class header without the doc comment above
   * it. Moving within the same crumb keeps the same peek box, while the far right end of the bar
   * and an exit both hide it.
   */
  @Test
  public void pointingAtACrumbPeeksAtItsHeader() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("// deep");
      crumbs();
      mouse(MouseEvent.MOUSE_MOVED, 5);
      JTextArea peek = peek();
      assertEquals("public class Sample", peek.getText());
      mouse(MouseEvent.MOUSE_MOVED, 7);
      assertSame(peek, peek());
      mouse(MouseEvent.MOUSE_MOVED, bar.getWidth() - 1);
      assertNull(peek());
      mouse(MouseEvent.MOUSE_MOVED, 5);
      mouse(MouseEvent.MOUSE_EXITED, 5);
      assertNull(peek());
    });
  }

  /**
   * The first JTextArea in the main window's popup layer, or null when no peek is showing.
   */
  static JTextArea peek() {
    JLayeredPane layers = Ide.getMainWindow().getLayeredPane();
    return (JTextArea) Arrays.stream(layers.getComponentsInLayer(JLayeredPane.POPUP_LAYER))
        .filter(c -> c instanceof JTextArea).findFirst().orElse(null);
  }

  /**
   * The popup is found as the first element of the menu selection path. Item 3 is run(), and
   * choosing it moves the caret to its declaration and rebuilds the crumbs from there.
   */
  @Test
  public void theArrowListsAClassesMembersAndChoosingOneMovesTheCaret() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("// deep");
      clickArrow(crumbs().get(0));
      JPopupMenu menu = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
      List<String> items = Arrays.stream(menu.getComponents()).map(c -> ((JMenuItem) c).getText()).toList();
      assertEquals(List.of("Inner", "Sample(int)", "add(int, String)", "run()"), items);
      for (Component c : menu.getComponents()) {
        assertNotNull(((JMenuItem) c).getIcon());
      }
      ((JMenuItem) menu.getComponent(3)).doClick();
      assertEquals(TEXT.indexOf("void run"), pane.getCaretPosition());
      assertEquals("Sample > run", names());
    });
  }

  /**
   * Marking the bar clean and then turning tinting off must leave a dirty region, which shows that
   * the bar asked to be repainted. The background then falls back to the look and feel's
   * TextArea.background colour.
   */
  @Test
  public void crumbsTakeTheTintColourWhileTintingIsOn() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("// deep");
      JavaBreadcrumb crumb = crumb(0);
      assertEquals(BlockType.CLASS.getColor(), crumb.getAttribute(Attribute.BACKGROUND_COLOR));
      RepaintManager repaints = RepaintManager.currentManager(bar);
      repaints.markCompletelyClean(bar);
      TintOptions.getInstance(Preferences.getPreferences()).setEnabled(false);
      assertFalse(repaints.getDirtyRegion(bar).isEmpty());
      assertEquals(UIManager.getColor("TextArea.background"), crumb.getAttribute(Attribute.BACKGROUND_COLOR));
    });
  }
}
