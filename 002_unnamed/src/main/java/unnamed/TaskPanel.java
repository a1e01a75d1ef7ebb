/*
 * Swing panel that shows scheduled tasks in a keyed table, with a right-click popup to modify or
 * delete them. Selected rows are looked up by key through the table's row controller and copied
 * into plain maps. Those maps go to the ScheduleCallback listener, which handles editing and
 * closing. The panel itself only changes rows in updateRow. The column descriptor and its colours
 * are built once and shared by every instance. After destroy, the table and listener are null and
 * the panel can no longer be used.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;
import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.FieldCodeMapper;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

public class TaskPanel extends JPanel implements TableRowListener
{
    /**
     * Static, so the descriptor and colours from the first panel are reused by every later one;
     * colours are set only on that first build.
     */
    private static TableDescriptor tableDefinition;
    private GTable gTable;
    /**
     * Field name passed to createTable as the model's row key.
     */
    public static String key = TransactionReportingConfig.fieldTaskId;
    private JScrollPane jScrollPane;

    private TablePopupListener2 tableMouseListener;
    private ScheduleCallback listener;
    private JPopupMenu popup;
	protected JMenuItem menuItem_Modify;
	private JMenuItem menuItem_Delete;
    protected ActionListener action_modify;
    protected ActionListener action_Delete;

    public TaskPanel(ScheduleCallback listener) {
    	// Set before initialize because createPopupMenu reads the tool id from it.
    	this.listener = listener;
        initialize();
    }

    public void initialize()
    {
        this.setLayout(new BorderLayout());

        try
        {
            //--------------------------------------------
            // TABLE GUI
            //--------------------------------------------
            if (tableDefinition == null) {
                // Runs only while the shared descriptor is unset; odd and even rows get
                // alternating colour pairs.
                tableDefinition = TableFactory.createDescriptor(
TableLayoutCache.getCachedColumns(TableLayoutCache.SCHEDULE_TASKS_TABLE));
                // SETUP THE TABLE CUSTOMIZATIONS
                Map cust = new HashMap();
                cust.put("Table.ForegroundOdd", TradeConstants.DEFAULT_FOREGROUND);
                cust.put("Table.BackgroundOdd", TradeConstants.DEFAULT_BACKGROUND);
                cust.put("Table.ForegroundEven", TradeConstants.DARK_TEXT);
                cust.put("Table.BackgroundEven", TradeConstants.LIGHT_GREY);
                cust.put("Table.SelectedCellForeground", TradeConstants.BLACK_BORDER);
                cust.put("Table.SelectedCellBackground", TradeConstants.LAVENDER);
                tableDefinition.setColors(cust);
            }
            gTable = TableFactory.createTable(KeyedTableModel.class, GTable.class, tableDefinition, key, true, null, null, false);

            TableFactory.configureTable(gTable, true, false, true, false, false);
            gTable.setShowGrid(false);
            gTable.packAllColumns();
            // Maps view rows to model keys; getSelectedMaps and getSelectedMap go through it, so
            // the right row is found whatever order the view shows rows in.
            gTable.setRowController(new ReversedTableModel(gTable));
            tableMouseListener = new TablePopupListener2(this);
            gTable.addMouseListener(tableMouseListener);

            jScrollPane = new JScrollPane(gTable);
            jScrollPane.setPreferredSize(TransactionReportingConfig.defaultDialogSize);

            this.add(jScrollPane, BorderLayout.CENTER);

			// Reached only if table setup succeeded; on DescriptorException the panel stays empty
			// and popup stays null, which onCellAction checks.
			createPopupMenu();
        } catch (DescriptorException mte)
        {
            mte.printStackTrace();
        }
    }

	/**
	 * create popup menu
	 */
    private void createPopupMenu() {
		popup = new JPopupMenu();
		String toolId = listener.getSource().getToolId();

		menuItem_Modify = new JMenuItem(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_TASK_MODIFY"));
		action_modify = new TaskModifyMenuListener(this);
		menuItem_Modify.addActionListener(action_modify);

		menuItem_Delete = new JMenuItem(ResourceBundleRegistry.getString(toolId,"MENU_ITEM_TASK_DELETE"));
		action_Delete = new TaskDeleteMenuListener(this);
		menuItem_Delete.addActionListener(action_Delete);

		popup.add(menuItem_Modify);    
		popup.add(menuItem_Delete);
	}

        
	public void modifySelected()
	{
		// getSelectedRow gives the lowest selected index, so with several rows selected only the
		// first is modified; with none selected, nothing happens.
		Map map = getSelectedMap();
		if (map == null)
			return;
		listener.onSettingsChanged(map);
	}

	/**
     * @return the selected table rows, each as a map.
     */
    protected List getSelectedMaps()
    {
        // Returns an empty list when nothing is selected.
        ArrayList ret = new ArrayList();
        int[] rows = gTable.getSelectedRows();
        RowController3 rowController = gTable.getRowController();
        KeyedTableModel kModel = (KeyedTableModel) gTable.getModel();
        HashMap map;
        for (int i = 0; i < rows.length; i++)
        {
            map = rowToMap(rows[i], rowController, kModel);
            ret.add(map);
        }
        return ret;
    }

	/**
	 * @return the map representing the selected row
	 */
    protected Map getSelectedMap() {
        int row = gTable.getSelectedRow();
        if (row == -1) return null;
        return rowToMap(row,gTable.getRowController(),(KeyedTableModel) gTable.getModel());
    }

    /**
     * Convert a single table row to a copy of its value map.
     */
    protected HashMap rowToMap(int row, RowController3 rowController, KeyedTableModel kModel)
    {
        // Example: for selected view row 0, the controller gives that row's key, the model's map
        // for that key is looked up, and a shallow copy is returned so callers can change it
        // without touching the model's row.
        Object key = rowController.convertRowViewToRowKey(row);
        Map map = kModel.getRow(key);
        return new HashMap(map);
    }

	/**
	 * passes each selected row to the listener
	 */
    public void deleteSelected()
    {
        // The panel does not remove rows itself; each copied row goes to listener.onClose.
        Iterator maps = getSelectedMaps().iterator();
        while (maps.hasNext()) {
			Map map = (Map) maps.next();
			
			listener.onClose(map);
        }
    }

	@Override
	public void onCellAction(GTable table, int x, int y) {
		// popup is null if initialize failed before createPopupMenu; x and y are relative to the
		// table.
		if (popup != null)
			popup.show(gTable,x,y);
	}

	@Override
	public void onSelectionChanged() {
	}

	public void destroy() {
		// Any failure, including a null table after a failed initialize, is printed and skips the
		// remaining steps.
		try { 
			((KeyedTableModel)gTable.getModel()).removeInternalStruct();
            Object cleanup = null;
            gTable = null;
            listener = null;
            popup.removeAll();
	        menuItem_Modify.removeActionListener(action_modify);
	        menuItem_Delete.removeActionListener(action_Delete);
	        action_modify = null;
	        action_Delete = null;
		} catch (Exception ex) {ex.printStackTrace();}
	}

	/**
	 * Inserts the row for the given request, or updates it if it already exists.
	 */
	public void updateRow(String requestSN, Map results)
	{
		// This local key is the unescaped request serial. It hides the static key field and is
		// used only for the update fallback.
		String key = FieldCodeMapper.unescapeValue(requestSN);
		
		Map recoded = FieldCodeMapper.decodeMap(results);
		KeyedTableModel model = (KeyedTableModel)gTable.getModel();
        try 
        {
        	// A TableException from addRow is taken to mean the row already exists, so the same
        	// decoded map is applied with update under the request key; a failure there is only
        	// printed.
        	model.addRow(recoded);
        } 
        catch (TableException ex) {
        	try {
        		model.update(key,recoded);
        	} catch (TableException ex1) {
        		ex1.printStackTrace();
        	}
        }
        // Runs after either path, including when both insert and update fail with TableException.
        TransactionReportingConfig.clearMap(recoded);
	}
}
