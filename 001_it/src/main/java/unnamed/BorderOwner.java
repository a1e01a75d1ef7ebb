package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Bar above a collapsible panel: a hatched handle (bttHide) that its owner listens to for clicks,
 * with an arrow pointing up while the panel is expanded and down while it is collapsed, and a line
 * under the bar while the panel shows.
 */
public class BorderOwner extends JPanel {

  public final JLabel bttHide;
  private boolean expanded = true;

  public BorderOwner() {
    super(new FlowLayout(FlowLayout.CENTER, 0, 1));
    bttHide = new HatchedBorderLabel(this);
    bttHide.setPreferredSize(new Dimension(48, 11));
    add(bttHide);
    setBorderVisible(true);
  }

  public void setExpanded(boolean expanded) {
    this.expanded = expanded;
    setBorderVisible(expanded);
    bttHide.repaint();
  }

  public void setBorderVisible(boolean visible) {
    setBorder(visible ? BorderFactory.createMatteBorder(0, 0, 1, 0, UIManager.getColor("Primary1"))
        : BorderFactory.createEmptyBorder(0, 0, 1, 0));
  }

  /** Paints the arrow of the handle in the given bounds. */
  void paintContent(Graphics g, int x, int y, int w, int h) {
    int cx = x + w / 2;
    int top = y + h / 2 - 2;
    int bottom = y + h / 2 + 2;
    if (expanded) {
      g.drawLine(cx - 4, bottom, cx, top);
      g.drawLine(cx, top, cx + 4, bottom);
    } else {
      g.drawLine(cx - 4, top, cx, bottom);
      g.drawLine(cx, bottom, cx + 4, top);
    }
  }
}
