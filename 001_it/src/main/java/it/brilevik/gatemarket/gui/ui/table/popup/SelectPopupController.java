/*
 * Adds one select entry, labelled from TextSettings, to the table popup, backed by its own
 * SearchPopupController2 built with the same table and settings. That object answers which columns
 * are selectable: updateForColumn enables the item from it, setColumnOption updates it, and
 * getSelection returns its set as a multi-select choice. The clicked column is kept together with
 * its external table name.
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

public class SelectPopupController extends AbstractPopupController {

	/**
	 * One instance per controller; every query and update about selectable columns goes through
	 * it.
	 */
	protected SearchPopupController2 selectModel;

	protected String column;

	protected String externalColumn;

	protected static ImageIcon selectIcon;

	protected JMenuItem menuItem;

	protected ActionListener actionListener;

	static {
		ImageIcon finalImageIcon = new ImageIcon(ResourceLoader.getResource("res/24x24/shadow/table_selection_row.png"));
		Image img = finalImageIcon.getImage();
		Image shadowImg = img.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		selectIcon = new ImageIcon(shadowImg);
	}

	public SelectPopupController(ColumnType popupManager, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(popupManager, table, containerSettings, textSettings);
		this.selectModel = new SearchPopupController2(table, containerSettings, textSettings);
		this.menuItem = new JMenuItem(textSettings.getGTablePopupMenuSelect(), selectIcon);
		menuItem.setToolTipText(textSettings.getGTablePopupMenuSelect());
		// menuItem is assigned before this registration, since addActionListener attaches to it.
		this.actionListener = new InquireData(this);
		addActionListener(actionListener);
	}

	@Override
	public void addMenuItems(List l) {
		l.add(menuItem);
	}

	@Override
	public void updateForColumn(String colName, MouseEvent me) {
		this.column = colName;
		this.externalColumn = table.getExternalColumnName(column);
		menuItem.setEnabled(selectModel.isSelectable(colName));
	}

	@Override
	public void setColumnOption(String colName, boolean selected) {
		selectModel.setSelectionable(colName, selected);
	}

	@Override
	public void setMenuItemVisible(String colName, boolean vis) {
		menuItem.setVisible(vis);
	}

	@Override
	public Set getSelection(boolean[] multiSelect) {
		// Element 0 of the caller's array is set to true, so the array needs at least one element.
		multiSelect[0] = true;
		return selectModel.getSelectableColumns();
	}

	@Override
	public void addActionListener(ActionListener actionListener) {
		menuItem.addActionListener(actionListener);
	}

	@Override
	public boolean removeListener(ActionListener actionListener) {
		ActionListener[] listeners = this.menuItem.getListeners(ActionListener.class);
		boolean contains = false;
		ActionListener[] listenerArray = listeners;
		int length = listenerArray.length;
		int index = 0;
		// Steps through the listeners by index until it meets the same instance or runs past the
		// end; contains becomes true only on an exact identity match.
		while (true) {
			if (index < length) {
				ActionListener listener = listenerArray[index];
				if (listener != actionListener) {
					index++;
				} else {
					contains = true;
					break;
				}
			} else {
				break;
			}
		}
		// Removal happens whether or not the listener was found; Swing ignores a listener that is
		// not registered.
		menuItem.removeActionListener(actionListener);
		return contains;
	}

	@Override
	public void releaseListeners() {
	}
}
