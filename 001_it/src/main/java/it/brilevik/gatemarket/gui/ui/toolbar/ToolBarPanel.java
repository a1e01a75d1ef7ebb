/*
 * Container that lays its toolbars out left to right and wraps them as FlowLayout does. It tells
 * registered ToolBarStateListeners about each toolbar added, shown or hidden. The customization
 * panel's table listener and the ToolBarMenuSyncListener act on those events, so the panel's own
 * methods only fire them. It also saves and restores the hidden toolbars as frame data, and it
 * recomputes its preferred height whenever a toolbar moves, resizes, shows or hides.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

import it.brilevik.gatemarket.gui.util.FrameDataPersistable;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.event.AncestorListener;

import unnamed.Constants;

/**
 * Panel hosting the toolbars, with a popup menu to show or hide each of them.
 */
public class ToolBarPanel extends JPanel implements FrameDataPersistable, ComponentListener {
	/**
	 * Toolbars in the order they were added, the same order as the popup entries and table rows;
	 * the popup adapter opens no menu while this is empty.
	 */
	List toolBarList;
	private List toolBarStateListener;
	/**
	 * One check box entry per toolbar, each created by ToolBarMenuSyncListener on an add event.
	 */
	JPopupMenu popup;
	private CustomizeToolBarPanel customizeToolBarPanel;
	private JDialog dialog;
	
	/**
	 * Names of the hidden toolbars, as restored from the frame data.
	 */
	List list;
	
	public ToolBarPanel() {
		super();

	    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		
		toolBarList = new ArrayList();
		toolBarStateListener = new ArrayList();
		popup = new JPopupMenu();
		// Its constructor registers the table sync listener, so that listener comes before the
		// menu listener added below and both receive every add event.
		customizeToolBarPanel = new CustomizeToolBarPanel(this);

	    setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		addMouseListener(new ToolBarPopupMouseAdapter(this));
		addToolBarStateListener(new ToolBarMenuSyncListener(this));

		// The 5-pixel strut is the first child, so the first toolbar's component index is 1.
		add(Box.createVerticalStrut(5));
	}

	final void showPopup(MouseEvent event) {
		popup.show(this, event.getX(), event.getY());
	}

	/**
	 * Fires one visibility event per toolbar; the listeners, not this loop, call setVisible.
	 */
	public void setAllVisible(boolean b) {
		for (int i = 0; i < toolBarList.size(); i++) {
			fireToolBarEvent("visibility", (JToolBar) toolBarList.get(i), new Boolean(b));
		}
	}

	/**
	 * Ancestor listeners are ignored.
	 */
	public void addAncestorListener(AncestorListener listener) {
	}

	/**
	 * Stores the names of the toolbars whose menu entry is not selected.
	 */
	public String[] getFrameData() {
		// The result has one element. For hidden toolbars Tools and View it is "data=notVisible",
		// DATA_SEPARATOR, "Tools", LIST_SEPARATOR, "View", LIST_SEPARATOR, in popup order.
		String[] dati = new String[1];
		dati[0]="data=" + "notVisible" + Constants.DATA_SEPARATOR;

		StringBuilder tmpDati = new StringBuilder();
		for (int i1 = 0; i1 < popup.getSubElements().length; i1++) {
			MenuElement cb1 = popup.getSubElements()[i1];
			// Only check box entries count, which are the ones ToolBarMenuSyncListener adds.
			if (cb1 instanceof JCheckBoxMenuItem) {
			   JCheckBoxMenuItem jChe1 = (JCheckBoxMenuItem) cb1;
			   if (!jChe1.isSelected()) {
					tmpDati.append(jChe1.getText()).append(Constants.LIST_SEPARATOR);
			   }
			}
		}
		
		dati[0] += tmpDati.toString();
		
		return dati;
	}

	/**
	 * Restores the toolbar visibility from the data written by {@link #getFrameData()}.
	 */
	public void setFrameData(String etichetta, String dati) {
		// Everything after the first DATA_SEPARATOR is the name list; if there is no separator,
		// nothing is restored and list stays as it was.
		int inizioDati1=dati.indexOf(Constants.DATA_SEPARATOR);
		if (inizioDati1!=-1) {
		    // Kept in the field so that toolbars added later take their first state from it in
		    // ToolBarMenuSyncListener.
		    list=PropertyParser.split(dati.substring(inizioDati1+1),Constants.LIST_SEPARATOR);

		    if (!list.isEmpty()) {
                  for (int i=0;i<popup.getSubElements().length;i++) {
           			if (popup.getSubElements()[i] instanceof JCheckBoxMenuItem) {
        				JCheckBoxMenuItem chBoxMenuItem = (JCheckBoxMenuItem) popup.getSubElements()[i];
        				// doClick toggles the entry and runs MenuItemActionListener, which sets
        				// the toolbar's visibility to match. Under hide-by-default, entries
        				// missing from the list are clicked; otherwise entries named in the list
        				// are clicked.
        				if (Constants.hideToolBarsByDefault()) { 
 						    if (!list.contains(chBoxMenuItem.getText())) {
        				         chBoxMenuItem.doClick();
           					}
           				}
        				else {
           				    if (list.contains(chBoxMenuItem.getText())) {
           					     chBoxMenuItem.doClick();
           					}
                        }
           			}
                  }
           	}
		    else {
    			  // An empty list means no toolbar was saved as hidden; under hide-by-default
    			  // every entry is clicked.
    			  for (int i=0;i<popup.getSubElements().length;i++) {
          			if (popup.getSubElements()[i] instanceof JCheckBoxMenuItem) {
       				    JCheckBoxMenuItem chBoxMenuItem = (JCheckBoxMenuItem) popup.getSubElements()[i];
       				    if (Constants.hideToolBarsByDefault()) { 
					        chBoxMenuItem.doClick();
          				}
          			}
          		  }
    		}
		}
	}
	 
	/**
	 * This and the next two persistence hooks do nothing, return an empty array or return false.
	 */
	public void saveProcedureExecuteNotity(boolean attiva) {
		;
	}

	public String[] getFrameSavedData() {
		return new String[0];
	}

	public boolean isWindowClosing() {
		return false;
	
	}

	/**
	 * The toolbar joins the container before the event, so its component index is known. The
	 * listeners then build its menu entry and table row, and they may hide it straight away.
	 */
	public void addToolBar(JToolBar toolbar) {
		// Forced horizontal to suit the left-to-right flow layout.
		toolbar.setOrientation(JToolBar.HORIZONTAL);
		add(toolbar);
		int index = indexOfComponent(toolbar);
		toolBarList.add(toolBarList.size(), toolbar);
		fireToolBarEvent("add", toolbar, new Integer(index));
		ToolBarWindowListener windowListener = new ToolBarWindowListener(this, toolbar);
		// The panel listens to every toolbar, so any move, resize, show or hide recomputes the
		// preferred height.
		toolbar.addComponentListener(this);

		// Removes every ancestor listener already registered on the toolbar once it has joined the
		// panel.
		AncestorListener[] listeners = toolbar.getAncestorListeners();
		
		for (int i = 0; i < listeners.length; i++) {
			toolbar.removeAncestorListener(listeners[i]);
		}
	}
	
	/**
	 * @return the index of the toolbar among the panel's components, or -1
	 */
	private int indexOfComponent(JToolBar toolbar) {
		// The index advances only while nothing is found, so on a match it is the toolbar's
		// position; e.g. 1 for the first toolbar after the strut.
		int index = 0;
		boolean found = false;
		
		while (index < getComponentCount() && !found) {
			found = getComponent(index) == toolbar;
			index += found ? 0 : 1;
		}
		
		if (found) {
			return index;
		}
		
		return -1;
	}	
	
	public int getToolBarCount() {
		return toolBarList.size();
	}

	public JToolBar getToolBarAt(int index) {
		return (JToolBar) toolBarList.get(index);
	}

	public void addToolBarStateListener(ToolBarStateListener listener) {
		toolBarStateListener.add(listener);
	}

	public void removeToolBarStateListener(ToolBarStateListener listener) {
		toolBarStateListener.remove(listener);
	}

	/**
	 * Notifies all toolbar state listeners.
	 */
	public void fireToolBarEvent(String type, Object source, Object value) {
		// Listeners run synchronously in registration order on the caller's thread; if one throws,
		// the rest are not called.
		ToolBarEvent event = new ToolBarEvent();
		event.setType(type);
		event.setValue(value);
		event.setSource(source);
		
		for (int i = 0; i < this.toolBarStateListener.size(); i++) {
			((ToolBarStateListener) toolBarStateListener.get(i)).onToolBarEvent(event);
		}
	}

	public void componentHidden(ComponentEvent e) {
		updateSize();
	}

	public void componentMoved(ComponentEvent e) {
		updateSize();
	}
	
	/**
	 * Recomputes the preferred height from the rows occupied by the visible toolbars.
	 */
	private void updateSize() {
		// Example: 25-pixel toolbars at y 0, 0 and 25 give rowsHeight 25, then 25, then 50 through
		// the max branch, with the count staying 1, so the preferred height is 50.
		int toolBarRowCount = 0;
		int toolBarRowsHeight = 0;
		Component component;
		int lastRowY;
		int y;
		for (int i = 0, count = getComponentCount(); i < count; i++) {
			component = getComponent(i);
			if (component instanceof JToolBar && component.isVisible()) {
				y = component.getLocation().y;
				
				if (toolBarRowsHeight == 0) {
					toolBarRowsHeight = component.getSize().height;
					lastRowY = y;
					toolBarRowCount++;
				}
				
				if (y > toolBarRowsHeight) {
					toolBarRowsHeight += component.getSize().height;
					lastRowY = y;
					toolBarRowCount++;
				} else {
					toolBarRowsHeight = Math.max(toolBarRowsHeight,  y + component.getSize().height);
				}
			}
		}
		
		int nextWidth = getSize().width;
		int nextHeight = toolBarRowCount * toolBarRowsHeight;
		
		// If no toolbar is visible the height would be 0; 5 matches the strut, so a strip stays
		// that can still be right-clicked for the popup.
		if (nextHeight == 0) {
			nextHeight = 5;
		}
		
		setPreferredSize(new Dimension(nextWidth, nextHeight));
		invalidate();
		// Asks the parent to lay out again using the new preferred size.
		revalidate();
		
	}

	public void componentResized(ComponentEvent e) {
		updateSize();
	}

	public void componentShown(ComponentEvent e) {
		updateSize();
	}
}
