package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import it.brilevik.gatemarket.util.ResourceLoader;

public class MenuBuilder {
  /**
   * Maps each parent name to its unsorted child entries; filled by loadConfig and read by
   * addChildren.
   */
  private static Map groupsByParent = new HashMap();
  /**
   * Parent name given to entries that have no parent column, and the first segment of every path
   * key.
   */
  private static String rootKey = "*";
  /**
   * Keys are dot-joined paths such as "*.A.B"; showMenuPath builds the same form to look nodes up.
   */
  private static Map nodesByPath = new HashMap();
  private static DefaultMutableTreeNode  root = new DefaultMutableTreeNode();
  private static JMenuBar menuBar = new JMenuBar();
  // whether the window shows the menu bar as its own (refreshMenu shows or hides it)
  private static boolean menuBarVisible = false;

  /**
   * config: menu items entries configuration file
   * 
   */
  public static void loadConfig(String config) {
    if (config == null) {
      throw new RuntimeException("Unable to load configuration : configuration file=" + config);
    }
    Properties props = new Properties();
    try {
      InputStream is = ResourceLoader.getResourceAsStream(config);
      try {
        props.load(is);
      }
      finally {
        is.close();
      }
    }
    catch (IOException e) {
      throw new RuntimeException("Unable to load configuration : configuration file=" + config, e);
    }
    Enumeration items = props.propertyNames();
    // load properties
    String item;
    String entry;
    MenuEntry menuEntry;
    List menuEntries;
    // Only the entry map is reset; the tree, path map and menu bar are kept, so a second call adds
    // to the old content.
    groupsByParent = new HashMap();
    while (items.hasMoreElements()) {
      item = (String)items.nextElement();
      entry = props.getProperty(item);
      menuEntry = parseEntry(entry);
      // Entries whose property key starts with "group" never carry an accelerator, whatever the
      // line holds.
      if (item.startsWith("group")) {
        menuEntry.prefix = null;
        menuEntry.keyName = null;
        menuEntry.modifierName = null;
      }
      menuEntries = (List)groupsByParent.get(menuEntry.parentName);
      if (menuEntries == null) {
        menuEntries = new ArrayList();
        groupsByParent.put(menuEntry.parentName, menuEntries);
      }
      menuEntries.add(menuEntry);
    }
    // Create tree by recursion
    addChildren(rootKey, root);
    // Construct menu bar
    buildMenuBar();
  }
  
  /**
   * Builds the tree depth first, children sorted by order. An entry whose name equals one of its
   * ancestors makes this recurse without end.
   */
  private static void addChildren(String parentKey, DefaultMutableTreeNode parent) {
    Comparator comparator =  new OrderComparator2();
    List menuEntries = (List)groupsByParent.get(parentKey);
    MenuEntry menuEntry;
    DefaultMutableTreeNode child;
    if (menuEntries != null) {
      Collections.sort(menuEntries, comparator);
      for (int order=0; order<menuEntries.size(); order++) {
        menuEntry = (MenuEntry)menuEntries.get(order);
        child = new DefaultMutableTreeNode(menuEntry);
        parent.add(child);
        addChildren(menuEntry.itemName, child);
      }
    }
  }

  private static void buildMenuBar() {
    // create menus by recursion on root children
    DefaultMutableTreeNode menuNode;
    for (int i=0; i<root.getChildCount(); i++) {
      menuNode = (DefaultMutableTreeNode)root.getChildAt(i);
      menuBar.add(createMenu(menuNode, rootKey));
    }
  }

  /**
   * Expects three levels: a menu node, then section nodes, then items or submenus. Every component
   * starts hidden and showMenuPath reveals it.
   */
  private static Component createMenu(DefaultMutableTreeNode menuNode, String path) {
    MenuEntry entry = (MenuEntry)menuNode.getUserObject();
    String menuId = entry.itemName;
    // A root entry named "-" becomes glue that pushes the menus after it to the right edge of the
    // bar.
    if (menuId.equals("-")) // hack for separators in root 
      return Box.createHorizontalGlue();
    
    String menuTitle = ResourceBundleRegistry.getString(menuId); // get localized
    // check for accelerator hotkey AltXXX setting
    int separatorPosition = menuTitle.indexOf(',');
    JMenu menu = new JMenu();
    if (separatorPosition != -1) {
      menu.setText(menuTitle.substring(0, separatorPosition));
      // A trailing comma with nothing after it throws StringIndexOutOfBoundsException.
      char mnemonic = menuTitle.substring(separatorPosition+1).charAt(0);
      menu.setMnemonic((int)mnemonic);
      // set underscore on accelerator hotkey
      menu.setDisplayedMnemonicIndex(menuTitle.substring(0, separatorPosition).indexOf(mnemonic));
    }
    else 
      menu.setText(menuTitle);
    menu.setActionCommand(menuId);
    menu.setVisible(false);
    if (entry.icon != null)
      menu.setIcon(entry.icon);
    // save object relative to node
    menuNode.setUserObject(new MenuNodeData(menuId, menu));
    // Registered under path plus menu id, so a root menu "A" is reached as "*.A".
    nodesByPath.put(path + "." + menuId, menuNode);
    // browse menu tree
    DefaultMutableTreeNode sectionNode;
    JPopupMenu.Separator separator;
    for (int sectionIdx=0; sectionIdx<menuNode.getChildCount(); sectionIdx++) {
      sectionNode = (DefaultMutableTreeNode)menuNode.getChildAt(sectionIdx);
      for (int nodeIdx=0; nodeIdx<sectionNode.getChildCount(); nodeIdx++) {
        DefaultMutableTreeNode itemNode = 
          (DefaultMutableTreeNode)sectionNode.getChildAt(nodeIdx);
        MenuEntry itemEntry = (MenuEntry)itemNode.getUserObject();
        String itemId = itemEntry.itemName;

        if (itemNode.isLeaf()) {
          String itemTitle = ResourceBundleRegistry.getString(itemId); // get localized
          // check for accelerator hotkey AltXXX setting
          int itemSeparatorPosition = itemTitle.indexOf(',');
          JMenuItem menuItem;
          if (itemEntry.checkable)
            menuItem = new JCheckBoxMenuItem();
          else
            menuItem = new JMenuItem();
          if (itemSeparatorPosition != -1) {
            menuItem.setText(itemTitle.substring(0, itemSeparatorPosition));
            char itemMnemonic = itemTitle.substring(itemSeparatorPosition+1).charAt(0);
            menuItem.setMnemonic((int)itemMnemonic);
            // set underscore on accelerator hotkey
            menuItem.setDisplayedMnemonicIndex(itemTitle.substring(0, itemSeparatorPosition).indexOf(itemMnemonic));
          }
          else 
            menuItem.setText(itemTitle);
          // accelerator key form question: true if <> -
          if (itemEntry.keyName != null) {
            // keyName must be a public static field of KeyEvent, such as VK_S. An unknown name
            // drops the accelerator with no message.
            try {
              // get KeyEvent.KEY
              Field keyCodeField = Class.forName(KeyEvent.class.getName()).
                                   getField(itemEntry.keyName);
              // if exist get key value 
              int keyCode = keyCodeField.getInt(null);
              // init modifier
              int modifier = 0;
              if (itemEntry.modifierName != null) {
                // get InputEvent.MODIFIER
                try {
                  // modifierName must be a public static field of InputEvent, such as CTRL_MASK;
                  // an unknown name leaves the key without a modifier.
                  Field modifierField = Class.forName(InputEvent.class.getName()).
                                        getField(itemEntry.modifierName);
                  // if exist get modifier value 
                  modifier = modifierField.getInt(null);
                }
                // in case of reflection exception continue without modifier value
                catch (Exception e) {
                  modifier = 0;
                }
              }
              // set accelerator key form
              menuItem.setAccelerator(KeyStroke.getKeyStroke(keyCode, modifier));
            }
            // in case of reflection exception continue without key value
            catch (Exception e) {
            }
          }
          // save object relative to node
          menuItem.setActionCommand(itemId);
          menuItem.setFont(Constants.DEFAULT_FONT);
          menuItem.setVisible(false);
          menu.add(menuItem);
          itemNode.setUserObject(new MenuNodeData(itemId, menuItem));
          // Item paths also pass through the section level without naming it, so an item B in menu
          // A is "*.A.B".
          nodesByPath.put(path + "." + menuId + "." + itemId, itemNode);
        }
        // node not leaf: recursive construction
        else {
          // node is not leaf call recursively to continue building menu
          menu.add(createMenu(itemNode, (path!=null? path+"." : "") + menuId));
        }
      }
      // add separator between different groups of JMenuItem's (item in different position)
      separator = new JPopupMenu.Separator();
      // Each section ends in a hidden separator, and showNeighbors makes it visible. The section
      // node now holds it, so a section and its separator share one MenuNodeData.
      menu.getPopupMenu().add(separator);
      separator.setVisible(false);
      sectionNode.setUserObject(new MenuNodeData(sectionNode.getUserObject().toString(), separator));
    }
    // remove latest separator
    JPopupMenu popup = menu.getPopupMenu();
    int numCompontents = popup.getComponentCount();
    // Drops only the separator after the last section, so the popup never ends in a separator.
    if (numCompontents != 0 &&
        (popup.getComponents()[numCompontents-1] instanceof JSeparator)) {
        popup.remove(numCompontents-1);
    }
    return menu;
  }

  /**
   * Tells parent from no parent by the second token: "Edit,10" is a root entry with order 10,
   * "Edit,Copy,2" is Copy under Edit with order 2. A missing mandatory token throws
   * NoSuchElementException.
   */
  private static MenuEntry parseEntry(String entry) {
    // [parent,] item, order[, prefix[, key[, modifier[, checkable[, icon]]]]]
    StringTokenizer values = new StringTokenizer(entry, ",");
    String value1, value2, value3;
    // fill with default null values
    String parent;
    String item;
    String order; 
    String prefix = null;
    String key = null;
    String modifier = null;
    String checkable = null;
    String iconName = null;
    // mandatory fields
    value1 = values.nextToken();
    value2 = values.nextToken();
    try {
      Integer.parseInt(value2);
      parent = rootKey;
      item = value1;
      order = value2;
    } 
    catch (NumberFormatException e) {
      parent = value1; 
      item = value2;
      value3 = values.nextToken();
      order = value3;
    }
    if (values.hasMoreTokens()) 
      prefix = values.nextToken();
    if (values.hasMoreTokens()) 
      key = values.nextToken();
    if (values.hasMoreTokens()) 
      modifier = values.nextToken();
    if (values.hasMoreTokens()) 
      checkable = values.nextToken();
    if (values.hasMoreTokens()) 
      iconName = values.nextToken();
    // return entry
    MenuEntry newEntry = new MenuEntry(parent, item, order, prefix, key, modifier, checkable, iconName);
    return newEntry;
  }
  
  public static DefaultMutableTreeNode getRoot() {
    return root;
  }

  public static JMenuBar getMenuBar() {
    return menuBar;
  }

  public static DefaultMutableTreeNode getNode(String keyPath) {
    return (DefaultMutableTreeNode)nodesByPath.get(keyPath);
  }

  /**
   * keys holds ids from the root menu down; {"A","B"} builds "*.A" and "*.A.B". An empty array
   * throws ArrayIndexOutOfBoundsException.
   */
  public static JMenuItem showMenuPath(String[] keys) {
    // build the key paths, e.g. *.A - *.A.B - *.A.B.C
    String target = "*." + keys[0];
    String[] path = new String[keys.length];
    path[0] = target;
    for (int i=1; i<keys.length; i++) {
      path[i] = path[i-1]+"."+keys[i];
    }
    // check if the menu voice is implemented or not
    if (getNode(path[path.length-1]) == null) {
      // An unknown path returns a new item outside the menu bar, so callers can still use the
      // result.
      return new JCheckBoxMenuItem(); // return a detached dummy menu item
    }
    // show the whole path (iterate)
    MenuNodeData menuData = (MenuNodeData)getNode(path[0]).getUserObject();
    menuData.setVisible(true);
    DefaultMutableTreeNode node = null;
    for (int index=1; index<path.length; index++) {
      node = getNode(path[index]);
      // Each intermediate path must be registered too; a missing one gives a null node and a
      // NullPointerException.
      menuData = (MenuNodeData)node.getUserObject();
      menuData.setVisible(true);
      // show neighbors separators and single items
      showNeighbors(node);
    }
    if (node != null)
      return (JMenuItem)menuData.getComponent();
    else
      return null;
  }

  // Show the menu bar if hidden, hide it if shown; the bar's "showmenu" listeners hear the change
  public static void refreshMenu() {
    menuBarVisible = !menuBarVisible;
    menuBar.firePropertyChange("showmenu", !menuBarVisible, menuBarVisible);
  }

  public static boolean isMenuBarVisible() {
    return menuBarVisible;
  }

  // A panel holding the menu bar, for a window that shows its menus in its content
  public static JPanel createDesktopPanel() {
    JPanel panel = new JPanel(new BorderLayout(0, 0));
    panel.add(menuBar, BorderLayout.NORTH);
    return panel;
  }

  // Eliminate unvisible menu from MainMenu
  public static void pruneMenuBar() {
    JMenuItem item;
    // iterate on main menu item
    for (int i=menuBar.getMenuCount()-1; i>=0; i--) {
      item = menuBar.getMenu(i);
      if (item != null) {
        // remove the whole menu in case it is unvisible (no inner item shown)
        if (! item.isVisible()) 
          menuBar.remove(item);
        else
          pruneHidden((JMenu)item);
      }
    }
  }



  // recursive menu pruning, eliminate unvisible JMenuItem
  private static void pruneHidden(JMenu menu) {
    JMenuItem item;
    // iterate on JMenuItem included in the JMenu
    for (int i=menu.getMenuComponentCount()-1; i>=0; i--) {
      Component component = menu.getMenuComponent(i);
      // JMenu extends JMenuItem, so hidden submenus enter this branch; shown ones are pruned
      // recursively below.
      if (component instanceof JMenuItem && ! component.isVisible()) {
        item = (JMenuItem)component;
        // remove JMenuItem from JMenu in case it is unvisible
        if (! item.isVisible())
          menu.remove(item);
      }
      else if (component instanceof JMenu) {
        item = (JMenu)component;
        // recursive call on nested JMenu
        pruneHidden((JMenu)item);
      }
    }
  }

  // Mark the node's section as shown and show the separators between it and
  // the nearest shown sections above and below
  private static void showNeighbors(DefaultMutableTreeNode node) {
    // node's parent is its section; the grandparent holds all sections of the menu, in order.
    DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node.getParent();
    MenuNodeData parentNodeData = (MenuNodeData)parent.getUserObject();
    parentNodeData.setShown(true);
    TreeNode grandParent = parent.getParent();
    int nodeIndex = grandParent.getIndex(parent);
    int childCount = grandParent.getChildCount();
    DefaultMutableTreeNode sibling = null;
    MenuNodeData siblingData;
    // discover single on the upper side
    boolean isSiblingVisible = false;
    for (int index=nodeIndex-1; index>=0 && ! isSiblingVisible; index--) {
      sibling = (DefaultMutableTreeNode)grandParent.getChildAt(index);
      siblingData = (MenuNodeData)sibling.getUserObject();
      isSiblingVisible = siblingData.isShown(); // it is unvisible if uninitialized
    }
    // The nearest shown section above gets its trailing separator made visible, splitting it from
    // this one.
    if (isSiblingVisible) {
      ((MenuNodeData)sibling.getUserObject()).setVisible(true);
    }
    // discover single on the lower side
    isSiblingVisible = false;
    for (int index=nodeIndex+1; index<childCount && ! isSiblingVisible; index++) {
      sibling = (DefaultMutableTreeNode)grandParent.getChildAt(index);
      siblingData = (MenuNodeData)sibling.getUserObject();
      isSiblingVisible = siblingData.isShown(); // it is unvisible if uninitialized
    }
    // Any shown section below means this section's own separator must show.
    if (isSiblingVisible) { 
      // show separator in position of the node
      ((MenuNodeData)((DefaultMutableTreeNode)grandParent.getChildAt(nodeIndex)).getUserObject()).setVisible(true);
    }
  }


}
