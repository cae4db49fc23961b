import java.awt.BorderLayout;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import oracle.ide.Ide;
import oracle.ide.ceditor.CodeEditor;
import oracle.ide.ceditor.tint.TintOptions;
import oracle.ide.config.Preferences;
import oracle.jdevimpl.ceditor.breadcrumbs.JavaBreadcrumbsPlugin;

/**
 * Does the host IDE's part: opens the Java file named by the argument in a code editor in the IDE's
 * main window, installs the breadcrumbs plug-in on it, and adds a check box for the tint option.
 */
public class BreadcrumbsExample {
  public static void main(String[] args) throws Exception {
    Path file = Path.of(args[0]);
    String text = Files.readString(file);
    URL url = file.toUri().toURL();
    SwingUtilities.invokeAndWait(() -> {
      JFrame window = Ide.getMainWindow();
      CodeEditor editor = new CodeEditor(text, url);
      window.add(editor.getGUI());
      new JavaBreadcrumbsPlugin().install(editor.getEditorPane());
      TintOptions tint = TintOptions.getInstance(Preferences.getPreferences());
      JCheckBox box = new JCheckBox("Tint", tint.isEnabled());
      box.addActionListener(e -> tint.setEnabled(box.isSelected()));
      window.add(box, BorderLayout.SOUTH);
      window.setSize(900, 700);
      window.setVisible(true);
    });
  }
}
