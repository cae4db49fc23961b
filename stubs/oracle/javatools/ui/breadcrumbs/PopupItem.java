// Stand-in for the host IDE's breadcrumbs bar: an item of a crumb's popup, ordered by name.
package oracle.javatools.ui.breadcrumbs;

import javax.swing.Icon;

public final class PopupItem implements Comparable<PopupItem> {
  private String name;
  private int offset;
  private Icon icon;

  public PopupItem name(String name) {
    this.name = name;
    return this;
  }

  public PopupItem offset(int offset) {
    this.offset = offset;
    return this;
  }

  public PopupItem icon(Icon icon) {
    this.icon = icon;
    return this;
  }

  public String getName() {
    return name;
  }

  public int getOffset() {
    return offset;
  }

  public Icon getIcon() {
    return icon;
  }

  public int compareTo(PopupItem other) {
    return name.compareTo(other.name);
  }
}
