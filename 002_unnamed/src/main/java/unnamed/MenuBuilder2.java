/*
 * Builds a Swing menu bar from a properties file whose values form a tree of menus, groups, items
 * and submenus, then lets callers reveal chosen items. loadMenu parses each value into an entry,
 * buckets entries by parent key, grows a DefaultMutableTreeNode tree from the root key down in
 * order, and turns each top-level node into a JMenu. Every menu and item starts hidden, each group
 * is followed by a hidden separator, and nodes are indexed by dotted paths such as "*.File.Open".
 * showMenuItem reveals one path and shows separators only between groups holding shown items, and
 * removeHiddenMenus strips whatever is still hidden, so calling it before any showMenuItem drops
 * every menu. All state is static and filled by loadMenu, which must run before the lookups.
 */
package unnamed;

import it.brilevik.gatemarket.util.ResourceLoader;
import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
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
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class MenuBuilder2 {

	/**
	 * Maps a parent key to the entries naming it; top-level entries sit under rootKey, every other
	 * entry names its parent entry's label.
	 */
	private static Map itemsByParent = new HashMap();

	/**
	 * Key of top-level entries and first segment of every path in nodesByPath.
	 */
	private static String rootKey = "*";

	/**
	 * Maps dotted paths of menus, submenus and items to their nodes; group nodes are never
	 * registered.
	 */
	private static Map nodesByPath = new HashMap();

	/**
	 * Root whose children are top-level menus; createMenu replaces each descendant's MenuEntry2
	 * user object with a KeyedComponent wrapping its Swing component.
	 */
	private static DefaultMutableTreeNode root =
		new DefaultMutableTreeNode();

	private static JMenuBar menuBar = new JMenuBar();

	public static void loadMenu(String configFile) {
		if (configFile == null) {
			throw new RuntimeException(
				"Unable to load configuration : configuration file=null");
		}
		Properties props = new Properties();
		try {
			InputStream in = ResourceLoader.getResourceAsStream(configFile);
			try {
				props.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException(
				"Unable to load configuration : configuration file=" + configFile, e);
		}
		Enumeration names = props.propertyNames();
		// Only the parent index is recreated; root and menuBar keep whatever nodes and menus an
		// earlier call added.
		itemsByParent = new HashMap();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			MenuEntry2 menuEntry =
				MenuBuilder2.parseEntry(props.getProperty(name));
			// Properties named "group…" lose description, category and hint; it is tree position,
			// not this name, that makes createMenu treat a node as a group.
			if (name.startsWith("group")) {
				menuEntry.description = null;
				menuEntry.category = null;
				menuEntry.hint = null;
			}
			List children = (List) itemsByParent.get(menuEntry.key);
			if (children == null) {
				children = new ArrayList();
				itemsByParent.put(menuEntry.key, children);
			}
			children.add(menuEntry);
		}
		buildChildren(rootKey, root);
		buildMenuBar();
	}

	private static void buildChildren(
		String key,
		DefaultMutableTreeNode parent) {
		OrderComparator orderComparator = new OrderComparator();
		List children = (List) itemsByParent.get(key);
		if (children != null) {
			// Orders compare as strings, so order "10" sorts before "9"; the list is sorted in
			// place inside itemsByParent.
			Collections.sort(children, orderComparator);
			for (int i = 0; i < children.size(); i++) {
				MenuEntry2 menuEntry = (MenuEntry2) children.get(i);
				DefaultMutableTreeNode itm = new DefaultMutableTreeNode(menuEntry);
				parent.add(itm);
				// A child's children are the entries whose key equals its label, so every entry
				// sharing that label receives the same subtree.
				buildChildren(menuEntry.label, itm);
			}
		}
	}

	private static void buildMenuBar() {
		String key = rootKey;
		for (int menuIndx = 0; menuIndx < root.getChildCount(); menuIndx++) {
			DefaultMutableTreeNode child =
				(DefaultMutableTreeNode) root.getChildAt(menuIndx);
			// Top-level nodes get parent key "*", giving paths like "*.File".
			menuBar.add(createMenu(child, key));
		}
	}

	private static Component createMenu(
		DefaultMutableTreeNode menuNode,
		String parentKey) {
		String label = ((MenuEntry2) menuNode.getUserObject()).label;
		// A "-" label becomes horizontal glue, which in a JMenuBar pushes the menus after it to
		// the far side.
		if (!label.equals("-")) {
			String text = Messages2.translate(label);
			// Text before the first comma is shown and the first character after it is the
			// mnemonic: "File,F" shows "File" with 'F' underlined at index 0; a comma must be
			// followed by at least one character.
			int indx = text.indexOf(',');
			JMenu menu = new JMenu();
			if (indx != -1) {
				menu.setText(text.substring(0, indx));
				char mnemonic = text.substring(indx + 1).charAt(0);
				menu.setMnemonic((int) mnemonic);
				menu.setDisplayedMnemonicIndex(text.substring(0, indx).indexOf(mnemonic));
			} else {
				menu.setText(text);
			}
			menu.setActionCommand(label);
			menu.setVisible(false);//by default menu is not visible
			menu.setFont(Constants.DEFAULT_FONT);
			menuNode.setUserObject(
				new KeyedComponent(label,
				menu));

			nodesByPath.put(
				parentKey + "." + label,
				menuNode);

			// Children of a menu node are groups, and each group's children are items or submenus.
			for (int grpIndx = 0; grpIndx < menuNode.getChildCount();
				grpIndx++) {
				DefaultMutableTreeNode group =
					((DefaultMutableTreeNode) menuNode.getChildAt(grpIndx));
				for (int itemIndx = 0; itemIndx < group.getChildCount(); itemIndx++) {
					DefaultMutableTreeNode child =
						(DefaultMutableTreeNode) group.getChildAt(itemIndx);
					MenuEntry2 menuEntry = (MenuEntry2) child.getUserObject();
					String menuLabel = menuEntry.label;
					// An entry that no other entry names as parent is a leaf and becomes an item;
					// any named parent becomes a submenu.
					if (child.isLeaf()) {
						String itemLabel = menuLabel;
						itemLabel = Messages2.translate(itemLabel);
						int comaIndx = itemLabel.indexOf(',');
						JMenuItem item;
						if (((MenuEntry2) child.getUserObject()).enabled) {
							item = new JCheckBoxMenuItem();
						} else {
							item = new JMenuItem();
						}
						if (comaIndx != -1) {
							item.setText(itemLabel.substring(0, comaIndx));
							char mnemonic = itemLabel.substring(comaIndx + 1).charAt(0);
							item.setMnemonic((int) mnemonic);
							item.setDisplayedMnemonicIndex(itemLabel.substring(0, comaIndx).indexOf(mnemonic));
						} else {
							item.setText(itemLabel);
						}
						if (menuEntry.category != null) {
							try {
								// category names a KeyEvent constant and hint an InputEvent
								// modifier, looked up by reflection: "VK_O" with "CTRL_MASK" gives
								// Ctrl+O. An unknown hint leaves modifiers at 0; an unknown
								// category skips the accelerator.
								int keyCode =
									Class
									.forName(java.awt.event.KeyEvent.class.getName())
									.getField(menuEntry.category)
									.getInt(null);
								int keyHint = 0;
								if (menuEntry.hint != null) {
									try {
										keyHint =
											Class
											.forName(java.awt.event.InputEvent.class.getName())
											.getField(menuEntry.hint)
											.getInt(null);
									} catch (Exception e) {
									}
								}
								item.setAccelerator(KeyStroke.getKeyStroke(keyCode, keyHint));
							} catch (Exception e) {
							}
						}
						item.setActionCommand(menuLabel);
						item.setFont(Constants.DEFAULT_FONT);
						item.setVisible(false);
						menu.add(item);
						child.setUserObject(new KeyedComponent(menuLabel, item));
						// Items are registered under the owning menu's path plus their label, for
						// example "*.File.Open".
						nodesByPath.put(
							parentKey
							+ "."
							+ label
							+ "."
							+ menuLabel,
							child);
					} else {
						// Submenus take the owning menu's path as parent key, so "Recent" under
						// "File" is registered as "*.File.Recent".
						String parent =
							parentKey != null
							? (parentKey + ".")
							: "";
						menu.add(
							createMenu(child, parent + label));
					}
				}
				// The separator is stored on the group node so updateSeparators can show it later.
				JPopupMenu.Separator mnuSeparator = new JPopupMenu.Separator();
				menu.getPopupMenu().add(mnuSeparator);
				mnuSeparator.setVisible(false);
				group.setUserObject(
					new KeyedComponent(
					group.getUserObject().toString(),
					mnuSeparator));
			}
			//remove unlucky last separator item
			JPopupMenu subMenu = menu.getPopupMenu();
			int nrSubMenus = subMenu.getComponentCount();
			// Only the popup loses the trailing separator; the last group's node still holds it.
			if ((nrSubMenus != 0)
				&& (subMenu.getComponents()[nrSubMenus
				- 1] instanceof JSeparator)) {
				subMenu.remove(nrSubMenus - 1);
			}
			return menu;
		} else {
			return Box.createHorizontalGlue();
		}
	}

	private static MenuEntry2 parseEntry(String props) {
		// StringTokenizer skips empty fields, so "File,Open,2,,VK_O" yields description "VK_O";
		// too few tokens throw NoSuchElementException.
		StringTokenizer tokenizer = new StringTokenizer(props, ",");
		String token = tokenizer.nextToken();
		String token2 = tokenizer.nextToken();
		String description = null;
		String category = null;
		String type = null;
		String hint = null;
		String key;
		String label;
		String order;
		// "File,1" gives key "*", label "File", order "1"; "File,Open,2" gives key "File", label
		// "Open", order "2".
		try {
			// a numeric second token means the entry has no explicit parent key
			Integer.parseInt(token2);
			key = rootKey;
			label = token;
			order = token2;
		} catch (NumberFormatException e) {
			key = token;
			label = token2;
			order = tokenizer.nextToken();
		}
		// Remaining tokens fill description, category, type and hint in that order; missing ones
		// stay null.
		if (tokenizer.hasMoreTokens()) {
			description = tokenizer.nextToken();
		}
		if (tokenizer.hasMoreTokens()) {
			category = tokenizer.nextToken();
		}
		if (tokenizer.hasMoreTokens()) {
			type = tokenizer.nextToken();
		}
		if (tokenizer.hasMoreTokens()) {
			hint = tokenizer.nextToken();
		}
		return new MenuEntry2(key, label, order, description, category, type, hint);
	}

	public static DefaultMutableTreeNode getRoot() {
		return root;
	}

	public static JMenuBar getMenuBar() {
		return menuBar;
	}

	public static DefaultMutableTreeNode getNode(String path) {
		return (DefaultMutableTreeNode) nodesByPath.get(path);
	}

	public static JMenuItem showMenuItem(String[] path) {
		String[] keys = new String[path.length];
		// Keys are cumulative, so {"File","Open"} gives "*.File" and "*.File.Open"; path needs at
		// least one element.
		keys[0] = "*." + path[0];
		for (int i = 1; i < path.length; i++) {
			keys[i] = (keys[i - 1] + "." + path[i]);
		}
		// An unregistered last path returns a new check-box item attached to no menu, so acting on
		// it changes nothing shown.
		if (MenuBuilder2.getNode(keys[keys.length - 1]) != null) {
			((KeyedComponent) MenuBuilder2
				.getNode(keys[0])
				.getUserObject())
				.setVisible(
				true);
			DefaultMutableTreeNode menu = null;
			// Every deeper node, intermediate submenus included, is shown and has its group's
			// separators updated.
			for (int j = 1; j < keys.length; j++) {
				menu = MenuBuilder2.getNode(keys[j]);
				((KeyedComponent) menu.getUserObject()).setVisible(true);
				updateSeparators(menu);
			}
			// menu stays null when the path names only a top-level menu, so that case returns
			// null.
			if (menu != null) {
				JMenuItem item =
					(JMenuItem) ((KeyedComponent) menu.getUserObject())
					.getComponent();
				return item;
			}
		} else {
			return new JCheckBoxMenuItem();
		}
		return null;
	}

	public static void removeHiddenMenus() {
		final int nrMenus = menuBar.getMenuCount();
		// Walks backwards so removals don't shift indices still to visit; getMenu returns null for
		// non-JMenu components such as glue, which are kept.
		for(int i = nrMenus - 1; i >= 0; i--){
			JMenu menu = menuBar.getMenu(i);
			if(menu != null){
				if(!menu.isVisible()){
					menuBar.remove(menu);
				}else{
					removeHiddenItems(menu);
				}
			}
		}
	}

	private static void removeHiddenItems(JMenu menu){
		int count = menu.getMenuComponentCount();
		for(int i = count-1; i >= 0; i--){
			// Separators are not JMenuItems, so hidden ones stay in the menu, still invisible.
			Component menuItem = menu.getMenuComponent(i);
			// JMenu extends JMenuItem, so this branch also catches hidden submenus. Visible
			// submenus fall through to the next branch and are recursed into.
			if(menuItem instanceof JMenuItem && !menuItem.isVisible()){
				if(!menuItem.isVisible()){
					menu.remove(menuItem);
				}
			}else if(menuItem instanceof JMenu){
				removeHiddenItems((JMenu)menuItem);
			}
		}
	}

	private static void updateSeparators(DefaultMutableTreeNode item) {
		// Marks the item's group as holding a shown item, then shows at most two separators: the
		// nearest earlier marked group's, and this group's own if any later group is marked.
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) item.getParent();
		((KeyedComponent) parent.getUserObject()).setVisibleFlag(true);
		TreeNode culture = parent.getParent();
		int indx = culture.getIndex(parent);
		int nrItems = culture.getChildCount();
		DefaultMutableTreeNode sibling;
		boolean visible = false;
		// With groups A, B, C and items shown in A then C, showing C finds A marked and shows A's
		// separator, leaving B's hidden: A, separator, C.
		int i = indx - 1;
		while ((i >= 0) && !visible) {
			sibling = (DefaultMutableTreeNode) culture.getChildAt(i);
			KeyedComponent keyedItem = (KeyedComponent) sibling.getUserObject();
			visible = keyedItem.isVisibleFlag();
			if (visible) {
				keyedItem.setVisible(true);
				break;
			}
			i--;
		}
		i = indx + 1;
		visible = false;
		while ((i < nrItems) && !visible) {
			sibling = (DefaultMutableTreeNode) culture.getChildAt(i);
			KeyedComponent keyedItem = (KeyedComponent) sibling.getUserObject();
			visible = keyedItem.isVisibleFlag();
			if (visible) {
				((KeyedComponent) ((DefaultMutableTreeNode) culture.getChildAt(indx)).getUserObject())
					.setVisible(
					true);
				break;
			}
			i++;
		}
	}

}
