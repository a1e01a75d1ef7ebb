/*
 * Shows take-up parameter rows in a split table whose two halves share one keyed model, taken from
 * the data component registered under "SubscribeTakeUpParameters". Rows arrive through loadData,
 * and applyFilters asks the tool context to inquire again for a market, a member and an account
 * type. An add button opens the add dialog. Unless the tool capability equals 1, a right-click
 * popup offers a modify item that hands the selected rows to ModifyTakeUpListener. The listener
 * classes reach back into this panel's package-private table, menu and dialog fields.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpTool;
import it.brilevik.gatemarket.clearing.tools.automaticgiveup.AutomaticGiveUpToolFrame;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.CellEditorFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditor;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import test.FontAndLocaleProvider;
import test.MessageBundleStrings;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.Format;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;

public class TakeUpPanel extends GTableToolPanel<SplitTable>
{   
	/**
	 * Field initializers run after the superclass constructor returns, so getToolId() already has
	 * the superclass state here.
	 */
	private JButton addNewButton = new JButton( ResourceBundleRegistry.getString(getToolId(),"ADD_NEW_TAKEUP") );
	/**
	 * Read by TakeUpPopupListener; both stay null when the tool capability is 1, because no popup
	 * is built then.
	 */
	JMenuItem 	multipleModifyMenuItem;
	JPopupMenu 	multipleSelectionPopupMenu;

	/**
	 * Assigned by ModifyTakeUpListener, which replaces it with a new dialog on every modify
	 * action.
	 */
	GiveUpDialog  modifyTakeUpParamDialog;
	
	/**
	 * Lays out the table in the centre, the toolbar along the top and the add button right-aligned
	 * along the bottom, then wires the popup menu only when the capability allows it.
	 */
	public TakeUpPanel(AutomaticGiveUpToolFrame frame, Date currentDate )
	{
		super(frame,currentDate);
		
		addNewButton.setEnabled(true);
		addNewButton.addActionListener( new AddTakeUpListener(this) );

		setLayout(new BorderLayout());
		
		add( this.getTableContainer(), BorderLayout.CENTER );
		JPanel toolbarPanel = this.createToolBar();
		// A 38-pixel vertical strut goes into the toolbar panel under the NORTH constraint before
		// the toolbar is placed at this panel's top.
		toolbarPanel.add( Box.createVerticalStrut(38), BorderLayout.NORTH );
		this.add(toolbarPanel,BorderLayout.NORTH);
		setOpaque(false);
		JPanel buttonsPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) );
		buttonsPanel.add(addNewButton);
		this.add(buttonsPanel,BorderLayout.SOUTH);
		
		// With any capability other than 1 the menu and the mouse listener are created; with 1,
		// neither exists and right-clicks do nothing.
		int visibleColCnt = this.getToolFrame().getContext().getToolCapability();
		if ( visibleColCnt != 1 ){
		// Menu item sulla table
		multipleModifyMenuItem = new JMenuItem(  ResourceBundleRegistry.getString(getToolId(),"MODIFY_") );
		multipleModifyMenuItem.addActionListener( new ModifyTakeUpListener(this) );
		multipleSelectionPopupMenu = new JPopupMenu();
		multipleSelectionPopupMenu.add( multipleModifyMenuItem );
		// The listener dereferences multipleModifyMenuItem and multipleSelectionPopupMenu, so it
		// must be attached only after both are built.
		myGTable.addMouseListener( new TakeUpPopupListener(this));
		}
	}

	
				
	/**
	 * Aggiunge un data componente a questa compoment che mappa la tabella
	 */
	@SuppressWarnings("unchecked")
	public void loadData( Map data,  int dataComponentCode )
	{

		KeyedTableModel model = myGTable.getModel();

		// AdditionalInfo is trimmed in the caller's own map before the row is added, so " X1 " is
		// stored as "X1"; an absent value is left untouched.
		String a = (String)(data.get("AdditionalInfo"));
		if ( a != null )
		data.put("AdditionalInfo", a.trim());

		if ( data != null )
		{
			try 
			{
				// A TableException is printed and the row is skipped; the method still returns
				// normally.
				model.addRow( data );
			} 
			catch (TableException e){e.printStackTrace();}
		}

	}
	
	public String getComponentName() 
	{
		return ResourceBundleRegistry.getString(getToolId(),"TAKEUP_TAB_TITLE");
	}


	/**
	 * This panel supplies no filter panel of its own, so the superclass receives null.
	 */
	protected FilterPanel createFilterPanel() {return null;}

	protected void destroy() {}


	
	/**
	 * The data counts as static exactly when the superclass's isToday() reports true.
	 */
	public  boolean isStaticData(){ return isToday();}


	protected KeyedTableModel createTableModel() 
	{
		// The model comes from the data component keyed by getSubscribeName(), so changing that
		// name changes which data source fills the table.
		return  DataComponentFactory.getComponentByClassName( getSubscribeName() ).getTableModel();
	}


	protected String getSubscribeName() {
		return "SubscribeTakeUpParameters";
	}


	/**
	 * Qui vengono inizializzate le colonne della table view con i relativi renderers.
	 */
	protected SplitTable createTable(KeyedTableModel tableModel) 
	{

		// The first five columns (market, deliver and receiver members, account type, client code)
		// go into this descriptor, and the other nine go into uiColModel; TableFactory receives
		// the two as the halves of the split table.
		TableDescriptor paramColModel = new TableDescriptor();
		paramColModel.setContainerSettings( new FontAndLocaleProvider() );
		paramColModel.setTextSettings (new MessageBundleStrings() );
		paramColModel.setCellRenderer( new BaseCellColorizer(null)  );

		TableDescriptor uiColModel = new TableDescriptor();
		uiColModel.setContainerSettings( new FontAndLocaleProvider() );
		uiColModel.setTextSettings (new MessageBundleStrings() );
		uiColModel.setCellRenderer( new BaseCellColorizer(null)  );  

		ColumnInfo col = new ColumnInfo();
		col.setKey("MarketId");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"MARKET"));
		paramColModel.addColumn(col);
		// addColumnName is called for every column, on both column models, so each model holds its
		// keys in column order.
		paramColModel.addColumnName( col.getKey() );
		// Alignments are appended rather than keyed, so the addAlignment calls must follow the
		// same order as addColumn.
		paramColModel.addAlignment(SwingConstants.RIGHT);
		paramColModel.setComparator("MarketId", new ColumnEditor());
		paramColModel.setFormat(col.getKey(), new StorageNameFormat());

		col = new ColumnInfo();
		col.setKey("DeliverAbiCode");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"DELIVER_MEMBER"));
		paramColModel.addColumn(col);
		paramColModel.addColumnName( col.getKey() );
		paramColModel.addAlignment(SwingConstants.RIGHT);
		// Both member columns use the shared CellEditorFactory instance as comparator, while every
		// other column gets a new ColumnEditor.
		paramColModel.setComparator("DeliverAbiCode", CellEditorFactory.getInstance());
		paramColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("ReceiverAbiCode");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"RECEIVER_MEMBER"));
		paramColModel.addColumn(col);
		paramColModel.addColumnName( col.getKey() );
		paramColModel.addAlignment(SwingConstants.RIGHT);
		paramColModel.setComparator("ReceiverAbiCode", CellEditorFactory.getInstance());
		paramColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("AccountType");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"ACCOUNT_TYPE"));
		paramColModel.addColumn(col);
		paramColModel.addColumnName( col.getKey() );
		paramColModel.addAlignment(SwingConstants.RIGHT);
		paramColModel.setComparator("AccountType", new ColumnEditor());
		paramColModel.setFormat(col.getKey(), new AccountTypeFormat());

		col = new ColumnInfo();
		col.setKey("ClientCode");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"CLIENT_CODE"));
		paramColModel.addColumn(col);
		paramColModel.addColumnName( col.getKey() );
		paramColModel.addAlignment(SwingConstants.RIGHT);
		paramColModel.setComparator("ClientCode", new ColumnEditor());
		paramColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("AdditionalInfo");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"ADDITIONAL_INFO"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("AdditionalInfo", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("OpenClose");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"OPEN_CLOSE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("OpenClose", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("DescriptionCode");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"DESCRIPTION_CODE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("DescriptionCode", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("ActivationDate");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"ACTIVATION_DATE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("ActivationDate", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), new DateOnlyFormat());

		col = new ColumnInfo();
		col.setKey("ShareClientCode");
		col.setEntry( ResourceBundleRegistry.getString(String.valueOf(getToolId()), "SHARE_CLIENT_CODE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		// ShareClientCode is the only left-aligned column; all the others align right.
		uiColModel.addAlignment(SwingConstants.LEFT);
		uiColModel.setComparator("ShareClientCode", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), (Format)null);

		col = new ColumnInfo();
		col.setKey("InactivationDate");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"INACTIVATION_DATE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("InactivationDate", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), new DateOnlyFormat());

		col = new ColumnInfo();
		col.setKey("CreationDate");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"CREATION_DATE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("CreationDate", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), new DateOnlyFormat());

		col = new ColumnInfo();
		col.setKey("ModifyDate");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"MODIFY_DATE"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("ModifyDate", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), new DateOnlyFormat());

		col = new ColumnInfo();
		col.setKey("TakeUpStatus");
		col.setEntry( ResourceBundleRegistry.getString(getToolId(),"STATUS"));
		uiColModel.addColumn(col);
		uiColModel.addColumnName( col.getKey() );
		uiColModel.addAlignment(SwingConstants.RIGHT);
		uiColModel.setComparator("TakeUpStatus", new ColumnEditor());
		uiColModel.setFormat(col.getKey(), new ActiveInactiveFormat());



		// The same colour map is set on both descriptors, so the two halves share odd and even row
		// colours, selection colours and the connection and inactive-status cell colours.
		Map colors = new HashMap();
		colors.put("Table.ForegroundOdd", GuiConstants.TABLE_FOREGROUND_COLOR );
		colors.put("Table.BackgroundOdd", GuiConstants.TABLE_BACKGROUND_COLOR );
		colors.put("Table.ForegroundEven", GuiConstants.DEFAULT_FOREGROUND_COLOR );
		colors.put("Table.BackgroundEven", GuiConstants.ALTERNATE_ROW_COLOR );
		colors.put( "Table.SelectedCellForeground", GuiConstants.SELECTION_FOREGROUND_COLOR);
		colors.put( "Table.SelectedCellBackground", GuiConstants.SELECTION_BACKGROUND_ALT_COLOR);
		colors.put("Table.ConnectionDownCellBackground",GuiConstants.RED_COLOR);
		colors.put("Table.ConnectionDownCellForeground",GuiConstants.WHITE_COLOR);
		colors.put("Table.ConnectionWarningCellBackground",GuiConstants.SALMON_COLOR);
		colors.put("Table.ConnectionWarningCellForeground",GuiConstants.WHITE_ALT_COLOR);
		colors.put("Table.InactiveStatusCellBackground",GuiConstants.YELLOW_COLOR);
		colors.put("Table.InactiveStatusCellForeground",GuiConstants.BLACK_COLOR);


		paramColModel.setColors(colors);		
		uiColModel.setColors(colors);
		
		
		// Both halves are built as GTable over the single tableModel passed in, with paramColModel
		// first and uiColModel second.
		SplitTable gTable = TableFactory.createTable( 
				tableModel,
				GTable.class,
				GTable.class,
				paramColModel,
				uiColModel,
				true,
				null,
				null,
				true,
				true,
				true,
				true,
				true,
				false,
				false,
				false,
				null);
		
	
		// Copy-to-Excel on row paste is turned on after creation.
		gTable.setHeaderCopyToExcelOnRowPaste(true);
		paramColModel.clear();
		return gTable;		
	}
	
	/**
	 * Hands the layout string straight to the table's settings.
	 */
	public void applyLayout(String modelLayout)
	{
		myGTable.setGTableSettings( modelLayout );
	}

	/**
	 * Returns the table's settings string, the same kind of value that applyLayout passes to
	 * setGTableSettings.
	 */
	public String getTableFilter()
	{
		return myGTable.getGTableSettings();
	}

	@Override
	public void applyFilters(Map filterValues)
	{
		// The keys are "marketId", "member" and "accountType"; "member" is sent as the deliver ABI
		// code, and any missing key is passed on as null.
		String filterMarket 		  = ( String ) filterValues.get( "marketId" ) ;
		String filterDeliverAbiCode   = ( String ) filterValues.get( "member" ) ;
		String filterAccountType      = ( String ) filterValues.get( "accountType" );

		((AutomaticGiveUpTool)getToolFrame().getContext()).inquireTakeUpParameters(filterMarket, filterDeliverAbiCode, filterAccountType);
	}

	/**
	 * Builds a new dialog on every call, titled with the localized ADD_NEW_TAKEUP text and owned
	 * by the tool frame.
	 */
	public void showAddNewDialog()
	{
		AddGiveOutDialog dialog = new AddGiveOutDialog(this.getToolFrame().getFrame(),
	 			ResourceBundleRegistry.getString(this.getToolFrame().getContext().getToolUnit().getToolId(),"ADD_NEW_TAKEUP"), true,
	            this.getToolFrame().getContext());
		// pack() runs after init(), so the size is computed from whatever init() has added, and
		// centring follows pack so that it uses the final size.
		dialog.init();
	 	dialog.pack();
	 	dialog.setLocationRelativeTo(this.getToolFrame().getFrame());
	 	dialog.setVisible(true);
	}

}
