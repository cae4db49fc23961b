/*
 * Builds a code editor with the plug-in installed in the IDE's shared main window, then drives its
 * breadcrumbs bar with synthetic mouse events on the Swing event thread. open must run first,
 * because it sets editor, pane and bar, which every other helper reads. crumbs sweeps the pointer
 * across the bar, records each crumb the bar reports to a listener together with its rectangle,
 * and keeps those rectangles in bounds. click and clickArrow therefore only work after a crumbs
 * call that saw their crumb. The tint option is shared by all tests, so it is switched back on
 * after each one.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;

import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.tint.TintOptions;
import oracle.ide.config.Preferences;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.ui.breadcrumbs.Breadcrumb;
import oracle.javatools.ui.breadcrumbs.BreadcrumbsBar;
import oracle.javatools.ui.breadcrumbs.BreadcrumbsListener;

/** Joins the plug-in to a code editor in the IDE's main window, as the example does. */
abstract class BreadcrumbsFixture {
  /**
   * A Runnable whose body may throw checked exceptions, so test bodies can call throwing code
   * directly.
   */
  interface Body {
    void run() throws Exception;
  }

  CodeEditor editor;
  BasicEditorPane pane;
  BreadcrumbsBar bar;
  JavaBreadcrumbsPlugin plugin = new JavaBreadcrumbsPlugin();
  /** The crumbs the bar showed at the last sweep, with their bounds. */
  Map<Breadcrumb, Rectangle> bounds = new LinkedHashMap<>();

  /**
   * Runs the body on the event thread and waits for it. invokeAndWait wraps whatever the body
   * threw in InvocationTargetException, and its cause is rethrown. An assertion failure therefore
   * reaches JUnit as itself, while a checked exception arrives inside the RuntimeException that
   * wraps it.
   */
  static void edt(Body body) throws Throwable {
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          body.run();
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }
  }

  /**
   * removeAll clears the previous test's editor out of the shared window. validate lays the bar
   * out so that it has a width before crumbs sweeps it. The loop keeps the last BreadcrumbsBar
   * among the GUI's children. If none is found, bar keeps its earlier value.
   */
  void open(String text) throws Exception {
    editor = new CodeEditor(text, new URL("file:/Sample.java"));
    pane = editor.getEditorPane();
    JFrame window = Ide.getMainWindow();
    window.getContentPane().removeAll();
    window.add(editor.getGUI());
    window.setSize(1200, 400);
    window.setVisible(true);
    plugin.install(pane);
    window.validate();
    for (Component c : editor.getGUI().getComponents()) {
      bar = c instanceof BreadcrumbsBar ? (BreadcrumbsBar) c : bar;
    }
  }

  /**
   * getInstance on the single preferences object gives the same option to every test, so a test
   * that turns tinting off would otherwise leak that into later tests.
   */
  @After
  public void tintOn() throws Throwable {
    edt(() -> TintOptions.getInstance(Preferences.getPreferences()).setEnabled(true));
  }

  /**
   * Puts the caret at the first occurrence of marker. A missing marker gives -1, which
   * setCaretPosition rejects with IllegalArgumentException.
   */
  void caret(String marker) {
    pane.setCaretPosition(pane.getText().indexOf(marker));
  }

  /**
   * A left-button event with a click count of 1, at x and halfway down the bar, dispatched
   * straight to the bar.
   */
  void mouse(int id, int x) {
    bar.dispatchEvent(new MouseEvent(bar, id, 0, 0, x, bar.getHeight() / 2, 1, false, MouseEvent.BUTTON1));
  }

  /** Points across the whole bar and gives the crumbs it shows, outermost first. */
  List<Breadcrumb> crumbs() {
    // Insertion order keeps crumbs left to right in the order the sweep first meets them. A crumb
    // met again keeps its place but takes the newer rectangle, and a null crumb (no crumb under
    // the pointer) is skipped.
    Map<Breadcrumb, Rectangle> found = new LinkedHashMap<>();
    BreadcrumbsListener recorder = new BreadcrumbsListener() {
      public void showBreadcrumbPeek(Breadcrumb crumb, Rectangle r) {
        if (crumb != null) {
          found.put(crumb, r);
        }
      }
    };
    bar.addBreadcrumbsListener(recorder);
    // Steps 2 pixels at a time from 0 up to the bar's width.
    for (int x = 0; x < bar.getWidth(); x += 2) {
      mouse(MouseEvent.MOUSE_MOVED, x);
    }
    // The exit ends the sweep so it leaves no peek open behind it.
    mouse(MouseEvent.MOUSE_EXITED, 0);
    bar.removeBreadcrumbsListener(recorder);
    // Replaced as a whole, so click uses only the rectangles of this sweep.
    bounds = found;
    return List.copyOf(found.keySet());
  }

  /**
   * Short names joined as, for example, "R > m > else"; a bar with no crumbs gives "".
   */
  String names() {
    return crumbs().stream().map(c -> c.getShortName().toString()).collect(Collectors.joining(" > "));
  }

  /**
   * Sweeps the bar again on each call; the cast fails if that crumb is not a JavaBreadcrumb.
   */
  JavaBreadcrumb crumb(int i) {
    return (JavaBreadcrumb) crumbs().get(i);
  }

  /**
   * Clicks the centre of the crumb's last-swept rectangle. A crumb missing from bounds gives a
   * null r and a NullPointerException.
   */
  void click(Breadcrumb crumb) {
    Rectangle r = bounds.get(crumb);
    mouse(MouseEvent.MOUSE_CLICKED, r.x + r.width / 2);
  }

  /**
   * Clicks 6 pixels past the crumb's right edge, where these tests expect its arrow.
   */
  void clickArrow(Breadcrumb crumb) {
    Rectangle r = bounds.get(crumb);
    mouse(MouseEvent.MOUSE_CLICKED, r.x + r.width + 6);
  }
}
