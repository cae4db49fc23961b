// Stand-in for the host IDE: a file of the workspace.
package oracle.ide.model;

import java.net.URL;

public final class Node {
  private final URL url;

  public Node(URL url) {
    this.url = url;
  }

  public URL getURL() {
    return url;
  }
}
