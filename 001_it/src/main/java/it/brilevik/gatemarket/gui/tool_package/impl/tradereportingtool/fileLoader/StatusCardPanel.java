/*
 * Bevelled strip of status cards laid out side by side in a one-row grid, each card keyed by its
 * label. A card is a panel whose first child is the coloured label with its icon and whose second
 * child is a bold text label, usually a count. Every method below finds these parts by those two
 * indexes, so their order must hold.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.fileLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class StatusCardPanel
    extends JPanel {
  private Map icons;
  JPanel pane;

  public StatusCardPanel() {
    super();
    setLayout(new BorderLayout());
    icons = new HashMap();
    pane = new JPanel(new GridLayout());
    add(pane, BorderLayout.CENTER);
    setBorder(BorderFactory.createRaisedBevelBorder());
  }

  public void addCard(String label, String text, Icon icon, Color bg,
                      Color fg) {
    // For an existing label only the text and icon change; the colours passed in are ignored.
    JPanel tag = (JPanel) icons.get(label);
    if (tag != null)
      updateCard(label, text, icon);
    else {
      tag = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
      tag.setToolTipText(label);
      tag.setName(label);
      tag.setOpaque(true);
      Font font = new Font("Dialog", Font.PLAIN, 12);
      JLabel status = new JLabel(label, icon, SwingConstants.CENTER);
      status.setFont(font);
      status.setBackground(bg);
      status.setForeground(fg);
      status.setName(label);
      status.setOpaque(true);
      tag.add(status);
      JLabel prg = new JLabel(text);
      prg.setOpaque(true);
      prg.setName(label);
      prg.setFont(font.deriveFont(Font.BOLD));
      tag.add(prg);
      tag.setBorder(BorderFactory.createLineBorder(bg));
      icons.put(label, tag);
      pane.add(tag);
    }

  }

  /**
   * An unknown label does nothing; otherwise the card is emptied and taken out of the grid.
   */
  public void removeCard(String label, String text, Icon icon) {
    JPanel tag = (JPanel) icons.remove(label);
    if (tag != null) {
      tag.removeAll();
      pane.remove(tag);
    }
  }

  public void setCardText(String label, String text) {
    JPanel tag = (JPanel) icons.get(label);
    if (tag != null)
      ( (JLabel) tag.getComponent(1)).setText(text);
  }

  public void updateCard(String label, String text, Icon icon) {
    JPanel tag = (JPanel) icons.get(label);
    if (tag != null) {
      JLabel l = (JLabel) tag.getComponent(1);
      l.setText(text);
      ( (JLabel) tag.getComponent(0)).setIcon(icon);
    }
  }

  /**
   * Sets every card's second label to "0" and keeps labels, icons and colours.
   */
  public void resetCounts() {
    Iterator it = icons.values().iterator();
    while (it.hasNext()) {
      JLabel l = (JLabel) ( (JPanel) it.next()).getComponent(1);
      l.setText("0");
    }
  }

  /**
   * A null colour leaves that colour as it is. The foreground goes to both the card panel and its
   * status label.
   */
  public void setCardColors(String label, Color bg, Color fg) {
    JPanel tag = (JPanel) icons.get(label);
    if (tag != null) {
      if (bg != null)
        ( (JLabel) tag.getComponent(0)).setBackground(bg);
      if (fg != null) {
        tag.setForeground(fg);
        ( (JLabel) tag.getComponent(0)).setForeground(fg);

      }
    }
  }
}
