/*
 * Supplies one popup menu item labelled from resource key EXPORT_TO_EXCEL, with an 18 x 18 icon,
 * and registers a DictionaryListener built on this controller as its action listener. It ignores
 * the column the popup opens on and has no column selection. releaseListeners detaches that
 * listener and drops the menu item.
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

public class ExcelExporterPopupController extends AbstractPopupController {

	protected static ImageIcon icon;

	protected JMenuItem menuItem;

	protected ActionListener actionListener;

	static {
		// Runs once when the class loads, so every instance shares one icon scaled to 18 x 18 with
		// SCALE_DEFAULT.
		ImageIcon finalImageIcon = new ImageIcon(ResourceLoader.getResource("res/exportToExcel.gif"));
		Image img = finalImageIcon.getImage();
		Image shadowImg = img.getScaledInstance(18, 18, Image.SCALE_DEFAULT);
		icon = new ImageIcon(shadowImg);
	}

	public ExcelExporterPopupController(ColumnType popupManager, TableContext table, ContainerSettings containerSettings, TextSettings textSettings) {
		super(popupManager, table, containerSettings, textSettings);
		menuItem = new JMenuItem(ResourceBundleRegistry.getString("EXPORT_TO_EXCEL"), icon);
		menuItem.setToolTipText(ResourceBundleRegistry.getString("EXPORT_TO_EXCEL"));
		actionListener = new DictionaryListener(this);
		// menuItem must exist before this call, because addActionListener registers on it.
		addActionListener(actionListener);
	}

	@Override
	public void addMenuItems(List l) {
		l.add(menuItem);
	}

	@Override
	public void updateForColumn(String colName, MouseEvent me) {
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
		// An identity scan tells whether the listener was registered; removal runs either way, and
		// Swing ignores a listener that is not there.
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
		// With menuItem null, releaseListeners must come after every other call that touches the
		// item.
		menuItem = null;
	}
}
