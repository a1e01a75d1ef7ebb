/*
 * Shows and edits the query limit for each API of one member and user. Each row comes from an API
 * name in the shared ThrottlingState's classNames list. Its limit is looked up in rulesByMember by
 * member, then user, then API. Edits to the limit column go through RuleTable.setValueAt, which
 * writes into that same ThrottlingState. setGlobalStruct must be called before loadRules, because
 * loadRules reads the state without a null check.
 */
package it.brilevik.gatemarket.clearing.tools.adminthrottling;

import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import test.FontAndLocaleProvider;
import test.MessageBundleStrings;
import unnamed.TableDescriptor;
import unnamed.ResourceBundleRegistry;

public class MemberApiPanel extends JPanel {

	private KeyedTableModel myGTableModel;
	private RuleTable myGTable;
	private ApiLimitRenderer tableRenderer;
	
	private String actualUser;
	private String actualMember;
	private ThrottlingState globalStruct;
	
	public MemberApiPanel(String language) {
		setLayout(new BorderLayout());
		add(createTable(language), BorderLayout.CENTER);
		
	}

	private Component createTable(String language) {
		
		TableDescriptor tableColumnModel = new TableDescriptor();
		FontAndLocaleProvider tableFontModifier = new FontAndLocaleProvider();
		tableColumnModel.setContainerSettings(tableFontModifier);
		MessageBundleStrings tableStringProvider = new MessageBundleStrings();// create a StringProvider object for this table
		tableColumnModel.setTextSettings(tableStringProvider);
		// The field is still null during construction, so this creates the one renderer that
		// setGlobalStruct later hands the state to.
		if (tableRenderer == null) tableRenderer = new ApiLimitRenderer();
		tableColumnModel.setCellRenderer(tableRenderer);

		// define the table colors
		Map tableColors = new HashMap();
		tableColors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR);
		tableColors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR);
		tableColors.put("Table.BackgroundValueOdd", GuiConstants.PALE_GREEN_COLOR);
		tableColors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR);
		tableColors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR);
		tableColors.put("Table.BackgroundValueEven", GuiConstants.GREEN_COLOR);
		tableColors.put("Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		tableColors.put("Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		tableColors.put("Table.SelectedValueCellBackground", GuiConstants.SELECTION_BACKGROUND_COLOR);
		tableColumnModel.setColors(tableColors);
		
		// Rows are keyed by the Api column value, so each API name identifies one row. RuleTable
		// maps view rows back to these keys.
		this.myGTableModel = new KeyedTableModel("Api");

		ColumnInfo apiColumn = new ColumnInfo();
		apiColumn.setKey("Api");
		apiColumn.setEntry(ResourceBundleRegistry.getString(language,"API"));
		tableColumnModel.addColumn(apiColumn);

		tableColumnModel.addColumnName(apiColumn.getKey());
		tableColumnModel.addAlignment(new Integer(SwingConstants.RIGHT));
		tableColumnModel.setComparator("Api", new ColumnEditor());
		
		tableColumnModel.setFormat(apiColumn.getKey(), null);
		
		
		ColumnInfo maxNumQueriesColumn = new ColumnInfo();
		maxNumQueriesColumn.setKey("MaxNumQueries");
		maxNumQueriesColumn.setEntry(ResourceBundleRegistry.getString(language,"TABLE_HEADER_MAXNUMQUERIES"));
		tableColumnModel.addColumn(maxNumQueriesColumn);

		tableColumnModel.addColumnName(maxNumQueriesColumn.getKey());
		tableColumnModel.addAlignment(new Integer(SwingConstants.RIGHT));
		tableColumnModel.setComparator("MaxNumQueries", new ColumnEditor());
		
		tableColumnModel.setFormat(maxNumQueriesColumn.getKey(), null);
				

		// create the table object
		Object tableObj = TableFactory.createTable(RuleTable.class,
				tableColumnModel,
				myGTableModel,
				true,
				null,
				null,
				true);
		this.myGTable = (RuleTable) tableObj;
		// RuleTable.setValueAt uses this controller to turn a sorted view row back into its model
		// key.
		this.myGTable.setRowController(new RowController2(myGTable));// add listener for sorting the table
		
		// only the max number of queries can be edited
		this.myGTable.setEditableColumn("MaxNumQueries");
		
		TableColumnModel tc = myGTable.getTableHeader().getColumnModel();
		// The index is looked up by key, so the integer editor stays on the limit column whatever
		// the column order.
		TableColumn maxColumn = tc.getColumn(myGTable.getColumnIndex("MaxNumQueries"));
		maxColumn.setCellEditor(new IntegerCellEditor());
		
		this.myGTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.myGTable.setFont(myGTable.getFont().deriveFont(14.0F));
		this.myGTable.packAllColumns();
		
		// create the scroll pane for the table and add a border
		JScrollPane scrollPaneForTable = new JScrollPane(myGTable);
		scrollPaneForTable.setBorder(new EtchedBorder());
		
		// This model column is added after the table is built and is not among the descriptor's
		// columns. It holds each row's ThrottlingRule object, which RuleTable reads to choose
		// between updating, creating or removing a rule.
		myGTableModel.addColumn(ThrottlingConstants.ROW_STRUCT_KEY);
		
		return scrollPaneForTable;
	}
	
	public void setGlobalStruct(ThrottlingState globalStruct) {
		this.globalStruct = globalStruct;
		this.tableRenderer.setGlobalStruct(globalStruct);
		this.myGTable.setGlobalStruct(globalStruct);
	}
	
	public void reset() {
		
		// The range 0 to count-1 would end at -1 on an empty model, so an empty model is skipped.
		if (this.myGTableModel.getRowCount() != 0)
			this.myGTableModel.removeRow(0, myGTableModel.getRowCount() - 1);
		// Clearing the selection stops RuleTable from creating new rules while no member and user
		// are loaded.
		this.myGTable.setSelection(null,null);
	}
	
	public void loadRules(String member, String user) {
		// The selection is set before any rows are added, so a limit typed into a row with no rule
		// creates a rule for this member and user.
		this.reset();
		this.myGTable.setSelection(member,user);
		this.actualMember=member;
		this.actualUser=user;
		
		// A missing member or user entry leaves userStruct null, so every row is then shown
		// without a limit.
		Map memberStruct = (Map)this.globalStruct.rulesByMember.get(member);
		Map userStruct=null;
		if (memberStruct!=null) userStruct=(Map)memberStruct.get(user);
		
        List apiList = this.globalStruct.classNames;
        for (Iterator iterator = apiList.iterator(); iterator.hasNext();) {
            String api = (String) iterator.next();
            HashMap mapValuesByColumn = new HashMap();
            mapValuesByColumn.put("Api", api);
            
            ThrottlingRule rule=null;
            if (userStruct!=null) rule=(ThrottlingRule)userStruct.get(api);
            // Rows without a rule get neither a limit nor a row struct. For example, with
            // classNames [A, B] and only B limited to 10, row A stays empty and row B shows 10.
            if (rule!=null) {
            	 mapValuesByColumn.put("MaxNumQueries",rule.maxNumQueries);
            	 mapValuesByColumn.put(ThrottlingConstants.ROW_STRUCT_KEY,rule);
            }
            
            try {
            	this.myGTableModel.addRow(mapValuesByColumn);
            } catch (TableException e) {
            	// A row that fails to be added is printed and skipped; the remaining APIs are
            	// still added.
            	e.printStackTrace();
            }
        }
		
        this.myGTable.repaintTable();
        
	}		
	/**
	 * This only repaints; values already in the model are not re-read from the state.
	 */
	public void refresh() {
		this.myGTable.repaintTable();
	}
	
	@Override
	public void setVisible(boolean v) {
		// RuleTable sets rulesChanged when it adds a rule. Showing the panel again then clears the
		// flag and rebuilds the rows from the state.
		if (v && 
			globalStruct!=null &&
			this.globalStruct.rulesChanged) {
			globalStruct.rulesChanged=false;
			this.loadRules(this.actualMember, this.actualUser);
		}
		super.setVisible(v);
	}
	
}
