/*
 * Adds one search entry, labelled from TextSettings, to the table popup and keeps its own
 * SearchController over the same table and settings. That controller decides which columns are
 * searchable: updateForColumn enables the item from it, setColumnOption writes to it, and
 * getSelection returns its searchable set as a multi-select. The clicked column is stored together
 * with its external name from the table.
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
import unnamed.TextSettings;

public class SearchPopupController extends AbstractPopupController {

	/**
	 * One per popup controller, created in the constructor with the same table and settings
	 * objects.
	 */
	protected SearchController searchModel;

	protected String column;

	protected String externalColumn;

	protected static ImageIcon searchIcon;

	protected JMenuItem menuItem;

	protected ActionListener actionListener;

	static {
		ImageIcon finalImageIcon = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/find.png"));
		Image img = finalImageIcon.getImage();
		Image shadowImg = img.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		searchIcon = new ImageIcon(shadowImg);
	}

	public SearchPopupController(ColumnType popupManager, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(popupManager, table, containerSettings, textSettings);
		searchModel = new SearchController(table, containerSettings, textSettings);
		menuItem = new JMenuItem(textSettings.getGTablePopupMenuSearch(), searchIcon);
		menuItem.setToolTipText(textSettings.getGTablePopupMenuSearch());
		actionListener = new SearchItemListener(this);
		addActionListener(actionListener);
	}

	@Override
	public void addMenuItems(List l) {
		l.add(menuItem);
	}

	@Override
	public void updateForColumn(String colName, MouseEvent me) {
		this.column = colName;
		// External name is looked up in the table context for the column just recorded.
		this.externalColumn = table.getExternalColumnName(column);
		menuItem.setEnabled(searchModel.isSearchable(colName));
	}

	@Override
	public void setColumnOption(String colName, boolean selected) {
		searchModel.setSearchable(colName, selected);
	}

	@Override
	public void setMenuItemVisible(String colName, boolean vis) {
		menuItem.setVisible(vis);
	}

	@Override
	public Set getSelection(boolean[] multiSelect) {
		// Marks the selection as multi-select; an empty array throws
		// ArrayIndexOutOfBoundsException here.
		multiSelect[0] = true;

		return searchModel.getSearchableColumns();
	}

	@Override
	public void addActionListener(ActionListener actionListener) {
		menuItem.addActionListener(actionListener);
	}

	@Override
	public boolean removeListener(ActionListener actionListener) {
		// An identity scan reports whether the listener was registered; removal runs regardless,
		// and Swing ignores an absent listener.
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
	}

	@Override
	public boolean isHidden() {
		return true;
	}
}
