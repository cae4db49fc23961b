// Stand-in for the host IDE: the base of a code editor's breadcrumbs plug-in, which puts the bar over the editor.
package oracle.ide.ceditor;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.ui.breadcrumbs.BreadcrumbsBar;

public abstract class BreadcrumbsPlugin {
  protected BreadcrumbsBar breadcrumbs;
  protected BasicEditorPane editor;

  public void install(BasicEditorPane editor) {
    this.editor = editor;
    breadcrumbs = new BreadcrumbsBar();
    JComponent gui = CodeEditor.getCodeEditor(editor).getGUI();
    gui.add(breadcrumbs, BorderLayout.NORTH);
    gui.revalidate();
  }

  public void deinstall(BasicEditorPane editor) {
    JComponent gui = CodeEditor.getCodeEditor(editor).getGUI();
    gui.remove(breadcrumbs);
    gui.revalidate();
    gui.repaint();
    breadcrumbs = null;
    this.editor = null;
  }
}
