/*
 * Shows historical trades one page at a time in a split table and persists the window size and
 * table layout between sessions. loadPage checks the query and the page, resets the page controls,
 * clears the table, appends a page parameter and sends the query through the TradingWindowTask.
 * Each reply reaches addOrUpdateTrade, which adds or updates a row keyed by the trade ID field and
 * colours it by status; the reply flagged as done ends the wait state and reports success or
 * errors. The page buttons, the page field, the menus and the popup are wired to small listener
 * objects that receive this frame. updatePageControls keeps currentPage, totalPages and the button
 * states in step.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.TradingWindowTool;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.ConnectionIconResolver;
import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.TradingTableView;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.splittable.SplitTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.gui.util.tpprinter.TablePrinter;
import it.brilevik.gatemarket.util.SettingsStore;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.NumberFormatter;

import unnamed.ForegroundSettings;
import unnamed.ResourceBundleRegistry;
import unnamed.BackgroundSettings;
import unnamed.TradeHistoryController;
import unnamed.Constants;
import unnamed.MarketService;

/**
 * Implements HistoricalTradesListener so the query dialog can call back into the frame, and
 * ComponentListener on itself so that every resize is written to SettingsStore.
 */
public class HistoricalTradesFrame extends OptionListenerToolFrame implements HistoricalTradesListener, ComponentListener
{
	/**main panel*/
	private JPanel panel;
	/**table model*/
  KeyedTableModel model;
	/**gtable to view struct*/
  SplitTable table;

	/** width of the root window*/
  public int wndWidth = 800;
  /**height of the root window*/
  private int wndHeight = 700;

  /**x title*/
  private static final String X_SIZE = "X_TRADES_HISTORICAL_SIZE";
  /**y title*/
  private static final String Y_SIZE = "Y_TRADES_HISTORICAL_SIZE";

  /**trading window listener*/
  TradingWindowTask historyFrameListener;

  //
  // popup menu
  //
  /**trades popup menu*/
	JPopupMenu tradesPopup;

	/**remove selected trades*/
	private JMenuItem tradesPopup_RemoveSelectedTrades;
	/**modify trade popup*/
	private JMenuItem tradesPopup_ModifyTrade;
	/**duplicate trade popup*/
	private JMenuItem tradesPopup_DuplicateTrade;
	/**print preview*/
	private JMenuItem mnuTrades_PrintPreviewTrades;
	/**print*/
	private JMenuItem mnuTrades_PrintTrades;
	/**modify trade*/
	private JMenuItem mnuTrades_ModifyTrade;
	/**remove selected trades*/
	private JMenuItem mnuTrades_RemoveSelectedTrades;
	/**trades menu*/
	private JMenu tradesMenu;
	/**main menu bar*/
	private JMenuBar menuBar;
	/**header print format*/
	private MessageFormat headerTradesFormat;
	/**query trades*/
	private JMenuItem menuQueryTrades;
	/**configuration menu*/
	private JMenu principalMenu;
	/**save layout*/
	private JMenuItem mnuConfiguration_SaveLayout;
	/**remove layout*/
	private JMenuItem mnuConfiguration_RemoveLayout;

  /**the layout key*/
    private static final String TRADES_HST_LAYOUT = "TRADES_HST_LAYOUT";
	/**global settings key for trades FS*/
	private static final String TRADES_HIST_GLOBAL_SETTINGS = "TRADES_HST_SETTINGS";
	/**settings dialogue*/
	private HistoricalTradesDialog jDialog;


	/**
	 * foreground color for Cancelled trades
	 */
	public static String foreTradeCancelled = GuiConstants.translate(TradeData.STATUS_CANCELLED);

	/**
	 * foreground color for New trades
	 */
    public static String foreTradeNew       = GuiConstants.translate(TradeData.STATUS_NEW);

    /**
     * foreground color for Replace trades
     */
    public static String foreTradeReplaced  = GuiConstants.translate(TradeData.STATUS_REPLACED);

    /**show trade history*/
	private JMenuItem tradesPopup_History;

	/**show trade history*/
	private JMenuItem mnuTrade_ShowHistory;
	
	/**keep track of last query*/
	String lastQuery = null;

	/**refresh missed data*/
	private JMenuItem menuRefresh ;

	/**page panels*/
	private JPanel pagesChooser;
	/**button to reload first page*/
	private JButton btFirstPage;
	/**button to load previous page*/
	private JButton btPrevPage;
	/**page chooser*/
	private JFormattedTextField pageChooser;
	/**label that contains total pages*/
	private JLabel lbTotalPages;
	/**button to load next page*/
	private JButton btNexPage;
	/**button to load last page*/
	private JButton btLastPage;
	/**keeps track of current page*/
	int currentPage = 0;
	/**keeps track of total page*/
	int totalPages = 0;
	/**set when a row of the current load could not be added or updated*/
	private boolean rowsFailed = false;
	/**
	 * create the historical trades frame
	 * @param historyFrameListener
	 * @param title
	 * @param layout
	 * @param parent
	 */
	public HistoricalTradesFrame( TradingWindowTask historyFrameListener,String title, String layout, ToolFrame parent)
	{
		// The task is dereferenced here before the field is assigned, so it must be non-null, and
		// code before the assignment below has to use the parameter.
		super(historyFrameListener.getToolFrameListener(),historyFrameListener.getSettingsStore(), parent);
		this.setTitle(title);
		setSaveEnabled(false);
		setSaveToolFrame(false);
		this.setIcon(TradingWindowTool.ICON_HISTORICAL_TRADES);
		initKeyAction();
		
		// The print header is built once from the member and user name, quoted so that they are
		// not read as a pattern; printTrades and previewTrades use its text.
		headerTradesFormat = new MessageFormat("Trades '" + (historyFrameListener.getMarketService().getMemberName() + " - " + historyFrameListener.getMarketService().getUserName()).replace("'", "''") + "'");
		this.historyFrameListener = historyFrameListener;
    // Registers the frame as its own component listener, so componentResized stores the new size
    // each time the user resizes the window.
    this.addComponentListener(this);
		this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Creates the table, page panel, menus, popup and status bar; all of these must exist
		// before the frame is shown or before showStatus, updateMenuState or the page methods run.
		buildLayout(layout);
		// When no table could be built, the frame returns here without being shown, sized, given a
		// window listener, a dialog or the post-init task.
		if(table==null){
			return;
		}
		// The setSize override swaps in the saved width and height when both are stored, so 800 by
		// 700 only applies before any size has been saved.
		setSize(new Dimension(wndWidth, wndHeight));
		setLocationRelativeTo(parent);
		setVisible(true);
		this.addWindowListener(new WindowCloseListener(this));
		// A layout saved through saveSettings is kept in a global map; when present it replaces
		// the layout string that createTable applied from the constructor argument.
		Map tradingSettings = (Map) SettingsStore.get(TRADES_HIST_GLOBAL_SETTINGS);
		if(tradingSettings!=null){
				String tlayout = (String) tradingSettings.get(TRADES_HST_LAYOUT);
				if(tlayout!=null)
					table.setGTableSettings(tlayout);
		}
		
		// Applies size and position again after the saved layout, again through the override, so a
		// stored size still wins.
		setSize(new Dimension(wndWidth, wndHeight));
		setLocationRelativeTo(parent);
		// The dialog is created only after the table and page controls exist, with this frame
		// passed as both its owner and its listener.
		ensureDialog();
    // PostInitTask is queued on the event dispatch thread and runs after the constructor has
    // returned.
    SwingUtilities.invokeLater(new PostInitTask(this));
	}

	/**
	 * create the dialog if not created
	 */
	private void ensureDialog() {
		// Creates the dialog lazily; showDialog calls this too, so a dialog released by destroy is
		// rebuilt on the next show.
		if(jDialog == null){
			jDialog = new HistoricalTradesDialog(this,this);
		}
	}

	/**
	 * override the size() method
	 * @param aSize
	 */
	@Override
	public void setSize(Dimension aSize)
	{
		// The saved size is used only when both dimensions are stored; for example a saved width
		// of 1024 with no saved height leaves the passed size unchanged.
		Integer x = (Integer) SettingsStore.get(X_SIZE);
		Integer y = (Integer) SettingsStore.get(Y_SIZE);
		if (x != null && y != null)
			aSize = new Dimension(x.intValue(), y.intValue());
		super.setSize(aSize);
	}

	/**
	* build/configure the layout for this frame
	* @param layout the layout string
	*/
	private void buildLayout(String layout)
	{
		// The table goes into the panel's centre before the panel is added to the content pane;
		// the page controls take the south edge.
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new EtchedBorder());
		createTable(layout);
		getContentPane().add(panel);
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		//add controls to forward pages
		this.panel.add(getPagesChooser(0),BorderLayout.SOUTH);
		buildPopupMenu();
		buildTradesMenu();
		buildConfigMenu();
		createStatusBar();
	}

	/**
	 * to build principal menu
	 */
	private void buildConfigMenu() {
		// Builds the configuration menu with save-layout and remove-layout items, each listener
		// receiving this frame.
		principalMenu = new JMenu(TradingWindowTool.TXT_CONFIGURATION);

		mnuConfiguration_SaveLayout = getJMenuItem("Save Layout", TradingWindowTool.TXT_SAVE_LAYOUT);
		mnuConfiguration_SaveLayout.addActionListener(new SaveLayoutListener(this));
		principalMenu.add(mnuConfiguration_SaveLayout);


		mnuConfiguration_RemoveLayout = getJMenuItem("Remove Layout", TradingWindowTool.TXT_REMOVE_LAYOUT);
		mnuConfiguration_RemoveLayout.addActionListener(new RemoveLayoutListener(this));
		principalMenu.add(mnuConfiguration_RemoveLayout);
		menuBar.add(principalMenu);

	}

	/**
	* create the table object
	* @param layout the layout string
	*/
	private void createTable(String layout)
	{
		// One view key, "FSt"; the same key is set on the locked view below so both refer to the
		// same view.
		List viewKeys = new ArrayList(1);
		viewKeys.add("FSt");
		// The trade ID field passed here is the model's row key, and addOrUpdateTrade reads that
		// same field from each data map to find an existing row.
		table = TableFactory.createTable(
			KeyedTableModel.class,
			TradingTableView.class, /*locked table*/
			TradingTableView.class, /*scrollable table*/
			TradingWindowTool.fxTradesTD,
			TradingWindowTool.tradeTableDescriptor,
			GuiConstants.TRADE_ID_FIELD,
			true,
			null, null, false, true, true, false, false, false, false, false, viewKeys);
			// Maps column keys to the split table's internal column names on the locked view; a
			// failure is only printed, so the table is still finished and shown.
			try
			{
				TradingTableView tradingView = ( TradingTableView) table.getLockedTable();
				tradingView.setViewKey("FSt");
				tradingView.addColumnMapping("55", table.getInternalColumnName("55"));
				tradingView.addColumnMapping("54", table.getInternalColumnName("54"));
				tradingView.addColumnMapping("32", table.getInternalColumnName("32"));
				tradingView.addColumnMapping("31", table.getInternalColumnName("31"));
				tradingView.addColumnMapping("20", table.getInternalColumnName("20"));
				tradingView.addColumnMapping("PMSEvent", table.getInternalColumnName("PMSEvent"));
			}catch(Exception ex)
			{
				ex.printStackTrace();
			}

		// The icon resolver becomes the default cell renderer and is bound to the locked table.
		ConnectionIconResolver iconResolver = new ConnectionIconResolver();
		table.setDefaultCellRenderer(iconResolver);
		iconResolver.setGFixTable(table.getLockedTable());
		table.setBorder(SplitTable.createTitledBorder(null, TradingWindowTool.TXT_TRADES, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
		// Every row operation in the frame goes through this model reference, so it must be taken
		// from the table rather than built separately.
		model = table.getModel();
		// The row controller converts view rows of the scrollable table to model rows;
		// showTradeHistory and updateMenuState treat a result of -1 as no row.
		table.setRowController( new RowController2(  table.getScrollableTable() ));
		// Applies the constructor's layout now; the constructor may replace it later with a saved
		// global layout.
		table.setGTableSettings(layout);
		configureTableSettings();
		table.addMouseListener( new TableMouseListener(this));
		panel.add(table, BorderLayout.CENTER);
	}

	/**
	* configure the table settings component
	*/
	private void configureTableSettings()
	{
		// Registers the Background and Foreground settings controllers by class name; the same two
		// keys are used below in setSettingObjects, so they must match.
		List sl1Keys = new ArrayList();
		sl1Keys.add("Background");
		sl1Keys.add("Foreground");
		List sl1Values = new ArrayList();
		sl1Values.add(BackgroundSettings.class.getName());
		sl1Values.add(ForegroundSettings.class.getName());
		table.addSettingsController(sl1Keys, sl1Values);

		HashMap backColorProperties = new HashMap();
		HashMap backSettingsProperties = new HashMap();
		HashMap foreColorProperties = new HashMap();
		HashMap foreSettingsProperties = new HashMap();
		// Splits the scrollable view's colour properties into four maps: colours and settings for
		// background and for foreground.
		GuiConstants.splitColorProperties(backColorProperties, foreColorProperties, backSettingsProperties,foreSettingsProperties, table.getScrollableTable().getViewSettings().getColorProperties());
		table.setSettingObjects("Background", new Object[]{backColorProperties, backSettingsProperties});
		table.setSettingObjects("Foreground", new Object[]{foreColorProperties, foreSettingsProperties});
	}

	/**
	 * shows the status on the dialog and frame
	 * @param text
	 * @param ok
	 */
	public void showStatus(String text, boolean ok)
	{
		// Failure text is shown in red. The dialog must already exist because it is called without
		// a null check.
		Color fore = (ok ? Color.BLACK : Color.RED);
		jDialog.showStatus(text,ok);
		this.setStatusBarText(text,fore, 0);
		try {
			// Resets paging to page 0 of 0, which disables all four buttons; these values never
			// reach the branch that throws.
			this.updatePageControls(0, 0);
		} catch (PageRangeException e) {
			e.printStackTrace();
		}
		// Uses the same value that addOrUpdateTrade passes when a load is done, ending the wait
		// state started by loadPage.
		this.setWaitState(true);
	}
	
	

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentHidden(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentHidden(ComponentEvent arg0) 
	{
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentMoved(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentMoved(ComponentEvent arg0) {


	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentResized(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentResized(ComponentEvent arg0) 
	{
		// Writes the width and height only when missing or changed; Integer.equals compares
		// values, so resizing from 800 to 900 wide stores 900 and leaves an unchanged height
		// alone.
		Integer x = (Integer) SettingsStore.get(X_SIZE);
		Integer y = (Integer) SettingsStore.get(Y_SIZE);
		Component c = arg0.getComponent();
		Dimension localDimension = c.getSize();
		Integer currentX = localDimension.width;
		Integer currentY = localDimension.height;

		if (x == null || !x.equals(currentX))
			SettingsStore.put(X_SIZE, currentX);
		if (y == null || !y.equals(currentY))
			SettingsStore.put(Y_SIZE, currentY);

		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ComponentListener#componentShown(java.awt.event.ComponentEvent)
	 */
	@Override
	public void componentShown(ComponentEvent arg0) {


	}
	
	public void destroy()
	{
		// Releases the table, then the model's internal structure, then the dialog, and nulls
		// each; ensureDialog can rebuild the dialog, but nothing here rebuilds the table or model.
		if(table!=null)
		{
			table.destroy();
			table = null;
		}
		if(model!=null){
			model.removeInternalStruct();
			model = null;
		}
		if(jDialog !=null){
			jDialog.dispose();
			jDialog = null;
		}
	}

    public void updateRowStatus(String fs, Map data)
    {
        // A row's status defaults to "CONNECTION_UP" and is replaced by the row's "20" value when
        // that value is present.
        String status = "CONNECTION_UP";
        if(status.equals("CONNECTION_UP"))
        {
            String tstatus = (String) data.get("20");
            if(tstatus!=null)
                status = tstatus;
        }
        // The background is looked up with the raw status, the foreground with its translated form
        // from GuiConstants.
        table.setRowBackgroundColor(fs, status);
        table.setRowForegroundColor(fs,GuiConstants.translate(status));
    }
    
    public void addOrUpdateTrade(Map data, boolean isDone)
	{
		try
		{
			// The key is read from the same field the model was created with; a non-String value
			// throws and is caught by the outer handler.
			String fs = (String) data.get(GuiConstants.TRADE_ID_FIELD);
			if(containsRow(fs))
			{
				try
				{
				     // An update failure marks the load as failed but does not stop later trades
				     // of the same load.
				     model.update(fs, data);
					 this.updateRowStatus(fs, data);
				}catch(TableException ex)
				{
					rowsFailed = true;
					ex.printStackTrace();
				}
			}else
			{
				try
				{
					 model.addRow(data);
					 this.updateRowStatus(fs,data);
					 // The count in the border changes only when a row is added; for example after
					 // the third new row it reads the trades text followed by ": 3", while updates
					 // leave it as it was.
					 table.setBorder(SplitTable.createTitledBorder(null, TradingWindowTool.TXT_TRADES +": "+ model.getRowCount(), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
				}catch(TableException ex)
				{
					rowsFailed = true;
					ex.printStackTrace();
				}
			}
		}catch(Exception ex)
		{
			// Any other exception, such as a bad key value, also marks the load as failed.
			rowsFailed = true;
			ex.printStackTrace();
		}
		// Only the reply flagged as done ends the wait state and reports; rowsFailed is reset in
		// loadPage, so one failed row anywhere in the load turns the final message red.
		if(isDone)
        {
			this.setWaitState(true);
			if(rowsFailed)
				this.setStatusBarText("Historical Trades loaded with errors", Color.RED, 0);
			else
				this.setStatusBarText("Historical Trades successfully loaded", Color.BLUE, 0);
        }
	}

	/**
	* check if table contains an item with the given forward
	* @param fs the fs
	* @return true if the table contains row with the given forward false otherwise
	*/
	private boolean containsRow(String fs)
	{
			// getRowByKey returns -1 when no row has this key.
			return (model.getRowByKey(fs) != -1);
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#loadPage(java.lang.String, int)
	 */
	@Override
	public void loadPage(String query, int page) {
		// Checks run in order: an empty or blank query, then a page below 1, then the page
		// controls; each failure shows a message and sends nothing.
		if(query==null || query.trim().length() ==0 )
		{
			this.showMessage("No Filter Is Selected", JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		if(page<=0)
		{
			String message = MessageUtil.formatRangeMessage("Page number", String.valueOf(page), "0");
			this.showMessage(message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		
		// Since the controls already exist, this only calls updatePageControls again with the
		// stored page and a total of 0.
		getPagesChooser(0);
		try {
			// With a total of 0 the requested page is stored as currentPage and every button is
			// disabled while the load runs; the range branch is not reached with a total of 0.
			updatePageControls(page, 0);
		} catch (PageRangeException e) {
			this.showMessage(e.getMessage(), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		
		// The query is stored before the page suffix is added, so refresh can send it again with
		// another page.
		lastQuery = query;
		// For page 3 the text becomes the query, the field separator, "PageID", the value
		// separator, "3" and a closing field separator.
		query = query + Constants.FIELD_SEPARATOR + "PageID" + Constants.VALUE_SEPARATOR + 
		page + Constants.FIELD_SEPARATOR ;
		// Clearing the table and the error flag before sending means replies handled by
		// addOrUpdateTrade start from an empty table and a clean flag.
		clearTrades();
		rowsFailed = false;
		this.setStatusBarText("Loading Trades...", Color.BLUE, 0);
		// Enters the wait state; it ends when addOrUpdateTrade receives the reply flagged as done.
		this.setWaitState(false);
		this.historyFrameListener.sendQuery(query);
	}
	

	final void showMessage(String message, int type,int dialog_type)
	{
		// Builds the message pane with the frame's title and centres it on the frame.
		MessageDialog mp = ToolFrame.getMessagePane(this, false, 
				this.getTitle(), message, type, dialog_type);
		mp.setLocationRelativeTo(this);
		mp.setVisible(true);
	}
	/**
	 * update the page controls for the given page and total pages
	 */
	private void updatePageControls(int currentPage, int totalPages) throws PageRangeException
	{
		// Both counters are stored before any check, so they keep the new values even when the
		// method throws.
		this.currentPage = currentPage;
		this.totalPages = totalPages;
		this.lbTotalPages.setText(" of "+ totalPages);
		this.pageChooser.setValue(currentPage);
		// With a total of 5: page 5 enables only first and previous, page 2 enables all four, page
		// 1 enables only next and last, page 6 throws with a comparison message and leaves the
		// buttons unchanged; page 1 of 1 disables all four.
		if(currentPage>0 && totalPages>0)
		{
			if(currentPage == totalPages)
			{
				boolean enabled = (currentPage > 1);
				btFirstPage.setEnabled(enabled);
				btPrevPage.setEnabled(enabled);
				btNexPage.setEnabled(false);
				btLastPage.setEnabled(false);
			}else
			if(currentPage > totalPages){
				String message = MessageUtil.formatComparison("Page Number", String.valueOf(currentPage), "Total Pages", String.valueOf(totalPages));
				throw new PageRangeException(message);
			}
			else{
				btFirstPage.setEnabled(currentPage > 1);
				btPrevPage.setEnabled(currentPage > 1);
				btNexPage.setEnabled(true);
				btLastPage.setEnabled(true);
			}
		}else
		{
			// A page or a total of 0 or less disables all four buttons.
			btFirstPage.setEnabled(false);
			btPrevPage.setEnabled(false);
			btNexPage.setEnabled(false);
			btLastPage.setEnabled(false);
		}
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#onWaitStart()
	 */
	@Override
	public void onWaitStart()
	{
		// Called when a wait starts; loadPage enters the same state directly before sending.
		this.setWaitState(false);
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#onLoadDone()
	 */
	@Override
	public void onLoadDone() 
	{
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#getSettingsStore()
	 */
	@Override
	public ToolIdentifier getSettingsStore()
	{
		// These getters forward to the TradingWindowTask given to the constructor, so they answer
		// for that task.
		return this.historyFrameListener.getSettingsStore();
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#getService()
	 */
	@Override
	public MarketService getService()
	{
		return this.historyFrameListener.getMarketService();
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#getToolID()
	 */
	@Override
	public int getToolID()
	{
		return this.historyFrameListener.getToolID();
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#getSettingsKeys()
	 */
	@Override
	public List getSettingsKeys()
	{
		return this.historyFrameListener.getSettingsKeys();
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#getSessionId()
	 */
	@Override
	public int getSessionId() 
	{
		return this.historyFrameListener.getSessionId();
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#setWaitState(boolean)
	 */
	@Override
	public void setWaitState(boolean b)
	{
		// The dialog is optional here, being null after destroy, while the frame's own wait state
		// is always set through ToolFrame.
		if(jDialog!=null)
			jDialog.setWaitState(b);
		ToolFrame.setWaitState(this, b);
	}

	/* (non-Javadoc)
	 * @see it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.historicaltrades.HistoricalTradesListener#getSettingsValues()
	 */
	@Override
	public List getSettingsValues()
	{
		return this.historyFrameListener.getSettingsValues();
	}

	public List getMarkets()
	{
		return this.historyFrameListener.getMarketList();
	}

	public List getUserNames()
	{
		return this.historyFrameListener.getUserNames();
	}

	public int getFunctionalityLevel()
	{
		return this.historyFrameListener.getFunctionalityLevel();
	}

	/** The query is closed; the window stays. */
	public void closeTool()
	{
		// Only hides the dialog; the window, the table and the dialog object remain, so showDialog
		// can show it again.
		if(jDialog != null)
			jDialog.setVisible(false);
	}

	/**
	 * clear trades table
	 */
	public void clearTrades()
	{
		// Passes the index of the last row, so four rows give removeRow(0, 3); an empty model is
		// skipped.
		int rows = this.model.getRowCount()-1;
		if(rows>=0)
			this.model.removeRow(0,rows);
		// Resets the border title without a count, matching the state before the first added row.
		table.setBorder(SplitTable.createTitledBorder(null, TradingWindowTool.TXT_TRADES, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Dialog", Font.ITALIC, 11)));
	}


	/**
	* build menu for trades
	*/
	private void buildTradesMenu()
	{
		// Builds the trades menu with preview, print, refresh, query, modify, remove and history
		// items, each listener receiving this frame.
		tradesMenu = new JMenu(TradingWindowTool.TXT_TRADES);

		mnuTrades_PrintPreviewTrades = getJMenuItem("Preview Trades", TradingWindowTool.TXT_PREVIEW_TRADES);
		mnuTrades_PrintPreviewTrades.addActionListener(new PreviewTradesListener(this));
		tradesMenu.add(mnuTrades_PrintPreviewTrades);

		mnuTrades_PrintTrades = getJMenuItem("Print Trades", TradingWindowTool.TXT_PRINT_TRADES);
		mnuTrades_PrintTrades.addActionListener(new PrintTradesListener(this));
		tradesMenu.add(mnuTrades_PrintTrades);
		
		tradesMenu.addSeparator();

		menuRefresh = new JMenuItem(TradingWindowTool.TXT_REFRESH);
		menuRefresh.addActionListener(new RefreshListener(this));
		tradesMenu.add(menuRefresh);
		
		tradesMenu.addSeparator();
		menuQueryTrades = new JMenuItem(TradingWindowTool.TXT_QUERY_TRADES);
		menuQueryTrades.addActionListener(new QueryTradesListener(this));
		tradesMenu.add(menuQueryTrades);

		tradesMenu.addSeparator();
		mnuTrades_ModifyTrade = getJMenuItem("Modify Trade", TradingWindowTool.TXT_MODIFY_TRADE);
		mnuTrades_ModifyTrade.addActionListener(new ModifyTradeListener(this));
		// Modify and remove start enabled only in READWRITE mode; updateMenuState later recomputes
		// them from the selection.
		mnuTrades_ModifyTrade.setEnabled(TradingWindowTool.READWRITE);
		tradesMenu.add(mnuTrades_ModifyTrade);

		tradesMenu.addSeparator();
		mnuTrades_RemoveSelectedTrades = getJMenuItem("Remove Trade(s)", TradingWindowTool.TXT_REMOVE_SELECTED_TRADES);
		mnuTrades_RemoveSelectedTrades.addActionListener(new RemoveTradesListener(this));
		mnuTrades_RemoveSelectedTrades.setEnabled(TradingWindowTool.READWRITE);
		tradesMenu.add(mnuTrades_RemoveSelectedTrades);

		mnuTrade_ShowHistory = getJMenuItem("Trade History", TradingWindowTool.TXT_SHOW_HISTORY);
		mnuTrade_ShowHistory.addActionListener(new ShowHistoryListener(this));
		tradesMenu.add(mnuTrade_ShowHistory);

		menuBar.add(tradesMenu);
	}

	
	/**
	 * reload the last query on the current page
	 */
	final void refresh()
	{
		// lastQuery is set only after loadPage has passed its checks, so refresh needs one earlier
		// valid load; it reloads the stored page, clearing the table first.
		if(lastQuery ==null || this.currentPage==-1)
		{
			this.showMessage("No Filter is selected" ,JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			return;
		}
		loadPage(this.lastQuery, this.currentPage);
	}
	
	/**
	 * remove selected rows
	 */
	final void removeSelectedTrades()
	{
		// Removal is done by the task, which receives the table, the model and this frame.
		this.historyFrameListener.removeTrades(table,model,this);
	}

	/**
	 * show history dialog
	 */
	public void showDialog(boolean center) 
	{
		// Rebuilds the dialog if needed; with center false it reopens where it was last placed.
		ensureDialog();
		if(center)
		{
			jDialog.setLocationRelativeTo(this);
		}
		jDialog.setVisible(true);		
	}

	/**
	 * print trades
	 */
	final void printTrades()
	{
		// The whole header pattern is quoted text with no placeholders, so it is formatted without
		// arguments.
		new TablePrinter(headerTradesFormat.format(null)).printSplitTable(table);
	}
	
	/**
	 * preview trades
	 */
	final void previewTrades()
	{
		new TablePrinter(headerTradesFormat.format(null)).previewSplitTable(table);
	}

	/**
	* build trades popup menu
	*/
	private void buildPopupMenu()
	{
		// Builds the popup; history is enabled at build time, while duplicate, modify and remove
		// depend on READWRITE until updateMenuState recomputes them.
		tradesPopup = new JPopupMenu();

		tradesPopup_History = new JMenuItem(TradingWindowTool.TXT_SHOW_HISTORY);
		tradesPopup_History.addActionListener(new PopupHistoryListener(this));
		tradesPopup.add(tradesPopup_History);

		tradesPopup.addSeparator();
		tradesPopup_DuplicateTrade = new JMenuItem(TradingWindowTool.TXT_DUPLICATE_TRADE);
		tradesPopup_DuplicateTrade.addActionListener(new DuplicateTradeListener(this));
		tradesPopup_DuplicateTrade.setEnabled(TradingWindowTool.READWRITE);
		tradesPopup.add(tradesPopup_DuplicateTrade);

		tradesPopup.addSeparator();
		tradesPopup_ModifyTrade = new JMenuItem(TradingWindowTool.TXT_MODIFY_TRADE);
		tradesPopup_ModifyTrade.addActionListener(new PopupModifyListener(this));
		tradesPopup_ModifyTrade.setEnabled(TradingWindowTool.READWRITE);
		tradesPopup.add(tradesPopup_ModifyTrade);

		tradesPopup.addSeparator();
		tradesPopup_RemoveSelectedTrades = new JMenuItem(TradingWindowTool.TXT_REMOVE_SELECTED_TRADES);
		tradesPopup_RemoveSelectedTrades.addActionListener(new PopupRemoveListener(this));
		tradesPopup_RemoveSelectedTrades.setEnabled(TradingWindowTool.READWRITE);
		tradesPopup.add(tradesPopup_RemoveSelectedTrades);

		tradesPopup.addSeparator();
	}


	/**
	 * duplicate the selected trade
	 */
	final void duplicateTrade()
	{
		// Duplication is done by the task with the table, the model and this frame.
		this.historyFrameListener.duplicate(table, model, this);
	}

	/**
	 * open the history of the single selected trade
	 */
	final void showTradeHistory()
	{
		// Acts only when exactly one row is selected; no selection or several rows do nothing.
		int [] ttr = table.getSelectedRows();
		if(ttr == null || ttr.length == 0)
			return;
		else
			if(ttr.length >1)
				return;
		
		// The selected index refers to the view, which may differ from the model's order, so it is
		// converted and -1 ends the method.
		int viewRow = table.getRowController().toModelRow(ttr[0]);
		if (viewRow == -1)
			return;

		String fs = (String) model.getRowKey(viewRow);
		String warentRef = (String) model.getValueAt(fs, "55");
		String tradeID   = (String) model.getValueAt(fs, "17");
		String qtable    = (String) model.getValueAt(fs, "30");
		String broker    = (String) model.getValueAt(fs, "75");
		
		// A missing "55" value gives the title "Trade history: " with nothing after it.
		warentRef = warentRef ==null ? "":warentRef;
		String title = "Trade history: " +warentRef ;
		
		TradeData tdata = TradeData.findByKey(fs);
		
		// Passes the current table layout along with the trade ID, the "30" and "75" values and
		// the TradeData found by row key.
		new TradeHistoryController("TradeHistory", historyFrameListener.getMarketData(),
				historyFrameListener.getSettingsStore(), this, title, table.getGTableSettings(), tradeID, qtable, broker, tdata);
	}



	/**
	 * create the page chooser panel if needed and update it
	 * @param totalPages the total number of pages
	 */
	public JPanel getPagesChooser(int totalPages) 
	{
		// Builds the panel once; later calls only refresh the controls for the stored page and the
		// given total, so a total below the current page prints a PageRangeException after both
		// counters are stored.
		if(pagesChooser !=null)
		{
		}else
		{
			pagesChooser = new JPanel();
			pagesChooser.setLayout(new FlowLayout(FlowLayout.CENTER));
			String  resource = this.historyFrameListener.getResourceBundle();
			btFirstPage = new JButton((ImageIcon) ResourceLoader.getProperty(resource, "gif_FST_PG"));
			btFirstPage.setToolTipText(ResourceBundleRegistry.getString(resource, "TXT_FST_PAGE"));
			btFirstPage.addActionListener(new FirstPageListener(this));
			
			btPrevPage = new JButton((ImageIcon) ResourceLoader.getProperty(resource, "gif_PREV_PG"));
			btPrevPage.setToolTipText(ResourceBundleRegistry.getString(resource, "TXT_PREV_PAGE"));
			btPrevPage.addActionListener(new PrevPageListener(this));

			// The page field uses an integer number formatter and receives this frame.
			pageChooser = new PageChooserField(this, new NumberFormatter(NumberFormat.getIntegerInstance()));
			pageChooser.setValue(this.currentPage);
			pageChooser.setColumns(10);
			pageChooser.setHorizontalAlignment(JTextField.CENTER);

			// The label text is replaced by " of N" on the first updatePageControls call.
			lbTotalPages = new JLabel("of");
			
			btNexPage = new JButton((ImageIcon) ResourceLoader.getProperty(resource, "gif_NXT_PG"));
			btNexPage.setToolTipText(ResourceBundleRegistry.getString(resource, "TXT_NXT_PAGE"));
			btNexPage.addActionListener(new NextPageListener(this));
			
			btLastPage = new JButton((ImageIcon) ResourceLoader.getProperty(resource, "gif_LST_PG"));
			btLastPage.setToolTipText(ResourceBundleRegistry.getString(resource, "TXT_LST_PAGE"));
			btLastPage.addActionListener(new LastPageListener(this));
			
			pagesChooser.add(btFirstPage);
			pagesChooser.add(btPrevPage);
			pagesChooser.add(pageChooser);
			pagesChooser.add(lbTotalPages);
			pagesChooser.add(btNexPage);
			pagesChooser.add(btLastPage);
		}
		try {
			updatePageControls(currentPage, totalPages);
		} catch (PageRangeException e) {
			e.printStackTrace();
		}
		return pagesChooser;
	}
	
	/**
	 * Update menu state.
	 */
	final void updateMenuState()
	{
		// A null selection disables the history, modify and duplicate items and the menu-bar
		// remove item, then returns.
		final int [] selectedRows = table.getSelectedRows();
		if(selectedRows == null)
		{
			tradesPopup_History.setEnabled(false);
			tradesPopup_ModifyTrade.setEnabled(false);
			tradesPopup_DuplicateTrade.setEnabled(false);
			mnuTrade_ShowHistory.setEnabled(false);
			mnuTrades_ModifyTrade.setEnabled(false);
			mnuTrades_RemoveSelectedTrades.setEnabled(false);
			return;
		}
		
		// History and duplicate need exactly one selected row and READWRITE; modify also needs
		// canModifyTrade to accept the row's "30" and "TradeType" values.
		boolean single = selectedRows.length == 1;
		boolean enableAction =  (single ) && (TradingWindowTool.READWRITE);

		//
		// now should check if that record is tradable
		boolean enableModify = enableAction;
		if(enableModify)
		{
			int viewRow = selectedRows[0];
			final int row = table.getRowController().toModelRow(viewRow);
			if (row != -1)
			{
				String fs = (String) model.getRowKey(row);
				String qtable = (String) model.getValueAt(fs, "30");
				String ttype = (String) model.getValueAt(fs, "TradeType");
				enableModify = this.historyFrameListener.canModifyTrade(qtable, ttype);
			}
			else
				enableModify = false;
		}
		else enableModify = false;
		tradesPopup_History.setEnabled(enableAction);
		tradesPopup_ModifyTrade.setEnabled( enableModify);
		tradesPopup_DuplicateTrade.setEnabled (enableAction);

		mnuTrades_ModifyTrade.setEnabled(enableModify);
		mnuTrade_ShowHistory.setEnabled(enableAction);

		// Remove is enabled when any selected row has status NEW or REPLACED and passes
		// canModifyTrade; the loop runs from the last selected row back and stops at the first
		// match, and stays false outside READWRITE.
		boolean removeSelected = false;
		if(TradingWindowTool.READWRITE)
		{
			for (int i = selectedRows.length - 1; i >= 0; i--)
			{
				int viewRow = selectedRows[i];
				final int row = table.getRowController().toModelRow(viewRow);
				// Skips view rows that do not map to a model row.
				if (row == -1)
					continue;
				String fs = (String) model.getRowKey(row);
				Object value = model.getValueAt(fs, "20");
				String qtable = (String) model.getValueAt(fs, "30");
				String ttype = (String) model.getValueAt(fs, "TradeType");
				removeSelected = value != null && (value.equals(TradeData.STATUS_NEW)|| value.equals(TradeData.STATUS_REPLACED));
				removeSelected = removeSelected && 
				this.historyFrameListener.canModifyTrade(qtable, ttype);
				if(removeSelected)
					break;
				
			}
		}
		tradesPopup_RemoveSelectedTrades.setEnabled(removeSelected);
		mnuTrades_RemoveSelectedTrades.setEnabled(removeSelected);
	}
	
	/**
	 * delete the saved the settings
	 */
	final void clearSettings()
	{
		// Removes the whole global map, layout included; the open table keeps its layout until a
		// frame is built again.
		SettingsStore.remove(TRADES_HIST_GLOBAL_SETTINGS);
	}
	
	
	/**
	 * save global settings
	 */
	final void saveSettings()
	{
		// A new map holding only the layout replaces any earlier global map stored under the same
		// key.
		Map globalSettings = new HashMap();
		globalSettings.put(TRADES_HST_LAYOUT,this.table.getGTableSettings());
		SettingsStore.put(TRADES_HIST_GLOBAL_SETTINGS,globalSettings);		
	}
}
