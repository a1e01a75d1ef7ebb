/*
 * Displays market messages in a keyed table and keeps one set of topic subscriptions for each
 * selected market. Ticking a market subscribes its topic groups through watcherFrameListener and
 * records each one in subs under a key. That key is also set as the OBJ_ID property of the
 * subscription's ToolIdentifier copy, so data, notify and status callbacks find their entry again
 * through OBJ_ID. Received data is parsed into properties and given a row key, market, type and
 * text; it is then added to the table or, for sector/segment timetable rows, updated in place.
 * setListener must run before the frame is used, because it loads the shared table descriptor and
 * builds every component. Layout, table settings and filter choices are written by getFrameData,
 * read back by setFrameData and applied by setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.requestquote.ToolFrameRequest;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketCheckBoxState;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.MarketNewsTickerCommonFrame;
import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.GTableModelEvent;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import unnamed.ToolBarButton;

import unnamed.FilterPanelFactory;
import unnamed.Constants;
import unnamed.LinkEvent;
import unnamed.DataRefreshListener;
import unnamed.FilterManager;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.ResourceBundleRegistry;
import unnamed.NumberParser;
import unnamed.TableDescriptor;
import unnamed.DateFilter;
import unnamed.TradeConstants;
import unnamed.TextSettings;
import it.brilevik.trsp.TrspEvent;
import unnamed.UnitDelivery2;

public class MarketMessagesToolFrame extends MarketNewsTickerCommonFrame implements DataRefreshListener, MarketMessagesListener {

	public static void resetStaticField() {
	}

	private FrameResizeListener toolBarBookComponentListener;
	private JPanel toolBarPanel;
	/**
	 * Id passed with the tool id to getTableDescriptor; the loaded descriptor is cached in a
	 * static field and shared by every instance of this frame.
	 */
	private static final String MKTMESSAGES_TABLE_ID = "14";
	/**
	 * Receives every subscribe, unsubscribe and resubscribe request from this frame; it is set by
	 * setListener and is null until then.
	 */
	ToolFrameRequest watcherFrameListener;

	static {
		resetStaticField();
	}

	
	// Columns Name
	private static final String KEY_NAME = "MessageID";
	/**
	 * The filter uids do not all match the column names: the market filter panel is registered as
	 * Market, while rows store the market under MarketInfo.
	 */
	private static final String MESSAGE_TIME_FILTER_NAME = "MessageTime";
	private static final String MESSAGE_TIME = "MessageTime";
	private static final String MESSAGE_MARKET_FILTER_NAME = "Market";
	private static final String MESSAGE_MARKET = "MarketInfo";
	private static final String MESSAGE_TYPE_FILTER_NAME = "MessageType";
	private static final String MESSAGE_TYPE = "MessageType";
	private static final String MESSAGE_TEXT = "MessageText";

	/**
	 * Control characters 28 and 29 inside received values are replaced by ; and = in
	 * updateMessageRow before the row is built.
	 */
	private static final String FILE_SEPARATOR = String.valueOf( (char) 28 );
	private static final String FILE_SEPARATOR_REPLACEMENT = ";";
	private static final String GROUP_SEPARATOR = String.valueOf( (char) 29 );
	private static final String GROUP_SEPARATOR_REPLACEMENT = "=";

	/**
	 * Same text as MESSAGE_TIME; updateMessageRow reads the incoming time under this name and
	 * writes the trimmed time back under MESSAGE_TIME, the same map key.
	 */
	private static final String MESSAGE_TIME_COL_NAME = "MessageTime";
	/**
	 * Hidden column holding the arrival sequence number taken from counter.
	 */
	private static final String SEQ = "SEQ";

	/**
	 * Maps a subscription key (topic\node\market from buildSubscriptionKey) to its
	 * MarketMessageData. The same key is the OBJ_ID of that subscription's ToolIdentifier, which
	 * the callbacks use to look entries up.
	 */
	private Map subs;
	public static final String SUB_KEY = "subKey";
	private SimpleDateFormat sdf = new SimpleDateFormat( "HH:mm:ss.SS" );
	/**
	 * Filter manager that owns the time, market and optional type filter panels; this frame
	 * registers itself as its listener in setupFilters.
	 */
	private FilterManager dataCollection;
	protected MarketMessagesDialog marketMessagesProperty;
	/**
	 * Scroll pane around the table; its viewport position is saved as scrollPos by getFrameData
	 * and restored by setFrameDataSetting.
	 */
	protected JScrollPane tableScroolPane;
	/**
	 * Position read by setFrameData and kept here until setFrameDataSetting applies it and sets it
	 * back to null.
	 */
	private Point scrollPosition;

	// ---------------------------------------------------
	// FILTER SETTINGS
	private Object[] dateFilter;
	/**
	 * Saved filter values are parsed into these fields by applyFilterSetting. They wait here until
	 * setFrameDataSetting pushes them into the filter panels, after which resetFilters empties
	 * them again.
	 */
	private List marketFilter;
	private List typeFilter;
	/**
	 * True when the saved FilterStatus was OFF; setFrameDataSetting passes it to
	 * setActiveSelected.
	 */
	private boolean boolFilter;
	/**
	 * Saved active tab keys; when the set is empty, setFrameDataSetting leaves the manager's
	 * active keys unchanged.
	 */
	private Set activeTab;
	// END FILTER SETTINGS
	// ---------------------------------------------------

	protected JMenuItem menuItemPropertyButton;
	/**
	 * Static, so the first setListener call loads it and later frames reuse it; setupFilters and
	 * createTable both read it.
	 */
	private static TableDescriptor marketMessagesTableDescriptor;

	public static final String gif_MARKET_MESSAGES = "gif_MARKET_MESSAGES";

	/**
	 * Builds only the status bar, size and component listener. The table, menus and filters are
	 * built later by setListener, so the frame is not usable before that call.
	 */
	public MarketMessagesToolFrame() {
		this.createStatusBar();
		this.setSize( 640, 480 );
		this.setResizable( false );
		this.resetFilters();
		this.addComponentListener( new FrameComponentListener( this ) );

		// the subscriptions will be stored in a map
		this.subs = new HashMap();

	}

	/**
	 * Gives each pending filter field an empty value: a two-slot date array with both slots null,
	 * and an empty list, list and set.
	 */
	private void resetFilters() {
		
		this.dateFilter = new Date[ 2 ];
		
		this.marketFilter = new ArrayList();
		
		this.typeFilter = new ArrayList();
		
		this.activeTab = new HashSet();
		
	}

	private void log( Level level, String message ) {
	}

	/**
	 * Must be called once after construction. The descriptor has to be loaded before
	 * initComponents, because setupFilters and createTable both read it.
	 */
	public void setListener( ToolFrameRequest watcherFrameListener ) {
		this.watcherFrameListener = watcherFrameListener;
		if ( marketMessagesTableDescriptor == null ) {
			marketMessagesTableDescriptor = this.service.getTableDescriptor(
					this.toolFrameListener.getToolID(), MKTMESSAGES_TABLE_ID );
		}
		this.initComponents();
	}

	
	private void initComponents() {
		
		Container contentPane = this.getContentPane();
		
		contentPane.setLayout( new BorderLayout(0, 0) );

		// Closing is left to FrameCloseListener, so the window is not hidden or disposed
		// automatically.
		this.setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
		this.addWindowListener( new FrameCloseListener( this ) );

		// The toolbar sits in its own panel so toggleToolBar can hide or show it as a whole.
		this.toolBarPanel = new JPanel( new BorderLayout() );
		contentPane.add( this.toolBarPanel, BorderLayout.NORTH );

		// Menu Filters
		this.setupFilters();

		// The menu bar is built before the toolbar. createMenuBar runs populateMarketMenu, and
		// createToolBar then reads mktPopup's component count to enable its markets button.
		this.setJMenuBar( this.createMenuBar() );
		// filterTitle must be set before createToolBar, which uses it as the filter button's
		// tooltip; applyFilterTitle also uses it as the filter dialog's title.
		this.filterTitle = ResourceBundleRegistry.getString( this.getToolIdentifier().getToolId(),
				"PRCNFO_FILTER" );
		this.toolBarPanel.add( this.createToolBar(), BorderLayout.WEST );
		// In TP mode the toolbar starts hidden; toggleToolBar and saved toggle settings can still
		// show it.
		this.toolBarPanel.setVisible( !Constants.isTpMode() );

		this.toolBarBookComponentListener = new FrameResizeListener( this );
		toolBarPanel.addComponentListener( this.toolBarBookComponentListener );

		// creates the table
		this.gTable = this.createTable();
		// The frame listens to table events so that rowsInserted and rowsDeleted can refresh the
		// properties dialog.
		this.gTable.addGTableListener( this );

		this.tableScroolPane = new JScrollPane( this.gTable );
		contentPane.add( this.tableScroolPane, BorderLayout.CENTER );

		// The properties dialog is created once here, with this frame as its listener, and is
		// reused by showRowProperties for every row shown.
		this.marketMessagesProperty = new MarketMessagesDialog( this, false, this
				.getToolIdentifier(), this );
		this.marketMessagesProperty.setLocationRelativeTo( this );
		this.marketMessagesProperty.setTitle( ToolInstance.getI18NString( this
				.getToolIdentifier(), "MESSAGE_PROPERTY" ) );

	}

	/**
	 * Builds a single Configuration menu holding the markets submenu, Filter, Toggle View and
	 * Property entries. Property is kept in a field so it can be enabled later.
	 */
	private JMenuBar createMenuBar() {
		
		JMenuBar menuBar = new JMenuBar();

		JMenu menuConfiguration = new JMenu( ResourceBundleRegistry.getString( this
				.getToolIdentifier().getToolId(),
				"PRCNFO_MENU_CONFIGURATION" ) );
		menuBar.add( menuConfiguration );

		// entry menu markets
		JMenu menuMarkets = new JMenu( ResourceBundleRegistry.getString( this
				.getToolIdentifier().getToolId(),
				"PRCNFO_MARKETS" ) );
		
		GuiConstants.setMenuIcon( menuMarkets, ( ImageIcon ) ResourceLoader.getProperty( this
				.getToolIdentifier().getToolId(),
				"gif_MARKETS" ) );
		
		
		this.populateMarketMenu( menuMarkets );
		
		menuMarkets.addMouseMotionListener( new FrameMouseMotionListener( this ) );

		menuConfiguration.add( menuMarkets );
		// With no markets in the popup, the markets submenu is disabled.
		menuMarkets.setEnabled( this.mktPopup.getComponentCount() > 0 );

		// MENU FILTER
		JMenuItem menuItemFilterButton = this.getJMenuItem( "Filter", ResourceBundleRegistry.getString( this
				.getToolIdentifier().getToolId(),
				"PRCNFO_FILTER" ) );
		GuiConstants.setMenuIcon( menuItemFilterButton, ( ImageIcon ) ResourceLoader.getProperty( this
				.getToolIdentifier().getToolId(),
				"gif_FILTER" ) );
		menuItemFilterButton.addActionListener( new
				ToolFrameActionListener( this ) );
		
		menuConfiguration.add( menuItemFilterButton );

		menuConfiguration.addSeparator();

		JMenuItem menuItemToggleView = this.getJMenuItem( "Toggle View", ResourceBundleRegistry.getString( this
				.getToolIdentifier().getToolId(), "PRCNFO_TOGGLE_VIEW" ) );
		// The menu's Toggle View entry uses ReloadActionListener, while the toolbar's toggle
		// button uses ReloadAllActionListener.
		menuItemToggleView.addActionListener( new ReloadActionListener( this ) );
		menuConfiguration.add( menuItemToggleView );
		menuConfiguration.addSeparator();

		// MENU PROPERTY
		this.menuItemPropertyButton = new JMenuItem( ResourceBundleRegistry.getString(
				this.getToolIdentifier().getToolId(),
				"PROPERTY" ) );
		GuiConstants.setMenuIcon( this.menuItemPropertyButton, ( ImageIcon ) ResourceLoader.getProperty(
				this.getToolIdentifier().getToolId(),
				"gif_PROPERTY" ) );
		this.menuItemPropertyButton.addActionListener( new FrameActionListener( this ) );
		// Property starts disabled; keeping the item in a field lets other code enable it.
		this.menuItemPropertyButton.setEnabled( false );
		menuConfiguration.add( this.menuItemPropertyButton );

		return menuBar;
	}

	// method called to open the properties dialog on the selected row
	final void openSelectedRow() {
		// gets the selected row
		int rowIndex = this.gTable.getSelectedRow();
		// A value of -1 means no selection, in which case nothing is shown.
		if ( rowIndex != -1 ) {
			this.showRowProperties( rowIndex );
		}
	}

	// the tool bar: markets, filter, options and toggle view
	private JToolBar createToolBar() {
		String toolId = this.getToolIdentifier().getToolId();
		JToolBar toolBar = new JToolBar( ResourceBundleRegistry.getString( toolId, "PRCNFO_TOOLBAR_TICKER" ), JToolBar.HORIZONTAL );
		ToolBarButton btn = new ToolBarButton( ( ImageIcon ) ResourceLoader.getProperty( toolId, "gif_ICON_MARKETS" ) );
		btn.setToolTipText( ResourceBundleRegistry.getString( toolId, "PRCNFO_MARKETS" ) );
		btn.addActionListener( new ToolbarActionListener( this ) );
		toolBar.add( btn );
		// do not enable markets button if there are not markets
		btn.setEnabled( this.mktPopup.getComponentCount() > 0 );
		btn = new ToolBarButton( ( ImageIcon ) ResourceLoader.getProperty( toolId, "gif_FILTER" ) );
		btn.setToolTipText( this.filterTitle );
		btn.addActionListener( new ToolFrameActionListener( this ) );
		toolBar.add( btn );
		btn = new ToolBarButton( ( ImageIcon ) ResourceLoader.getProperty( toolId, "gif_OPTIONS" ) );
		btn.setToolTipText( ResourceBundleRegistry.getString( toolId, "PRCNFO_OPTION" ) );
		btn.addActionListener( new RefreshActionListener( this ) );
		toolBar.add( btn );
		btn = new ToolBarButton( ( ImageIcon ) ResourceLoader.getProperty( toolId, "gif_TOGGLE_VIEW" ) );
		btn.setToolTipText( ResourceBundleRegistry.getString( toolId, "PRCNFO_TOGGLE_VIEW" ) );
		btn.addActionListener( new ReloadAllActionListener( this ) );
		toolBar.add( btn );
		return toolBar;
	}

	// shows or hides the tool bar
	final void toggleToolBar() {
		// Flips the current visibility, so two calls restore the original state; setFrameData
		// relies on this when restoring the toggle setting.
		this.toolBarPanel.setVisible( !this.toolBarPanel.isVisible() );
	}

	// opens the table's settings (columns, colours, fonts)
	final void showOptions() {
		this.gTable.openSettings();
	}

	protected void applyFilterTitle() {
		// Opens the filter manager's dialog with filterTitle as its title.
		this.dataCollection.showDialog( this.filterTitle );
	}


	private void setupFilters() {
		// The filters are built from the shared descriptor's container and text settings, so
		// setListener must have loaded the descriptor first.
		ContainerSettings containerSettings = marketMessagesTableDescriptor.getContainerSettings();
		TextSettings textSettings = marketMessagesTableDescriptor.getTextSettings();

		this.dataCollection = new FilterManager( this, containerSettings,
				textSettings );

		this.dataCollection.addListener( this );

		// uidList and factoryList are paired by index: time uses DateFilter, while market and the
		// optional type use FilterPanelFactory. Both lists add the type entry under the same
		// isTypeFilterEnabled test, so their lengths stay equal.
		List uidList = new ArrayList();
		
		uidList.add( MESSAGE_TIME_FILTER_NAME );
		
		uidList.add( MESSAGE_MARKET_FILTER_NAME );
		if ( Constants.isTypeFilterEnabled() ) {
			uidList.add( MESSAGE_TYPE_FILTER_NAME );
		}

		List factoryList = new ArrayList();
		
		factoryList.add( DateFilter.class.getName() );
		
		factoryList.add( FilterPanelFactory.class.getName() );
		
		if ( Constants.isTypeFilterEnabled() ) {
			factoryList.add( FilterPanelFactory.class.getName() );
		}

		this.dataCollection.createPanels( uidList, factoryList );

		Comparator comparator = marketMessagesTableDescriptor
				.getComparator( MESSAGE_TIME_FILTER_NAME );
		
		
		// The default time range has both ends set to the current time and the flag false.
		// setFrameDataSetting later fills the same slots from saved settings.
		this.configureFilter( new Object[] { new Date(), new Date(), false },
				comparator, MESSAGE_TIME_FILTER_NAME, MESSAGE_TIME_FILTER_NAME,
				this.dataCollection );

		// The market filter's choices are the toString of every market the service lists for this
		// tool, and the default selection is empty.
		List markets = this.service.getMarkets( this.toolFrameListener.getToolID() );
		
		List values = new ArrayList();
		
		for ( Iterator i = markets.iterator(); i.hasNext(); ) {
			Market market = ( Market ) i.next();
			values.add( market.toString() );
		}
		
		this.setFilterValues( new ArrayList(), values,
				MESSAGE_MARKET,
				MESSAGE_MARKET_FILTER_NAME, this.dataCollection );

		if ( Constants.isTypeFilterEnabled() ) {
			List messageTypes = new ArrayList();
			// Type choices come from MarketMessages.typeIterator, in its order.
			for ( Iterator i = MarketMessages.typeIterator(); i.hasNext(); ) {
				String type = ( String ) i.next();
				messageTypes.add( type );
			}
			this.setFilterValues( new ArrayList(), messageTypes,
					MESSAGE_TYPE,
					MESSAGE_TYPE_FILTER_NAME,
					this.dataCollection );
		}

	}

	/**
	 * Packs the panel objects as [default selection, column name, choices] and hands them to the
	 * filter panel registered under uName.
	 */
	private void setFilterValues( List defaultValue, List values, String filterName,
			String uName, FilterManager dataCollection ) {
		Object[] arrayObj = new Object[ 3 ];
		
		arrayObj[ 0 ] = defaultValue;
		
		arrayObj[ 1 ] = filterName;
		
		arrayObj[ 2 ] = values;

		dataCollection.setPanelObjects( uName, arrayObj );
	}

	/**
	 * Delegates to TableFactory.writeSortedValue with the time column's comparator; setupFilters
	 * and setFrameDataSetting share this path.
	 */
	private void configureFilter( Object[] defaultValue, Comparator comparator,
			String filterName, String uName, FilterManager dataCollection ) {
		
		TableFactory.writeSortedValue( defaultValue,
				comparator, filterName, dataCollection, uName );
	}
	
	/**
	 * Adds keyAdapter to container and then, depth first, to every nested Container; getComponents
	 * is read again on each pass of the loop.
	 */
	private void addKeyListenerRecursively( Container container, KeyAdapter keyAdapter ) {
		container.addKeyListener( keyAdapter );
		for ( int i = 0; i < container.getComponents().length; i++ ) {
			Component comp = container.getComponents()[ i ];
			if ( comp instanceof Container ) {
				this.addKeyListenerRecursively( ( Container ) comp, keyAdapter );
			}
		}

	}

	/**
	 * The model is keyed by the MessageID column, so each row's key is the value updateMessageRow
	 * stores there. SEQ is hidden and holds the arrival counter.
	 */
	private GTable createTable() {

		KeyedTableModel model = new KeyedTableModel( KEY_NAME );

		model.addColumn( KEY_NAME );
		
		model.addHiddenColumn( SEQ );

		GTable table = TableFactory.createTable( marketMessagesTableDescriptor,
				model, true, null, null, true );

		table.setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );

		NumberParser.applyTableStyle( table, 27 );

		// Selection changes go to FrameSelectionListener, Enter goes through EnterKeyListener as
		// the row controller, and double clicks go through TableDoubleClickListener.
		table.getSelectionModel().addListSelectionListener( new FrameSelectionListener( this ) );

		table.setRowController( new EnterKeyListener( table ) );

		table.addMouseListener( new TableDoubleClickListener( this ) );

		setupTableColors( table );

		return table;
	}

	@Override
	protected void onAction( ActionEvent evt ) {
		Component component = ( Component ) evt.getSource();
		this.mktPopup.show( component, 0, component.getSize().height );
	}

	@Override
	protected void showPopup( MouseEvent evt ) {
		// The event's component must be a JMenuItem; it becomes the popup's invoker.
		JMenuItem menuItem = ( JMenuItem ) evt.getComponent();
		
		this.mktPopup.setInvoker( menuItem );
	}


	@Override
	protected void onPropertyChange( PropertyChangeEvent evt ) {
		
		// The source must be a JCheckBoxMenuItem whose text is the market name, and the old and
		// new values must be Booleans.
		JCheckBoxMenuItem checkBoxMenuItem = ( JCheckBoxMenuItem ) evt.getSource();
		
		String mktName = checkBoxMenuItem.getText();
		boolean oldValue = ( ( Boolean ) evt.getOldValue() ).booleanValue();
		boolean newValue = ( ( Boolean ) evt.getNewValue() ).booleanValue();
		// Rows are removed only when the property went from false to true while the menu item is
		// not selected; any other change leaves the table as it is.
		if ( !oldValue
				&& newValue
				&& !checkBoxMenuItem.isSelected() ) {
			// it deletes the rows of unchecked market
			KeyedTableModel model = ( KeyedTableModel ) this.gTable.getModel();
			
			int rowCount = model.getRowCount();
			
			if ( rowCount > 0 ) {
				// Walks from the last row down so that removing a row does not shift rows still to
				// be checked. A row is dropped when its MarketInfo value equals the menu item's
				// text.
				for ( int i = rowCount - 1; i >= 0; i-- ) {
				
					Object key = model.getRowKey( i );
					String marketName = ( String ) model.getValueAt( key, MESSAGE_MARKET );
					if ( mktName.equals( marketName ) ) {
						model.removeRow( key );
					}
				}
			}
		}

	}





	public void subscribeReply(ToolIdentifier toolIdentifier, boolean isValid,
			String className, String nodeID) {
	}

	public void unsubscribeReply(ToolIdentifier toolIdentifier, boolean isValid,
			String nodeID) {
	}

	@Override
	public boolean accept( ReceiveMessage dataListener ) {
		
		// Only an InquireMessageData with a non-blank body reaches onDataReceived, and its
		// specification is passed as nodeID. Every message, handled or not, is then passed to
		// super.accepts, whose result is returned.
		if ( dataListener instanceof InquireMessageData ) {
			
			InquireMessageData inquireDataMessage = ( InquireMessageData ) dataListener;
			ToolIdentifier toolIdentifier = inquireDataMessage.getUnit();
			
			String className = inquireDataMessage.getClassName();
			
			String body = inquireDataMessage.getData();
			if ( body != null && body.trim().length() != 0 ) {
				this.onDataReceived( toolIdentifier, inquireDataMessage.isResult(), body,
						inquireDataMessage.getSpecification(), className );

			}
		}

		return super.accepts( dataListener );
	}

	//method called when the GTK answers to the subscription
	@Override
	public void onDataReceived( ToolIdentifier toolIdentifier, boolean requestSuccess,
			String msg, String nodeID, String className ) {
		
		
		// OBJ_ID carries the subscription key set at subscribe time. An unknown key gives null
		// data, which updateMessageRow ignores.
		String objId = toolIdentifier.getProperty( "OBJ_ID" );
		
		MarketMessageData data = ( MarketMessageData ) this.subs.get( objId );
		
		// a new market message has been received, its data have to be stored
		this.updateMessageRow( msg, data, className );

	}

	/**
	 * Parses msg into properties and builds the row's columns and key. It then adds the row or,
	 * for sector/segment rows, updates the existing one.
	 */
	private void updateMessageRow( String msg, MarketMessageData data, String className ) {
		if ( data == null ) {
			return;
		}
		
		// The Constants field separator splits msg; each value is then cleaned of the two control
		// characters before use.
		Properties prop = PropertyParser.parse( msg, Constants.FIELD_SEPARATOR );

		Set set = prop.keySet();
		for ( Iterator i = set.iterator(); i.hasNext(); ) {
			Object key = i.next();
			String value = ( String ) prop.get( key );
			value = value.replaceAll( FILE_SEPARATOR,
					FILE_SEPARATOR_REPLACEMENT );
			value = value.replaceAll( GROUP_SEPARATOR,
					GROUP_SEPARATOR_REPLACEMENT );
			prop.put( key, value );
		}

		// map is a copy of the cleaned properties and becomes the row, while prop is still read
		// below for the codes, the text and the type.
		HashMap map = new HashMap( prop );

		String market = data.getMarket();
		String submarket = data.getSubMarket();
		// key is Market.formatName of the market and sub-market. It names the market in the row
		// key and stands in for the description when getMarketInfo returns null.
		String key = Market.formatName( market, submarket );
		
		Market m = this.service.getMarketInfo( market, submarket );
		
		String mktKey;
		
		// the market description, or the key when the market is unknown
		if ( m != null ) {
			mktKey = m.getDescription();
		} else {
			mktKey = key;
		}

		
		boolean isSectorSegment = false;
		
		// this control checks if the message is a CategoryTimeTableUpdate 
		if ( TradeConstants.isMtaTe( market ) ) {
			
			// For an MtaTe market, these two class names mark a sector/segment row, which is keyed
			// by its codes and updated in place.
			if ( className.equals( "Notify.DS.CategoryTimeTableUpdate" ) || className.equals( "Notify.DS.CategoryTimeTable" ) ) {
				
				isSectorSegment = true;
				
			}
		}
		
		// key2 stays null unless the row is a sector/segment row.
		String key2 = null;
		
		Object sectorCode = prop.get( "SectorCode" );
		
		Object segmentCode = prop.get( "SegmentCode" );
		String time;
		if ( isSectorSegment ) {
			
			// Example: SectorCode S1 and SegmentCode G2 give S1\G2. A missing code appears as null
			// in the key.
			key2 = this.buildSectorSegmentKey( className, sectorCode, segmentCode );
			
			time = ( String ) map.get( MESSAGE_TIME_COL_NAME );
			
			// An update without MessageTime falls back to the time already stored in the table
			// under key2. If that also yields null, the message is not shown.
			if ( time == null ) {
				
				time = ( String ) ( ( KeyedTableModel ) this.gTable.getModel() ).getValueAt(
						key2, MESSAGE_TIME_COL_NAME );
				
			}
		} else {
			
			time = ( String ) map.get( MESSAGE_TIME_COL_NAME );
			
		}

		// A message with no time is skipped, and no row is added or updated.
		if ( time != null ) {
			
			if ( time.length() > 12 ) { // needed because the timestamp could be dd/MM/yyyy HH:mm:ss

				// Keeps the characters from index 11 on, so dd/MM/yyyy HH:mm:ss (19 characters)
				// becomes the 8-character HH:mm:ss. A value of 12 characters or fewer, such as
				// HH:mm:ss.SS, is kept whole. The trimmed time also goes into the message key.
				time = time.substring( 11 );
				map.put( MESSAGE_TIME, time );
			}

			String messageTag = data.getTag();

			String infoTxt;
			// This tests the market only. A sector/segment market message of another class still
			// gets its text from formatMessage, with key2 null.
			if ( TradeConstants.isMtaTe( market ) ) {
				
				infoTxt = MarketMessages.formatMessage( className, prop, key2 );
				
			} else {
				
				infoTxt = MarketMessages.buildMessageText( className, prop );
				
			}

			// A missing MessageType becomes an empty string before getType maps the class name and
			// type to the row's type.
			String msgType = prop.getProperty( "MessageType" );
			if ( msgType == null ) {
				msgType = "";
			}

			String type = MarketMessages.getType( className, msgType );

			String createKey;
			
			//messages related to Sector Segment are handled in a distinct way 
			if ( isSectorSegment == false ) {
				
				// Example: class C, tag T, market key K, time 10:15:30 and text X give
				// C\T\K\10:15:30\X, so the same message received twice maps to one key.
				createKey = this.buildMessageId( className, messageTag, key, time,
						infoTxt );
				
			} else {
				
				createKey = key2;
				
			}

			// The display columns are set after the key is built, overwriting any fields of the
			// same name that came in the message.
			map.put( MESSAGE_MARKET, mktKey );
			
			map.put( MESSAGE_TYPE, type );
			
			map.put( MESSAGE_TEXT, infoTxt );
			
			map.put( KEY_NAME, createKey );
			
			// counter is a double, so SEQ holds a Double. It grows by one for each message that
			// gets this far, whether the row is then added, updated or found to be a duplicate.
			map.put( SEQ, this.counter++ );

			// A new key adds the row. For a known key, a sector/segment row is updated, and any
			// other row is treated as a duplicate and only logged.
			if ( ( ( KeyedTableModel ) this.gTable.getModel() ).getRowByKey( createKey ) == -1 ) {
				try {
					( ( KeyedTableModel ) this.gTable.getModel() ).addRow( map );
				} catch ( TableException e ) {
					// A table error is printed and the message is not shown; nothing is retried.
					e.printStackTrace();
				}
			} else {

				if ( isSectorSegment ) { // if the Message is a UpdateNotify row, it is going to be updated
				
					try {
						( ( KeyedTableModel ) this.gTable.getModel() ).update( createKey, map );
					} catch ( TableException e ) {
						e.printStackTrace();
					}
				} else {
					
					log( Level.SEVERE, "Row Already Inserted " + createKey );
					
				}
			}
		}
	}
	/**
	 * className is not part of the key, so both timetable classes with the same codes share one
	 * row.
	 */
	private String buildSectorSegmentKey( String className, Object sectorCode, Object segmentCode ) {
		return new StringBuffer().append( sectorCode ).append(
				'\\' ).append( segmentCode ).toString();
	}
	/**
	 * Joins the five parts with backslashes. Changing the order or the parts changes which
	 * messages count as duplicates.
	 */
	private String buildMessageId( String className, String messageTag, String key, String time,
			String infoTxt ) {
		return new StringBuffer().append( className ).append( '\\' ).append( messageTag ).append( '\\' ).append(
				key ).append( '\\' ).append( time ).append( '\\' ).append(
				infoTxt ).toString();
	}

	@Override
	public void onSubscribeNotify( ToolIdentifier toolIdentifier, boolean requestSuccess,
			String msg, String nodeID ) {
		// The entry is kept in subs; only decrementMarketCount is called, with the market's
		// formatted name.
		String objId = toolIdentifier.getProperty( "OBJ_ID" );
		MarketMessageData data = ( MarketMessageData ) this.subs.get( objId );
		// An unknown OBJ_ID is ignored.
		if ( data == null ) {
			return;
		}
		String mktName = Market.formatName( data.getMarket(), data.getSubMarket() );
		this.decrementMarketCount( mktName );
	}


	@Override
	public void onSubscriptionStatus( ToolIdentifier toolIdentifier, String status ) {
		// The status is stored on the entry before the check, and CONNECTION_UP then triggers
		// resubscribeMarket. status must not be null.
		String objId = toolIdentifier.getProperty( "OBJ_ID" );
		MarketMessageData data = ( MarketMessageData ) this.subs.get( objId );
		if ( data != null ) {
			data.status = status;
		}
		if ( status.equals( "CONNECTION_UP" ) && data != null ) {
			this.resubscribeMarket( data );
		}
	}

	/**
	 * Sends a resubscribe for one stored entry, reusing its class name and classData as the base
	 * of the subscription name. Entries not marked active, and markets that isSupportedMarket
	 * rejects, are skipped.
	 */
	private void resubscribeMarket( MarketMessageData data ) {
		// This reads data without a null check. It is reached only when an entry matched the
		// OBJ_ID.
		if ( data.active == false ) {
			return;
		}
		String market = data.getMarket();

		boolean b = GuiConstants.isSupportedMarket(
				market );
		if ( b == false ) {
			return;
		} 
			// The subscription name is the stored classData, followed by the service id and Market
			// fields, joined with the Constants separators.
			String className = data.getClassName();
			String nodeID = data.getClassData();

			String serviceId = "300";
			StringBuilder subscribeName = new StringBuilder( nodeID )
					.append( Constants.FIELD_SEPARATOR )
					.append( GuiConstants.SERVICE_ID )
					.append( Constants.VALUE_SEPARATOR )
					.append( "300" )
					.append( Constants.FIELD_SEPARATOR )
					.append( "Market" )
					.append( Constants.VALUE_SEPARATOR ).append( market );

			UnitDelivery2 messageInfo = data.getMessageInfo();
			// A fresh Delivery carries the market and service id for the resubscribe, while the
			// UnitDelivery2 stored at subscribe time is reused.
			Delivery clientServerKey = new Delivery();
			clientServerKey.setMarketID( market );
			clientServerKey.setServiceID( serviceId );

			this.watcherFrameListener.resubscribe( className, subscribeName.toString(), messageInfo,
					clientServerKey );
			
	}

	/**
	 * Arrival counter for SEQ; it starts at 0.0 for each frame and is only increased, in
	 * updateMessageRow.
	 */
	private double counter = 0.0;

	@Override
	public void onTrspEvent(TrspEvent ev) {

		// LNK_DOWN locks the status bar with the event description; every other event id unlocks
		// it, also showing its description.
		if ("LNK_DOWN".equals(ev.getEventId())) {
			this.setStatusBarLocked(true, ev.getDescription());
		} else {
			this.setStatusBarLocked(false, ev.getDescription());
		}
	}


	/**
	 * For status GK_SERVER_DOWN or CONNECTION_CRASH, removes each table row whose key is in the
	 * entry's list and then empties the list. Keys not in the table are skipped, and other
	 * statuses change nothing.
	 */
	private void removeRowsForStatus( MarketMessageData data ) {
		boolean perform = false;

		String status = data.status;
		
		perform = status.equals( "GK_SERVER_DOWN" )
				|| status.equals( "CONNECTION_CRASH" );

		if ( perform ) {
			
			List l = data.getList();
			
			for ( Iterator i = l.iterator(); i.hasNext(); ) {
			
				String key = ( String ) i.next();
			
				if ( ( ( KeyedTableModel ) this.gTable.getModel() ).getRowByKey( key ) != -1 ) {
			
					( ( KeyedTableModel ) this.gTable.getModel() ).removeRow( key );
			
				}
			}
			
			l.clear();
		}
	}

	@Override
	public void onUnsubscribeNotify( ToolIdentifier toolIdentifier, boolean b, String s ) {
		// Unlike onSubscribeNotify, this removes the entry from subs, so later callbacks for this
		// OBJ_ID are ignored.
		String objId = toolIdentifier.getProperty( "OBJ_ID" );
		MarketMessageData data = ( MarketMessageData ) this.subs.remove( objId );
		if ( data == null ) {
			return;
		}
		
		
		String mktName = Market.formatName( data.getMarket(), data.getSubMarket() );

		this.decrementMarketCount( mktName );

	}

	/* overridden method */
	@Override
	public String[] getFrameData() {
		// Returns one record per saved item: general, table_0, then one filter_settings_i for each
		// entry from buildFilterSettings. Each record is userName, wndID, item and data fields
		// separated by FIELD_SEPARATOR, followed by a chain marker.
		List list = new ArrayList();
		StringBuffer gk = new StringBuffer();
		// The general data is mkt with each selected market key followed by LIST_SEPARATOR, then
		// scrollPos as x and y, then toggle as the toolbar's visibility. Each setting ends with
		// SETTING_SEPARATOR.
		gk.append( "mkt" ).append( Constants.SETTING_VALUE_SEPARATOR );
		for ( Iterator iter = this.mapOfCheckBox.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = ( Map.Entry ) iter.next();
			MarketCheckBoxState filterMktInfo = ( MarketCheckBoxState ) entry.getValue();
			if ( filterMktInfo.getMenuItem().isSelected() ) {
				String key = ( String ) entry.getKey();
				gk.append( key ).append( Constants.LIST_SEPARATOR );
			}
		}
		gk.append( Constants.SETTING_SEPARATOR );

		Point scrollPoint = this.tableScroolPane.getViewport().getViewPosition();

		gk.append( "scrollPos" ).append( Constants.SETTING_VALUE_SEPARATOR );
		gk.append( scrollPoint.x ).append( Constants.LIST_SEPARATOR );
		gk.append( scrollPoint.y ).append( Constants.SETTING_SEPARATOR );
		gk.append( "toggle" ).append( Constants.SETTING_VALUE_SEPARATOR );
		gk.append( this.toolBarPanel.isVisible() ).append( Constants.SETTING_SEPARATOR );

		StringBuffer generalTableData = new StringBuffer();
		generalTableData.append( "userName=" ).append( this.getToolFrameListener().getUserName() ).append(
				Constants.FIELD_SEPARATOR );
		generalTableData.append( "wndID=" ).append(
				this.getToolFrameSerialNumber() ).append( Constants.FIELD_SEPARATOR );
		generalTableData.append( "item=" ).append( "general" ).append( Constants.FIELD_SEPARATOR );
		generalTableData.append( "data=" ).append( gk );
		generalTableData.append( Constants.FIELD_SEPARATOR );

		list.add( generalTableData );

		// The table's column, colour and font settings come back as one string and are saved as
		// item table_0.
		String data = this.gTable.getGTableSettings();
		StringBuffer table_0_data = new StringBuffer();
		table_0_data.append( "userName=" ).append( this.getToolFrameListener().getUserName() ).append(
				Constants.FIELD_SEPARATOR );
		table_0_data.append( "wndID=" ).append(
				this.getToolFrameSerialNumber() ).append( Constants.FIELD_SEPARATOR );
		table_0_data.append( "item=" ).append( "table_0" ).append( Constants.FIELD_SEPARATOR );
		table_0_data.append( "data=" );
		table_0_data.append( data );
		table_0_data.append( Constants.FIELD_SEPARATOR );
		list.add( table_0_data );

		List arrayOfFilter = this.buildFilterSettings();

		for ( int i = 0; i < arrayOfFilter.size(); i++ ) {
			StringBuffer filter_settings = new StringBuffer();
			filter_settings.append( "userName=" ).append(
					this.getToolFrameListener().getUserName() ).append( Constants.FIELD_SEPARATOR );
			filter_settings.append( "wndID=" ).append(
					this.getToolFrameSerialNumber() ).append( Constants.FIELD_SEPARATOR );
			// Example: the third filter setting is saved as item filter_settings_2, and
			// setFrameData matches it by the filter_settings_ prefix.
			filter_settings.append( "item=" ).append( "filter_settings_" ).append( i ).append(
					Constants.FIELD_SEPARATOR );
			filter_settings.append( "data=" );
			filter_settings.append( ( String ) arrayOfFilter.get( i ) );
			filter_settings.append( Constants.FIELD_SEPARATOR );
			list.add( filter_settings );
		}
		// Chain markers: the first record gets 1, or -1 when it is the only one; the last gets 0
		// and any in between get 2. With three records they are 1, 2 and 0.
		String[] arrayOfData = new String[ list.size() ];
		for ( int i = 0; i < list.size(); i++ ) {
			StringBuffer sb = ( StringBuffer ) list.get( i );
			if ( i == 0 ) {
				if ( list.size() == 1 ) {
					sb.append( "chain=-1;" );
				} else {
					sb.append( "chain=1;" );
				}
			} else if ( i == list.size() - 1 ) {
				sb.append( "chain=0;" );
			} else {
				sb.append( "chain=2;" );
			}
			arrayOfData[ i ] = sb.toString();
		}
		return arrayOfData;
	}

	/**
	 * Collects the filter settings in a fixed order: time range, market list, type list when
	 * enabled, active tab and filter status. TableFactory appends each one from the filter
	 * manager.
	 */
	private List buildFilterSettings() {
		ArrayList arrayOfFilter = new ArrayList();

		TableFactory.appendDateRangeFromProps(
				arrayOfFilter, this.dataCollection, MESSAGE_TIME_FILTER_NAME );
		TableFactory.appendListFromProps(
				arrayOfFilter, this.dataCollection, MESSAGE_MARKET_FILTER_NAME );
		if ( Constants.isTypeFilterEnabled() ) {
			TableFactory.appendListFromProps(
					arrayOfFilter, this.dataCollection, MESSAGE_TYPE_FILTER_NAME );
		}
		TableFactory.appendActiveTab(
				arrayOfFilter, this.dataCollection );
		TableFactory.appendFilterStatus(
				arrayOfFilter, this.dataCollection );
		return arrayOfFilter;
	}

	/* overridden method */
	@Override
	public void setFrameData( String settingKey, String data ) {
		// Dispatches on the setting key's prefix (general, table_ or filter_settings_); other keys
		// are ignored.
		if ( settingKey.startsWith( "general" ) ) {
			Properties properties = PropertyParser.parse( data, Constants.SETTING_VALUE_SEPARATOR,
					Constants.SETTING_SEPARATOR );
			//get Markets
			List markets = PropertyParser.split( properties.getProperty( "mkt" ),
			Constants.LIST_SEPARATOR );

			// Each saved market key that still has a menu entry is ticked with setState(true).
			// Unknown keys are skipped, and items already ticked are left alone.
			for ( int i = 0; i < markets.size(); i++ ) {
				String key = ( String ) markets.get( i );

				MarketCheckBoxState filterMktInfo = ( MarketCheckBoxState ) this.mapOfCheckBox.get( key );
				if ( filterMktInfo != null ) {
					JCheckBoxMenuItem itemCheckBox = filterMktInfo.getMenuItem();
					if ( !itemCheckBox.isSelected() ) {
						itemCheckBox.setState( true );
					}
				}
			}
			// scroll position is obtained
			String scrollPosition = properties.getProperty( "scrollPos" );

			// Example: 120 and 340 with LIST_SEPARATOR between them give Point(120, 340). A
			// missing separator or a non-number leaves the position unset.
			if ( scrollPosition != null ) {
				int index = scrollPosition.indexOf( Constants.LIST_SEPARATOR );
				if ( index != -1 ) {
					try {
						int int_x = 0;
						int int_y = 0;
						int_x = Integer.parseInt( scrollPosition.substring(
								0, index ) );
						int_y = Integer.parseInt( scrollPosition.substring(
								index + 1 ) );
						this.scrollPosition = new Point( int_x, int_y );
					} catch ( NumberFormatException e ) {
					
					}
				}
			}
			// the saved toggle view: set inverted because toggleToolBar flips it back
			String toggle = properties.getProperty( "toggle" );
			if ( toggle != null ) {
				// Example: a saved value of true first hides the panel, then toggleToolBar shows
				// it, so the panel ends at the saved value.
				this.toolBarPanel.setVisible( !Boolean.valueOf( toggle ).booleanValue() );
				this.toggleToolBar();
			}

		} else if ( settingKey.startsWith( "table_" ) ) {
			//table setting
			this.gTable.setGTableSettings( data );
			// After loading the settings, the foreground and background setting objects are
			// rebuilt from the name lists and the table's current colour properties.
			this.gTable.setSettingObjects( "Foreground",
					new Object[] {
							namesForeground,
							this.gTable.getViewSettings().getColorProperties() } );
			this.gTable.setSettingObjects( "Background",
					new Object[] {
							namesBackground,
							this.gTable.getViewSettings().getColorProperties() } );
		} else if ( settingKey.startsWith( "filter_settings_" ) ) {
			// filter settings

			Properties properties = PropertyParser.parse( data, Constants.SETTING_VALUE_SEPARATOR,
					Constants.SETTING_SEPARATOR );

			// Each saved filter value found is stored by applyFilterSetting; nothing reaches the
			// filter panels until setFrameDataSetting runs.
			String messageTime = properties.getProperty( MESSAGE_TIME_FILTER_NAME );

			if ( messageTime != null ) {
				this.applyFilterSetting( MESSAGE_TIME_FILTER_NAME, messageTime );
			}

			String market = properties.getProperty( MESSAGE_MARKET_FILTER_NAME );

			if ( market != null ) {
				this.applyFilterSetting( MESSAGE_MARKET_FILTER_NAME, market );
			}

			String messageType = properties.getProperty( MESSAGE_TYPE_FILTER_NAME );

			if ( messageType != null ) {
				this.applyFilterSetting( MESSAGE_TYPE_FILTER_NAME, messageType );
			}

			String activeTab = properties
					.getProperty( "activeTab" );

			if ( activeTab != null ) {
				this.applyFilterSetting( "activeTab", activeTab );
			}

			String filterStatus = properties.getProperty( "FilterStatus" );

			if ( filterStatus != null ) {
				this.applyFilterSetting( "FilterStatus", filterStatus );
			}

		}
	}

	/**
	 * Parses one saved filter value into its pending field: the time range through
	 * parseDateFilter, market and type through parseList, and activeTab through parseSet. Unknown
	 * keys are ignored.
	 */
	private void applyFilterSetting( String key, String value ) {
	
		
		
		
		if ( key.equals( MESSAGE_TIME_FILTER_NAME ) ) {
		
			this.dateFilter = TableFactory.parseDateFilter( value );
		
		} else if ( key.equals( MESSAGE_MARKET_FILTER_NAME ) ) {
		
			this.marketFilter = TableFactory.parseList( value );
		
		} else if ( key.equals( MESSAGE_TYPE_FILTER_NAME ) ) {
		
			this.typeFilter = TableFactory.parseList( value );
			
		} else if ( key.equals( "FilterStatus" ) ) {
			
			// boolFilter is true exactly when the saved status is OFF.
			this.boolFilter = value.equals( "OFF" );
			
		} else if ( key.equals( "activeTab" ) ) {
			
			this.activeTab = TableFactory.parseSet( value );
			
		}
	}

	@Override
	public void setFrameDataSetting() {
		// Runs after setFrameData has stored the pending values; the base class's handling comes
		// first.
		super.setFrameDataSetting();
		if ( this.scrollPosition != null ) {
			// Applied once: the position is cleared so that a later call does not scroll again.
			this.tableScroolPane.getViewport().setViewPosition( this.scrollPosition );
			this.scrollPosition = null;
		}


		Comparator comparator = marketMessagesTableDescriptor
				.getComparator( MESSAGE_TIME_FILTER_NAME );
		
		// dateFilter is either the saved range or, when no time setting was read, the two-null
		// array from resetFilters.
		this.configureFilter( this.dateFilter,
				comparator, MESSAGE_TIME_FILTER_NAME, MESSAGE_TIME_FILTER_NAME,
				this.dataCollection );
		
		List markets = this.service.getMarkets( this.toolFrameListener.getToolID() );
		
		List values = new ArrayList();
		
		for ( Iterator i = markets.iterator(); i.hasNext(); ) {
			
			Market market = ( Market ) i.next();
			values.add( market.toString() );
		}
		
		// The market choices are rebuilt from the service's list, with the saved markets as the
		// default selection.
		this.setFilterValues( this.marketFilter, values,
				MESSAGE_MARKET,
				MESSAGE_MARKET_FILTER_NAME, this.dataCollection );
		
		if ( Constants.isTypeFilterEnabled() ) {
			List messageTypes = new ArrayList();
			for ( Iterator i = MarketMessages.typeIterator(); i.hasNext(); ) {
				String type = ( String ) i.next();
				messageTypes.add( type );
			}
			this.setFilterValues( this.typeFilter, messageTypes,
					MESSAGE_TYPE,
					MESSAGE_TYPE_FILTER_NAME,
					this.dataCollection );
		}

		this.dataCollection.setActiveSelected( this.boolFilter );
		
		// An empty saved set leaves the manager's active keys as they were.
		if ( !this.activeTab.isEmpty() ) {
			
			this.dataCollection.setActiveKeys( this.activeTab );
			
		}
		// The pending values are emptied after being handed over, so the next load starts fresh;
		// onApply then applies the manager's filters.
		this.resetFilters();

		this.dataCollection.onApply();
	}

	/*
	 * Market to be disabled
	 */
	protected void disableMarket( String nodeId, String market ) {
		// Looks up the market's menu state by the formatted node and market name; it must exist,
		// because setValue is called on it.
		MarketCheckBoxState filterMktInfo = ( MarketCheckBoxState ) this.mapOfCheckBox.get( Market.formatName(
				nodeId, market ) );

		boolean hasPrice = this.service.isToolAvailable( 50 );

		// activeLot is false only for the EURONEXT node, which then has no group C subscriptions
		// to cancel.
		boolean activeLot = ! "EURONEXT".equals( nodeId );

		// sectorSegment feeds only the count; unsubscribeGroupC makes its own MtaTe or segmented
		// test for the extra topics.
		boolean sectorSegment = TradeConstants.isMtaTe( nodeId ) || GuiConstants.isSegmentedMarket( nodeId );

		boolean motMarket = "MOT".equals( nodeId )
				   || "MTA".equals( nodeId )
				   || "SEDEX".equals( nodeId );

		// The menu state gets the subscription count that MarketMessages computes from the four
		// flags.
		filterMktInfo.setValue( MarketMessages.countMarketSubscriptions( hasPrice, activeLot, sectorSegment, motMarket ) );

		// A exchanges
		this.unsubscribeGroupA( nodeId, market );

		// C exchanges
		if ( activeLot ) {
			this.unsubscribeGroupC( nodeId, market );
		}

		// B & MM exchanges
		if ( motMarket && hasPrice ) {
			this.unsubscribeGroupB( nodeId, market );
			this.unsubscribeMarketGroup( nodeId, market );
		}
	}

	/**
	 * Looks up each topic's entry in subs by the same key used when subscribing, and asks
	 * watcherFrameListener to cancel its UnitDelivery2. The entry is not removed from subs here.
	 */
	public void unsubscribeGroupA( String nodeId, String market ) {
		for ( int i = 0; i < MarketMessages.subscribeMarketNewsTopics.length; i++ ) {
	
			String subscription = MarketMessages.subscribeMarketNewsTopics[ i ];
			
			String messageTag = this.buildSubscriptionKey( subscription, nodeId, market );
			
			UnitDelivery2 messageInfo = ( ( MarketMessageData ) this.subs.get( messageTag ) ).getMessageInfo();
			
			this.watcherFrameListener.unsubscribe( messageInfo );
		}
	}

	/**
	 * Follows the same pattern for the private news topics, matching the keys that subscribeGroupB
	 * created.
	 */
	public void unsubscribeGroupB( String nodeId, String market ) {
		for ( int i = 0; i < MarketMessages.subscribePrivateNewsTopics.length; i++ ) {
			String subscription = MarketMessages.subscribePrivateNewsTopics[ i ];
			String messageTag = this.buildSubscriptionKey( subscription, nodeId, market );
			UnitDelivery2 messageInfo = ( ( MarketMessageData ) this.subs.get( messageTag ) ).getMessageInfo();
			this.watcherFrameListener.unsubscribe( messageInfo );
		}
	}

	/**
	 * Cancels the category topics and, for MtaTe or segmented nodes, the timetable update and
	 * status topics, matching what subscribeGroupC created.
	 */
	public void unsubscribeGroupC( String nodeId, String market ) {
		for ( int i = 0; i < MarketMessages.subscribeCategoryTopics.length; i++ ) {
			String subscription = MarketMessages.subscribeCategoryTopics[ i ];
			String messageTag = this.buildSubscriptionKey( subscription, nodeId, market );
			UnitDelivery2 messageInfo = ( ( MarketMessageData ) this.subs.get( messageTag ) ).getMessageInfo();
			this.watcherFrameListener.unsubscribe( messageInfo );
		}

		// The sector/segment and instrument subscriptions are dropped only for sector/segment
		// and segment-only markets.
		if ( TradeConstants.isMtaTe( nodeId )
				|| GuiConstants.isSegmentedMarket( nodeId ) ) {

			// The two extra topics are cancelled under the same condition that subscribed them in
			// subscribeGroupC.
			String subscription = MarketMessages.subscribeCategoryTimeTableUpdateTopic;
			String messageTag = this.buildSubscriptionKey( subscription, nodeId, market );
			UnitDelivery2 messageInfo = ( ( MarketMessageData ) this.subs.get( messageTag ) ).getMessageInfo();
			this.watcherFrameListener.unsubscribe( messageInfo );

			subscription = MarketMessages.subscribeExMarkerStatusTopic;
			messageTag = this.buildSubscriptionKey( subscription, nodeId, market );
			messageInfo = ( ( MarketMessageData ) this.subs.get( messageTag ) ).getMessageInfo();
			this.watcherFrameListener.unsubscribe( messageInfo );
		}
	}

	/**
	 * Cancels the suspension topics created by subscribeMarketGroup, using the same keys.
	 */
	public void unsubscribeMarketGroup( String nodeId, String market ) {
		for ( int i = 0; i < MarketMessages.subscribeSuspensionTopics.length; i++ ) {
			String subscription = MarketMessages.subscribeSuspensionTopics[ i ];
			String messageTag = this.buildSubscriptionKey( subscription, nodeId, market );
			UnitDelivery2 messageInfo = ( ( MarketMessageData ) this.subs.get( messageTag ) ).getMessageInfo();
			this.watcherFrameListener.unsubscribe( messageInfo );
		}
	}

	/*
	 * Market to be enabled
	 */
	protected void enableMarket( String nodeId, String market ) {
		
		
		// The flags are computed as in disableMarket; groups are then subscribed in the order A,
		// C, then B and suspension, under the same conditions.
		MarketCheckBoxState filterMktInfo = ( MarketCheckBoxState ) this.mapOfCheckBox.get( Market.formatName(
				nodeId, market ) );

		boolean hasPrice = this.service.isToolAvailable( 50 );

		boolean motMarket = "MOT".equals( nodeId ) || "MTA".equals( nodeId ) || "SEDEX".equals( nodeId );
		boolean activeLot = !"EURONEXT".equals( nodeId );

		boolean sectorSegment = TradeConstants.isMtaTe( nodeId ) || GuiConstants.isSegmentedMarket( nodeId );

		filterMktInfo.setValue( MarketMessages.countMarketSubscriptions( hasPrice, activeLot, sectorSegment, motMarket ) );

		// A exchanges
		this.subscribeGroupA( nodeId, market );

		// C exchanges
		if ( activeLot ) {
			this.subscribeGroupC( nodeId, market );
		}

		// B & MM exchanges
		if ( motMarket && hasPrice ) {
			this.subscribeGroupB( nodeId, market );
			this.subscribeMarketGroup( nodeId, market );
		}
	}

	/** A market's menu item is named by the market and its sub-market (Market.formatName). */
	@Override
	protected void selectMarket( String item ) {
		// splitMarket must return at least two parts, with the node id first and the sub-market
		// second.
		String[] market = GuiConstants.splitMarket( item );
		this.enableMarket( market[ 0 ], market[ 1 ] );
	}

	@Override
	protected void deselectMarket( String item ) {
		String[] market = GuiConstants.splitMarket( item );
		this.disableMarket( market[ 0 ], market[ 1 ] );
	}

	@Override
	protected boolean shouldShowMarket( String marketName ) {
		String[] market = GuiConstants.splitMarket( marketName );
		// A market is listed when InfoUtilities enables its node and sub-market.
		return InfoUtilities.isMarketEnabled( market[ 0 ], market[ 1 ] );
	}

	@Override
	protected void refreshTable() {
		// The reload goes through the table's row controller rather than the model.
		this.gTable.getRowController().reload();
	}

	@Override
	protected void clearFilters() {
		this.gTable.applyFilter( null );
	}

	@Override
	protected void updateView() {
		this.gTable.repaint();
	}

	/** The tool is initialised again: the table shows its rows again. */
	@Override
	public void onRefresh() {
		this.refreshTable();
	}

	/** Cancels the subscriptions of every market shown, then disposes the window. */
	final void disposeFrame() {
		// Each subscription still in subs is cancelled before the map is cleared, so callbacks
		// that arrive later find no entry and are ignored.
		for ( Iterator i = this.subs.values().iterator(); i.hasNext(); ) {
			this.watcherFrameListener.unsubscribe( ( ( MarketMessageData ) i.next() ).getMessageInfo() );
		}
		this.subs.clear();
		this.dispose();
	}

	/* The base's OrderListener callbacks are the DataRefreshListener ones under their other names. */
	@Override
	public void onOrderInserted( ToolIdentifier unit, boolean success, String data, String specification, String className ) {
		// specification is passed on as nodeID.
		this.onDataReceived( unit, success, data, specification, className );
	}

	@Override
	public void onOrderModified( ToolIdentifier unit, boolean success, String specification, String className ) {
		// specification is passed as msg and className as nodeID; onSubscribeNotify reads only the
		// OBJ_ID from unit.
		this.onSubscribeNotify( unit, success, specification, className );
	}

	@Override
	public void onOrderCancelled( ToolIdentifier unit, boolean success, String specification ) {
		this.onUnsubscribeNotify( unit, success, specification );
	}

	@Override
	public void onOrderRejected( ToolIdentifier unit, String status ) {
		this.onSubscriptionStatus( unit, status );
	}

	@Override
	public void onStatusUpdate( LinkEvent event ) {
		// The link event's id and detail are wrapped in a TrspEvent, so they go through the same
		// lock or unlock test as onTrspEvent.
		this.onTrspEvent( new TrspEvent( event.getEvent(), event.getDetail() ) );
	}

	@Override
	protected void onFiltersChanged( TableFilter[] filters ) {
		this.gTable.applyFilter( filters );
	}

// ------------- subscription method
	// ----------------------------------------
	// SUBSCRIPTION A
	private void subscribeGroupA( String nodeId, String market ) {
		// For each market news topic, copies this tool's ToolIdentifier, sets OBJ_ID to
		// topic\node\market, records an active MarketMessageData under that key, then subscribes.
		// The entry goes into subs before subscribe is called, so any callback for this OBJ_ID can
		// find it.
		for ( int i = 0; i < MarketMessages.subscribeMarketNewsTopics.length; i++ ) {
		
			String className = MarketMessages.subscribeMarketNewsTopics[ i ];
		
			// Each topic gets its own copy, so setProperty gives each subscription a distinct
			// OBJ_ID.
			ToolIdentifier ownerToolIdentifier = this.getToolIdentifier().copy();
		
			String tagName = this.buildSubscriptionKey( className, nodeId, market );
		
			ownerToolIdentifier.setProperty( "OBJ_ID", tagName );
		
			Delivery clientServerKey = new Delivery();
		
			clientServerKey.setServiceID( "20" );
		
			clientServerKey.setMarketID( nodeId );
		
			UnitDelivery2 messageInfo = new UnitDelivery2( ownerToolIdentifier, clientServerKey );
		
			MarketMessageData data = new MarketMessageData();
			
			data.setActive( true );
			
			data.setMarket( nodeId );
		
			data.setSubMarket( market );
		
			data.setMessageInfo( messageInfo );
		
			data.setTag( tagName );
		
			StringBuffer sb = new StringBuffer();
			
			// For node N, sub-market S and user U, the filter is MessageID=*; followed by
			// GKDisseminator, SubMarketEx and GMOperator set to N, S and U, joined by
			// VALUE_SEPARATOR and FIELD_SEPARATOR. It is stored as classData so resubscribeMarket
			// can reuse it.
			sb.append( "MessageID=*;" )
					.append( "GKDisseminator" )
					.append( Constants.VALUE_SEPARATOR )
					.append( nodeId )
					.append( Constants.FIELD_SEPARATOR )
					.append( "SubMarketEx" )
					.append( Constants.VALUE_SEPARATOR )
					.append( market )
					.append( Constants.FIELD_SEPARATOR )
					.append( "GMOperator" )
					.append( Constants.VALUE_SEPARATOR )
					.append( this.toolFrameListener.getUserName() );
			
			
			String nodeID = sb.toString();

			data.setClassName( className );
			data.setClassData( nodeID );

			this.subs.put( tagName, data );
			this.watcherFrameListener.subscribe( messageInfo, className, nodeID, Constants.SUBSCRIPTION_MODE,
					false, false );
		}
	}

	/*
	 * //////////////////////////////////////////////////////////////////////////
	 * ///////////////
	 * 
	 * SUBSCRIPTION B
	 * 
	 * ////////////////////////////////////////////////////////////////////////
	 * ////////////////
	 */
	private void subscribeGroupB( String nodeId, String market ) {

		// Private news topics use service 60 and a GKMarket filter ending in FIELD_SEPARATOR.
		// Unlike groups A and C, setActive, setClassName and setClassData are not called here.
		for ( int i = 0; i < MarketMessages.subscribePrivateNewsTopics.length; i++ ) {
			String className = MarketMessages.subscribePrivateNewsTopics[ i ];
			ToolIdentifier ownerToolIdentifier = this.getToolIdentifier().copy();
			String tagName = this.buildSubscriptionKey( className, nodeId, market );
			ownerToolIdentifier.setProperty( "OBJ_ID", tagName );
			Delivery clientServerKey = new Delivery();
			clientServerKey.setServiceID( "60" );
			clientServerKey.setMarketID( nodeId );
			UnitDelivery2 messageInfo = new UnitDelivery2( ownerToolIdentifier, clientServerKey );
			MarketMessageData data = new MarketMessageData();
			data.setMarket( nodeId );
			data.setSubMarket( market );
			data.setMessageInfo( messageInfo );
			data.setTag( tagName );

			StringBuffer sb = new StringBuffer();
			sb.append( "GKMarket" ).append( Constants.VALUE_SEPARATOR ).append( nodeId ).append(
					Constants.FIELD_SEPARATOR );

			String nodeID = sb.toString();

			this.subs.put( tagName, data );
			this.watcherFrameListener.subscribe( messageInfo, className, nodeID, Constants.SUBSCRIPTION_MODE,
					false, false );
		}
	}

	/*
	 * //////////////////////////////////////////////////////////////////////////
	 * ///////////////
	 * 
	 * SUBSCRIPTION C
	 * 
	 * ////////////////////////////////////////////////////////////////////////
	 * ////////////////
	 */

	private void subscribeGroupC( String nodeId, String market ) {

		// messageIdFilters is read at the same index as subscribeCategoryTopics, so it needs at
		// least as many slots; a null slot adds no prefix.
		for ( int i = 0; i < MarketMessages.subscribeCategoryTopics.length; i++ ) {
			String className = MarketMessages.subscribeCategoryTopics[ i ];
			ToolIdentifier ownerToolIdentifier = this.getToolIdentifier().copy();
			String tagName = this.buildSubscriptionKey( className, nodeId, market );
			ownerToolIdentifier.setProperty( "OBJ_ID", tagName );
			Delivery clientServerKey = new Delivery();
			clientServerKey.setServiceID( "20" );
			clientServerKey.setMarketID( nodeId );
			UnitDelivery2 messageInfo = new UnitDelivery2( ownerToolIdentifier, clientServerKey );
			MarketMessageData data = new MarketMessageData();
			data.setActive( true );
			data.setMarket( nodeId );
			data.setSubMarket( market );
			data.setMessageInfo( messageInfo );
			data.setTag( tagName );

			StringBuffer sb = new StringBuffer();

			String aux = MarketMessages.messageIdFilters[ i ];
			sb.append( aux == null ? "" : aux );
			sb.append( "GKDisseminator" ).append( Constants.VALUE_SEPARATOR ).append( nodeId ).append(
					Constants.FIELD_SEPARATOR ).append( "SubMarketEx" ).append( Constants.VALUE_SEPARATOR ).append(
					market ).append( Constants.FIELD_SEPARATOR ).append( "GMOperator" ).append(
					Constants.VALUE_SEPARATOR ).append( this.toolFrameListener.getUserName() );

			String nodeID = sb.toString();

			data.setClassName( className );
			data.setClassData( nodeID );
			this.subs.put( tagName, data );
			this.watcherFrameListener.subscribe( messageInfo, className, nodeID, Constants.SUBSCRIPTION_MODE,
					false, false );
		}

		// Nodes that are MtaTe or segmented also get the timetable update topic and the status
		// topic, each under its own key in subs.
		if ( TradeConstants.isMtaTe( nodeId )
				|| GuiConstants.isSegmentedMarket( nodeId ) ) {
			// Sector and Segment part
			{
				String className = MarketMessages.subscribeCategoryTimeTableUpdateTopic;
				ToolIdentifier ownerToolIdentifier = this.getToolIdentifier().copy();
				String tagName = this.buildSubscriptionKey( className, nodeId, market );
				ownerToolIdentifier.setProperty( "OBJ_ID", tagName );
				Delivery clientServerKey = new Delivery();
				clientServerKey.setServiceID( "20" );
				clientServerKey.setMarketID( nodeId );
				UnitDelivery2 messageInfo = new UnitDelivery2( ownerToolIdentifier,
						clientServerKey );
				MarketMessageData data = new MarketMessageData();
				data.setActive( true );
				data.setMarket( nodeId );
				data.setSubMarket( market );
				data.setMessageInfo( messageInfo );
				data.setTag( tagName );

				StringBuffer sb = new StringBuffer();

				String aux = "MessageID=*;";
				sb.append( aux == null ? "" : aux );
				sb.append( "GKDisseminator" ).append( Constants.VALUE_SEPARATOR ).append( nodeId ).append(
						Constants.FIELD_SEPARATOR ).append( "SubMarketEx" ).append( Constants.VALUE_SEPARATOR ).append(
						market ).append( Constants.FIELD_SEPARATOR ).append( "GMOperator" ).append(
						Constants.VALUE_SEPARATOR ).append( this.toolFrameListener.getUserName() );

				String nodeID = sb.toString();

				data.setClassName( className );
				data.setClassData( nodeID );
				this.subs.put( tagName, data );
				this.watcherFrameListener.subscribe( messageInfo, className, nodeID, Constants.SUBSCRIPTION_MODE,
						false, false );
			}

			{
				String className = MarketMessages.subscribeExMarkerStatusTopic;
				ToolIdentifier ownerToolIdentifier = this.getToolIdentifier().copy();
				String tagName = this.buildSubscriptionKey( className, nodeId, market );
				ownerToolIdentifier.setProperty( "OBJ_ID", tagName );
				Delivery clientServerKey = new Delivery();
				clientServerKey.setServiceID( "20" );
				clientServerKey.setMarketID( nodeId );
				UnitDelivery2 messageInfo = new UnitDelivery2( ownerToolIdentifier,
						clientServerKey );
				MarketMessageData data = new MarketMessageData();
				data.setActive( true );
				data.setMarket( nodeId );
				data.setSubMarket( market );
				data.setMessageInfo( messageInfo );
				data.setTag( tagName );

				StringBuffer sb = new StringBuffer();

				// Example: a segmented node gets only InstrumentCode=*; an MtaTe node that is not
				// segmented also gets CountryOfRegister, Currency and SegmentCode as wildcards.
				String aux = "InstrumentCode=*;";
				if ( !GuiConstants.isSegmentedMarket( nodeId ) ) {
					aux += "CountryOfRegister=*;"
							+ "Currency=*;"
							+ "SegmentCode=*;";
				}

				sb.append( aux == null ? "" : aux );
				sb.append( "GKDisseminator" ).append( Constants.VALUE_SEPARATOR ).append( nodeId ).append(
						Constants.FIELD_SEPARATOR ).append( "SubMarketEx" ).append( Constants.VALUE_SEPARATOR ).append(
						market ).append( Constants.FIELD_SEPARATOR ).append( "GMOperator" ).append(
						Constants.VALUE_SEPARATOR ).append( this.toolFrameListener.getUserName() );

				String nodeID = sb.toString();

				data.setClassName( className );
				data.setClassData( nodeID );
				this.subs.put( tagName, data );
				this.watcherFrameListener.subscribe( messageInfo, className, nodeID, Constants.SUBSCRIPTION_MODE,
						false, false );
			}
		}
	}

	/*
	 * //////////////////////////////////////////////////////////////////////////
	 * ///////////////
	 * 
	 * MM SUBSCRIPTION
	 * 
	 * ////////////////////////////////////////////////////////////////////////
	 * ////////////////
	 */

	private void subscribeMarketGroup( String nodeId, String market ) {

		// instrumentCodeFilters is read at the same index as subscribeSuspensionTopics, and a null
		// slot adds nothing. The GKMarket value is the node id with _QUERY appended.
		for ( int i = 0; i < MarketMessages.subscribeSuspensionTopics.length; i++ ) {
			String className = MarketMessages.subscribeSuspensionTopics[ i ];
			ToolIdentifier ownerToolIdentifier = this.getToolIdentifier().copy();
			String tagName = this.buildSubscriptionKey( className, nodeId, market );
			ownerToolIdentifier.setProperty( "OBJ_ID", tagName );
			Delivery clientServerKey = new Delivery();
			clientServerKey.setServiceID( "60" );
			clientServerKey.setMarketID( nodeId );
			UnitDelivery2 messageInfo = new UnitDelivery2( ownerToolIdentifier, clientServerKey );
			MarketMessageData data = new MarketMessageData();
			data.setMarket( nodeId );
			data.setSubMarket( market );
			data.setMessageInfo( messageInfo );
			data.setTag( tagName );

			StringBuffer sb = new StringBuffer();
			String aux = MarketMessages.instrumentCodeFilters[ i ];
			sb.append( aux == null ? "" : aux );
			sb.append( "GKMarket" ).append( Constants.VALUE_SEPARATOR ).append( nodeId ).append( "_QUERY" ).append(
					Constants.FIELD_SEPARATOR ).append( "GMOperator" ).append( Constants.VALUE_SEPARATOR ).append(
					this.toolFrameListener.getUserName() );

			String nodeID = sb.toString();

			this.subs.put( tagName, data );
			this.watcherFrameListener.subscribe( messageInfo, className, nodeID, Constants.SUBSCRIPTION_MODE,
					false, false );
		}
	}
// ------------- End subscription method
	// ---------------------------

	// method to build a new key
	private String buildSubscriptionKey( String prefixOfSubscription, String nodeId, String market ) {
		// Example: topic T, node N and market M give T\N\M. This is both the subs key and the
		// OBJ_ID, so the unsubscribe methods rebuild it from the same three parts.
		return prefixOfSubscription + '\\' + nodeId + '\\' + market;
	}

// methods called to visionalize the details of the selected alert
	final void showRowProperties( int rowIndex ) {
		// The view row index is converted to a model key, so a sorted or filtered view still shows
		// the right row; a null key shows nothing.
		Object k = this.gTable.getRowController().convertRowViewToRowKey(
				rowIndex );
		if ( k != null ) {
			// Reads the time, market, type and text columns of that row for the dialog.
			String message = ( String ) ( ( KeyedTableModel ) this.gTable.getModel() ).getValueAt(
					k, MESSAGE_TIME );
			String market = ( String ) ( ( KeyedTableModel ) this.gTable.getModel() ).getValueAt(
					k, MESSAGE_MARKET );

			String type = ( String ) ( ( KeyedTableModel ) this.gTable.getModel() ).getValueAt(
					k, MESSAGE_TYPE );
			String text = ( String ) ( ( KeyedTableModel ) this.gTable.getModel() ).getValueAt(
					k, MESSAGE_TEXT );
			this.marketMessagesProperty.showMessage( message,
					market, type, text );
			// Tells the dialog whether the row is first or last; for example, row 0 of 5 gives
			// true, false and row 4 gives false, true.
			this.marketMessagesProperty.updateButtons(
					rowIndex == 0, rowIndex == this.gTable.getRowCount() - 1 );
			if ( !this.marketMessagesProperty.isVisible() ) {
				this.marketMessagesProperty.setVisible( true );
			}
		}
	}

	/**
	 * Callback executed by the GTable when a new row is added.
	 *
	 */
	@Override
	public boolean rowsInserted( GTableModelEvent event ) {
		// The base handling runs first; then an open properties dialog is refreshed from the
		// current selection, because inserted rows can shift it.
		boolean retValue = super.rowsInserted( event );
		// changes the values inside the properties relatives to the selected row
		this.refreshProperties( this.gTable.getSelectedRow() );
		return retValue;
	}

	/**
	 * Callback executed when one or more rows are deleted.
	 */
	@Override
	public boolean rowsDeleted( GTableModelEvent event ) {
		boolean retValue = super.rowsDeleted( event );
		this.refreshProperties( this.gTable.getSelectedRow() );
		return retValue;
	}

	/**
	 * Method called when a row is selected/unselected, it changes the values inside the properties.
	 */
	final void refreshProperties( int rowIndex ) {
		// The dialog is refreshed only while it is visible and a row is selected.
		if ( rowIndex != -1 && this.marketMessagesProperty.isVisible() ) {
			this.showRowProperties( rowIndex );
		}
	}

	/**
	 * Callback executed to move the table selection up.
	 */
	@Override
	public void onUpClicked() {
		this.moveSelection( this.gTable.getSelectedRow(), true );
	}

	/**
	 * From no selection (-1) it goes to row 0; otherwise it moves one row up or down, so row 3
	 * moving up selects row 2. A target outside 0 to rowCount-1 leaves the selection unchanged,
	 * but the table still scrolls toward that row.
	 */
	private void moveSelection( int rowIndex, boolean isUp ) {
		int newRowIndex;
		if ( rowIndex != -1 ) {
			newRowIndex = rowIndex + ( isUp ? -1 : 1 );
		} else {
			newRowIndex = 0;
		}

		if ( newRowIndex >= 0 && newRowIndex < this.gTable.getRowCount() ) {
			this.gTable.getSelectionModel().setSelectionInterval(
					newRowIndex, newRowIndex );
		}

		// The target row's rectangle is moved to the current horizontal scroll offset, so only the
		// vertical position changes.
		Rectangle rect = this.gTable.getCellRect( newRowIndex, 0, true );
		rect.setLocation( ( int ) this.gTable.getVisibleRect().getX(),
				( int ) rect.getY() );
		this.gTable.scrollRectToVisible( rect );
	}

	/**
	 * Callback executed to move the table selection down.
	 */
	@Override
	public void onDownClicked() {
		this.moveSelection( this.gTable.getSelectedRow(), false );
	}

	/**
	 * Callback executed to close the properties dialog.
	 */
	@Override
	public void onCloseRequested() {
		this.marketMessagesProperty.setVisible( false );
	}

	/* overridden method */
	protected boolean isMarketVisible( Market m ) {
		// Uses the same test as shouldShowMarket, taking the names from the Market's fields.
		return InfoUtilities.isMarketEnabled( m.marketName, m.subMarketName );
	}

	@Override
	public void rowChanged(Object key, int row, int column) {
		
	}

	@Override
	public void repaintEvent(int row, int column, int increment) {

	}

}
