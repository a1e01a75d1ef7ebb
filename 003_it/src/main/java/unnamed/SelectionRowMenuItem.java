/*
 * A menu entry offering a single row-selection item whose enabled state follows, per column key, a
 * SelectMatchesController built over the same table and settings. A mouse event records the
 * clicked key and its column title, and enables the item only if that column is enabled in the
 * controller. collectSelected reports the controller's enabled columns and always marks the result
 * complete.
 */
package unnamed;

import java.awt.Image;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.util.ResourceLoader;

public class SelectionRowMenuItem
	extends AbstractMenuEntry
{
	protected SelectMatchesController selectionHandler;
	protected String currentRowKey;
	protected String currentValue;
	protected static ImageIcon selectionIcon;
	static
	{
		Image image =
			new ImageIcon(
				ResourceLoader.getResource(
					"res/24x24/shadow/table_selection_row.png"))
				.getImage()
			.getScaledInstance(
				24,
				24,
				Image.SCALE_DEFAULT);
		selectionIcon = new javax.swing.ImageIcon(image);
	}
	protected JMenuItem menuItem;
	protected ActionListener menuItemListener;
	
	public SelectionRowMenuItem(
		TableMenuHost popupManager,
		TableView table,
		ContainerSettings settings,
		TextSettings textSettings)
	{
		super(popupManager, table, settings,textSettings);
		selectionHandler = new SelectMatchesController(table,settings,textSettings);
		
		menuItem =
			new JMenuItem(
				textSettings.getSelectionRowLabel(),
				selectionIcon);
		menuItem.setToolTipText(textSettings.getSelectionRowLabel());
		// Registered through the overridden addActionListener below, so the listener is attached
		// to the inner menuItem rather than to this entry.
		menuItemListener = new SelectionRowMenuItemListener(this);
		addActionListener(menuItemListener);
	}

	public void populateMenu(java.util.List toAdd)
	{
		toAdd.add(menuItem);
	}

	public void handleMouseEvent(String key, MouseEvent evt)
	{
		currentRowKey = key;
		currentValue = table.getColumnTitle(key);
		menuItem.setEnabled(selectionHandler.isColumnEnabled(key));
		
	}
	
	public void setItemSelected(String key, boolean b)
	{
		selectionHandler.setColumnEnabled(key,b);
	}

	public void setItemVisible(String key, boolean b)
	{
		menuItem.setVisible(b);
	}

	/**
	 * The caller must pass an array of at least one element; slot 0 is always set to true.
	 */
	public Set collectSelected(boolean[] isComplete)
	{
		isComplete[0] = true;
		return selectionHandler.getEnabledColumns();
	}
	
	public boolean hasMenuItems(){return true;}
	
	public void addActionListener(ActionListener l) {
		menuItem.addActionListener(l);
	}
	
	/**
	 * Reports whether l was registered, compared by identity, before removing it; removing a
	 * listener that is not present leaves the item unchanged.
	 */
	public boolean removeActionListener(ActionListener l) {
		ActionListener[] actionListeners = menuItem.getListeners(ActionListener.class);
		boolean res = false;
		for (ActionListener actionListener : actionListeners) {
			if (actionListener == l) {
				res = true;
				break;
			}
		}
		menuItem.removeActionListener(l);
		return res;
	}
	
	public void releaseResources() {
	}
	
}
