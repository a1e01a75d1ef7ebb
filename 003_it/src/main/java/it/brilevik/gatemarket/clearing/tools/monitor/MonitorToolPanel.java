/*
 * Shows monitor notifications in a keyed table model with four columns, of which the descriptor
 * displays only Time and Description. HiddenColorKey drives NotifyCellRenderer, and
 * HiddenClassName is read by ShowToolMouseListener on double-click. Rows arrive one at a time
 * through loadData from MonitorTool. The table container adds a clear button, which asks for
 * confirmation and resets scrolling, and a settings button that opens the frame's settings dialog.
 * The filtering and subscription hooks do nothing, and there is no filter panel.
 */
package it.brilevik.gatemarket.clearing.tools.monitor;

import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Image;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingConstants;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import unnamed.FilterPanel;
import unnamed.GTableToolPanel;
import unnamed.ResourceBundleRegistry;
import unnamed.NotifyCellRenderer;
import unnamed.TableDescriptor;
import unnamed.TablePanel;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import unnamed.ToolHost;

public class MonitorToolPanel extends GTableToolPanel<GTable> {

	public MonitorToolPanel(ToolHost frame, Date date) {
		super(frame, date);

    	setLayout(new BorderLayout());

    	add(getTableContainer(), BorderLayout.CENTER);

	}

	/**
	 * Each row map is appended as a new row; a TableException leaves it out and prints its stack
	 * trace.
	 */
	@Override
	public void loadData(Map rowData, int op) {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
		try {
			model.addRow(rowData);
		} catch (TableException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getComponentName() {
		return getFrame().getTitle();
	}

	@Override
	protected Map getTableSettings() {
		// Cell colours come from NotifyCellRenderer's shared customColors map.
		return NotifyCellRenderer.customColors;
	}

	/**
	 * Column keys must match the keys MonitorTool.showNotification puts in each row.
	 */
	@Override
	protected KeyedTableModel createTableModel() {
		KeyedTableModel tm = new KeyedTableModel(null);
		tm.addColumn("HiddenClassName");
		tm.addColumn("HiddenColorKey");
        tm.addColumn("Time");
        tm.addColumn("Description");
        return tm;
	}

	/**
	 * The two visible columns each get a localized header, left alignment, a ColumnEditor
	 * comparator and no Format; selection colours are set after them.
	 */
	@Override
	protected GTable createTable(KeyedTableModel model) {
        final TableDescriptor tabMod = new TableDescriptor();

        tabMod.setContainerSettings(new FontAndLocaleProvider());
        tabMod.setTextSettings(new MessageBundleStrings());
        tabMod.setCellRenderer(new NotifyCellRenderer("HiddenColorKey"));

        final ColumnInfo col2 = new ColumnInfo();
        col2.setKey("Time");
        col2.setEntry(ResourceBundleRegistry.getString(getToolId(), "TIME"));
        tabMod.addColumn(col2);
        tabMod.addColumnName(col2.getKey());
        tabMod.addAlignment(SwingConstants.LEFT);
        tabMod.setComparator("Time", new ColumnEditor());
        tabMod.setFormat(col2.getKey(),  (Format) null);

        final ColumnInfo col3 = new ColumnInfo();
        col3.setKey("Description");
        col3.setEntry(ResourceBundleRegistry.getString(getToolId(), "EVENT"));
        tabMod.addColumn(col3);
        tabMod.addColumnName(col3.getKey());
        tabMod.addAlignment(SwingConstants.LEFT);
        tabMod.setComparator("Description", new ColumnEditor());
        tabMod.setFormat(col3.getKey(),  (Format) null);

        Map colors = new HashMap();
        colors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
        colors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
        tabMod.setColors(colors);

        GTable table = TableFactory.createTable(tabMod, model, true, null, null, true);

        table.setHeaderCopyToExcelOnRowPaste(true);
        table.setRowSelectionAllowed(true);

        tabMod.clear();

        // Double-clicking a row posts a MonitorShowTool event.
        table.addMouseListener(new ShowToolMouseListener(this, table));

        return table;

	}


	@Override
	protected String getSubscribeName() {
		return "";
	}

	@Override
	public void applyFilters(Map initParams) {
		
	}
    
	@Override
	protected FilterPanel createFilterPanel() {
		return null;
	}

	/**
	 * Both icons are rescaled to 24x24 in place on the loaded ImageIcon objects; the settings icon
	 * is looked up with no tool id, the clear icon with this one.
	 */
	@Override
	protected TablePanel createTableContainer() {
		TablePanel tc = new TablePanel(myGTable, true, this);

        ImageIcon settingsIcon = (ImageIcon) ResourceLoader.getProperty(null, "gif_ICON_SETTINGS");
        settingsIcon.setImage(settingsIcon.getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));
        ImageIcon refreshIcon = (ImageIcon) ResourceLoader.getProperty(getToolId(), "gif_ICON_CLEAR");
        refreshIcon.setImage(refreshIcon.getImage().getScaledInstance(24, 24, Image.SCALE_SMOOTH));

        JButton buttonSettings = new JButton(settingsIcon);
        buttonSettings.setToolTipText(ResourceBundleRegistry.getString("SETTINGS"));

        buttonSettings.addActionListener(ev -> {
			// The cast holds only while this panel sits in a MonitorToolFrame.
			MonitorToolFrame frame = (MonitorToolFrame) getToolFrame();
			frame.showSettingsDialog();
		});
        JButton buttonClear = new JButton(refreshIcon);
        buttonClear.setToolTipText(ResourceBundleRegistry.getString(getToolId(), "CLEAR_MESSAGES"));

        buttonClear.addActionListener(ev -> {
			final int choice = JOptionPane.showConfirmDialog(MonitorToolPanel.this, 
					ResourceBundleRegistry.getString(getToolId(), "DELETE_CONFIRM_MSG"), ResourceBundleRegistry.getString(getToolId(), "CLEAR_MESSAGES"), JOptionPane.OK_CANCEL_OPTION);
			// Only OK clears; afterwards both scroll bars return to the start.
			if (choice == JOptionPane.OK_OPTION) {
				clearMessages();
				tc.getVerticalScrollBar().setValue(0);
				tc.getHorizontalScrollBar().setValue(0);
			}
		});
        
        // The clear button is added before the settings button.
        tc.addToolbarButton(buttonClear);
        tc.addToolbarButton(buttonSettings);

        return tc;
	}

	@Override
	protected void destroy() {}

	/**
	 * Removes every row; MonitorTool also reaches this through the frame on OnBehalfOf events.
	 */
	public void clearMessages() {
		KeyedTableModel model = (KeyedTableModel) myGTable.getModel();
        model.clearRows();
	}

	
}
