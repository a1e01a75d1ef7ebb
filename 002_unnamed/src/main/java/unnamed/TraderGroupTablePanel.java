/*
 * A scroll pane around a keyed table with one row per trader group, keyed by the group name. Its
 * columns hold the group object, its priority, its role and its segment group. init builds the
 * table from createTableModel and keeps the table's model for later row inserts. It also wires a
 * popup whose modify and remove items act through listeners that read this panel's package fields.
 * loadTraderGroups fills the rows, and destroy must be the last call.
 */
package unnamed;

import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.Dimension;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

/**
 * Scroll pane showing trader groups in a table.
 * A popup menu allows modifying or removing a trader group.
 */
public class TraderGroupTablePanel extends JScrollPane
{
	GTable traderGroupsTable;
	KeyedTableModel traderGroupsTableSgmModel;
	private String traderGroupID = "TraderGroupID";
	JPopupMenu connPopup;
	private JMenuItem modifyConnMenuItem;
	private JMenuItem removeConnMenuItem;
	TraderGroupsDialog owner;
	String toolId;
	Application market;
	MemberEntry member;
	TraderGroupUser user;

	/**
	 * Constructor, performs init() calls during instantiation.
	 */
	public TraderGroupTablePanel(final TraderGroupsDialog _owner,  
								 final String _toolId,
								 final Application _market,
								 final MemberEntry _member,
								 final TraderGroupUser _user)
	{
		this.owner = _owner;
		this.toolId = _toolId;
		this.market = _market;
		this.member = _member;
		this.user = _user;
		init();
	} 

	/**
	 * Initializes panel components.
	 */
	private void init()
	{
		// traderGroupID names the key column, so each row is keyed by the group name that
		// loadTraderGroups stores under that key.
		traderGroupsTable = TableFactory.createTable(createTableModel(), traderGroupID, true, null, null, false);
		
		traderGroupsTable.setEnabledHeaderPopupMenu(false);
		
		PopupMouseAdapter mouseAdapter;
		mouseAdapter = new PopupMouseAdapter(this);
		traderGroupsTable.addMouseListener(mouseAdapter);
		
		// The cast assumes the factory's table carries a KeyedTableModel. The popup listeners
		// reach that model through this field.
		traderGroupsTableSgmModel = (KeyedTableModel) traderGroupsTable.getModel();
		
		setPreferredSize(new Dimension(400, 250));
		setViewportView(traderGroupsTable);
		
		modifyConnMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "MODIFY_TRADER_GROUP_CONN_POPUP"));
		modifyConnMenuItem.addActionListener(new ModifyConnActionListener(this));
		removeConnMenuItem = new JMenuItem(ResourceBundleRegistry.getString(toolId, "REMOVE_TRADER_GROUP_CONN_POPUP"));
		removeConnMenuItem.addActionListener(new RemoveConnActionListener(this));
		
		connPopup = new JPopupMenu();
		connPopup.add(modifyConnMenuItem);
		connPopup.add(removeConnMenuItem);
		
	}

	public void destroy()
	{
		// After this, every field the listeners read is null, so no popup action or load may run
		// on this panel.
		removeAll();
		owner = null;
		toolId = null;
		market = null;
		member = null;
		user = null;
		// Model internals are released before the table itself is destroyed.
		traderGroupsTableSgmModel.removeInternalStruct();
		traderGroupsTableSgmModel = null;
		traderGroupsTable.destroy();
		traderGroupsTable = null;
	}
	
	protected TableDescriptor createTableModel()
	{
		TableDescriptor tModel = new TableDescriptor();
		
		// table columns
		ServiceTool.createColumn(tModel, "TraderGroup", "Trader Group", 1, -1); 
		ServiceTool.createColumn(tModel, "Priority", "Priority", 1, -1);
		ServiceTool.createColumn(tModel, "Role", "Role", 1, -1);
		ServiceTool.createColumn(tModel, "SegmentGroup", "Segment Group", 1, -1);
		
		tModel.setContainerSettings(new FontAndLocaleProvider());
		tModel.setTextSettings(new MessageBundleStrings());
		tModel.setCellRenderer(new BaseCellRenderer2());
		
		// Alternating odd and even row colours and the selected-cell colours all come from
		// GuiConstants, under the keys the descriptor expects.
		Map labels = new HashMap();
		labels.put("Table.ForegroundOdd", GuiConstants.ODD_FOREGROUND);
		labels.put("Table.BackgroundOdd", GuiConstants.ODD_BACKGROUND);
		labels.put("Table.ForegroundEven", GuiConstants.EVEN_FOREGROUND);
		labels.put("Table.BackgroundEven", GuiConstants.EVEN_BACKGROUND);
		labels.put("Table.SelectedCellForeground", GuiConstants.SELECTED_FOREGROUND);
		labels.put("Table.SelectedCellBackground", GuiConstants.SELECTED_BACKGROUND);
		tModel.setColors(labels);
		
		return tModel;
	}

	/**
	 * Fills the table with one row per trader group.
	 */
	public void loadTraderGroups(List traderGroups)
	{
		// One map is reused for every row and cleared each time, so the model has to take what it
		// needs from it during addRow.
		Map row = new HashMap();
		TraderGroup tr;
		for(Iterator it = traderGroups.iterator(); it.hasNext();)
		{
			tr = (TraderGroup) it.next();
			row.clear();
			
			row.put(traderGroupID, tr.getName());
			row.put("TraderGroup", tr);
			row.put("Priority", tr.getPriorityValue());
			row.put("Role", tr.getRole());

			addTraderGroupRow(row, tr);
		}
		traderGroupsTable.packAllColumns();
	}
	
	protected void addTraderGroupRow(final Map rowData, TraderGroup tr)
	{
		try
		{
			// The segment group is looked up in the SegmentGroup cache by the trader group's
			// description; an unknown description leaves null in that cell.
			rowData.put("SegmentGroup", SegmentGroup.find(tr.getDescription()));
			traderGroupsTableSgmModel.addRow(rowData);
		}
		catch (TableException x)
		{
			// A failed insert is only printed and the loop goes on, so the table can end up with
			// fewer rows than the list.
			x.printStackTrace();
		}
	}	
}
