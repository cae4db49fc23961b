// Stand-in for the host IDE: a code editor for one Java file. Each caret move tells its view selection listeners of the
// innermost source element at the caret; the document is parsed again a moment after it changes.
package oracle.ide.ceditor;

import java.awt.BorderLayout;
import java.awt.Font;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import oracle.ide.Context;
import oracle.ide.model.Node;
import oracle.ide.view.View;
import oracle.ide.view.ViewSelectionEvent;
import oracle.ide.view.ViewSelectionListener;
import oracle.javatools.editor.BasicEditorPane;
import oracle.javatools.parser.java.v2.model.JavaSourceParser;
import oracle.javatools.parser.java.v2.model.SourceElement;

public class CodeEditor implements View {
  private final BasicEditorPane pane = new BasicEditorPane();
  private final JPanel gui = new JPanel(new BorderLayout());
  private final Node node;
  private final List<ViewSelectionListener> listeners = new ArrayList<>();
  private final Timer reparse = new Timer(300, e -> parse());
  private JavaSourceParser parser;
  private Context context;

  public CodeEditor(String text, URL url) {
    node = new Node(url);
    pane.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 13));
    pane.setText(text);
    pane.setCaretPosition(0);
    pane.putClientProperty(CodeEditor.class, this);
    gui.add(new JScrollPane(pane));
    reparse.setRepeats(false);
    pane.getDocument().addUndoableEditListener(e -> reparse.restart());
    pane.addCaretListener(e -> fireViewSelectionChanged());
    parse();
  }

  public static CodeEditor getCodeEditor(BasicEditorPane pane) {
    return (CodeEditor) pane.getClientProperty(CodeEditor.class);
  }

  public BasicEditorPane getEditorPane() {
    return pane;
  }

  public JComponent getGUI() {
    return gui;
  }

  public Context getContext() {
    return context;
  }

  public void addViewSelectionListener(ViewSelectionListener listener) {
    listeners.add(listener);
  }

  public void removeViewSelectionListener(ViewSelectionListener listener) {
    listeners.remove(listener);
  }

  private void parse() {
    parser = new JavaSourceParser(pane.getDocument());
    fireViewSelectionChanged();
  }

  private void fireViewSelectionChanged() {
    SourceElement element = parser.getElementAt(pane.getCaretPosition());
    context = new Context(node, () -> element);
    ViewSelectionEvent event = new ViewSelectionEvent(this);
    for (ViewSelectionListener listener : new ArrayList<>(listeners)) {
      listener.viewSelectionChanged(event);
    }
  }
}
