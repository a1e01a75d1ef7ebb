/*
 * Renders tree rows with 16x16 icons chosen by depth. The root gets the markets icon. Direct
 * children of the root get an icon picked from their entry's market item type. Deeper nodes get
 * the book icon. The icons are scaled once when the class loads, and one lazily created instance
 * is shared.
 */
package it.brilevik.gatemarket.gui.dictionary;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import unnamed.Constants;
import it.brilevik.gatemarket.util.Market;

/**
 * Cell renderer for market tree
 */

class GroupTreeCellRenderer
    extends DefaultTreeCellRenderer {
  private static ImageIcon markets = new ImageIcon();
  private static ImageIcon book = new ImageIcon();
  private static ImageIcon ipIcon = new ImageIcon();
  private static TreeCellRenderer instance;
  static {
    if (Constants.ICON_MARKETS != null) {
      markets.setImage(Constants.scaleIcon(Constants.ICON_MARKETS, 16, 16).
                       getImage());
    }
    if (Constants.ICON_MARKET != null) {
      book.setImage( Constants.scaleIcon(Constants.ICON_MARKET, 16, 16).getImage());
    }
    if (Constants.ipIcon != null) {
      ipIcon.setImage(Constants.scaleIcon(Constants.ipIcon, 16, 16).getImage());
    }

  }

  /**
   * Private, so the only way to get a renderer is getInstance.
   */
  private GroupTreeCellRenderer() {
    ;
  }

  /**
   * Returns the single shared instance of this renderer
   */

  public synchronized static TreeCellRenderer getInstance() {
    // Synchronized, so that concurrent first calls still create a single shared renderer.
    if (instance == null) {
      instance = new GroupTreeCellRenderer();
    }
    return instance;
  }

  public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                boolean sel, boolean expanded,
                                                boolean leaf, int row,
                                                boolean hasFocus) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
    if (node.isRoot()) {
      // The icons are set as renderer state and reused for later rows. The equals check skips
      // resetting them when the wanted icon is already current.
      if (!markets.equals(getLeafIcon())) {
        setLeafIcon(markets);
        setClosedIcon(markets);
        setOpenIcon(markets);
      }
    }
    else if ( ( (DefaultMutableTreeNode) node.getParent()).isRoot()) {
      // Assumes every child of the root carries a DictionaryEntry; any other user object throws
      // ClassCastException.
      DictionaryEntry entry = (DictionaryEntry) node.getUserObject();
      ImageIcon icon = null;
      Market item = entry.getItem();
      // Item types 1 and 4 get the book icon and type 2 gets the ip icon. For any other type the
      // icon stays null, and the icons left by the previously rendered row are kept.
      if (item.type==1 || item.type==4) {
        icon = book;
      }
      else if (item.type ==2){
        icon = ipIcon;
      }
      if (icon != null && !icon.equals(getLeafIcon())) {
        setLeafIcon(icon);
        setClosedIcon(icon);
        setOpenIcon(icon);
      }
    }
    else {
      if (book != null && !book.equals(getLeafIcon())) {
        setLeafIcon(book);
        setClosedIcon(book);
        setOpenIcon(book);
      }
    }

    return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                                              row, hasFocus);
  }

}
