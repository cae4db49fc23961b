// Stand-in for the host IDE's breadcrumbs bar: draws its model's crumbs left to right, each but the
// last by its short name, with an arrow after each crumb that has children, and tells its listeners
// of the mouse on them.
package oracle.javatools.ui.breadcrumbs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import oracle.javatools.ui.simplestyle.StyledTextModel;

public class BreadcrumbsBar extends JComponent implements BreadcrumbsModelListener {
  private static final int PAD = 6;
  private static final int ARROW = 12;
  private final List<BreadcrumbsListener> listeners = new ArrayList<>();
  private BreadcrumbsModel model;

  public BreadcrumbsBar() {
    setFont(UIManager.getFont("Label.font"));
    MouseAdapter mouse = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        Rectangle[] bounds = layoutCrumbs();
        for (int i = 0; i < bounds.length; i++) {
          if (bounds[i] != null && bounds[i].contains(e.getPoint())) {
            Breadcrumb crumb = model.getBreadcrumb(i / 2);
            for (BreadcrumbsListener l : new ArrayList<>(listeners)) {
              if (i % 2 == 1) {
                l.separatorClicked(crumb, bounds[i]);
              } else if (SwingUtilities.isRightMouseButton(e)) {
                l.breadcrumbContextClicked(crumb, e.getPoint());
              } else {
                l.breadcrumbClicked(crumb);
              }
            }
            return;
          }
        }
      }

      public void mouseMoved(MouseEvent e) {
        Rectangle[] bounds = layoutCrumbs();
        int at = -1;
        for (int i = 0; i < bounds.length; i += 2) {
          at = bounds[i].contains(e.getPoint()) ? i : at;
        }
        for (BreadcrumbsListener l : new ArrayList<>(listeners)) {
          l.showBreadcrumbPeek(at < 0 ? null : model.getBreadcrumb(at / 2), at < 0 ? null : bounds[at]);
        }
      }

      public void mouseExited(MouseEvent e) {
        for (BreadcrumbsListener l : new ArrayList<>(listeners)) {
          l.hideBreadcrumbPeek();
        }
      }
    };
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
  }

  public void setModel(BreadcrumbsModel model) {
    if (this.model != null) {
      this.model.removeBreadcrumbsModelListener(this);
    }
    this.model = model;
    if (model != null) {
      model.addBreadcrumbsModelListener(this);
    }
    breadcrumbsUpdated();
  }

  public void addBreadcrumbsListener(BreadcrumbsListener listener) {
    listeners.add(listener);
  }

  public void removeBreadcrumbsListener(BreadcrumbsListener listener) {
    listeners.remove(listener);
  }

  public void breadcrumbsUpdated() {
    revalidate();
    repaint();
  }

  public Dimension getPreferredSize() {
    return new Dimension(100, getFontMetrics(getFont()).getHeight() + 8);
  }

  private StyledTextModel name(int i) {
    Breadcrumb crumb = model.getBreadcrumb(i);
    return i == model.getBreadcrumbCount() - 1 ? crumb.getLongName() : crumb.getShortName();
  }

  private Font font(StyledTextModel.Run run) {
    return run.attribute() != null && run.attribute().getFont() != null ? run.attribute().getFont() : getFont();
  }

  /** For each crumb its bounds, then its arrow's bounds or null. */
  private Rectangle[] layoutCrumbs() {
    int count = model == null ? 0 : model.getBreadcrumbCount();
    Rectangle[] bounds = new Rectangle[2 * count];
    int x = 0;
    for (int i = 0; i < count; i++) {
      int width = 2 * PAD;
      for (StyledTextModel.Run run : name(i).getRuns()) {
        width += getFontMetrics(font(run)).stringWidth(run.text());
      }
      bounds[2 * i] = new Rectangle(x, 0, width, getHeight());
      x += width;
      if (model.hasChildren(model.getBreadcrumb(i))) {
        bounds[2 * i + 1] = new Rectangle(x, 0, ARROW, getHeight());
        x += ARROW;
      }
      x += 2;
    }
    return bounds;
  }

  protected void paintComponent(Graphics g) {
    g.setColor(UIManager.getColor("Panel.background"));
    g.fillRect(0, 0, getWidth(), getHeight());
    Rectangle[] bounds = layoutCrumbs();
    for (int i = 0; i < bounds.length / 2; i++) {
      Breadcrumb crumb = model.getBreadcrumb(i);
      Rectangle r = bounds[2 * i];
      if (crumb instanceof AttributedBreadcrumb && ((AttributedBreadcrumb) crumb).hasAttribute(AttributedBreadcrumb.Attribute.BACKGROUND_COLOR)) {
        g.setColor((Color) ((AttributedBreadcrumb) crumb).getAttribute(AttributedBreadcrumb.Attribute.BACKGROUND_COLOR));
        g.fillRect(r.x, r.y, r.width, r.height);
      }
      int x = r.x + PAD;
      for (StyledTextModel.Run run : name(i).getRuns()) {
        FontMetrics fm = getFontMetrics(font(run));
        g.setFont(font(run));
        g.setColor(run.attribute() != null && run.attribute().getColor() != null ? run.attribute().getColor() : getForeground());
        g.drawString(run.text(), x, (r.height - fm.getHeight()) / 2 + fm.getAscent());
        x += fm.stringWidth(run.text());
      }
      Rectangle a = bounds[2 * i + 1];
      if (a != null) {
        int cx = a.x + a.width / 2;
        int cy = a.height / 2;
        g.setColor(getForeground());
        g.fillPolygon(new int[] {cx - 3, cx + 3, cx - 3}, new int[] {cy - 4, cy, cy + 4}, 3);
      }
    }
  }
}
