/*
 * Turns the column options held by a TableSettings into popup menu entries and forwards settings
 * dialog actions and change listeners to that TableSettings. refreshMenus keeps one entry per
 * column name in menuItems, except that every color option goes into a single submenu stored under
 * "Colors...". fillMenuItems hands the entries out in their natural order, updateOption removes
 * them, and setItemState shows or hides single items. Sorting is not supported and the action
 * listener methods do nothing.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnOption;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableChangeListener;
import it.brilevik.gatemarket.gui.ui.table.TableSettings;
import it.brilevik.gatemarket.gui.ui.table.optiondialog.ColorOptionDialog;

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

public class TableSettingsMenu extends AbstractMenuEntry {
	private TableSettings tableSettings;
	protected Set selectedNames;

    /**
     * handleDialogAction maps these codes; any value other than OK, APPLY and CANCEL, TRY
     * included, triggers a preview.
     */
    public static final byte SETTINGS_DIALOG_OK = 0;
    public static final byte SETTINGS_DIALOG_APPLY = 1;
    public static final byte SETTINGS_DIALOG_TRY = 2;
    public static final byte SETTINGS_DIALOG_CANCEL = 3;
    /**
     * Keys are column names plus "Colors..." for the shared color submenu; every value, the
     * submenu included, is cast to ColumnMenuEntry.
     */
    private Map menuItems;

	public TableSettingsMenu(TableMenuHost popupManager, TableView table,
			ContainerSettings containerSettings, TextSettings textSettings) {
		super(popupManager, table, containerSettings, textSettings);
		this.menuItems = new HashMap();
		this.selectedNames = new HashSet();
		this.tableSettings = new TableSettings(table, containerSettings,
				textSettings);
	}

	public void refreshMenus(List columnsList, List balanceXX, List balanceYY) {
		this.tableSettings.setColumns(columnsList, balanceXX, balanceYY);
		Map columnsSettings = this.tableSettings.getOptions();
		Iterator it = columnsSettings.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			ColumnOption option = (ColumnOption) entry.getValue();
			String columnName = (String) entry.getKey();
			// Example: the first color column seen creates the "Colors..." submenu, which takes
			// its order from that column's entry; later color columns join the same submenu unless
			// already present, while a non-color column gets its own entry.
			boolean isColor = option instanceof ColorOptionDialog;
			// all color options share one submenu
			String key = "Colors...";
			ColumnMenuEntry columnMenu = (ColumnMenuEntry) this.menuItems
					.get(isColor ? key : columnName);
			if (columnMenu == null) {
				ColumnMenuEntry columnEntry = option.createMenuEntry(this.popupManager,
						this.table, this.containerSettings, this.textSettings,
						columnName);
				if (isColor) {
					ColumnPopupMenu columnPopupMenu = new ColumnPopupMenu(key);
					columnPopupMenu.setOrder(columnEntry.getOrder());
					columnPopupMenu.addItem(columnName, columnEntry
							.asMenuItem());
					this.menuItems.put(key, columnPopupMenu);
				} else {
					this.menuItems.put(columnName, columnEntry);
				}
			} else {
				if (isColor) {
					ColumnPopupMenu colorColumnMenu = (ColumnPopupMenu) columnMenu;
					if (!colorColumnMenu.containsKey(columnName)) {
						colorColumnMenu.addItem(
										columnName,
                                        option.createMenuEntry(this.popupManager, this.table, this.containerSettings, this.textSettings, columnName).asMenuItem());
					}
				}

				// setHeader runs only for entries that already existed, either on the column's
				// entry or on the shared color submenu.
				columnMenu.setHeader(option, columnName);
			}
		}

	}

    public void setValues(String columnName, Object[] obj) {
        this.tableSettings.setValues(columnName, obj);
    }

    public void setValue(String columnName, Object obj) {
        this.tableSettings.setObject(columnName, obj);
    }

    public void handleDialogAction(byte action) {
        if (action == SETTINGS_DIALOG_APPLY) {
            this.tableSettings.apply();
        } else if (action == SETTINGS_DIALOG_OK) {
            this.tableSettings.accept();
        } else if (action == SETTINGS_DIALOG_CANCEL) {
            this.tableSettings.cancel();
        } else {
            this.tableSettings.preview();
        }
    }

    /**
     * Unlike SortMenu, listeners go only to tableSettings and not to the superclass.
     */
    @Override
    public void addChangeListener(String name, TableChangeListener listener) {
        this.tableSettings.addChangeListener(name, listener);
    }

    @Override
    public void removeChangeListener(String name, TableChangeListener listener) {
        this.tableSettings.removeChangeListener(name, listener);
    }

    public void columnMoved(TableColumnModelEvent e) {
    }

	@Override
	public boolean supportsSorting() {
        return false;
    }

    public Collection getSettings() {
        return this.tableSettings.getSettings();
    }

	public void updateOption(String targetName, String propertyName, String value) {
		// update options in the table settings object
		this.tableSettings.updateOption(targetName, propertyName);
		// Only "Foreground" and "Background" are treated as colors here; any other name removes
		// that column's entry from the map and its item from the popup manager.
		if (!targetName.equals("Foreground") && !targetName.equals("Background")) {
			// this is not a color
			ColumnMenuEntry columnMenu = (ColumnMenuEntry) this.menuItems.remove(targetName);
			if (columnMenu != null) {
				this.popupManager.removeMenuItem(columnMenu.asMenuItem());
			}

		} else {
			// a color option
			ColumnPopupMenu colorColumnPopupMenu = (ColumnPopupMenu) menuItems
					.get("Colors...");
			if (colorColumnPopupMenu != null) {
				colorColumnPopupMenu.removeItem(targetName);
				// The shared submenu leaves the map once its last item is gone, so the next
				// refreshMenus builds it anew.
				if (colorColumnPopupMenu.getMenuComponentCount() == 0) {
					this.menuItems.remove("Colors...");
				}
			}
		}
	}

    @Override
    public void fillMenuItems(List toolBox) {
        // The TreeSet sorts by the entries' natural ordering, so entries that compare as equal
        // appear only once.
        Iterator it = (new TreeSet(this.menuItems.values())).iterator();
        while(it.hasNext()) {
            ColumnMenuEntry entry = (ColumnMenuEntry)it.next();
            toolBox.add(entry.asMenuItem());
        }
    }

    @Override
    public void updateForColumn(String columnName,  MouseEvent me) {
        Iterator it = this.menuItems.values().iterator();
        while(it.hasNext()) {
            ((ColumnMenuEntry)it.next()).setColumn(columnName, me);
        }
    }

    /**
     * The flag is inverted: true removes the name and false adds it, so selectedNames holds the
     * names last set to false.
     */
    @Override
    public void setSelected(String columnName, boolean value) {
        if(value) {
            this.selectedNames.remove(columnName);
        } else {
            this.selectedNames.add(columnName);
        }
    }

	@Override
	public void setItemState(String targetName, boolean enabled) {
		ColumnMenuEntry columnMenu;
		// Color names look up the shared submenu; a name with no entry is ignored.
		if (!targetName.equals("Foreground") && !targetName.equals("Background")) {
			columnMenu = (ColumnMenuEntry) this.menuItems.get(targetName);
		} else {
			columnMenu = (ColumnMenuEntry) this.menuItems.get("Colors...");
		}
		if (columnMenu == null) {
			return;
		}
		columnMenu.setItemVisible(targetName, enabled);
	}

	@Override
	public Set getSelected(boolean[] unsorted) {
		// Unlike SortMenu, the flag slot is set to false; the returned set is the live field.
		unsorted[0] = false;
		return this.selectedNames;
	}

	@Override
	public void addActionListener(ActionListener listener) {
	}

	@Override
	public boolean removeListener(ActionListener listener) {
		return true;
	}

	@Override
	public void destroy() {
		// Each entry is destroyed before the map is cleared and dropped, and the null checks make
		// a second call do nothing.
		if (this.menuItems != null) {
			Iterator it = this.menuItems.values().iterator();
			while (it.hasNext()) {
				((ColumnMenuEntry) it.next()).destroy();
			}
			this.menuItems.clear();
			this.menuItems = null;
		}
		if (this.tableSettings != null) {
			this.tableSettings.destroy();
			this.tableSettings = null;
		}
	}

}
