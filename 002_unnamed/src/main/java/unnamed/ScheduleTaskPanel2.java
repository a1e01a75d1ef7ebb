/*
 * A Swing panel that shows scheduled tasks in a table with a right-click menu. initialize builds
 * the table from a shared template, installs a ReversedTableModel, a mouse adapter and a scroll
 * pane, then builds the popup. Modify sends the selected row to the listener's openTask. Delete
 * sends each selected row to refreshTasks. saveTask inserts a row, or updates it when the insert
 * fails, and destroy releases the model and the menu listeners.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.ReversedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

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

public class ScheduleTaskPanel2 extends JPanel implements TableMenuListener
{
	/**
	 * Shared by every instance: the first panel to initialize builds it and sets its colors, and
	 * later panels reuse it unchanged.
	 */
	private static TableDescriptor tableTemplate;

	private GTable gTable;

	public static String key = EmirConstants.TASKS_TABLE_KEY;

	private JScrollPane jScrollPane;

	private TableMouseAdapter tableMouseListener;

	private TaskViewListener listener;

	private JPopupMenu popup;

	protected JMenuItem menuItem_Modify;

	private JMenuItem menuItem_Delete;

	protected ActionListener action_modify;

	protected ActionListener action_Delete;


	public ScheduleTaskPanel2( TaskViewListener _listener ) {
		// The listener must be set before initialize, because createPopupMenu reads
		// listener.getUnit().
		listener = _listener;
		initialize();
	}

	public void initialize()
	{
		setLayout( new BorderLayout() );

		try
		{
			if( tableTemplate == null )
			{
				tableTemplate = TableFactory.createTableConfig( TableLayoutComponent.getLayout( TableLayoutComponent.EMIR_SCHEDULE_TASKS_TABLE ) );

				// LabelMap
				Map labels = new HashMap( );
				labels.put( "Table.ForegroundOdd", GuiColors.DEFAULT_FOREGROUND );
				labels.put( "Table.BackgroundOdd", GuiColors.DEFAULT_BACKGROUND );
				labels.put( "Table.ForegroundEven", GuiColors.DARK_TEXT );
				labels.put( "Table.BackgroundEven", GuiColors.LIGHT_GREY );
				labels.put( "Table.SelectedCellForeground", GuiColors.BLACK_BORDER );
				labels.put( "Table.SelectedCellBackground", GuiColors.LAVENDER );
				tableTemplate.setColors( labels );
			}

			gTable = TableFactory.createTable( tableTemplate, key, true, null, null, false );
			TableFactory.configureTable( gTable, true, false, true, false, false );

			gTable.setShowGrid( false );
			gTable.packAllColumns();

			// setto il mio model
			gTable.setTableModel( new ReversedTableModel( gTable ) );

			// The adapter gets this panel as its TableMenuListener, which is how right-clicks
			// reach showContextMenu.
			tableMouseListener =new TableMouseAdapter( this );
			gTable.addMouseListener( tableMouseListener );
			jScrollPane = new JScrollPane( gTable );
			jScrollPane.setPreferredSize( EmirConstants.PREFERRED_TABLE_SIZE );
			add( jScrollPane, BorderLayout.CENTER );

			// crea popupmenu
			createPopupMenu();
		}
		catch( MissingTableException e )
		{
			// The exception is only printed. The panel is left with no scroll pane and popup stays
			// null, which showContextMenu checks for.
			e.printStackTrace();
		}
	}

	private void createPopupMenu()
	{
		popup = new JPopupMenu();

		// voci
		String toolId = listener.getUnit().getToolId();

		// Menu labels are looked up under the tool id of the listener's unit.
		menuItem_Modify = new JMenuItem( ResourceBundleRegistry.getString( toolId,  "MENU_ITEM_TASK_MODIFY" ) );
		action_modify = new ModifyActionListener(this);
		menuItem_Modify.addActionListener( action_modify );

		menuItem_Delete = new JMenuItem( ResourceBundleRegistry.getString( toolId,  "MENU_ITEM_TASK_DELETE" ) );
		action_Delete = new DeleteActionListener(this);
		menuItem_Delete.addActionListener( action_Delete );

		popup.add( menuItem_Modify );
		popup.add( menuItem_Delete );
	}

	public void onModify()
	{
		// recupero la riga selezionata
		Map taskData = getSelectedTask();
		// With no row selected, no dialog is opened.
		if( taskData == null )
			return;

		// apro la dialog
		listener.openTask( taskData );
	}

	protected List getSelectedTasks()
	{
		List result = new ArrayList();

		// Rows are read through getRowData, which maps each view index to the model's row key
		// before reading it.
		int[] selectedRows = gTable.getSelectedRows();
		RowController3 rowController = gTable.getRowController();
		KeyedTableModel model = (KeyedTableModel)gTable.getModel();
		for( int i=0; i < selectedRows.length; i++ )
		{
			int rowId = selectedRows[ i ];
			result.add( getRowData( rowId, rowController, model ) );
		}

		return result;
	}

	protected Map getSelectedTask()
	{
		int rowId = gTable.getSelectedRow();
		// -1 means no row is selected; the null returned here is checked by onModify.
		if( rowId == -1 )
			return null;

		return getRowData( rowId, gTable.getRowController(), (KeyedTableModel)gTable.getModel() );
	}

	protected HashMap getRowData( int rowId, RowController3 rowController, KeyedTableModel model )
	{
		// Converts the view index to the model key, reads that row's map and returns a new HashMap
		// copy, so callers can change the result without touching the map the model returns.
		int internal2ExternalIndex = rowController.convertRowViewToRowKey( rowId );
		Map dataRow = model.getRow( internal2ExternalIndex );

		return new HashMap( dataRow );
	}

	public void onDelete()
	{
		// recupero le righe selezionate
		List taskDataList = getSelectedTasks();

		// An empty selection does nothing; each row's map is passed to refreshTasks on its own.
		for( Iterator iter = taskDataList.iterator(); iter.hasNext(); )
		{
			// recupero i dati della riga
			Map taskData = (Map)iter.next();

			// refresh list
			listener.refreshTasks( taskData );
		}
	}

	@Override
	public void showContextMenu( GTable table, int x, int y )
	{
		// The table argument is not used; the menu always opens over gTable at the given
		// coordinates.
		if( popup != null )
			popup.show( gTable, x, y );
	}

	// Unused
	@Override
	public void onDoubleClick() {}
	@Override
	public void onCellLinkClicked( String columnName, String href, String[] rowData ) {}

	/**
	* Rilascia tutte le risorse occupate
	**/
	public void destroy()
	{
		try
		{
			((KeyedTableModel)gTable.getModel()).removeInternalStruct();

			gTable = null;
			listener = null;

			popup.removeAll();
			menuItem_Modify.removeActionListener( action_modify );
			menuItem_Delete.removeActionListener( action_Delete );
			action_modify = null;
			action_Delete = null;

		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
	}

	public void saveTask( String taskId, Map data )
	{
		// The unescaped key is used only by the fallback update.
		String taskKey = EmirTextUtils.unescapeDelimiters( taskId );

		// data now points to the decoded map, so addRow and update both get decoded values.
		data = EmirTextUtils.decodeMapValues( data );

		KeyedTableModel model = (KeyedTableModel)gTable.getModel();
		try
		{
			// proviamo ad inserire una nuova riga
			model.addRow( data );
		}
		catch( TableException e1 )
		{
			// se fallisce perchè esiste già,la update sovrascriverà la riga
			try
			{
				// If the update also throws, the error is printed and the model is not changed.
				model.update( taskKey, data );
			}
			catch( TableException e2 )
			{
				e2.printStackTrace();
			}
		}

		EmirConstants.encodeMapValues( data );
	}
}
