/*
 * Supplies one popup menu item labelled from resource key HIDE_COLUMN, with an 18 x 18 icon, and
 * registers a DataSourceTableModel built on this controller as its action listener. Each time the
 * popup opens, the column name is stored in internalColumn, and the item is never disabled here.
 * isHidden returns true, and releaseListeners detaches the listener but keeps the menu item.
 */
package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.util.ResourceLoader;
import unnamed.ResourceBundleRegistry;
import unnamed.TextSettings;


public class HeaderColumnsPopupController extends AbstractPopupController {

	/**
	 * Column the popup was last opened on; set only by updateForColumn and null until the first
	 * call.
	 */
	protected String internalColumn;

	protected static ImageIcon icon;

	protected JMenuItem menuItem;

	protected ActionListener actionListener;

	static {
		// Loaded and scaled once when the class loads, then shared by every instance.
		ImageIcon finalImageIcon = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/column_hide.png"));
		Image img = finalImageIcon.getImage();
		Image shadowImg = img.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		icon = new ImageIcon(shadowImg);
	}

	public HeaderColumnsPopupController(ColumnType popupManager, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(popupManager, table, containerSettings, textSettings);
		menuItem = new JMenuItem(ResourceBundleRegistry.getString("HIDE_COLUMN"), icon);
		menuItem.setToolTipText(ResourceBundleRegistry.getString("HIDE_COLUMN"));
		actionListener = new DataSourceTableModel(this);
		addActionListener(actionListener);
	}

	@Override
	public void addMenuItems(List l) {
		l.add(menuItem);
	}

	@Override
	public void updateForColumn(String colName, MouseEvent me) {
		this.internalColumn = colName;
	}

	@Override
	public void setColumnOption(String colName, boolean selected) {
	}

	@Override
	public void setMenuItemVisible(String colName, boolean vis) {
		menuItem.setVisible(vis);
	}

	@Override
	public Set getSelection(boolean[] multiSelect) {
		return null;

	}

	@Override
	public void addActionListener(ActionListener actionListener) {
		menuItem.addActionListener(actionListener);
	}

	@Override
	public boolean removeListener(ActionListener actionListener) {
		// Reports by identity whether the listener was registered, then removes it; Swing ignores
		// removing a listener that is absent.
		ActionListener[] listeners = this.menuItem.getListeners(ActionListener.class);
		boolean contains = false;
		for (ActionListener listener : listeners) {
			if (listener == actionListener) {
				contains = true;
				break;
			}
		}
		menuItem.removeActionListener(actionListener);
		return contains;
	}

	@Override
	public void releaseListeners() {
		removeListener(actionListener);
		actionListener = null;
	}

	@Override
	public boolean isHidden() {
		return true;
	}
}
