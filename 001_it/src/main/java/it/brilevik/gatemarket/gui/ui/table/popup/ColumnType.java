package it.brilevik.gatemarket.gui.ui.table.popup;

import java.awt.event.MouseEvent;
import java.util.Set;

import javax.swing.JMenuItem;

/**
 * This interface indicates what is the functionality of an object able to
 * handle which controllers have to show when a given column must appear with
 * the appropriate popup menu items
 */
public interface ColumnType
{
	/**
	 * Returns the needed the pop controller. If new, it must be created.
	 * 
	 * @param popupClass The popup controller's class
	 * 
	 * @return The popup controller associated with the given class
	 */
	public AbstractPopupController getPopup(Class popupClass);

	/**
	 * Shows the popup according to the defined column
	 * 
	 * @param column The column identifier
	 * @param me The reference mouse event
	 */
	public void showPopup(String column, MouseEvent me);

	/**
	 * Hides the currently active popup
	 */
	public void hidePopup();

	/**
	 * Creates a new abstract popup controller oject, according to the defined
	 * class and associates it with this column
	 * 
	 * @param popupClass The popup controller's class
	 */
	public AbstractPopupController addPopup(Class popupClass);

	/**
	 * Cleans up this object and sets all members to null
	 */
	public void destroy();

	/**
	 * Raw Set; this interface does not fix its element type.
	 */
	public Set getOpenPopups();

	/**
	 * Takes the same kind of Class key that getPopup and createPopup use.
	 */
	public void removePopup(Class popupClass);

	/**
	 * Adds the given item to this column's submenu
	 * 
	 * @param mi the menuitem
	 */
	public void addMenuItem(JMenuItem mi);

	/**
	 * Removes the given item to this column's submenu
	 * 
	 * @param mi the menuitem
	 */
	public void removeMenuItem(JMenuItem mi);
}
