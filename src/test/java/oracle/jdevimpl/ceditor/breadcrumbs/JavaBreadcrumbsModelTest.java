/*
 * Opens one sample class R, moves the caret to comment markers placed inside each kind of block,
 * and checks the crumb names, long names, peek text and popup children there. Every test runs its
 * body on the event thread through edt and calls open first.
 */
package oracle.jdevimpl.ceditor.breadcrumbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import oracle.javatools.parser.java.v2.model.JavaSourceParser;
import oracle.javatools.ui.breadcrumbs.PopupItem;

/** The rules that the crumbs at the caret rest on. */
public class JavaBreadcrumbsModelTest extends BreadcrumbsFixture {
  /**
   * The for and while heads are split over two lines to test whitespace collapsing. Each marker
   * occurs once, so caret finds exactly that spot; "package" sits at offset 0.
   */
  static final String TEXT = "package p;\n\nclass R {\n"
      + "  Runnable field = new Runnable() { public void run() { /*f*/ } };\n"
      + "  void m(int a) throws Exception {\n"
      + "    if (a > 1) { a++; } else if (a < 0) { /*ei*/ } else { /*e*/ }\n"
      + "    for (int i = 0;\n         i < a; i++) { /*for*/ }\n"
      + "    while (a >\n        2) { /*w*/ }\n"
      + "    try { /*t*/ } catch (IllegalStateException e) { /*c*/ } catch (RuntimeException e) { } finally { /*fin*/ }\n"
      + "    switch (a) { case 1: one(); break; default: two(); }\n"
      + "    foo(new Thread() { void go() { /*arg*/ } });\n"
      + "    Object o; o = new Object() { /*bare*/ };\n"
      + "  }\n  static { /*s*/ }\n}\n";

  /**
   * The popup items' names in order, to compare with a list; this overloads the no-argument names.
   */
  static List<String> names(List<PopupItem> items) {
    return items.stream().map(PopupItem::getName).collect(Collectors.toList());
  }

  /**
   * In the final else, the whole chain is one crumb at index 2 named "else", and its long name
   * joins every head. In the else-if branch, the crumb is named "if" and its long name stops at
   * that branch.
   */
  @Test
  public void anIfElseChainIsFoldedIntoOneCrumb() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("/*e*/");
      assertEquals("R > m > else", names());
      assertEquals("if (a > 1) else if (a < 0) else", crumb(2).getLongName().toString());
      assertEquals("if (a > 1)\nelse\nif (a < 0)\n else", crumb(2).getPeekText());
      caret("/*ei*/");
      assertEquals("R > m > if", names());
      assertEquals("if (a > 1) else if (a < 0)", crumb(2).getLongName().toString());
    });
  }

  /**
   * Crumb 2 lists only "case 1" as a child, not default, yet with the caret in default the case
   * crumb still appears and peeks "default".
   */
  @Test
  public void aSwitchShowsTheCaseTheCaretIsInAndListsItsCases() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("one()");
      assertEquals("R > m > switch > case", names());
      assertEquals("switch(a)", crumb(2).getLongName().toString());
      assertEquals(List.of("case 1"), names(crumb(2).getChildren()));
      assertEquals("case 1", crumb(3).getLongName().toString());
      caret("two()");
      assertEquals("R > m > switch > case", names());
      assertEquals("default", crumb(3).getPeekText());
    });
  }

  /**
   * The try's children are the try and each catch, with no finally. Inside a catch, that catch
   * takes the try's place in the path, while a finally appears under the try.
   */
  @Test
  public void aTryListsItsCatchesAndACatchHidesItsTry() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("/*t*/");
      assertEquals("R > m > try", names());
      assertEquals(List.of("try", "catch (IllegalStateException e)", "catch (RuntimeException e)"),
          names(crumb(2).getChildren()));
      assertEquals("try...\ncatch (IllegalStateException e)\ncatch (RuntimeException e)", crumb(2).getPeekText());
      caret("/*c*/");
      assertEquals("R > m > catch", names());
      assertEquals("catch (IllegalStateException e)", crumb(2).getLongName().toString());
      caret("/*fin*/");
      assertEquals("R > m > try > finally", names());
    });
  }

  /**
   * The long name joins the head's lines with single spaces, while the peek keeps the source line
   * break and indentation.
   */
  @Test
  public void loopHeadsAreCutAtTheBodyWithWhitespaceCollapsed() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("/*for*/");
      assertEquals("R > m > for", names());
      assertEquals("for(int i = 0; i < a; i++)", crumb(2).getLongName().toString());
      assertEquals("for  (int i = 0;\n         i < a; i++)", crumb(2).getPeekText());
      caret("/*w*/");
      assertEquals("R > m > while", names());
      assertEquals("while (a > 2)", crumb(2).getLongName().toString());
    });
  }

  /**
   * The anonymous class's peek starts at the field declaration or at the enclosing call. For the
   * assignment "o = new Object()" it starts at the new expression itself, so an assignment does
   * not extend it.
   */
  @Test
  public void anAnonymousClassPeeksFromItsVariableItsCallOrItself() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("/*f*/");
      assertEquals("R > Runnable > run", names());
      assertEquals("Runnable field = new Runnable()", crumb(1).getPeekText());
      caret("/*arg*/");
      assertEquals("R > m > Thread > go", names());
      assertEquals("foo(new Thread()", crumb(2).getPeekText());
      assertEquals(List.of("go()"), names(crumb(2).getChildren()));
      caret("/*bare*/");
      assertEquals("R > m > Object", names());
      assertEquals("new Object()", crumb(2).getPeekText());
    });
  }

  /**
   * Builds a crumb directly on the element at offset 0 to show that a whitespace-only peek gives
   * null.
   */
  @Test
  public void blankPeekTextBecomesNone() throws Throwable {
    edt(() -> {
      open(TEXT);
      JavaBreadcrumb crumb = new JavaBreadcrumb.Builder("x", new JavaSourceParser(pane.getDocument()).getElementAt(0))
          .peek(" \n\t ").build();
      assertNull(crumb.getPeekText());
    });
  }

  /**
   * While the bar is hidden, a caret move does not change its crumbs. After the insert at offset
   * 0, the parse is out of date. CodeEditor's 300 ms reparse timer cannot fire while this body
   * holds the event thread, so the next caret move finds no crumbs.
   */
  @Test
  public void noCrumbsOutsideAClassOrFromAnExpiredBufferAndNoneForAHiddenBar() throws Throwable {
    edt(() -> {
      open(TEXT);
      caret("package");
      assertEquals("", names());
      caret("/*s*/");
      assertEquals("R > static", names());
      bar.setVisible(false);
      caret("/*for*/");
      bar.setVisible(true);
      assertEquals("R > static", names());
      pane.getDocument().insertString(0, " ", null);
      caret("/*s*/");
      assertEquals("", names());
    });
  }
}
