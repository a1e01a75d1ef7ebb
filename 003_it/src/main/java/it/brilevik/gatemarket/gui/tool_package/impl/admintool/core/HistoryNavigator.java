/*
 * Keeps a back/forward history of the lead selections of a JTree and drives the back, forward and
 * up buttons from it. Each new lead selection is appended and becomes the current position; goBack
 * and goForward move that position and reselect the stored path with the selection listener
 * detached, so moving through history adds no entries. The popup menus are rebuilt each time they
 * open, and clicking an item jumps its stored step count. Paths of nodes removed from the model,
 * and of their descendants, are taken out of history.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import unnamed.HoverIconButton;
import unnamed.ResourceBundleRegistry;

public class HistoryNavigator implements ActionListener, PopupMenuListener, TreeModelListener, TreeSelectionListener {
	/**
	 * Stored TreePath entries in selection order; historyIndex points at the current one, or is -1
	 * when the list is empty.
	 */
	List history;
	private JButton backButton;
	private JButton forwardButton;
	private JTree tree;
	private JButton upButton;
	private int historyIndex = -1;
	protected HistoryPopupMenu backMenu;
	protected HistoryPopupMenu forwardMenu;
	
	/**
	 * Registers for selection and model events first, so selections and removals are tracked from
	 * the start; all three buttons start disabled until a selection arrives.
	 */
	public HistoryNavigator(String id, JTree tree) {
		this.tree = tree;
		tree.addTreeSelectionListener(this);
		tree.getModel().addTreeModelListener(this);
		this.history = new ArrayList();
		backButton = new ScaledIconButton((ImageIcon)ResourceLoader.getProperty(id, "gif_BACK"));
		backButton.setToolTipText(ResourceBundleRegistry.getString(id, "BACK_BUTTON_TOOLTIP"));
		backButton.addActionListener(new BackActionListener(this));
		backMenu = new HistoryPopupMenu();
		backMenu.addPopupMenuListener(this);
		backButton.setComponentPopupMenu(backMenu);
		backButton.setEnabled(false);
		forwardButton = new ScaledIconButton((ImageIcon)ResourceLoader.getProperty(id, "gif_NEXT"));
		forwardButton.setToolTipText(ResourceBundleRegistry.getString(id, "NEXT_BUTTON_TOOLTIP"));
		forwardButton.addActionListener(new ForwardActionListener(this));
		forwardMenu = new HistoryPopupMenu();
		forwardMenu.addPopupMenuListener(this);
		forwardButton.setComponentPopupMenu(forwardMenu);
		forwardButton.setEnabled(false);
		upButton = new HoverIconButton((ImageIcon)ResourceLoader.getProperty(id, "gif_UP"));
		upButton.setToolTipText(ResourceBundleRegistry.getString(id, "UP_BUTTON_TOOLTIP"));
		upButton.addActionListener(new UpActionListener(this));
		upButton.setEnabled(false);
	}

  final void selectParentPath() {
    // Uses the lead path with the listener still attached, so the parent becomes a new history
    // entry; a root's null parent is ignored by selectPath.
    TreePath p = tree.getSelectionModel().getLeadSelectionPath();
    if(p != null) {
      selectPath(p.getParentPath());
    }
  }
  
	final void goBack(int steps) {
		// Detached so that selecting the stored path does not append it to history again.
		tree.removeTreeSelectionListener(this);
		try {
			backMenu.setVisible(false);
			forwardMenu.setVisible(false);
			// Example: history [A, B, C] at index 2; goBack(1) gives index 1 and selects B,
			// leaving both buttons enabled. A step count past the start does nothing.
			if ((historyIndex > 0) && (historyIndex - steps >= 0)) {
				historyIndex -= steps;
				selectPath((TreePath)history.get(historyIndex));
				enable();
			}
		} catch(Exception e) {}
		tree.addTreeSelectionListener(this);
	}

	private void enable() {
		// Forward is possible while later entries exist, back while the index is above 0.
		forwardButton.setEnabled(historyIndex < history.size() - 1);
		backButton.setEnabled(historyIndex > 0);
	}
	
	private void selectPath(TreePath path) {
		if(path == null) return;
		tree.setSelectionPath(path);
		tree.scrollPathToVisible(path);
	}
	
	final void goForward(int steps) {
		tree.removeTreeSelectionListener(this);
		try {
			backMenu.setVisible(false);
			forwardMenu.setVisible(false);
			if ((historyIndex < history.size() - 1) && ( historyIndex + steps <= history.size() - 1)) {
				historyIndex += steps;
				selectPath((TreePath)history.get(historyIndex));
				enable();
			}
		} catch(Exception e) {}
		tree.addTreeSelectionListener(this);
	}

	public void valueChanged(TreeSelectionEvent e) {
		TreePath nl = e.getNewLeadSelectionPath();
		if (nl != null) {
			// Later entries stay in the list, but the index jumps to the appended end, so forward
			// turns off.
			history.add(nl);
			historyIndex = history.size() - 1;
			enable();
			TreePath p = nl.getParentPath();
			upButton.setEnabled(p != null);
		}
	}

	public JButton getBackButton() { return backButton; }
	
	public JButton getForwardButton() { return forwardButton; }
	
	public JButton getUpButton() { return upButton; }
	
	/**
	 * Buttons keep their current enabled state; only the list, the index and the menu items are
	 * cleared.
	 */
	public void reset() {
		history.clear();
		historyIndex = -1;
		clearPopupMenus();
	}
	
	private void clearPopupMenus() {
		// Always takes item 0 until the menu is empty, detaching this navigator from history items
		// so removed items no longer call it.
		while(backMenu.getMenuComponentCount() > 0) {
			Component c = backMenu.getMenuComponent(0);
			if(c instanceof HistoryMenuItem) {
				((HistoryMenuItem)c).removeActionListener(this);
			}
			backMenu.removeMenuComponent(c);
		}
		while(forwardMenu.getMenuComponentCount() > 0) {
			Component c = forwardMenu.getMenuComponent(0);
			if(c instanceof HistoryMenuItem) {
				((HistoryMenuItem)c).removeActionListener(this);
			}
			forwardMenu.removeMenuComponent(c);
		}
	}

	/**
	 * Add menu items to history menu 
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 * It must also re-create AND RE-ADD the history menu items!
	 */
	public void popupMenuWillBecomeVisible(PopupMenuEvent event) {
		Object source = event.getSource();
		clearPopupMenus();
		if(historyIndex < 0) {
			System.err.println("popupMenuWillBecomeVisible. Invalid index " + historyIndex);
			return;
		}
		if(source == backMenu) {
			for(int i = historyIndex - 1; i >= 0; i--) {
				// The item's index is the number of steps back: with index 3, entry 2 gets 1 and
				// entry 0 gets 3, nearest first.
				JMenuItem item = new HistoryMenuItem(this, historyIndex - i, (TreePath)history.get(i), true);
				item.addActionListener(this);
				backMenu.addMenuItem(item);
			}
		} else if(source == forwardMenu) {
			for(int i = historyIndex + 1, j = 0; i < history.size(); i++, j++) {
				// Steps forward are i - historyIndex: with index 2 and five entries, entries 3 and
				// 4 get 1 and 2.
				HistoryMenuItem item = new HistoryMenuItem(this, i - historyIndex, (TreePath)history.get(i), false);
				item.addActionListener(this);
				forwardMenu.addMenuItem(item);
			}			
		}
	}
	
	public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {}
	
	public void popupMenuCanceled(PopupMenuEvent arg0) {}

	/**
	 * Jump to the selected position in history
	 */
	public void actionPerformed(ActionEvent event) {
		HistoryMenuItem item = (HistoryMenuItem)event.getSource();
		int steps = item.index;
		if(item.back) goBack(steps);
		else goForward(steps);		
	}

	public void treeNodesChanged(TreeModelEvent arg0) {}

	public void treeNodesInserted(TreeModelEvent arg0) {}

	public void treeNodesRemoved(TreeModelEvent event) {
		if(event == null) return;
		removeChildSelections(event);
	}

	public void treeStructureChanged(TreeModelEvent arg0) {}

	void removeChildSelections(TreeModelEvent event) {
		TreePath p = event.getTreePath();
		Object[] children = event.getChildren();
		if (p != null && children != null && children.length > 0) {
			for (int i = children.length - 1; i >= 0; -- i) {
				// Each removed child's path is rebuilt from the parent path, and it and all its
				// descendants leave history.
				TreePath child = p.pathByAddingChild(children[i]);
				removeDescendantSelectedPaths(child, true);
			}
		}
	}
	
	/**
	 * Returns true when at least one history entry was removed. historyIndex is adjusted so it
	 * stays inside the list.
	 */
	protected boolean removeDescendantSelectedPaths(TreePath p, boolean includep) {
		List l = findSelectedDescendants(p, includep);
		if (l != null) {
			for (int i = 0; i < l.size(); ++ i) {
				// List.indexOf finds only the first equal entry, so a path stored twice
				// is removed once for each match found.
				int k = history.indexOf(l.get(i));
				if (k < 0) continue;
				history.remove(k);
				// Example: history [A, A/x, B] at index 2; removing A's subtree handles A/x and
				// then A, so the index drops to 1 and then 0, leaving [B]. The second test pulls
				// the index back when the last entry is removed.
				if (k < historyIndex || historyIndex >= history.size()) historyIndex--;
			}
			enable();
			return true;
		}
		return false;
	}
	
	/**
	 * Walks history from the end, collecting every path at or under p, and p itself only when
	 * includep is set; returns null rather than an empty list when none match.
	 */
	private List findSelectedDescendants(TreePath p, boolean includep) {
		List l = new ArrayList();
		if (history != null) {
			boolean found = false;
			for (int i = history.size() - 1; i >= 0; i --) {
				TreePath path = (TreePath)history.get(i);
				if (path != null && p.isDescendant(path) &&
						(!p.equals(path) || includep)) {
					found = true;
					l.add(path);
				}
			}
			if(!found) l = null;
		} else l = null;
		return l;
	}

}
