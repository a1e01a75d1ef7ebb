package it.brilevik.gatemarket.gui.ui.table.popup;

import it.brilevik.gatemarket.gui.ui.table.BaseOptionPanel;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableSettingsManager;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorSettingsItem;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.event.TableColumnModelEvent;

import unnamed.TextSettings;

/**
 * This class handle all available settings for the columns by creating and
 * demanding to instances of BaseOptionPanel the generation of each setting option
 * corresponding to the column
 */
public class SettingsPopupController extends AbstractPopupController
{
	/**
	 * Owns the setting panels and their data; destroyed and set to null in releaseListeners.
	 */
	private TableSettingsManager tableSettings;

	/**
	 * A collection containing all the enabled columns
	 */
	protected Set enabledKeys;

	/**
	 * Button identifiers for performSettingAction; any other value, TRY included, leads to a
	 * refresh.
	 */
	public static final byte SETTINGS_DIALOG_OK = 0;

	public static final byte SETTINGS_DIALOG_APPLY = 1;

	public static final byte SETTINGS_DIALOG_TRY = 2;

	public static final byte SETTINGS_DIALOG_CANCEL = 3;

	/**
	 * Keyed by setting ID, except that every ColorSettingsItem panel shares one SubMenu stored
	 * under "Colors...".
	 */
	private Map settingPopups = new HashMap();

	/**
	 * Creates a new instance of this popup controller
	 * 
	 * @param type The ColumnType handyman
	 * @param table The TableContext handyman
	 * @param contSetts The ContainerSettings handyman
	 * @param textSetts The TextSettings handyman
	 */
	public SettingsPopupController(ColumnType type, TableContext table,
			ContainerSettings contSetts, TextSettings textSetts)
	{
		super(type, table, contSetts, textSetts);
		enabledKeys = new HashSet();

		tableSettings = new TableSettingsManager(table, contSetts, textSetts);
	}

	/**
	 * Adds a new setting panel to generate an associated menuitem
	 * 
	 * @param colKeys The keys identifying the column
	 * @param colTags The ids of the columns
	 * @param columnsVisibility The visibilities of the columns
	 */
	public void addSettingsController(List colKeys, List colTags, List columnsVisibility)
	{
		// The data must be set first so that getSettingMap reflects the new columns before menu
		// items are built.
		tableSettings.setData(colKeys, colTags, columnsVisibility);
		Iterator iter = tableSettings.getSettingMap().entrySet().iterator();
		MenuEntry entry;
		String settID;
		BaseOptionPanel panel;
		while(iter.hasNext())
		{
			Map.Entry mEntry = (Map.Entry) iter.next();
			panel = (BaseOptionPanel) mEntry.getValue();
			settID = (String) mEntry.getKey();
			// Color panels look up the shared submenu key instead of their own setting ID.
			entry = (MenuEntry) settingPopups.get(
					panel instanceof ColorSettingsItem ? "Colors..."
							: settID);
			if(entry == null)
			{
				MenuEntry menuEnt = panel.createPopupItem(popupManager, table,
						containerSettings, textSettings, settID);
				if(panel instanceof ColorSettingsItem)
				{
					// The submenu takes its order from the first color item that creates it.
					entry = new SubMenu("Colors...");
					((SubMenu) entry).setOrder(menuEnt.getOrder());
					((SubMenu) entry).addItem(settID, menuEnt.getMenuItem());
					settingPopups.put("Colors...", entry);
				}
				else
					settingPopups.put(settID, menuEnt);
			}
			else
			{
				if(panel instanceof ColorSettingsItem)
				{
					// Repeated calls would otherwise add the same color item to the submenu twice.
					if(!((SubMenu) entry).containsKey(settID))
						((SubMenu) entry).addItem(settID,
								panel.createPopupItem(popupManager, table, containerSettings,
										textSettings, settID).getMenuItem());
				}
				// Entries that already exist are refreshed for the new data; for color panels this
				// is the shared submenu.
				entry.updateForTable(panel, settID);
			}

		}

	}

	/**
	 * Sets a list of setting objects for the defined setting identifier
	 * 
	 * @param settID The setting identifier
	 * @param setts The setting objects list
	 */
	public void setSettingObjects(String settID, Object[] setts)
	{
		tableSettings.setObjects(settID, setts);
	}

	/**
	 * Sets a setting object for the defined setting identifier
	 * 
	 * @param settID The setting identifier
	 * @param setts The setting object
	 */
	public void setSettingObject(String settID, Object setts)
	{
		tableSettings.setObject(settID, setts);
	}

	/**
	 * Opens the dialog of the given setting tab; an unknown tab opens another registered one.
	 */
	public void openSettings(String settID)
	{
		Set keys = tableSettings.getKeySet();
		if(!keys.contains(settID) && !keys.isEmpty())
			settID = (String) keys.iterator().next();
		tableSettings.setHint(settID, null);
	}

	/**
	 * Performs a setting operation according to the defined button identifier
	 * (<code>SETTINGS_DIALOG_OK</code>, <code>SETTINGS_DIALOG_CANCEL</code>,
	 * <code>SETTINGS_DIALOG_APPLY</code> or <code>SETTINGS_DIALOG_TRY</code>).
	 * 
	 * @param idButton The Button identifier
	 */
	public void performSettingAction(byte idButton)
	{
		// Only APPLY, OK and CANCEL have their own branch; TRY and unknown ids refresh.
		if(idButton == SETTINGS_DIALOG_APPLY)
			tableSettings.apply();
		else if(idButton == SETTINGS_DIALOG_OK)
			tableSettings.ok();
		else if(idButton == SETTINGS_DIALOG_CANCEL)
			tableSettings.cancel();
		else
			tableSettings.preview();
	}

	/**
	 * Adds a new user settings listener for the clicking action to a specific
	 * settings option defined by the action identifier
	 * 
	 * @param actionID Identifier of the related menu item, column selection popup
	 * @param listener The new listener
	 */
	@Override
	public void addUserSettingsListener(String actionID, UserSettingsListener listener)
	{
		tableSettings.addUserSettingsListener(actionID, listener);
	}

	/**
	 * Remove an existent user settings listener for the clicking action to a
	 * specific settings option defined by the action identifier
	 * 
	 * @param actionID Identifier of the related menu item, column selection popup
	 * @param listener The new listener
	 */
	@Override
	public void removeUserSettingsListener(String actionID, UserSettingsListener listener)
	{
		tableSettings.removeUserSettingsListener(actionID, listener);
	}

	/**
	 * Returns a reduced list of currently active tabs
	 * 
	 * @return the currently active tabs
	 */
	public Collection getSettingTabNames()
	{
		return tableSettings.getAllColumns();
	}

	public void columnMoved(TableColumnModelEvent e)
	{
	}

	/**
	 * Removes the given setting tab, identifies by its settID. If tab belongs
	 * to colors submenu (Foreground or Background), it handle the case properly.
	 * 
	 * @param settID The settings identification name
	 * @param headerKey the header key
	 * @param intKey the internal key
	 */
	public void removeSettingsTab(String settID, String headerKey, String intKey)
	{
		// Foreground and Background live in the shared Colors submenu, so they are removed from it
		// rather than from popupManager.
		tableSettings.removeTab(settID, headerKey);
		if(!(settID.equals("Foreground") || settID.equals("Background")))
		{
			MenuEntry entry = (MenuEntry) settingPopups.remove(settID);
			if(entry != null)
				popupManager.removeMenuItem(entry.getMenuItem());
		}
		else
		{
			SubMenu smnu = (SubMenu) settingPopups.get("Colors...");
			if(smnu != null)
			{
				smnu.removeItem(settID);
				// The empty submenu key is dropped so that a later addSettingsController builds a
				// new one.
				if(smnu.getMenuComponentCount() == 0)
				{
					settingPopups.remove("Colors...");
				}
			}
		}
	}

	@Override
	public void addMenuItems(List items)
	{
		// The TreeSet sorts entries by MenuEntry's natural ordering, so entries must be mutually
		// comparable; two that compare equal yield one menu item.
		Iterator iter = new TreeSet(settingPopups.values()).iterator();
		while(iter.hasNext())
		{
			items.add(((MenuEntry) iter.next()).getMenuItem());
		}
	}

	@Override
	public void updateForColumn(String column, MouseEvent e)
	{
		// Every entry receives the event, whatever its current visibility.
		Iterator iter = settingPopups.values().iterator();
		while(iter.hasNext())
		{
			((MenuEntry) iter.next()).forwardMouseEvent(column, e);
		}
	}

	@Override
	public void setColumnOption(String column, boolean enablePopup)
	{
		// A column is added when its popup is disabled, so the set holds the excluded columns.
		if(enablePopup)
			enabledKeys.remove(column);
		else
			enabledKeys.add(column);
	}

	@Override
	public void setMenuItemVisible(String key, boolean visible)
	{
		MenuEntry item;
		// The color keys are sent to the shared submenu, which receives the real key to choose its
		// item; unknown keys are ignored.
		if(!(key.equals("Foreground") || key.equals("Background")))
			item = (MenuEntry) settingPopups.get(key);
		else
			item = (MenuEntry) settingPopups.get("Colors...");
		if(item == null)
			return;
		item.setItemVisible(key, visible);
	}

	@Override
	public Set getSelection(boolean[] zeroForSelection)
	{
		// The flag is false here, with the excluded columns; SortPopupController returns included
		// columns with it set to true.
		zeroForSelection[0] = false;
		return enabledKeys;
	}

	/**
	 * This function does nothing
	 * 
	 * @param listener Not used
	 */
	@Override
	public void addActionListener(ActionListener listener)
	{ // Actually nothing is done
	}

	/**
	 * This function does nothing
	 * 
	 * @param listener Not used
	 * 
	 * @return true
	 */
	@Override
	public boolean removeListener(ActionListener listener)
	{
		// Reports true although no listener is ever stored.
		return true;
	}

	@Override
	public void releaseListeners()
	{
		// The null checks make repeated calls harmless; after this the other methods fail with a
		// NullPointerException.
		if(settingPopups != null)
		{
			Iterator iter = settingPopups.values().iterator();
			while(iter.hasNext())
				((MenuEntry) iter.next()).destroy();
			settingPopups.clear();
			settingPopups = null;
		}
		if(tableSettings != null)
		{
			tableSettings.destroy();
			tableSettings = null;
		}
	}
}
