package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolColumns;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.FilterTextField;
import it.brilevik.gatemarket.gui.ui.table.ColorCellRendererBase;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableColumn;

/**
 * Table of groups with a delete column "5" and a modify column "6"; the row key is the group id
 * column.
 */
public class GroupPanel
extends JPanel
implements CellChangeListener, ActionListener
{
	AdminToolFrame owner;
	private String toolId;
	
	protected EditableColumnTable table;
	protected KeyedTableModel tableModel;
	
	private CaseInsensitiveComparator comparator;

	private JButton addGroup;
	protected String member;
	protected String groupType;
	

	/**
	 * Creates a new GroupPanel object
         * @param ownerFrame the admin tool frame owning this panel
	 */
	public GroupPanel(AdminToolFrame ownerFrame)
	{
            super();
            
            owner = ownerFrame;
            // Needs owner to be set first; every message and resource lookup in this panel is
            // keyed by toolId.
            toolId = owner.getTool().getToolUnit().getToolId();

            setLayout(new BorderLayout());
		
            // The table is built before the header, and both are overridable hooks run from this
            // constructor, so subclass fields are not yet initialised when they run.
            initTable();

            buildHeader();
	}
	
	/**
	 * Creates the upper section of this panel: contains the "add group" button 
	 */
	protected void buildHeader()
	{
            JPanel panel = new JPanel(new BorderLayout());
            
            addGroup = new JButton(ResourceBundleRegistry.getString(toolId,"ADD_GROUP_POPUP"));
            addGroup.addActionListener(this);
            panel.add(addGroup, BorderLayout.WEST);
            
            add(panel, BorderLayout.NORTH);
	}
	
    /**
     * Creates the central section of this panel: contains the table
     */
	private void initTable()
	{
		TableDescriptor cm = new TableDescriptor();
		ColumnInfo.create(cm, "5", ResourceBundleRegistry.getString(toolId, "GROUP_REMOVE_GROUPS_COLUMN_HEADER"), 1, -1);
		ColumnInfo.create(cm, "6", ResourceBundleRegistry.getString(toolId, "GROUP_MODIFY_GROUPS_COLUMN_HEADER"), 1, -1);
		ColumnInfo.create(cm, AdminToolColumns.GROUP_ID_COLUMN_HEADER, ResourceBundleRegistry.getString(toolId, "GROUP_ID_COLUMN_HEADER"), 1, -1);
		ColumnInfo.create(cm, AdminToolColumns.GROUP_DESCR_COLUMN_HEADER, ResourceBundleRegistry.getString(toolId, "GROUP_DESCR_COLUMN_HEADER"), 1, -1);

		cm.setContainerSettings(new FontAndLocaleProvider());
		cm.setTextSettings(new MessageBundleStrings());
		cm.setCellRenderer(new ColorCellRendererBase());

		// Colors for odd, even and selected rows
		Map colorMap = new HashMap();
		colorMap.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		colorMap.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		colorMap.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		colorMap.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		colorMap.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		cm.setColors(colorMap);

		// Creates the table keyed by AdminToolColumns.GROUP_ID_COLUMN_HEADER; the row keys handed to
		// onCellChange and ConfirmDeleteListener come from this key.
		table = (EditableColumnTable)TableFactory.createTable(
		KeyedTableModel.class,
		ToolTableRenderer.class,
		cm,
		AdminToolColumns.GROUP_ID_COLUMN_HEADER,
		false,
		null,
		null,
		false);

		tableModel = (KeyedTableModel)table.getModel();
		// Columns "0" and COLUMN_TYPE are data-only: toRow fills them but they get no view column.
		tableModel.addHiddenColumn("0");
		tableModel.addHiddenColumn(AdminToolColumns.GROUP_TYPE_COLUMN_HEADER);

		table.setRowSelectionAllowed(false);
		table.setAutoResizeMode(EditableColumnTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		// Make sure both action columns have a sensible size
		TableColumn actionColumn = table.getColumn("5");
		int width;
		// Fixed 30 pixel width for the icon column; max is set first so the min, width and
		// preferred width calls stay in range.
		actionColumn.setMaxWidth(width = 30);
		actionColumn.setMinWidth(width);
		actionColumn.setWidth(width);
		actionColumn.setPreferredWidth(width);
		
		actionColumn = table.getColumn("6");
		actionColumn.setMaxWidth(width = 30);
		actionColumn.setMinWidth(width);
		actionColumn.setWidth(width);
		actionColumn.setPreferredWidth(width);

		this.comparator = new CaseInsensitiveComparator();
		table.setSortable(AdminToolColumns.GROUP_ID_COLUMN_HEADER, comparator);
		table.setSortable(AdminToolColumns.GROUP_DESCR_COLUMN_HEADER, comparator);

		IconButton removeIconButton = new IconButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_delete"), ResourceBundleRegistry.getString(toolId,"TOOLTIP_DELETE"));
		table.setColumnRenderer("5", removeIconButton.getRenderer());
		// The button acts as the cell editor, so a click reaches onCellChange rather than editing
		// a value.
		table.setColumnEditor(null, "5", true, removeIconButton);

		IconButton modifyIconButton = new IconButton((ImageIcon) ResourceLoader.getProperty(toolId, "gif_modify"), ResourceBundleRegistry.getString(toolId,"TOOLTIP_MODIFY"));
		table.setColumnRenderer("6", modifyIconButton.getRenderer());
		table.setColumnEditor(null, "6", true, modifyIconButton);

		table.addEditorListener(this);

		// Runs before the table is added to this panel; a null return, as in the AutoResize
		// subclasses, leaves out the filter row.
		ArrowScrollPanel filterPanel = createFilterPanel();
		JPanel wrapperPanel = new JPanel(new BorderLayout());
		wrapperPanel.add(new JScrollPane(table), BorderLayout.CENTER);

		if (filterPanel != null)
		{
			JPanel footerPanel = new JPanel(new BorderLayout());
			footerPanel.add(filterPanel, BorderLayout.CENTER);
			wrapperPanel.add(footerPanel, BorderLayout.NORTH);
		}

		add(wrapperPanel, BorderLayout.CENTER);
	}
	
	/**
	 * Builds the panel containing filters
	 * @return The panel containing filters
	 */
	protected ArrowScrollPanel createFilterPanel()
	{
		 FilterPanel panel = new FilterPanel();
		 panel.add(new FilterTextField(table, AdminToolColumns.GROUP_ID_COLUMN_HEADER, 10));
		 panel.add(new FilterTextField(table, AdminToolColumns.GROUP_DESCR_COLUMN_HEADER, 10));
		 return new ArrowScrollPanel(panel);
	}
	
	/**
	 * Populates the table with group data
	 * @param data The list of groupInfo objects
	 * @param member The code of the member whose groups are being managed
	 * @param groupType The type of group selected in the tree on the main panel
	 */
	public void loadGroups(List data, String member, String groupType)
	{
		this.member = member;
		this.groupType = groupType;
		
		// removeRows takes an inclusive last index, e.g. 4 rows gives removeRows(0, 3); the guard
		// avoids calling it with -1 on an empty table.
		if (tableModel.getRowCount() > 0)
		{
			tableModel.removeRow(0, tableModel.getRowCount() - 1);
		}

		Iterator it = data.iterator();
		while (it.hasNext())
		{
			try
			{
				// A row that throws is printed and skipped, and the rest of the list still loads.
				// A null data list throws.
				tableModel.addRow(toRow((GroupInfo) it.next()));
			}
			catch (TableException tex)
			{
				tex.printStackTrace();
			}
		}
		
		table.repaintTable();
	}
	
	private Map toRow(GroupInfo groupInfo)
	{
		HashMap data = new HashMap();

		data.put("0", groupInfo.getFunctionality());
		data.put(AdminToolColumns.GROUP_ID_COLUMN_HEADER, groupInfo.getId());
		data.put(AdminToolColumns.GROUP_TYPE_COLUMN_HEADER, groupInfo.getType());
		data.put(AdminToolColumns.GROUP_DESCR_COLUMN_HEADER, groupInfo.getDescription());
		
		return data;
	}

	@Override
	public void onCellEvent(EditableColumnTable table, EventObject e, int modelRow, int modelColumn)
	{
		/* Do nothing */
	}
			
	/**
	 * Handles the delete and modify action columns
	 * @param table the table the event comes from
	 * @param e the event
	 * @param viewRow the row in view coordinates
	 * @param viewColumn the column in view coordinates
	 */
	@Override
	public void onCellChange(EditableColumnTable table, ChangeEvent e, int viewRow, int viewColumn)
	{
		String keyCell = (String)tableModel.getRowKey(table.getRowController().toModelRow(viewRow));
		if (keyCell == null)
		{
			return;
		}
		
		// The view column is turned into a model index so the id stays right after the user
		// reorders columns.
		String columnId = table.getColumnInternalName(viewColumn);
		if (columnId == null)
		{
			return;
		}
		
		if (columnId.equals("5"))
		{
			// Deletion runs only when the dialog value changes to confirmed; ConfirmDeleteListener
			// handles that.
			JOptionPane deleteConfirmDialog = owner.getTool().showConfirmDialog(ResourceBundleRegistry.getString(toolId, "CONFIRM_DIALOG_DELETE"));
			deleteConfirmDialog.addPropertyChangeListener(new ConfirmDeleteListener(this, keyCell));
		}
		else
		if (columnId.equals("6"))
		{
			String groupId = (String)tableModel.getValueAt(keyCell, AdminToolColumns.GROUP_ID_COLUMN_HEADER);
			GroupInfo groupInfo = owner.getGroup(member, groupId);
			owner.modifyGroup(groupInfo);
		}
	}
			
	@Override
	public void onCellIndexChange(EditableColumnTable table, int viewRow, int viewColumn)
	{
		/* Do nothing */
	}
	
    /**
     * Called when user clicks on the "add group" button
     * @param e the action event
     */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		
		if (addGroup == source)
		{
			// Matches either the code "2" or the localised node label, since groupType may hold
			// either form.
			if ("2".equals(groupType)||ResourceBundleRegistry.getString(toolId, "EXT_GROUPS_NODE_DESCR").equals(groupType))
			{
				// External groups
				owner.addGroup(member, true);
			}
			else
			{
				// Internal groups
				owner.addGroup(member, false);
			}
		}
	}
}
