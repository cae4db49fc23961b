// Stand-in for the host IDE: its main window.
package oracle.ide;

import javax.swing.JFrame;

public final class Ide {
  private static JFrame mainWindow;

  public static synchronized JFrame getMainWindow() {
    if (mainWindow == null) {
      mainWindow = new JFrame("IDE");
      mainWindow.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
    return mainWindow;
  }
}
