/*
 * Lays out toolbars left to right in a flow layout and keeps them in a list in the order added.
 * Changes travel as ToolBarEvents fired to registered listeners in order: adding a toolbar fires
 * "add", while the customize dialog's OK action and setAllToolBarsVisible fire "visibility". The
 * panel also listens to each toolbar's component events and recomputes its own preferred height
 * from how many rows the visible toolbars wrap into. Through its frame data it saves and restores
 * which popup menu entries are unchecked.
 */
package it.brilevik.gatemarket.gui.ui.toolbar;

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
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.gui.util.FrameDataPersistable;

/**
 * this class extends JPanel adding some helper methods to handle JToolBars
 * 
 */

public class ToolBarPanel extends JPanel implements FrameDataPersistable,
		ComponentListener {

	/**
	 * Holds toolbars in the order addToolBar received them. getToolBar indexes this list, not the
	 * panel's components.
	 */
	List toolBarList;

	private List toolBarStateListener;

	/**
	 * showPopup displays this menu at the mouse position, and the frame data methods read its
	 * JCheckBoxMenuItem entries.
	 */
	JPopupMenu popup;

	private CustomizePanel customizeToolBarPanel;

	private JDialog dialog;

	/**
	 * Holds the last list of names parsed by setFrameData.
	 */
	List list;

	public ToolBarPanel() {

		super();

		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		toolBarList = new ArrayList();
		// This list must exist before the CustomizePanel below is built, because its constructor
		// registers its handler through addToolBarListener.
		toolBarStateListener = new ArrayList();
		popup = new JPopupMenu();
		customizeToolBarPanel = new CustomizePanel(this);

		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		addMouseListener(new ToolBarPopupMouseListener(this));

		// Registered after the customize handler, so on each event the table handler runs before
		// this menu listener.
		addToolBarListener(new ToolBarMenuListener(this));
		// A 5-pixel strut is the first component, so the first toolbar sits at component index 1.
		add(Box.createVerticalStrut(5));
	}

	void showPopup(MouseEvent evt) {
		popup.show(this, evt.getX(), evt.getY());
	}

	/**
	 * Sends one visibility event per toolbar rather than calling setVisible directly, so every
	 * listener sees the change.
	 */
	public void setAllToolBarsVisible(boolean visible) {
		for (int i = 0; i < toolBarList.size(); i++) {
			fireToolBarEvent("visibility", (JToolBar) toolBarList.get(i),
					Boolean.valueOf(visible));
		}
	}

	/**
	 * Empty override, so ancestor listeners added to this panel are ignored.
	 */
	public void addAncestorListener(AncestorListener listener) {
	}

	@Override
	public String[] getFrameData() {

		String[] values = new String[1];

		// The record starts with fixed key text plus Constants.equalChar. The names of unchecked
		// menu entries follow, each ended by Constants.commaChar.
		values[0] = "data=notVisible" + Constants.equalChar;

		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < popup.getSubElements().length; i++) {
			MenuElement element = popup.getSubElements()[i];
			if (element instanceof JCheckBoxMenuItem) {
				JCheckBoxMenuItem ch = (JCheckBoxMenuItem) element;
				if (!ch.isSelected())
					buffer.append(ch.getText()).append(Constants.commaChar);
			}
		}
		values[0] += buffer.toString();
		return values;
	}

	@Override
	public void setFrameData(String item, String val) {
		int idx;
		// Only the text after the first Constants.equalChar is read; without one the call does
		// nothing.
		idx = val.indexOf(Constants.equalChar);
		if (idx != -1) {
			val = val.substring(idx + 1);
			list = PropertyParser.split(val, Constants.commaChar);
			// With names present, TP mode clicks every entry not named and other modes click every
			// named entry. doClick toggles the entry and runs its listeners as a user click would.
			if (list.size() != 0) {
				for (int i = 0; i < popup.getSubElements().length; i++) {

					if (popup.getSubElements()[i] instanceof JCheckBoxMenuItem) {
						JCheckBoxMenuItem boxRaio = (JCheckBoxMenuItem) popup
								.getSubElements()[i];
						if (Constants.isTpMode()) {
							if (!list.contains(boxRaio.getText()))
								boxRaio.doClick();
						} else {
							if (list.contains(boxRaio.getText()))
								boxRaio.doClick();
						}
					}
				}
			} else {
				// An empty list clicks every entry in TP mode and changes nothing otherwise.
				for (int i = 0; i < popup.getSubElements().length; i++) {
					if (popup.getSubElements()[i] instanceof JCheckBoxMenuItem) {
						JCheckBoxMenuItem boxRaio = (JCheckBoxMenuItem) popup
								.getSubElements()[i];
						if (Constants.isTpMode()) {
							boxRaio.doClick();
						}
					}
				}
			}
		}
	}

	@Override
	public void onSaveFinished(boolean value) {
	}

	@Override
	public String[] getSavedData() {
		return new String[0];
	}

	/**
	 * Always false: the panel has no window of its own to close.
	 */
	@Override
	public boolean isWindowClosing() {
		return false;
	}

	/**
	 * adds a toolbar to the panel, also adds all necessary listeners for
	 * tracking toolbar events.
	 * 
	 * @param newToolBar
	 *            the toolbar to add
	 */
	public void addToolBar(JToolBar newToolBar) {

		// Every toolbar is forced horizontal and given CustomToolBarUI, whose floating window is a
		// resizable dialog.
		newToolBar.setOrientation(JToolBar.HORIZONTAL);
		newToolBar.setUI(new CustomToolBarUI());

		add(newToolBar);
		updateUI();

		// Taken after add, so the index counts the strut and any earlier components; the first
		// toolbar gets 1.
		final int index = getToolBarIndex(newToolBar);

		toolBarList.add(toolBarList.size(), newToolBar);
		fireToolBarEvent("add", newToolBar, new Integer(index));

		new ToolBarWindowListener(this, newToolBar);

		// The panel watches each toolbar's moves, resizes and visibility changes so it can
		// recompute its height.
		newToolBar.addComponentListener(this);

		AncestorListener[] listeners = newToolBar.getAncestorListeners();

		// Strips every ancestor listener the toolbar had at this point.
		for (int i = 0; i < listeners.length; i++) {
			newToolBar.removeAncestorListener(listeners[i]);
		}
	}

	/**
	 * 
	 * @param toolBar
	 * @return the component index of the toolbar, or -1
	 */
	private int getToolBarIndex(JToolBar toolBar) {
		boolean found = false;
		int index = 0;
		// Uses the same stepping as indexOfRow in the table model: index stays on the match, or it
		// ends at the component count and -1 is returned.
		for (index = 0; (index < getComponentCount()) && (found == false); index += found ? 0 : 1) {
			Component tmp = getComponent(index);
			found = tmp == toolBar;
		}

		if (found == true) {
			return index;
		} else {
			return -1;
		}
	}

	/**
	 * gets the number of toolbars added to the panel
	 * 
	 * @return the number of toolbars
	 */
	public int getToolBarCount() {
		return toolBarList.size();
	}

	/**
	 * gets the toolbar with the specified index
	 * 
	 * @param index
	 *            the toolbar index
	 * @return the toolbar
	 */
	public JToolBar getToolBar(int index) {
		return (JToolBar) toolBarList.get(index);
	}

	/**
	 * add a ToolBarEventListener to this class
	 * 
	 * @param evtListener
	 */
	public void addToolBarListener(ToolBarEventListener evtListener) {
		toolBarStateListener.add(evtListener);
	}

	/**
	 * remove a ToolBarEventListener from this class
	 * 
	 * @param evtListener
	 */
	public void removeToolBarListener(ToolBarEventListener evtListener) {
		toolBarStateListener.remove(evtListener);
	}

	/**
	 * fires a ToolBarEvent to all ToolBarEventListeners
	 * 
	 * @param evtType
	 * @param evtSource
	 * @param value
	 */
	public void fireToolBarEvent(String evtType, Object evtSource, Object value) {

		ToolBarEvent evt = new ToolBarEvent();
		evt.setType(evtType);
		evt.setValue(value);
		evt.setSource(evtSource);

		// Listeners run synchronously on the caller's thread, and all of them share one event
		// object.
		for (int i = 0; i < toolBarStateListener.size(); i++) {
			((ToolBarEventListener) toolBarStateListener.get(i))
					.handleEvent(evt);
		}
	}

	public void componentHidden(ComponentEvent e) {
		updateSize();

	}

	public void componentMoved(ComponentEvent e) {
		updateSize();

	}

	/**
	 * Counts toolbar rows in component order. A new row begins whenever a visible toolbar's y
	 * differs from the previous one's, and the first visible toolbar's height is used for every
	 * row. Toolbars 25 high at y 0, 0 and 25 give 2 rows and a height of 50, and with none visible
	 * the height stays at 5.
	 */
	private void updateSize() {
		int nComp = getComponentCount();
		int numRows = 0;
		int rowHeight = 0;
		int actRow = 0;
		int i = 0;

		for (i = 0; i < nComp; i++) {
			Component comp = getComponent(i);

			if ((comp instanceof JToolBar) && (comp.isVisible())) {
				JToolBar curToolBar = (JToolBar) comp;

				int pos = curToolBar.getLocation().y;

				if (rowHeight == 0) {
					rowHeight = curToolBar.getSize().height;
					actRow = pos;
					numRows++;
				}

				if (actRow != pos) {
					actRow = pos;
					numRows++;
				}

			}
		} // for

		int width = this.getSize().width;
		int height = numRows * rowHeight;

		if (height == 0) {
			height = 5;
		}

		// Keeps the current width. invalidate and revalidate make the parent lay out again with
		// the new height.
		this.setPreferredSize(new Dimension(width, height));
		invalidate();
		revalidate();
	}

	public void componentResized(ComponentEvent e) {
		updateSize();

	}

	public void componentShown(ComponentEvent e) {
		updateSize();

	}

}
