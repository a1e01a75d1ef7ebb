/*
 * Shows basket orders and their child proposals in a split tree table, keeps the menu and popup
 * items enabled to match the current selection, and turns user actions into order or broker
 * messages that go through the owning tool or the event bus. The constructor builds the status
 * bar, menus and popup with every action disabled; setupWindow then builds the table and the
 * filter manager and restores size and layout from the shared settings store. Rows arrive through
 * insertProposalRow, addOrUpdateProposal and updateProposalHistory, and each add or update
 * recolours the row from its old and new snapshots. updateSelectionState rebuilds five key lists
 * that the cancel, convert, remove, activate and deactivate actions later read, so those actions
 * act on the selection as of the last refresh. Frame data is saved as numbered table-layout and
 * filter entries and restored by collecting layout chunks in setFrameData and applying them in
 * setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.BasketTradingRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.customercode.CustomerCodeRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import unnamed.BackgroundSettings;
import unnamed.BasketOrder;
import unnamed.BasketHistoryTool;
import unnamed.BasketWindowListener;
import unnamed.BrokerMessage;
import unnamed.CareOrderCellRenderer;
import unnamed.TreeNodeRenderer;
import unnamed.TreeTableModel;
import unnamed.Constants;
import unnamed.CustomerFieldNames;
import unnamed.CustomerRegistry;
import unnamed.FilterManager;
import unnamed.DateColumn;
import unnamed.DescriptorException;
import unnamed.ForegroundSettings;
import unnamed.EventBus;
import unnamed.MessageDialog;
import unnamed.ProposalHistoryDialog;
import unnamed.OrderMessage;
import unnamed.SplitTreeTable;
import unnamed.PortfolioRegistry;
import unnamed.Proposal;
import unnamed.AmountColumn;
import unnamed.TableDescriptor;
import unnamed.TableLayoutCache;
import unnamed.ListFilterPanel2;
import it.brilevik.trsp.TrspEvent;
import unnamed.TreeTableRowModel;
import unnamed.TreeNodeSorter;
import unnamed.TreeTable;

import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.SettingsStore;

/**
 * Listens for basket events and customer code changes; each action depends on the table and filter
 * manager that setupWindow creates, so the window needs setupWindow before it is used.
 */
public class BasketTradingWindow extends OptionListenerToolFrame implements BasketWindowListener, CustomerCodeListener{
		/**
		 * Owning tool, used for logging, user and member names, and for opening entry dialogs and
		 * sending cancel, convert, remove and activation requests.
		 */
		BasketTradingTool 	tool;
		private SplitTreeTable  		treeTable;
		private TreeTableModel 		model;
		private JMenuItem 			menuItem_ModifySelectedMarketOrder;
		private JMenuItem 			menuItem_RemoveSelectedMarketOrder;
		private JMenuItem 			menuItem_NewBuyBasketTrading;
		private JMenuItem 			menuItem_NewSellBasketTrading;
		private JMenuItem 			menuItem_ModifySelectedBasketTrading;	
	    private JMenuItem 			menuItem_CancelSelectedBasketTrading;
	    private JMenuItem 			menuItem_CancelAndReverseSelectedBasketTrading;
		private JMenuItem 			menuItem_Filter;
		
		/**
		 * Header and footer for printing and previewing; the footer's {0} is filled in by JTable
		 * printing with the page number.
		 */
		public MessageFormat 	headerOrdersFormat;
		public MessageFormat 	footerOrdersFormat;
		
	    JPopupMenu 					popUPMenu;
	    private JMenuItem 			popUPMenu_CancelSelectedBasketTrading;
	    private JMenuItem 			popUPMenu_CancelAndReverseSelectedBasketTrading;
		private JMenuItem 			popUPMenu_ModifySelectedBasketTrading;
		private JMenuItem 			popUPMenu_RemoveSelectedMarketOrder;
		private JMenuItem 			popUPMenu_ModifySelectedMarketOrder;	
		private JMenuItem 			popUPMenu_ShowBook;
		private JMenuItem     		popUPMenu_ActivateOrders;
		private JMenuItem     		popUPMenu_DeactivateOrders;
		/**
		 * Text form of the int key the constructor receives; getWindowKey returns it.
		 */
		String 	m_Window_Key;
	    /**
	     * The five selection lists hold row keys as strings. updateSelectionState clears them and
	     * the collect and update-menu methods refill them; the cancel, convert, remove, activate
	     * and deactivate actions then read them.
	     */
	    private java.util.ArrayList selectedClosableBasketTradingNodes = new java.util.ArrayList();
	    private java.util.ArrayList selectedStoppableBasketTradingNodes = new java.util.ArrayList();
	    private java.util.ArrayList selectedStoppableBasketTradingProposalNodes = new java.util.ArrayList();
	    private java.util.ArrayList selectedProposalsActive = new java.util.ArrayList();
	    private java.util.ArrayList selectedProposalsInactive = new java.util.ArrayList();
		private JMenuItem			menuItem_Print;
		private JMenuItem			menuItem_Preview;
		private JMenuItem   		mnuOrders_ShowHistory;
		private JMenuItem   		ordersPopup_History;
		/**
		 * Filter manager built by createOrdersTable; it stays null until createOrdersPanel reaches
		 * that call, which it does not when loading the column layouts throws.
		 */
		private   FilterManager 	fdcOrders;
		/**
		 * Static, so every window of this class shares it; it is built once, by the first
		 * createOrdersPanel call, and supplies the "Date/time" comparator for the date filter.
		 */
		private static TableDescriptor orderTableDescriptor;	
		/**
		 * Label and colour of the table border title, switched between the filtered and unfiltered
		 * view by updateFilterState.
		 */
		private String 				orderViewfilter = CustomerFieldNames.UNFILTERED_VIEW;
		private Color 				filterOrderColor = Color.BLACK;
	    /**
	     * Layout chunks gathered by setFrameData, in the order they arrive, until
	     * setFrameDataSetting joins them and sets the list back to null.
	     */
	    List ordersDataSaved;

	    /**
	     * Name prefixes of saved frame entries: layout chunks are named TABLE plus a chunk index,
	     * and filter entries FILTER_SETTINGS plus a filter index; setFrameData matches them with
	     * startsWith.
	     */
	    public static String TABLE = "TB_CO";
	    public static String FILTER_SETTINGS = "FLT_CO_SETTINGS_";
	    /**
	     * Static like orderTableDescriptor and built alongside it; it is the first of the two
	     * descriptors handed to the table pair.
	     */
	    private static TableDescriptor fxOrdersTD;
	    
	    /**
	     * The store key is a constant, so all windows of this class read and write the same map of
	     * layout, compact flag and size.
	     */
	    private static final String TRADING_GLOBAL_SETTINGS = "BASKET_TRADING";
	    private static final String ORDERS_LAYOUT = "TB_LAYOUT";
	    private static final String COMPACT = "COMPACT";
		private JMenuItem 			mnuConfiguration_SaveLayout;
		private JMenuItem 			mnuConfiguration_RemoveLayout;
		private static final String SIZE = "Size";
		private JMenuItem   		menuItem_ShowBook;
		private JMenu 				popUPMenu_ModifyLevels;
		private JMenuItem 			menuItem_ConvertToMarket;
		private JMenuItem 			popUPMenu_ConvertToMarket;

	    
	    final void removeGlobalSettings(){
	    	SettingsStore.remove(TRADING_GLOBAL_SETTINGS);
	    }

	    
	    /**
	     * The map holds the table layout string, the compact flag as "Y" or "N", and the frame
	     * size as a Dimension; setupWindow and createOrdersPanel read these same keys back.
	     */
	    final void saveSettings(){
			Map settings = new HashMap();
			settings.put(ORDERS_LAYOUT, treeTable.getGTableSettings());
			settings.put(COMPACT,isCompact()?"Y":"N");
			settings.put(SIZE,getSize());
			SettingsStore.put(TRADING_GLOBAL_SETTINGS, settings);		    	
	    }

	    /**
	     * The table is built before the stored map is read. The settings flag only decides whether
	     * createOrdersPanel restores the saved column layout; the compact flag and size are
	     * restored whenever the map exists.
	     */
	    public void setupWindow(boolean settings){ 
	        setTitle(this.tool.TXT_BASKET_TRADING_MANAGER);
	    	createOrdersPanel(settings);
	        setIcon(this.tool.ICON_BASKET_TRADING_WINDOW);

	        Map m = (Map)SettingsStore.get(TRADING_GLOBAL_SETTINGS);

    		if(m != null){
    			String compact= (String)m.get(COMPACT);
    			// A missing compact entry counts as not compact; only "Y" turns it on.
    			compact(compact != null && compact.equals("Y"));
    			
    			Dimension size = (Dimension)m.get(SIZE);
    			if(size != null)
    				setSize(size);
    			else{
    				// With no stored size, and likewise with no stored map at all, the window
    				// opens at 800 by 300.
    				setSize(800,300);
    			}
    		}else{
    			setSize(800,300);
    		}
    		// Centring comes after the size is set, so it uses the final dimensions.
    		setInCenterOfScreen();
    	}

		/**
		 * Replaces the choice list of the customer code filter with the changed codes and keeps
		 * that panel's current selection. It does nothing until the filter manager exists.
		 */
		@Override
		public void onCustomerCodesChanged(
				List changedCustomerCodesList) {
			// The incoming list is copied into a new ArrayList before the filter panel gets it.
			ArrayList changedCustomerCodes = new ArrayList();
			changedCustomerCodes.addAll(changedCustomerCodesList);
			if(fdcOrders == null)
				return;
			// Element 0 is the selected-codes list, following the {selected, column, choices}
			// layout that createOrdersTable and addFilterWithColumn use for this panel.
			Object[] objArray = (Object[])fdcOrders.getAllObjects().get("Customer Code");
			fdcOrders.setPanelObjects("Customer Code", new Object[]{objArray[0],"CustomerCode" ,changedCustomerCodes});	
		}
    	
    	/**
    	 * Starts a basket entry for the given side; the side value goes into the message as given,
    	 * and instrument fields are added only when a proposal row is selected.
    	 */
    	final void sendNewProposal(String side){
    		OrderMessage orderMsg = new OrderMessage();
    		orderMsg.setProperty(OrderMessage.SIDE, side);
    		fillProposalInstrument(orderMsg);
    		this.tool.openBasketEntry(orderMsg);
    	}
		public void onCompactChanged(boolean compact){}	
		
	    /**
	     * Delegates to sendNewProposalMessage, which posts the request on the event bus.
	     */
	    @Override
	    public void newProposal(Boolean buy, String actionCommand){
	    	sendNewProposalMessage(buy, actionCommand);
	    }
	    
	    /**
	     * Posts a CROSS_ORDER broker message, with the selected proposal's instrument when there
	     * is one; it logs the same text as a new proposal.
	     */
	    @Override
	    protected void newCrossOrder(){
			if(this.tool.isLoggable(Level.INFO))
				this.tool.logInfo("BUILDING BROKER NEW PROPOSAL MESSAGE");	    	
	    	
	    	BrokerMessage br = new BrokerMessage("CROSS_ORDER");
	    	fillInstrumentAndSend(br);
	    }
	    
	    /**
	     * A true buy flag becomes Side "0", false becomes "1", and null leaves Side out of the
	     * message; for example, newProposal(Boolean.FALSE, cmd) posts NEW_PROPOSAL with Side "1"
	     * and ActionCommand cmd.
	     */
	    private void sendNewProposalMessage(Boolean buy, String actionCommand){
			if(this.tool.isLoggable(Level.INFO))
				this.tool.logInfo("BUILDING BROKER NEW PROPOSAL MESSAGE");
	    	
	    	getSelectedKey();
	    	BrokerMessage brMsg = new BrokerMessage("NEW_PROPOSAL");
	    	
	    	brMsg.put("ActionCommand", actionCommand);
	    	if(buy != null)
	    		brMsg.put("Side", buy.booleanValue() ? "0" :"1");
	    	fillInstrumentAndSend(brMsg);
	    }
	    
	    /**
	     * The message is left as it is when nothing is selected, the key has no tree node, the row
	     * is a basket, or the row has no instrument; otherwise Market and InstrumentID are copied
	     * from the row's instrument. Exceptions are printed and the finally block logs the message
	     * in every case.
	     */
	    private void fillProposalInstrument(OrderMessage orderMessage){
	    	try{
	    		String cid = getSelectedKey(); 
	    		if( cid == null){			
					if(this.tool.isLoggable(Level.INFO))
						this.tool.logInfo("NO NODE SELECTED. SENDING NEW PROPOSAL MESSAGE WITHOUT SELECT INSTRUMENT");	    			
	    			return;
	    		}
	    		
	    		DefaultMutableTreeNode selectedNode = ((TreeTableRowModel)treeTable.getRowController()).getNode(cid);
	        	
	        	if(selectedNode == null)
	        		return;
	        	
	        	Instrument instrument = null;
	        	// isValidNode is false for basket rows, so a basket selection never supplies an
	        	// instrument.
	        	if(isValidNode(selectedNode)){
	        		String key = (String)selectedNode.getUserObject();
	        		instrument = (Instrument)model.getValueAt(key, "FILTER_INSTR_COLUMN");
	        		if(instrument == null){
	        			this.tool.logError(" fillAndSendBrkMsg instrument=null " + key);
	        			return;
	        		}
	        		if(instrument != null){
	        			orderMessage.setProperty("Market", instrument.getProperty("Market"));
	        			orderMessage.setProperty("InstrumentID", instrument.getProperty("InstrumentID"));
	        		}
	    		}	    		
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}finally{
				if(this.tool.isLoggable(Level.INFO))
					this.tool.logInfo("NEW PROPOSAL MESSAGE FILLED "+orderMessage);				
	    	}
	    }

	    /**
	     * Like fillProposalInstrument, but it also copies SubMarketEx, and the post sits in the
	     * finally block. Every early return and every caught exception still posts the message, so
	     * with no selection the message goes out without Market or InstrumentID.
	     */
	    private void fillInstrumentAndSend(BrokerMessage br){
	    	try{
	    		String key2send = getSelectedKey(); 
	    		if( key2send == null){			
					if(this.tool.isLoggable(Level.INFO))
						this.tool.logInfo("NO NODE SELECTED. SENDING NEW PROPOSAL MESSAGE WITHOUT SELECT INSTRUMENT");	    			
	    			return;
	    		}
	    		
	    		DefaultMutableTreeNode selectedNode = ((TreeTableRowModel)treeTable.getRowController()).getNode(key2send);
	        	
	        	if(selectedNode == null)
	        		return;
	        	
	        	
	        	Instrument instrument = null;
	        	if(isValidNode(selectedNode)){
	        		String key = (String)selectedNode.getUserObject();
	        		instrument = (Instrument)model.getValueAt(key, "FILTER_INSTR_COLUMN");
	        		if(instrument == null){
	        			this.tool.logError(" fillAndSendBrkMsg instrument=null " + key);
	        			return;
	        		}
	        		if(instrument != null){
	        			br.put("Market", instrument.getProperty("Market"));
	        			br.put("InstrumentID", instrument.getProperty("InstrumentID"));
	        			br.put("SubMarketEx", instrument.getProperty("SubMarketEx"));
	        		}
	    		}	    		
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}finally{
				if(this.tool.isLoggable(Level.INFO))
					this.tool.logInfo("SENDING NEW PROPOSAL MESSAGE "+br);				
				EventBus.post(br);
	    	}
	    }	    
	    

		/**
		 * A key counts as a basket when the tool has a basket order for it; every other row key is
		 * treated as a proposal, and the menu, history and book logic branch on this.
		 */
		private boolean isBasketOrder(String key){
			return this.tool.getBasketOrder(key) != null;
		}
	    
	    private void setProposalMenuEnabled(boolean param){}
	    
	  /**
	   * Menus and popup are created before the enable/disable calls, because those setters touch
	   * items in both; every action starts disabled until a selection refresh enables it. The
	   * table itself is built later, by setupWindow.
	   */
	  public BasketTradingWindow(BasketTradingTool tool, int key) {
	    String 		orderCaptionForm = tool.getMemberName()+" - "+ tool.getUserName();

	    // The caption joins the tool's member name and user name, for example "Care Orders M1 -
	    // U1".
	    this.headerOrdersFormat = new MessageFormat("Care Orders "+orderCaptionForm);
	    this.footerOrdersFormat = new MessageFormat("Page {0}");

	    
	    this.m_Window_Key = String.valueOf(key);
	    
	    this.tool = tool;
	    createStatusBar();
	    createMenuBar();
	    createPopupMenu();
	    setBasketMenuEnabled(false);
	    setProposalMenuEnabled(false);
	    add_MarketActionsEnabled(false);
	    setShowBookEnabled(false);
	    addWindowListener(new ParentSetupView(this));
	  }

	  /**
	   * F10 runs ApplyParamsRunnable, but with WHEN_FOCUSED it fires only while the menu bar
	   * itself has focus.
	   */
	  private void registerShortcuts(JMenuBar menu_bar){
		   menu_bar.registerKeyboardAction(new ApplyParamsRunnable(this),
				   						   KeyStroke.getKeyStroke(KeyEvent.VK_F10,0), 
				   						   JComponent.WHEN_FOCUSED);
	  }
	  /**
	   * DESCRIPTION: Creates menu bar.
	   */

	  protected void createMenuBar() {
	    // The menus appear in the order configuration, basket trading, trading; shortcuts are
	    // registered after the bar is installed.
	    JMenuBar menu_bar = new JMenuBar();
	    
	    menu_bar.add(createConfigurationMenu());
	    menu_bar.add(createBasketTradingMenu());
	    menu_bar.add(createTradingMenu());
	    
	    this.setJMenuBar(menu_bar);
	    registerShortcuts(menu_bar);
	  }

	  /**
	   * Holds the save and remove layout items; both listeners receive this window.
	   */
	  protected JMenu createConfigurationMenu() {
	    JMenu menu = new JMenu(BasketTradingTool.TXT_CONFIGURATION);
	    
	    mnuConfiguration_SaveLayout = getJMenuItem("Save Layout",BasketTradingTool.TXT_SAVE_LAYOUT);
	    mnuConfiguration_SaveLayout.addActionListener(new SaveLayoutListener(this));
	    menu.add(mnuConfiguration_SaveLayout);
	    
	    mnuConfiguration_RemoveLayout = getJMenuItem("Remove Layout",BasketTradingTool.TXT_REMOVE_LAYOUT);
	    mnuConfiguration_RemoveLayout.addActionListener(new RemoveLayoutListener(this));
	    menu.add(mnuConfiguration_RemoveLayout);
	    menu.addSeparator();
	    
	    return menu;
	  }



/**
 * Preview uses the same header and footer formats as printOrders; a PrinterException is only
 * printed.
 */
final void previewOrders(){
	try {
		treeTable.printPreview(JTable.PrintMode.NORMAL,headerOrdersFormat,footerOrdersFormat);
	} catch (PrinterException e) {
		e.printStackTrace();
	}
}

/**
 * Prints the table in NORMAL mode, so columns keep their widths and may span several pages across.
 */
final void printOrders(){
	try {
		treeTable.print(JTable.PrintMode.NORMAL,headerOrdersFormat,footerOrdersFormat);
	} catch (PrinterException e) {
			e.printStackTrace();
		}
}

  /**
   * The popup builds its own items with the same listener classes as these menu items, so a basket
   * action behaves the same from either place; the enable setters switch the paired items
   * together.
   */
  private JMenu createBasketTradingMenu() {
	    JMenu menu = new JMenu(BasketTradingTool.TXT_MENU_BASKET_TRADING);
	   
	    menuItem_Preview = getJMenuItem( "Preview Orders", BasketTradingTool.TXT_PREVIEW);
	    menuItem_Preview.addActionListener(new PreviewListener(this));
	    menu.add(menuItem_Preview);
  
	    menuItem_Print = getJMenuItem( "Print Orders", BasketTradingTool.TXT_PRINT);
	    menuItem_Print.addActionListener(new PrintListener(this));
	    menu.add(menuItem_Print);

	    menu.addSeparator();	    
	    
	    menuItem_Filter = getJMenuItem("Filter Orders", BasketTradingTool.TXT_FILTER);
	    menuItem_Filter.addActionListener(new FilterOrdersListener(this));
	    menu.add(menuItem_Filter);
	    
	    menu.addSeparator();	    
	    menuItem_NewBuyBasketTrading 	= getJMenuItem( "Buy BT", BasketTradingTool.TXT_NEW_BUY_BASKET_TRADING);
	    menuItem_NewBuyBasketTrading.addActionListener(new NewBuyListener(this));
	    menu.add(menuItem_NewBuyBasketTrading);
	
	    
	    menuItem_NewSellBasketTrading = getJMenuItem( "Sell BT", BasketTradingTool.TXT_NEW_SELL_BASKET_TRADING);
	    menuItem_NewSellBasketTrading.addActionListener(new NewSellListener(this));
	    menu.add(menuItem_NewSellBasketTrading);
	    menu.addSeparator();	
	    

	    menuItem_ModifySelectedBasketTrading = getJMenuItem( "Modify BT", BasketTradingTool.TXT_MODIFY_SELECTED_BASKET_TRADING);
	    menuItem_ModifySelectedBasketTrading.addActionListener(new CellRendererWrapper(this));
	    menu.add(menuItem_ModifySelectedBasketTrading);
	
	    menuItem_ConvertToMarket = getJMenuItem( "Convert BTs", BasketTradingTool.TXT_CONVERT_TO_MARKET_ORDERS);
	    menuItem_ConvertToMarket.addActionListener(new ConvertListener(this));
	    menu.add(menuItem_ConvertToMarket);
	    
	    menuItem_CancelAndReverseSelectedBasketTrading = getJMenuItem( "CancelAndReverse BTs", BasketTradingTool.TXT_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING);
	    menuItem_CancelAndReverseSelectedBasketTrading.addActionListener(new CancelReverseListener(this));
	    menu.add(menuItem_CancelAndReverseSelectedBasketTrading);

	    menuItem_CancelSelectedBasketTrading = getJMenuItem( "Cancel BTs", BasketTradingTool.TXT_CANCEL_SELECTED_BASKET_TRADING);
	    menuItem_CancelSelectedBasketTrading.addActionListener(new CancelListener(this));
	    menu.add(menuItem_CancelSelectedBasketTrading);
	    
	    menu.addSeparator();
	    
	    menuItem_ShowBook = getJMenuItem("Book",BasketTradingTool.TXT_SHOW_BOOK);
	    menuItem_ShowBook.addActionListener(new BookListener(this));
	    menu.add(menuItem_ShowBook);
	    
	    return menu; 
	  }
  

  /**
   * Market order modify and remove act on proposal rows; the history item follows
   * setHistoryEnabled, together with its popup twin.
   */
  protected JMenu createTradingMenu() {
    JMenu menu = new JMenu(BasketTradingTool.TXT_MENU_TRADING);
    

    menuItem_ModifySelectedMarketOrder 			= getJMenuItem( "Modify COOrders", BasketTradingTool.TXT_MODIFY_SELECTED_MARKETORDER);
    menuItem_ModifySelectedMarketOrder.addActionListener(new ModifyMarketListener(this));
    menu.add(menuItem_ModifySelectedMarketOrder);

    menuItem_RemoveSelectedMarketOrder = getJMenuItem( "Remove COOrder", BasketTradingTool.TXT_REMOVE_SELECTED_MARKETORDER);
    menuItem_RemoveSelectedMarketOrder.addActionListener(new RemoveMarketListener(this));
    menu.add(menuItem_RemoveSelectedMarketOrder);
    
    menu.addSeparator();
    mnuOrders_ShowHistory = getJMenuItem("Order History", "Show History");
    mnuOrders_ShowHistory.addActionListener(new HistoryListener(this));
    menu.add(mnuOrders_ShowHistory);
    

    
    return menu; 
  }


	/**
	 * Table layout entries come first, then one entry per filter setting, and each entry gets a
	 * position tag: -1 when it is the only entry, 1 for the first, 0 for the last and 2 for any
	 * other. For example, two layout chunks and three filters give five entries tagged 1, 2, 2, 2,
	 * 0.
	 */
	@Override
	public String[] getFrameData(){
		List l = new ArrayList();
		addTableSettingsData(l);
		List filterSettingNames = getFilterSettingNames();
		for(int i=0;i<filterSettingNames.size();i++){
			l.add(buildFilterEntry((String) filterSettingNames.get(i),i));	
		}
		
		String[] result = new String[l.size()];
		for(int i=0;i<l.size();i++){
			// Each list element is a StringBuffer built by addTableSettingsData or
			// buildFilterEntry; the position tag is appended to it here.
			StringBuffer sb = (StringBuffer) l.get(i);
			if (i == 0){
				if (l.size() == 1){
					sb.append(GuiConstants.KEY_POSITION).append(Constants.VALUE_START).append("-1").append(Constants.VALUE_END);
				}else{
					sb.append(GuiConstants.KEY_POSITION).append(Constants.VALUE_START).append('1').append(Constants.VALUE_END);			
				}
			}else if (i == l.size() -1){
				sb.append(GuiConstants.KEY_POSITION).append(Constants.VALUE_START).append('0').append(Constants.VALUE_END);		
			}else{
				sb.append(GuiConstants.KEY_POSITION).append(Constants.VALUE_START).append('2').append(Constants.VALUE_END);		
			}
			result[i]=sb.toString();
		}
		return result;
	}

	/**
	 * The table's layout string is split into chunks, and each chunk becomes an entry with user,
	 * serial number, a name such as TB_CO0 or TB_CO1, and the chunk as its value.
	 */
	private void addTableSettingsData(List l){
		String userName = getToolFrameListener().getUserName();
		long serialNumber = getToolFrameSerialNumber();
		
		List dockData = DockingWindowsUtils.splitSettings(treeTable.getGTableSettings());
		for(int i=0;i<dockData.size();i++){
			StringBuffer sb = new StringBuffer();
			sb.append(GuiConstants.KEY_USER).append(Constants.VALUE_START).append(userName).append(Constants.VALUE_END);
			sb.append(GuiConstants.KEY_SERIAL_NUMBER).append(Constants.VALUE_START).append(serialNumber).append(Constants.VALUE_END);
			sb.append(GuiConstants.KEY_NAME).append(Constants.VALUE_START).append(TABLE).append(i).append(Constants.VALUE_END);
			sb.append(GuiConstants.KEY_VALUE).append(Constants.VALUE_START).append((String)dockData.get(i)).append(Constants.VALUE_END);
			l.add(sb);	
		}	
	}		
	
	/**
	 * Returns an empty list when the filter manager does not exist yet. The append order follows
	 * the panel titles, and each string is later stored as a filter entry's value and parsed back
	 * by applyFilterSettings.
	 */
	private List getFilterSettingNames(){
		List titles = new ArrayList();
		if(fdcOrders == null) return titles;
			FilterManager dc = fdcOrders;
			TableFactory.appendDateRangeFromProps(titles, dc, "Date/Time");
			TableFactory.appendListFromProps(titles, dc, "Side");
			TableFactory.appendListValueFromProps(titles, dc, "Notes");
			TableFactory.appendListFromProps(titles, dc, "Status");
			TableFactory.appendListFromProps(titles, dc, "Exe Status");
			TableFactory.appendListFromProps(titles, dc, "O/T");
			TableFactory.appendListValueFromProps(titles, dc, "Market Order ID");
			TableFactory.appendListFromProps(titles, dc, "Customer Type");
			TableFactory.appendListFromProps(titles, dc, "Customer Code");		
			TableFactory.appendListValueFromProps(titles, dc, "User");	
			TableFactory.appendListFromProps(titles, dc, "Customer");
			TableFactory.appendListFromProps(titles, dc, "Portfolio");
			TableFactory.appendActiveTab(titles, dc);
			TableFactory.appendFilterStatus(titles,dc);
	
		return titles;
	}	
	
	/**
	 * Runs after setFrameData has gathered the saved entries. Chunks are joined in arrival order,
	 * and a non-empty result replaces the layout; the colours are then pushed to the settings tabs
	 * again because they are read from the table's view settings.
	 */
	@Override
	public void setFrameDataSetting(){
		super.setFrameDataSetting();
		
		if(ordersDataSaved != null && !ordersDataSaved.isEmpty()){
			Object tableData = DockingWindowsUtils.joinSettings(ordersDataSaved);
			if(tableData != null && tableData.toString().length() != 0)
				this.treeTable.setGTableSettings(tableData.toString());
			
			applySettingsColors();
			
			// Setting the list back to null makes a later call skip the layout restore until new
			// chunks arrive.
			ordersDataSaved.clear();
			ordersDataSaved = null;
		}
			// The current filter results are applied whether or not a layout was restored, which
			// also refreshes the border title.
			applyFilters(fdcOrders.getResults());
	}
	
	@Override
	public void setFrameData(String string, String string2) {
		
		// Entry names other than the two prefixes are ignored. Layout chunks are only collected
		// here and take effect in setFrameDataSetting, while filter entries are applied at once.
		if (string.startsWith(TABLE)){
			if (ordersDataSaved == null){
				ordersDataSaved = new ArrayList();
			}
			ordersDataSaved.add(string2);
		}else if(string.startsWith(FILTER_SETTINGS)){
			applyFilterSettings(string2);
		}
	}
	
	/**
	 * The name is FILTER_SETTINGS plus the index, so the third filter string becomes
	 * "FLT_CO_SETTINGS_2".
	 */
	private StringBuffer buildFilterEntry(String filterSettings, int filters){

		String userName = getToolFrameListener().getUserName();
		long serialNumber = getToolFrameSerialNumber();
		
		StringBuffer sb = new StringBuffer();
		sb.append(GuiConstants.KEY_USER).append(Constants.VALUE_START).append(userName).append(Constants.VALUE_END);
		sb.append(GuiConstants.KEY_SERIAL_NUMBER).append(Constants.VALUE_START).append(serialNumber).append(Constants.VALUE_END);
		sb.append(GuiConstants.KEY_NAME).append(Constants.VALUE_START).append(FILTER_SETTINGS).append(filters).append(Constants.VALUE_END);
		sb.append(GuiConstants.KEY_VALUE).append(Constants.VALUE_START).append(filterSettings).append(Constants.VALUE_END);
		
		return sb;
	}
	
	
	/**
	 * The saved string is parsed into properties with the shared key/value and entry separators.
	 * Each known key that is present is applied, and filters whose key is missing keep their
	 * current state.
	 */
	private void applyFilterSettings(String filterSettings){
		Properties props = PropertyParser.parse(filterSettings,Constants.KEY_VALUE_SEPARATOR, Constants.ENTRY_SEPARATOR);

		String val = null;
			
		val = props.getProperty("Date/Time");
		if(val != null) 
			applyFilterValue("Date/Time", val);
		
		val = props.getProperty("Side");
		if (val!=null)
			applyFilterValue("Side", val);
		
		val = props.getProperty("Notes");
		if (val!=null)
				applyFilterValue("Notes", val);
		
			
		val = props.getProperty("Status");
		if(val != null) 
			applyFilterValue("Status", val);
	
		val = props.getProperty("Exe Status");
		if(val != null) 
			applyFilterValue("Exe Status", val);	
		
		val = props.getProperty("O/T");
		if(val != null) 
			applyFilterValue("O/T", val);		

		
		val = props.getProperty("Market Order ID");
		if(val != null) 
			applyFilterValue("Market Order ID", val);

		val = props.getProperty("Customer Type");
		if(val != null) 
			applyFilterValue("Customer Type", val);		
		
		val = props.getProperty("Customer Code");
		if(val != null) 
			applyFilterValue("Customer Code", val);				

		
		val = props.getProperty("User");
		if(val != null) 
			applyFilterValue("User", val);
		
	
		val = props.getProperty("activeTab");
		if (val != null)
			applyFilterValue("activeTab", val);
		
		val = props.getProperty("FilterStatus");
		if (val != null)
			applyFilterValue("FilterStatus", val);
		
		val = props.getProperty("Customer");
		if (val!=null)
			applyFilterValue("Customer", val);
		
		val = props.getProperty("Portfolio");
		if (val!=null)
			applyFilterValue("Portfolio", val);
	}
	
	/**
	 * Dispatches on the filter title: the date range goes to addFilterColumn, lists with a fixed
	 * set of choices go to addFilterWithColumn, and free-text lists go to addFilterList. The panel
	 * is named by the title while the filtered column often has another name (for example "Exe
	 * Status" filters "ESt"); unknown keys do nothing.
	 */
	private void applyFilterValue(String key, String filterValue){
		if (key.equals("Date/Time")){
			// The title is "Date/Time", but the column and comparator name is "Date/time"; it must
			// match the name used when the date panel is created.
			addFilterColumn(TableFactory.parseDateFilter(filterValue),key,"Date/time", orderTableDescriptor);
			return;
		}
		
	
		if (key.equals("Side")){
			List sides = TableFactory.parseList(filterValue);
			addFilterWithColumn(CustomerFieldNames.SIDES, sides, key, "Side");
			return;
		}
			
		if (key.equals("Notes")){
			addFilterList(TableFactory.parseTextList(filterValue),key,"Note");
			return;
		}
			
		if (key.equals("Status")){
			List status = TableFactory.parseList(filterValue);
			addFilterWithColumn(GuiConstants.STATUS_VALUES, status, key, "Status");
			return;
		}
		
				
		if (key.equals("O/T")){
			List owtp = TableFactory.parseList(filterValue);
			addFilterWithColumn(CustomerFieldNames.OWN_THIRD_PARTY_VALUES, owtp, key, "OwnThirdParty");
			return;
		}
		
		if (key.equals("Market Order ID")){
			addFilterList(TableFactory.parseTextList(filterValue),key,"MktOrdID");
			return;
		}

		if (key.equals("Customer Type")){
			List customerTypes = TableFactory.parseList(filterValue);
			addFilterWithColumn(CustomerFieldNames.CUSTOMER_TYPES, customerTypes, key, "CustomerType");
			return;
		}		
		
		// Choices are taken fresh from the customer code registry and, like the parsed selection,
		// copied into new lists before going to the panel.
		if (key.equals("Customer Code")){
			List customerCodes = TableFactory.parseList(filterValue);
			ArrayList customerCodesInTree = CustomerCodeRegistry.getCustomerCodes(); 
			ArrayList customerCodesReadyForFilter = new ArrayList();
			ArrayList temp = new ArrayList();		
			customerCodesReadyForFilter.addAll(customerCodesInTree);
			temp.addAll(customerCodes);
			addFilterWithColumn(customerCodesReadyForFilter, temp, key, "CustomerCode");
			return;
		}		
		
		
		if (key.equals("User")){
			addFilterList(TableFactory.parseTextList(filterValue),key,"GMOperator");
			return;
		}

		// An empty set of keys leaves the active tabs as they are.
		if (key.equals("activeTab")){
			Set value = TableFactory.parseSet(filterValue);
			if (!value.isEmpty()){
				fdcOrders.setActiveKeys(value);
			}
			return;
		}
			
		
		// Only the exact value "OFF" passes true to setActiveSelected; any other value passes
		// false.
		if (key.equals("FilterStatus")){
			fdcOrders.setActiveSelected(filterValue.equals("OFF"));
			return;
		}
		
					
		if (key.equals("Exe Status")){
			List status = TableFactory.parseList(filterValue);
			addFilterWithColumn(GuiConstants.EXE_STATUS_VALUES, status, key, "ESt");
			return;
		}
		
							
		if (key.equals("Customer")){
			List status = TableFactory.parseList(filterValue);
			addFilterWithColumn(CustomerRegistry.getCustomers(), status, key, "Customer");
			return;
		}
		
		if (key.equals("Portfolio")){
			List status = TableFactory.parseList(filterValue);
			addFilterWithColumn(PortfolioRegistry.getPortfolios(), status, key, "Portfolio");
			return;
		}
	}
	
	
	

	/**
	 * objArray must hold the from and to dates at positions 0 and 1, as produced by
	 * TableFactory.parseDateFilter.
	 */
	private void addFilterColumn(Object[] objArray, String displayName, String colName, TableDescriptor tableDes) {
		TableFactory.writeDateRange((java.util.Date) objArray[0], (java.util.Date) objArray[1], tableDes.getComparator(colName), colName, displayName, fdcOrders);
	}

	/**
	 * Free-text panels take the two-element layout {selected values, column name}.
	 */
	private void addFilterList(List list, String displayName, String colName) {
		fdcOrders.setPanelObjects(displayName, new Object[]{list,colName});
	}
	
	/**
	 * Choice panels take {selected, column name, choices}; here ids is the choice list and
	 * executionIds the selected values.
	 */
	private void addFilterWithColumn(List ids, List executionIds, String msg, String colName) {
		fdcOrders.setPanelObjects(msg, new Object[]{executionIds,colName,ids});
	}

	
	
	/**
	 * Builds the split tree table and its filter manager and places them in the centre of the
	 * content pane. When reading a cached column layout throws DescriptorException the method
	 * returns early, leaving the model, table and filter manager unset.
	 */
	private void createOrdersPanel(boolean enableSavedSettings){
		JPanel orders = new JPanel();
		orders.setLayout(new BorderLayout());
		
		if (orderTableDescriptor == null){
			List layoutOrders = null;
			List layoutBasket = null;
			try {
					layoutOrders= TableLayoutCache.getCachedColumns(TableLayoutCache.FX_BASKET_TB_ID);	
					layoutBasket= TableLayoutCache.getCachedColumns(TableLayoutCache.BASKET_TB_ID);
			} catch (DescriptorException exc){
					return;
			}
			fxOrdersTD = TableFactory.createDescriptor(layoutOrders);
			orderTableDescriptor = TableFactory.createDescriptor(layoutBasket);
		}
		// Rows are keyed by "ProposalReference" and "ID"; the insert and update methods set both
		// to the row key before handing a map to the model.
		model = new TreeTableModel("ProposalReference","ID");
		List insteadTrailing = new ArrayList();
		insteadTrailing.add("FSt");
		
		treeTable = TableFactory.createTreePairByModel(model, TreeTable.class, TreeTable.class, fxOrdersTD, orderTableDescriptor, true,null, null, false, true, true, false,false, false, false, false, "ID", 1, insteadTrailing, false); 
		
	    CareOrderCellRenderer colorRenderer = new CareOrderCellRenderer();
	    colorRenderer.attachTo(treeTable.getLockedTable());
	    // The row controller converts view rows to model rows and finds tree nodes by key;
	    // getSelectedKey and the menu logic go through it.
	    treeTable.setRowController(new TreeNodeSorter(treeTable.getMainTable()));
	    treeTable.setDefaultCellRenderer(colorRenderer);
	    // The "ID" column gets the tree renderer, which draws the basket and proposal hierarchy.
	    treeTable.setColumnRenderer("ID", new TreeNodeRenderer());

	    // The colour tabs are removed here and registered again by addColorSettings below, once
	    // the default colours are loaded.
	    treeTable.removeSettingsTab("Foreground", "Foreground",   ForegroundSettings.class.getName());
	    treeTable.removeSettingsTab("Background", "Background",   BackgroundSettings.class.getName());
	    
		// The root is hidden, so baskets show as top-level rows with expand handles and
		// updateBorderTitle counts them as the root's children.
		treeTable.setRootVisible(false);
		treeTable.setShowsRootHandles(true);
	    ((TreeTable)treeTable.getLockedTable()).getTree().putClientProperty("JTree.lineStyle", 
	                                                             "None");
		treeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Multiple selection is what leads updateSelectionState into its multi-row path and the
		// bulk actions.
		treeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		treeTable.addMouseListener(new EnterKeyListener(this));
		treeTable.addKeyListener(new TableKeyListener(this));
		treeTable.getMainTable().addGTableListener(new DataSourceSelectionListener(this));
		treeTable.addGTableModelListener(new HeaderMouseHandler(this));

		model.addColumn("Active");
		// The hidden column holds each row's instrument or basket object; the modify, book and
		// send methods read it, and it never appears on screen.
		model.addHiddenColumn("FILTER_INSTR_COLUMN");

		addColorSettings();

		
		// Columns are packed only when no saved layout was applied, so restored widths are kept.
		boolean lay = true;
		if (enableSavedSettings){			
			Map m = (Map)SettingsStore.get(TRADING_GLOBAL_SETTINGS);

			if (m != null){
				String set = (String)m.get(ORDERS_LAYOUT);
				if (set != null){
					lay = false;
					treeTable.setGTableSettings(set);
				}
			}
			// Colours are pushed to the settings tabs whenever saved settings are enabled, even if
			// the store holds no map.
			applySettingsColors();
		}
    	updateBorderTitle(); 		
		if (lay){
			treeTable.packAllColumns();
		}		
		 		
		orders.add(treeTable);		
		
		// The filter manager is created after the table exists because it needs
		// orderTableDescriptor's comparator for the date panel.
		this.createOrdersTable();
		this.getContentPane().add(orders, BorderLayout.CENTER);
	}
	
	
	/**
	 * Splits table 1's colour properties into background and foreground colours and their
	 * defaults, then hands each pair to its settings tab as {colours, defaults}.
	 */
	private void applySettingsColors(){
		Map background = new HashMap();
		Map foreground = new HashMap();
		Map backgroundDefaults = new HashMap();
		Map foregroundDefaults = new HashMap();
		
		GuiConstants.splitColorProperties(background,foreground,backgroundDefaults,foregroundDefaults, treeTable.getViewSettingsForTable(1).getColorProperties());
		
		
		treeTable.setSettingObjects("Background", new Object[]{background,backgroundDefaults});
		treeTable.setSettingObjects("Foreground", new Object[]{foreground,foregroundDefaults});
	}	
	
	

	
	  /**
	   * Registers the two colour tabs and seeds both tables' colour properties with the default
	   * colours; background defaults go in first, so a key shared with the foreground defaults
	   * ends up with the foreground value.
	   */
	  private void addColorSettings(){
		    List tabNames = new ArrayList();
		    tabNames.add("Background");
		    tabNames.add("Foreground");
		    List controllerClassNames = new ArrayList();
		    controllerClassNames.add(BackgroundSettings.class.getName());
		    controllerClassNames.add(ForegroundSettings.class.getName());

		    treeTable.addSettingsController(tabNames, controllerClassNames);

			Map colorSettings = treeTable.getViewSettingsForTable(0).getColorProperties();
			colorSettings.putAll(CustomerFieldNames.getDefaultBackgroundColors());
			colorSettings.putAll(CustomerFieldNames.getDefaultForegroundColors());
			
			colorSettings = treeTable.getViewSettingsForTable(1).getColorProperties();
			colorSettings.putAll(CustomerFieldNames.getDefaultBackgroundColors());
			colorSettings.putAll(CustomerFieldNames.getDefaultForegroundColors());
			treeTable.setDefaultBackground(Color.WHITE);
			treeTable.setDefaultForeground(Color.BLACK);
		  }

   /**
    * The five "Best" items form the change-level submenu, each with its own listener class. The
    * other popup items share listener classes with the menu bar, so the two places behave alike.
    */
   private void createPopupMenu() {
     popUPMenu = new JPopupMenu();
     
     popUPMenu_CancelAndReverseSelectedBasketTrading = new JMenuItem(BasketTradingTool.TXT_CANCEL_AND_REVERSE_SELECTED_BASKET_TRADING);
     popUPMenu_CancelSelectedBasketTrading = new JMenuItem(BasketTradingTool.TXT_CANCEL_SELECTED_BASKET_TRADING);
     popUPMenu_ModifySelectedBasketTrading = new JMenuItem(BasketTradingTool.TXT_MODIFY_SELECTED_BASKET_TRADING);
     popUPMenu_ConvertToMarket = new JMenuItem(BasketTradingTool.TXT_CONVERT_TO_MARKET_ORDERS);
     // The level submenu is enabled and disabled together with the basket modify items in
     // setModifyEnabled.
     popUPMenu_ModifyLevels = new JMenu(BasketTradingTool.TXT_CHANGE_LEVEL);
     JMenuItem first_Best = new JMenuItem("First Best");
     JMenuItem second_Best = new JMenuItem("Second Best");
     JMenuItem third_Best = new JMenuItem("Third Best");
     JMenuItem fourth_Best = new JMenuItem("Fourth Best");
     JMenuItem fifth_Best = new JMenuItem("Fifth Best");
     popUPMenu_ModifyLevels.add(first_Best);
     popUPMenu_ModifyLevels.add(second_Best);
     popUPMenu_ModifyLevels.add(third_Best);
     popUPMenu_ModifyLevels.add(fourth_Best);
     popUPMenu_ModifyLevels.add(fifth_Best);
     
     
     first_Best.addActionListener(new FrameCloseAdapter(this));
     second_Best.addActionListener(new AlgorithmListener(this));
     third_Best.addActionListener(new ClearButtonHandler(this));
     fourth_Best.addActionListener(new AlgorithmComboHandler(this));
     fifth_Best.addActionListener(new DayCountingComboHandler(this));
     
     popUPMenu_ConvertToMarket.addActionListener(new ConvertListener(this));
     popUPMenu_CancelAndReverseSelectedBasketTrading.addActionListener(new CancelReverseListener(this));
     popUPMenu_CancelSelectedBasketTrading.addActionListener(new CancelListener(this));
     popUPMenu_ModifySelectedBasketTrading.addActionListener(new CellRendererWrapper(this));

     
     popUPMenu_ModifySelectedMarketOrder = new JMenuItem(BasketTradingTool.TXT_MODIFY_SELECTED_MARKETORDER);
     popUPMenu_RemoveSelectedMarketOrder = new JMenuItem(BasketTradingTool.TXT_REMOVE_SELECTED_MARKETORDER);
     popUPMenu_ActivateOrders = new JMenuItem("Activate");
     popUPMenu_DeactivateOrders = new JMenuItem("Deactivate");
     
     popUPMenu_ModifySelectedMarketOrder.addActionListener(new ModifyMarketListener(this));
     popUPMenu_RemoveSelectedMarketOrder.addActionListener(new RemoveMarketListener(this));
     popUPMenu_ActivateOrders.addActionListener(new QuoteSelectionListener(this));
     popUPMenu_DeactivateOrders.addActionListener(new CalendarListener(this));
     
     popUPMenu_ShowBook = new JMenuItem(BasketTradingTool.TXT_SHOW_BOOK);
     popUPMenu_ShowBook.addActionListener(new BookListener(this));
     
     // Paired with the menu bar's history item; setHistoryEnabled switches both.
     ordersPopup_History = new JMenuItem("Show History");
     ordersPopup_History.addActionListener(new HistoryListener(this));
     popUPMenu.add(ordersPopup_History);
     popUPMenu.addSeparator();
     popUPMenu.add(popUPMenu_ModifyLevels);
     popUPMenu.add(popUPMenu_ConvertToMarket);
     popUPMenu.add(popUPMenu_ModifySelectedBasketTrading);
     popUPMenu.add(popUPMenu_CancelAndReverseSelectedBasketTrading);
     popUPMenu.add(popUPMenu_CancelSelectedBasketTrading);

     popUPMenu.addSeparator();
     
     popUPMenu.add(popUPMenu_ModifySelectedMarketOrder);
     popUPMenu.add(popUPMenu_RemoveSelectedMarketOrder);
     popUPMenu.addSeparator();
     
     popUPMenu.add(popUPMenu_ActivateOrders);
     popUPMenu.add(popUPMenu_DeactivateOrders);
     popUPMenu.addSeparator();
     
     popUPMenu.add(popUPMenu_ShowBook);
     popUPMenu.addSeparator();
   }
   
   /**
    * DESCRIPTION: Modifies the selected basket trading at the given book level
    */
   final void modifySelectedOrderAtLevel(String level){
	   // Each check logs and returns without opening anything, in this order: a selected key,
	   // non-null Status and FSt, an active status, a basket object in the hidden column, and a
	   // side that maps to Buy or Sell.
	   String cid = getSelectedKey();
    	if(cid == null){
    			this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. SelectedCareOrderNode=null");
    			return;    		
    	}

    	String status =(String)model.getValueAt(cid,"Status");
    	if(status == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. Status=null "+ cid);
    		return;
    	}
    	String fst =(String)model.getValueAt(cid,"FSt");
    	if(fst == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. FSt==NULL " + cid);
    		return;
    	}
    	
        if (!BasketTradingTool.isActiveStatus(status,fst)){
        			this.tool.logWarning("CareOrderWindow::onActionModifySelectedCareOrder." +
        					" CareOrder is not modifiable "+cid +" Status: "+ status+" FSt: "+ fst);
        			return;    		
        }    	
    	
        
    	Basket instrument = (Basket)model.getValueAt(cid,"FILTER_INSTR_COLUMN");
    	if(instrument == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. ERROR GETTING INSTRUMENT FOR  CID "+ cid);
    		return;
    	}	

    	String side = (String)model.getValueAt(cid,"Side");
    	if(side == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. Side=null "+cid);
    			return;
    	}
    	
    	OrderMessage orderMessage = new OrderMessage();

    	String side1 = null;
    	// Sides are accepted in long or one-letter form, or as the trading service's code of TS.BasketStatus, "0" buy and "1" sell, and always sent in long form.
    	if(side.equals("Buy") || side.equals("B") || side.equals("0"))
    		side1="Buy";
    	else if(side.equals("Sell") || side.equals("S") || side.equals("1"))
        		side1="Sell";
    	else {
    		this.tool.logError("ERROR MISSING SIDE VALUE");
    		return;
    	}
	   	orderMessage.setProperty(OrderMessage.ORDER_SIDE, side1);
	   	orderMessage.setProperty(OrderMessage.SIDE, side1);
	   	// BID is the selected row's key, and BskID comes from the basket object stored in that
	   	// row.
	   	orderMessage.setProperty("BID", cid);
	   	orderMessage.setProperty("BskID", instrument.getProperty("BskID"));
	   	// the row's units, which the fill copies (it copies only the names the message holds)
	   	orderMessage.setProperty("Units", "");

		fillProposalProperties(cid,orderMessage);
		// the fill puts the row's code back in Side: the entry takes the side's name
		orderMessage.setProperty(OrderMessage.SIDE, side1);
		// and the row's Level: the entry takes the level picked
		orderMessage.setProperty("Level",level);
		// The entry dialog gets this window as its parent and the filled message with the chosen
		// level.
		tool.openBasketEntryDialog(this,orderMessage);
   }    
   
    /**
     * DESCRIPTION: Deactivates active broker side proposals
     */
    final void deactivateActiveProposals(){
    	// Acts on the proposals that were active at the last selection refresh, sending Active "N"
    	// for each, then clears the list so a second call does nothing until the selection is
    	// refreshed again.
    	int length = selectedProposalsActive.size();
    	
    	if(length == 0)
    		return;
    	
     	for(int i=0; i < length; i++){
    		String cid = (String)selectedProposalsActive.get(i);    		
    		deactivateProposal(cid);
    	}
     	selectedProposalsActive.clear();
    }
    
    private void deactivateProposal(String cid){
    	setProposalActive(cid, "N");	
	}
	   
    /**
     * Acts only when exactly one row is selected, so the loop runs at most once; a view row with
     * no model row is skipped. Basket keys open the basket history and any other key opens the
     * proposal history.
     */
    final void showSelectedHistory(){
    	int rows[] = treeTable.getSelectedRows();
    	if (rows==null || rows.length == 0)
    		return;

    	if (rows.length>1){
    			return;
    	}
    	
    	for(int i=0;i<rows.length;i++){
    		int cid = treeTable.getRowController().toModelRow(rows[i]);
    		if(cid == -1)
    			continue;
    		String tid = (String)model.getRowKey(cid);
    			if(!isBasketOrder(tid)){
    				showProposalHistory(tid);    				
    			}else{
    				showBasketHistory(tid);
    			}
    	}
    }
    
    /**
     * The basket must be in the repository, since its market and instrument are read without a
     * null check. The history window gets copies of both tables' column settings and the table
     * font so it matches this view.
     */
    private void showBasketHistory(String basketID){
    	BasketOrder entry = BasketTradingRepository.getBasket(basketID);
	    BasketHistoryTool wnd = new BasketHistoryTool("BKHistory",this.tool, this.tool.getToolUnit().copy(), this, basketID, entry.getMarket(), this.treeTable.getLockedTable().getGTableColumnSettings(), this.treeTable.getMainTable().getGTableColumnSettings(), this.treeTable.getFont());
	    wnd.addHistoryListener(this);
	    JDialog  w = wnd.getHistoryDialog();
	    Basket instr = entry.getInstrument();
	    // Without an instrument the title ends in an empty description, for example "Basket  Order
	    // history: ".
	    String description = instr == null?"":instr.getProperty("BskDescr");
	    w.setTitle("Basket  Order history: "+description);	    	
    }
    
    
    /**
     * Logs and stops when the repository has no proposal for the key. The dialog is fed each
     * history record in list order and then the proposal's current order data, so the current
     * state comes last.
     */
    private void showProposalHistory(String proposalKey){   			
		   Proposal proposal = AbstractProposalRepository.findProposal(proposalKey);
		   if(proposal == null){
			   this.tool.logError("Proposal is null for key "+ proposalKey);
			   return;
		   }
		   this.setStatusBarText("Loading proposal history.....");
		   {
			   Instrument instr = proposal.getInstrument();
			   String description = instr == null?"":instr.getProperty("Description");
			   String title = "Order history: "+description;
			   ProposalHistoryDialog history = new ProposalHistoryDialog(this, proposal, title, this.treeTable.getGTableSettings());
			   List records = proposal.getHistory();
			   for (int i = 0; i < records.size(); i++) {
				   history.offerRecord((Map) records.get(i));
			   }
			   history.offerRecord(proposal.getOrderData());
		   }
		   this.setStatusBarText("");
    }   
    
	/**
	 * DESCRIPTION: Activates inactive broker proposals
	 */    
    final void activateInactiveProposals(){
    	// Mirrors deactivateActiveProposals: each proposal that was inactive at the last refresh
    	// is sent with Active "Y", then the list is cleared.
    	int length = selectedProposalsInactive.size();
    	if(length == 0)
    		return;
    	for(int i=0; i < length; i++){
    		String proposalId = (String)selectedProposalsInactive.get(i);
    		activateProposal(proposalId);    	
    	} 
    	selectedProposalsInactive.clear();
    }

	private void activateProposal(String proposalID){
		setProposalActive(proposalID, "Y");
	}
    
	/**
	 * A null id, or an id with no tree node in the table, sends nothing; otherwise the tool
	 * receives a message holding the flag and the proposal id, together with the table.
	 */
	private void setProposalActive(String proposalID, String active){
    	if(proposalID == null)
    		return;
   	   	
    	OrderMessage inputOrderProposalData = new OrderMessage();
    	
    	inputOrderProposalData.setProperty("Active", active);    	
    	inputOrderProposalData.setProperty(OrderMessage.PROPOSAL_ID, proposalID);
    	TreeTableRowModel tableRowc = (TreeTableRowModel)this.treeTable.getRowController();
    	
    	DefaultMutableTreeNode node = tableRowc.getNode(proposalID);
    	if(node == null)
    		return;	   	   	
    	this.tool.changeProposalActivation(inputOrderProposalData,this.treeTable);
    }    

    public BasketTradingTool getTool(){
      return tool;
    }

    public List getToolList(){
      return this.tool.getToolList();
    }
  
    /**
     * Returns null when nothing is selected or the key has no tree node.
     */
    private DefaultMutableTreeNode getSelectedNode(){
    	String cid = getSelectedKey();
		if(cid == null)
			return null;
    	DefaultMutableTreeNode node = ((TreeTableRowModel)treeTable.getRowController()).getNode(cid);
    	return node;
    }
    
    /**
     * Uses the first selected view row and converts it to a model row through the row controller,
     * since sorting and collapsed nodes make view and model rows differ; either step yielding -1
     * gives null.
     */
    private String getSelectedKey(){

    	int row = treeTable.getSelectedRow();
    	if (row == -1)
    		return null;
    	
    	int modelRow = 	((TreeTableRowModel)treeTable.getRowController()).toModelRow(row);
    	if (modelRow == -1)
    		return null;
    	
        String key = (String)model.getRowKey(modelRow);
    	
    	return key;
    }  

	/**
	 * DESCRIPTION: Modifies selected broker side proposal
	 */
   final void modifySelectedProposal(){
    	// Checks run in this order, each logging and returning on failure: a selected node,
    	// non-null Status and FSt, an active status, a known market that is not on the blocked
    	// list, an instrument in the hidden column, and a side that maps to Buy or Sell.
    	DefaultMutableTreeNode selectedProposalNode = getSelectedNode();
    	
    	if(selectedProposalNode == null){
    			this.tool.logError("BasketTradingWindow::onActionModifySelectedBasketTradingProposal. SelectedBasketTradingProposalNode=null");
    			return;    		
    	}
    	
    	// The node's user object is the row key, so it can be used directly with model.getValueAt.
    	String proposalId = (String)selectedProposalNode.getUserObject();
    	String status =(String)model.getValueAt(proposalId,"Status");
    	if(status == null){
    		this.tool.logError("BasketTradingWindow::onActionModifySelectedBasketTradingProposal. Status=null "+ proposalId);
    		return;
    	}
    	String fst =(String)model.getValueAt(proposalId,"FSt");
    	if(fst == null){
    		this.tool.logError("BasketTradingWindow::onActionModifySelectedBasketTradingProposal. FSt==NULL " + proposalId);
    		return;
    	}
    	
        if (!BasketTradingTool.isActiveStatus(status,fst)){
        			this.tool.logWarning("BasketTradingWindow::onActionModifySelectedBasketTradingProposal."+
        						" BasketTrading Proposal not modifiabile "+proposalId);
        			return;    		
        }    	
    	
       String market =(String)model.getValueAt(proposalId,"Market");
    	if(market == null){
    		this.tool.logError("BasketTradingWindow::onActionModifySelectedBasketTradingProposal. MarketName==null "+ proposalId);
    		return;
    	}
    	
    	// For these markets the user gets a warning dialog and no entry dialog opens.
    	if(market.equals("EBM") ||
    	   market.equals("SENAF") || 
    	   market.equals("HDAT_RET") || 
    	   market.equals("HDAT_SEC") || 
    	   market.equals("TLX") ){
    		new MessageDialog(this,"The order modification is not allowed for the market " + market,"Warning",JOptionPane.WARNING_MESSAGE);
    		this.tool.logWarning("Attempting to modify market: " + market);
    		return;
    	}
    	
    	
    	Instrument instrument = (Instrument)model.getValueAt(proposalId, "FILTER_INSTR_COLUMN");

    	if(instrument == null){
    		this.tool.logWarning("BasketTradingWindow::onActionModifySelectedBasketTradingProposal. PRINCIPAL ROOT IS SELECTED");
    		return;
    	}	

    	String side=(String)model.getValueAt(proposalId,"Side");
    	if(side == null){
    		this.tool.logError("BasketTradingWindow::onActionModifySelectedBasketTradingProposal. Side==null "+ proposalId);
    		return;
    	}
    	
    	OrderMessage orderMessage = new OrderMessage();

    	String side1 = null;
    	// An order of a basket carries the trading service's code, "0" buy and "1" sell (TS.BasketProposalStatus as TS.ProposalStatus).
    	if(side.equals("Buy") || side.equals("B") || side.equals("0"))
    		side1="Buy";
    	else if(side.equals("Sell") || side.equals("S") || side.equals("1"))
        		side1="Sell";
    	else {
    		this.tool.logError("ERROR MISSING SIDE VALUE");
    		return;
    	}
	   	orderMessage.setProperty(OrderMessage.ORDER_SIDE, side1);
	   	orderMessage.setProperty(OrderMessage.SIDE, side1);
	   	orderMessage.setProperty(OrderMessage.MARKET, market);
	   	orderMessage.setProperty(OrderMessage.INSTRUMENT_ID, instrument.getProperty("InstrumentID"));
	   	orderMessage.setProperty(OrderMessage.PROPOSAL_ID, proposalId);
	   	// The parent node's user object is the basket key, since proposals are the children of
	   	// their basket's node.
	   	orderMessage.setProperty("BID", (String)((DefaultMutableTreeNode)selectedProposalNode.getParent()).getUserObject());

		fillProposalProperties(proposalId,orderMessage);	    	
		// the fill puts the row's code back in Side: the entry takes the side's name
		orderMessage.setProperty(OrderMessage.SIDE, side1);
		// Proposals open the order entry dialog, whereas baskets open the basket entry dialog or
		// the controller panel.
		this.tool.openOrderEntryDialog(this,orderMessage);

   }
   

	
	/**
	 * Looks up in the row every property name the message already holds, PANORAMA included, and
	 * overwrites the message value with the row value's text. A lookup that throws or returns null
	 * keeps the message value; for example, a message holding Side "Buy" over a row whose Side is
	 * "0" ends with Side "0".
	 */
	private void fillProposalProperties(String proposalId, OrderMessage order){
		order.setProperty(OrderMessage.PANORAMA, "N");
		List attributeNameList = order.getPropertyNames();
		int length = attributeNameList.size();
		
		Object value = null;
		String attributeName = null;
		
		for(int i=0; i < length; i++){
			attributeName = (String)attributeNameList.get(i);
			try {
				
				value = model.getValueAt(proposalId,attributeName);
			} catch (Exception e) {
				value = null;
			}
			if(value != null){
				order.setProperty(attributeName, value.toString());
			}
		}
	}	

	/**
	 * DESCRIPTION: Removes selected basket trading proposals
	 */
	
  
    final void removeSelectedProposals(){
    	// Works through the proposals that were active at the last refresh. For each one it finds
    	// the parent basket and that basket's market and asks the tool to remove the proposal; a
    	// missing id, node, parent, basket key or market is logged and skipped.
    	int length = selectedStoppableBasketTradingProposalNodes.size();
    	
    	if(length == 0)
    		return;	    	
    	
    	TreeTableRowModel tableRowc = (TreeTableRowModel)this.treeTable.getRowController();
    	
     	for(int i=0; i < length; i++){
    		String pid = (String)selectedStoppableBasketTradingProposalNodes.get(i);
    		if(pid == null || pid.length() == 0){
    			this.tool.logError("BasketTradingWindow::onActionRemoveSelectedBasketTradingProposal. pid=null");
    			continue;
    		}
    		
    			DefaultMutableTreeNode node = tableRowc.getNode(pid);    			
    			if(node == null){
    				this.tool.logError("BasketTradingWindow::onActionRemoveSelectedBasketTradingProposal. node=null");    			
    				continue;
    			}
    			DefaultMutableTreeNode basketTradingNode = (DefaultMutableTreeNode)node.getParent();
    			if(basketTradingNode == null){
    				this.tool.logError("BasketTradingWindow::onActionRemoveSelectedBasketTradingProposal. basket tradingnode=null");
    				continue;
    			}
    			String basketTradingId = (String)basketTradingNode.getUserObject();
    			
	    		if(basketTradingId == null || basketTradingId.length() == 0){
	    			this.tool.logError("BasketTradingWindow::onActionRemoveSelectedBasketTradingProposal. basketID=null");
	    			continue;
	    		}	    			
	    			
	    		// The market comes from the basket's row, not from the proposal's row.
	    		String market = (String)this.model.getValueAt(basketTradingId,"Market");
	    		
	    		if(market == null || market.length() == 0){
	    			this.tool.logError("BasketTradingWindow::onActionRemoveSelectedBasketTradingProposal. market=null");
	    			continue;
	    		}	    		
	    		
	    		this.tool.removeProposal(market, pid, basketTradingId);
    	}
     	// The selection is refreshed afterwards, which rebuilds the lists just used.
     	updateSelectionState();
    }
    
    /**
     * For a proposal row, the book request carries the instrument id, description, visible code
     * and market, and a missing instrument, market, id or description is logged and stops it. For
     * a basket row, the tool opens a depth view of the basket's instrument under a new serial
     * number.
     */
    final void showSelectedBook(){
    	DefaultMutableTreeNode selectedNode = getSelectedNode();
    	if(selectedNode == null)
    		return;
    	else{
        	if(isValidNode(selectedNode)){
        		String key = (String)selectedNode.getUserObject();
        		Instrument instrument = (Instrument)model.getValueAt(key, "FILTER_INSTR_COLUMN");
        		if(instrument == null){
        			this.tool.logError(" onActionShowBook instrument=null " + key);
        			return;
        		}
        		String marketIdFilter = instrument.getProperty("Market");
        		if(marketIdFilter == null){
        			this.tool.logError("MarketName=null");
        			return;
        		}


        		String instrumentCode = instrument.getProperty("InstrumentID");
        		if(instrumentCode == null){
        			this.tool.logError("ERROR GETTING INSTRUMENTID FOR INSTRUMENT "+ instrument);
        			return;
        		}
        		
        		
        		String instrumentDescription = instrument.getProperty("Description");
        		if(instrumentDescription == null){
        			this.tool.logError("ERROR GETTING DESCRIPTION FOR INSTRUMENT "+ instrument);
        			return;
        		}

        		EventBus.requestBook(instrumentCode, instrumentDescription, instrument.getProperty("VisibleCode"), marketIdFilter, "", null);
        	}else{
        		BasketOrder basketEntry = BasketTradingRepository.getBasket((String)selectedNode.getUserObject());
        		
        		if(basketEntry != null){
        			tool.createDepthView(basketEntry.getInstrument(),true,ToolFrame.generateSerialNumber());
        		}
        		
        		
        	}
    	}
    }
    
    
    /**
     * True for proposal rows; false for baskets and for nodes without a key.
     */
    private boolean isValidNode(DefaultMutableTreeNode node){
    	String key = (String)node.getUserObject();
    	if(key == null)
    		return false;
    	
    	if(isBasketOrder(key))
    		return false;
    	return true;
    	
    }

    final void exportOrderTable() {
    	fdcOrders.export(fdcOrders.getTitle());
	}
    
	/**
	 * Twelve titles are paired by position with twelve panel types, so both lists must keep the
	 * same order and length. Each panel then gets its starting objects, with the selection empty
	 * and the date range from now to now.
	 */
	private FilterManager createOrdersTable(){
								
		FontAndLocaleProvider tempHeaderR = new FontAndLocaleProvider();
		MessageBundleStrings tempcellRen = new MessageBundleStrings();
		fdcOrders = new FilterManager(this,tempHeaderR,tempcellRen);
		List titles = new ArrayList();
		titles.add("Date/Time");
		titles.add("Side");
		titles.add("Notes");
		titles.add("Status");
		titles.add("Exe Status");
		titles.add("O/T");
		titles.add("Market Order ID");
		titles.add("Customer Type");
		titles.add("Customer Code");
		titles.add("User");
		titles.add("Customer");
		titles.add("Portfolio");	    
		
		
		List fieldTypes = new ArrayList();
		fieldTypes.add(DateColumn.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(ListFilterPanel2.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(ListFilterPanel2.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(ListFilterPanel2.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
		fieldTypes.add(AmountColumn.class.getName());
	
		fdcOrders.createPanels(titles, fieldTypes);

		// The date panel takes {from, to, comparator, column name}.
		fdcOrders.setPanelObjects("Date/Time", new Object[]{new java.util.Date(),new java.util.Date(),orderTableDescriptor.getComparator("Date/time"),"Date/time"});
		fdcOrders.setPanelObjects("Side", new Object[]{new ArrayList(),"Side",CustomerFieldNames.SIDES});
		fdcOrders.setPanelObjects("Notes", new Object[]{new ArrayList(),"Note"});
		fdcOrders.setPanelObjects("Status", new Object[]{new ArrayList(),"Status",GuiConstants.STATUS_VALUES});
		fdcOrders.setPanelObjects("Exe Status", new Object[]{new ArrayList(),"ESt",GuiConstants.EXE_STATUS_VALUES});
		fdcOrders.setPanelObjects("O/T", new Object[]{new ArrayList(),"OwnThirdParty",CustomerFieldNames.OWN_THIRD_PARTY_VALUES});
		fdcOrders.setPanelObjects("Market Order ID", new Object[]{new ArrayList(),"MktOrdID"});
		fdcOrders.setPanelObjects("Customer Type", new Object[]{new ArrayList(),"CustomerType",CustomerFieldNames.CUSTOMER_TYPES});
		List 		customerCodes = new ArrayList();	
		ArrayList customerCodesInTree = CustomerCodeRegistry.getCustomerCodes(); 
		ArrayList customerCodesReadyForFilter = new ArrayList();		
		customerCodesReadyForFilter.addAll(customerCodesInTree);
		// The customer code panel starts with no codes selected and a copy of the registry's
		// current codes as its choices.
		fdcOrders.setPanelObjects("Customer Code", new Object[]{customerCodes,"CustomerCode",customerCodesReadyForFilter});			
		fdcOrders.setPanelObjects("User", new Object[]{new ArrayList(),"GMOperator"});
		fdcOrders.setPanelObjects("Customer", new Object[]{new ArrayList(),"Customer",CustomerRegistry.getCustomers()});
		fdcOrders.setPanelObjects("Portfolio", new Object[]{new ArrayList(),"Portfolio",PortfolioRegistry.getPortfolios()});
		fdcOrders.addListener(new BasketTableUtils(this));
		// The window registers as a customer code listener only after the filter manager exists,
		// so onCustomerCodesChanged finds the manager when it is called.
		CustomerCodeRegistry.addListener(this);
		return fdcOrders;
	}

	
	final void applyFilters(TableFilter[] filter){
		treeTable.applyFilter(filter);			
		updateFilterState(filter);				
	}
	
	/**
	 * TOTAL is the repository's basket count and VISIBLE is the number of top-level rows under the
	 * hidden root, for example "Care Orders <view> - TOTAL: 5 - VISIBLE: 3" when two baskets are
	 * filtered out.
	 */
	final void updateBorderTitle( ){

		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)((TreeTableRowModel)this.treeTable.getRowController()).getRoot();

		int total = BasketTradingRepository.getBasketCount();
		int visible = rootNode.getChildCount();
		
		String message = new StringBuffer().append("Care Orders ").append(orderViewfilter).append(" - ").append("TOTAL: ").append(total)
		.append(" - ").append("VISIBLE: ").append(visible).toString();
		treeTable.setBorder(javax.swing.BorderFactory.createTitledBorder(null, 
								  message, 
								  TitledBorder.DEFAULT_JUSTIFICATION, 
								  TitledBorder.DEFAULT_POSITION,
								  new java.awt.Font("Dialog",Font.ITALIC,11), 
								  filterOrderColor));		
	}
	
	/**
	 * A null or empty filter array means the unfiltered view with the look-and-feel title colour;
	 * any filter switches to the filtered view and the UIManager colour stored under "Red". The
	 * border is redrawn either way.
	 */
	private void updateFilterState(TableFilter[] filter){
		if (filter == null || filter.length == 0){
			this.orderViewfilter = CustomerFieldNames.UNFILTERED_VIEW;
			filterOrderColor = javax.swing.UIManager.getColor("TitledBorder.titleColor");
		}else{
			this.orderViewfilter = CustomerFieldNames.FILTERED_VIEW;
			filterOrderColor =  javax.swing.UIManager.getColor("Red");
		}
		
		updateBorderTitle(); 
	}
    
    
   
    /**
     * DESCRIPTION: Starts modify if an active proposal node is selected. In other case does nothing
     */ 
    final void modifyIfEligible(){

		// Does nothing with more than one row selected, with no selected node or key, or on the
		// root. Only a leaf node can start a modify, and a basket without children is also a leaf,
		// so the basket check is still needed.
		if(hasMultipleSelection())
			return;
		
		DefaultMutableTreeNode proposalNode = getSelectedNode();
		
		if(proposalNode == null)
			return;
    	
		String  key = getSelectedKey();
		if(key == null)
			return;
		
		String status = "Status";
		String fst = "FSt";
		
    	TreeTableRowModel tableRowc = (TreeTableRowModel)this.treeTable.getRowController();
    	if(proposalNode.equals(tableRowc.getRoot()))
    		return;
		
    	if(tableRowc.isLeaf(proposalNode)){

			String statusVal = (String)model.getValueAt(key, status);
			if(statusVal == null){
				this.tool.logError("Status=NULL");
				return;
			}
						
			String fstVal = (String)model.getValueAt(key, fst);
			if(fstVal == null){
				this.tool.logError("fst=NULL");
				return;
			}	
    		
			// A leaf that is not a basket and has an active status opens modifySelectedProposal;
			// otherwise nothing happens.
			if(!isBasketOrder(key))
				if(BasketTradingTool.isActiveStatus(statusVal,fstVal))
					modifySelectedProposal();

    	}
    		
    }

	private boolean hasMultipleSelection() {
		int[] rows = treeTable.getSelectedRows();
		if(rows != null && rows.length > 1)
			return true;
		return false;
	}
    
    /**
     * Follows modifyIfEligible without the multiple-selection guard; for a non-leaf node it only
     * checks and logs a missing Status or FSt.
     */
    private void validateSelectedRow(){
		DefaultMutableTreeNode proposalNode = getSelectedNode();
		
		if(proposalNode == null)
			return;
    	
		String  key = getSelectedKey();
		if(key == null)
			return;
		
		String status = "Status";
		String fst = "FSt";
		
    	TreeTableRowModel tableRowc = (TreeTableRowModel)this.treeTable.getRowController();
    	if(proposalNode.equals(tableRowc.getRoot()))
    		return;
		
    	if(tableRowc.isLeaf(proposalNode)){

			String statusVal = (String)model.getValueAt(key, status);
			if(statusVal == null){
				this.tool.logError("Status=NULL");
				return;
			}
						
			String fstVal = (String)model.getValueAt(key, fst);
			if(fstVal == null){
				this.tool.logError("fst=NULL");
				return;
			}	
    		
			if(!isBasketOrder(key))
				if(BasketTradingTool.isActiveStatus(statusVal,fstVal))
					modifySelectedProposal();

    	}else{
			String statusVal = (String)model.getValueAt(key, status);
			if(statusVal == null){
				this.tool.logError("Status=NULL");
				return;
			}
						
			String fstVal = (String)model.getValueAt(key, fst);
			if(fstVal == null){
				this.tool.logError("fst=NULL");
				return;
			}	
    		
    		
    	}    	
}

    
    /**
     * Switches the cancel and cancel-and-reverse items in the menu and the popup together.
     */
    private void setCancelEnabled(boolean param){
		this.menuItem_CancelSelectedBasketTrading.setEnabled(param);
		this.menuItem_CancelAndReverseSelectedBasketTrading.setEnabled(param);
		this.popUPMenu_CancelSelectedBasketTrading.setEnabled(param);
		this.popUPMenu_CancelAndReverseSelectedBasketTrading.setEnabled(param);
    }
    
	/**
	 * The convert items and the level submenu follow the modify state, so converting a basket is
	 * possible only when modifying one is.
	 */
	private void setModifyEnabled(boolean param){
		this.menuItem_ModifySelectedBasketTrading.setEnabled(param);
		this.popUPMenu_ModifySelectedBasketTrading.setEnabled(param);
		this.popUPMenu_ModifyLevels.setEnabled(param);
		
		this.menuItem_ConvertToMarket.setEnabled(param);
		this.popUPMenu_ConvertToMarket.setEnabled(param);		
		this.popUPMenu_ConvertToMarket.setEnabled(param);		
		
		
	}

    
    
	private void setCloseEnabled(boolean param){
    }

	private void setStopEnabled(boolean param){
    }

    /**
     * The three owner setters have empty bodies, so these calls change no menu item.
     */
    private void setOwnerActionsEnabled(boolean param){
    	setTakeoverEnabled(param);
    	setReleaseEnabled(param);	
    	setOwnEnabled(param);
    }      

    private void setOwnEnabled(boolean param){

    }  

    private void setTakeoverEnabled(boolean param){
    }      
    
    private void setReleaseEnabled(boolean param){
    }   
   
    /**
     * In effect this switches the cancel, cancel-and-reverse, modify, convert and level items,
     * since the close, stop and owner setters have empty bodies.
     */
    private void setBasketMenuEnabled(boolean param){
		setCancelEnabled(param);
		setModifyEnabled(param);
		setOwnerActionsEnabled(param);
		setCloseEnabled(param);
		setStopEnabled(param);
    }    
    
    private void setRemoveEnabled(boolean param){
		this.menuItem_RemoveSelectedMarketOrder.setEnabled(param);
		this.popUPMenu_RemoveSelectedMarketOrder.setEnabled(param);
    }   
    
    private void setModifyMarketEnabled(boolean param){
		this.menuItem_ModifySelectedMarketOrder.setEnabled(param);
		this.popUPMenu_ModifySelectedMarketOrder.setEnabled(param);
    }  

    /**
     * Switches the proposal-level items: remove and modify of market orders plus the popup's
     * activate and deactivate.
     */
    private void add_MarketActionsEnabled(boolean param){
    	setRemoveEnabled(param);
    	setModifyMarketEnabled(param);
    	setActivateEnabled(param);
    	setDeactivateEnabled(param);
    }
    
    private void setActivateEnabled(boolean param){
    	this.popUPMenu_ActivateOrders.setEnabled(param);
    }
    
    private void setDeactivateEnabled(boolean param){
    	this.popUPMenu_DeactivateOrders.setEnabled(param);
    }
    
    /**
     * Only the popup's book item is switched; the menu bar's book item keeps its state.
     */
    private void setShowBookEnabled(boolean param){
    	this.popUPMenu_ShowBook.setEnabled(param);    	
 
    }    
    
    /**
     * DESCRIPTION: Stops active and propagates stop message to close childs
     */
    private void stopChildProposals(String basketID){
		// For each child proposal whose status is active, asks the tool to remove it, using the
		// basket row's market. A child with no key, Status or FSt, and a basket with no market,
		// are logged and skipped.
		if(basketID == null || basketID.length() == 0)
			return;	    	
	   	
	   	TreeTableRowModel tableRowc = (TreeTableRowModel)this.treeTable.getRowController();
	   	  	
		DefaultMutableTreeNode node = (tableRowc.getNode(basketID));
		if(node == null)
			return;

		for(int i=0; i < node.getChildCount(); i++){

			DefaultMutableTreeNode child =(DefaultMutableTreeNode)node.getChildAt(i);
			if(child == null){
				this.tool.logError("BasketTradingWindow::StopTradingSelectedBasketTrading. child=null");
				continue;
			}				
			String proposalID=(String)child.getUserObject();
			if(proposalID== null || proposalID.length() == 0){
				this.tool.logError("BasketTradingWindow::StopTradingSelectedBasketTrading. PID=null");
				continue;
			}			
    		
			String proposalStatus =(String)model.getValueAt(proposalID,"Status");
			if(proposalStatus == null){
				this.tool.logError("BasketTradingWindow::StopTradingSelectedBasketTrading. ProposalStatus=null");
				continue;
			}	
    		
			String proposalFSt =(String)model.getValueAt(proposalID, "FSt");
			if(proposalFSt == null){
				this.tool.logError("BasketTradingWindow::StopTradingSelectedBasketTrading. Fst=null");
				continue;
			}	
			
			if(BasketTradingTool.isActiveStatus(proposalStatus,proposalFSt)){									
			
				String market = (String)model.getValueAt(basketID , "Market");
				if(market == null || market.length() == 0){
					this.tool.logError("BasketTradingWindow::StopTradingSelectedBasketTrading. Market=null");
					continue;
				}
				this.tool.removeProposal(market,proposalID,basketID);
			}
		}
    	
    }
    
    
    /**
     * Needs Status and FSt in the map, otherwise it logs and changes nothing. The row is first
     * added under its basket's node; if that throws TableException, the existing row is updated
     * instead, and the selection state is refreshed afterwards.
     */
    public void insertProposalRow(BasketOrder entry, String key, Map map){
		String status = (String)map.get("Status");
		if(status == null){
			this.tool.logError("BasketTradingWindow::updateProposalStatus. Field <Status> not found "+ map);
			return;
		}		
		String fst = (String)map.get("FSt");
		if(fst == null){
			this.tool.logError("BasketTradingWindow::updateProposalStatus. Field <MarketConnection> not found "+ map);
			return;
		}			
		
		normalizeRow(map);
		map.put("ProposalReference", key);
		map.put("ID", key);

		try {
			// If the instrument lookup throws, the row goes in without an instrument, and book,
			// modify and send later log a missing instrument for it.
			map.put("FILTER_INSTR_COLUMN", entry.getProposal(key).getInstrument());
		} catch (Exception e4) {
			e4.printStackTrace();
		}
		
		try {
			addChildRow(map, key, entry);
		} catch (TableException e5) {
			try {
				updateRow(key,map);
			} catch (TableException e7) {
				e7.printStackTrace();
			}
		}
		updateSelectionState();
    }    
    
    
    private void normalizeRow(Map map){
    }
    
    /**
     * The caller's history map is overlaid on the snapshot and the result copied back into the
     * caller's map, so that map becomes the full row; for example, snapshot {Status A, Price 10}
     * with history {Price 9} gives {Status A, Price 9}. It adds the row and falls back to
     * overwriting it on TableException, and it does not refresh the selection.
     */
    public void updateProposalHistory(Map proposalData,Map proposalMap, String key){
		Map merged = new HashMap(proposalMap);
		merged.putAll(proposalData);
		proposalData.putAll(merged);
		proposalData.put("ProposalReference", key);
		proposalData.put("ID", key);
		normalizeRow(proposalData);
		try {
			proposalData.put("FILTER_INSTR_COLUMN", AbstractProposalRepository.findProposal(key).getInstrument());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			
			if(this.tool.isLoggable(Level.INFO))
				this.tool.logInfo("PROPOSAL HISTORY. OVERWRITING PROPOSAL "+ key);
			addOrUpdateRow(key, proposalData);
		} catch (TableException e6) {
			try {
				if(this.tool.isLoggable(Level.INFO))
					this.tool.logInfo("PROPOSAL HISTORY. OVERWRITING PROPOSAL "+ key);			
				overwriteRow(key, proposalData);
			} catch (TableException e5) {
				this.tool.logError("TradingWindow::updateProposalHistory. GTMDuplicateKeyException exception handled "+e5.getMessage());
				
			}
		}
    }    
    
    /**
     * The shutdown flag is not used; the row is removed by key.
     */
    public void removeProposalRow(String key, boolean shutdown){
    	model.removeRow(key);
    }  
    
    
    /**
     * Handles basket rows, taking the instrument from the basket repository by key. Status "DS" or
     * "HO" removes the row and returns false, and a missing Status logs and returns false;
     * otherwise the row is added, or updated on TableException, and true is returned even if both
     * attempts fail.
     */
    public boolean addOrUpdateProposal(Map proposalMap, String key){
    	
		String status = (String)proposalMap.get("Status");
		if(status == null){
			this.tool.logError("BasketTradingWindow::updateProposalStatus.Field <Status> not found " + proposalMap);
			return false;
		}
		if(status.equals("DS") || status.equals("HO")){
			removeProposalRow(key, true);
			return false;
		}
		
		proposalMap.put("ID", key);
		proposalMap.put("ProposalReference", key);
		proposalMap.put("FILTER_INSTR_COLUMN", BasketTradingRepository.getBasket(key).getInstrument());
		
		try {
			addOrUpdateRow(key, proposalMap);
			// With at most one row shown, the table's expandNode is called with null.
			if(treeTable.getRowCount() <= 1)
				treeTable.expandNode(null);
		} catch (TableException e1) {
			try {
				updateRow(key, proposalMap);
			} catch (TableException e3) {
				e3.printStackTrace();
			}
		}		
    	updateSelectionState();
    	return true;
    }
    
    private boolean hasNoSelection(){
    	int[] rows = treeTable.getSelectedRows();
		
		if(rows == null || rows.length == 0){
			return true;
		}
		return false;
    }

    /**
     * Clears all five key lists first so keys from an earlier selection never carry over. No
     * selection disables every action; a single row defers to updateMenuForKey; several rows first
     * enable the bulk cancel and remove items and then narrow them by what the loop collects.
     */
    final void updateSelectionState(){

    	this.selectedStoppableBasketTradingProposalNodes.clear();
    	this.selectedStoppableBasketTradingNodes.clear();
    	this.selectedClosableBasketTradingNodes.clear();
    	this.selectedProposalsActive.clear();
    	this.selectedProposalsInactive.clear();
    	
    	if(hasNoSelection()){
    		
    		setBasketMenuEnabled(false);
    		setProposalMenuEnabled(false);
    		add_MarketActionsEnabled(false);
		
    		setShowBookEnabled(false);
    		setActivateEnabled(false);
    		setDeactivateEnabled(false);
    		
    		setHistoryEnabled(false);
    		return;
    	}

    	int[] rows = treeTable.getSelectedRows();
    	int size = rows.length;
    	
    	// A single row that maps to no model row, or to no key, gets the same all-disabled state
    	// as an empty selection.
    	if(size == 1){
    		int cid = ((TreeTableRowModel)treeTable.getRowController()).toModelRow(rows[0]);
    		
    		if(cid== -1){
        		setBasketMenuEnabled(false);
        		setProposalMenuEnabled(false);
        		add_MarketActionsEnabled(false);
    		
        		setShowBookEnabled(false);
        		setActivateEnabled(false);
        		setDeactivateEnabled(false);
        		
        		setHistoryEnabled(false);
        		return;    			
    		}
    		
    		Object cidObj = model.getRowKey(cid);
    			
    		if(cidObj == null){
    			setBasketMenuEnabled(false);
	    		setProposalMenuEnabled(false);
	    		add_MarketActionsEnabled(false);
			
	    		setShowBookEnabled(false);
	    		setActivateEnabled(false);
	    		setDeactivateEnabled(false);
    		    		
	    		setHistoryEnabled(false);
				return;    		
    		}
    		
    		updateMenuForKey(cidObj.toString());
    		return;
    	}else if(size > 1){
    		setHistoryEnabled(false);
    		setCloseEnabled(false);
    		setModifyEnabled(false);
    		setModifyMarketEnabled(false);
    		setShowBookEnabled(false);
    		setCancelEnabled(true);
    		setRemoveEnabled(true);
    		setProposalMenuEnabled(true);
    		setStopEnabled(true);
    	}
    	 	
	    	// proposalsCount counts proposal rows; among baskets with an operator,
	    	// proposalCTOCount counts those whose operator is the logged-in user and
	    	// proposalOwnersCount counts the rest.
	    	int proposalsCount = 0;
	    	int proposalCTOCount = 0;
	    	int proposalOwnersCount = 0;
	    	
	    	String cid = null;
	    	String statusVal = null;
	    	
			TreeTableRowModel tableRowc = (TreeTableRowModel)this.treeTable.getRowController();
			
			String loggedOperatorID = this.tool.getUserName();
	   	
	    	DefaultMutableTreeNode node = null;
	    	for(int i=0; i<size; i++){
	    		int row = tableRowc.toModelRow(rows[i]);
	    		// Rows with no model row, no key or no Status are skipped and do not count.
	    		if(row == -1)
	    			continue;
	    		
	        	cid = (String)model.getRowKey(row);
	        	
	        	if(cid == null)
	        		continue;
	        	
	    		statusVal = (String)model.getValueAt(cid,"Status");
	    		if(statusVal == null){
	    			continue;
	    		}
	    		
	        	node = tableRowc.getNode(cid);
	        	// A key with no tree node ends the whole refresh at this point, leaving the rest
	        	// of the enabling below undone.
	        	if(node == null)
	        		return;
	        	
	        	if(!isBasketOrder(cid)){
	    			proposalsCount++;
	    			collectStoppableProposal(cid, statusVal);	    			
	        	} else {
	        		collectClosableNode(cid, statusVal);
	        	
	   	    		Object operator = model.getValueAt(cid,"GMOperator");
		    		if(operator != null)
		    			if(operator.toString().equals(loggedOperatorID))
		    				proposalCTOCount++;
		    			else
		    				proposalOwnersCount++;		    		
	        	}		
	        	
	    	}	    	

    		// When every selected row is a proposal, the owner actions are turned off.
    		if(proposalsCount == size){
    			setOwnerActionsEnabled(false);
    		} else{
    			if(proposalCTOCount > 0)
    				setOwnEnabled(true);
    			else
    				setOwnEnabled(false);
    		
    			if(proposalOwnersCount > 0){
    				setTakeoverEnabled(true);
    				setReleaseEnabled(true);
    			}else{
    				setTakeoverEnabled(false);
    				setReleaseEnabled(false);
    			}
    		}
    		
	    	// Worked case: two selected proposals, one with status "A" and one with "I", both with
	    	// FSt other than "C". The active list gets the first and the inactive list the second,
	    	// so deactivate and activate are both enabled, and cancel is disabled because no
	    	// basket was collected.
	    	if(this.selectedClosableBasketTradingNodes.isEmpty())
	    		setCancelEnabled(false);

	    	if(this.selectedStoppableBasketTradingNodes.isEmpty())
	    		setStopEnabled(false);
	    	
    		if(this.selectedStoppableBasketTradingProposalNodes.isEmpty())
    			setRemoveEnabled(false);
	    	
	    	if(this.selectedProposalsActive.isEmpty())
	    		setDeactivateEnabled(false);
	    	else
	    		setDeactivateEnabled(true);
	    	
	    	if(this.selectedProposalsInactive.isEmpty())
	    		setActivateEnabled(false);
	    	else
	    		setActivateEnabled(true);
    }    
    
    /**
     * The popup and menu history items always change together.
     */
    private void setHistoryEnabled(boolean status){
		ordersPopup_History.setEnabled(status);
		mnuOrders_ShowHistory.setEnabled(status);    	
    }

    /**
     * Adds an active basket to the closable list and, when its node has children, to the stoppable
     * list as well; inactive baskets and keys with no node are not added.
     */
    private void collectClosableNode(String key,String status){
    	String fst = (String)model.getValueAt(key,"FSt");
    	if(!BasketTradingTool.isActiveStatus(status,fst))
			return;
    	
    	DefaultMutableTreeNode node = ((TreeTableRowModel)this.treeTable.getRowController()).getNode(key);
    	if(node == null)
    		return;
    	
    	this.selectedClosableBasketTradingNodes.add(key);	    			
    	if(node.getChildCount() != 0)
    		this.selectedStoppableBasketTradingNodes.add(key);
    }
    
    
    /**
     * Collects all stoppable proposals -  regardless of their 
     * children count
     */
    
    private void collectStoppableProposal(String key, String status){

    	// An active proposal goes to the stoppable list. A null FSt or FSt "C" stops before the
    	// activation lists; otherwise status "A" goes to the active list, "I" to the inactive
    	// list, and any other status to neither.
    	String fst = (String) model.getValueAt(key,"FSt");    	
    	if(BasketTradingTool.isActiveStatus(status,fst))
    		this.selectedStoppableBasketTradingProposalNodes.add(key);
    	
    	if(fst == null || fst.equals("C"))
    		return;
    	
    	if(status.equals("A"))
    		this.selectedProposalsActive.add(key);
    	else if(status.equals("I"))
    		this.selectedProposalsInactive.add(key);
    }
    
    /**
     * A null key, a key with no tree node, or a row without Status leaves the menus as they are;
     * otherwise the key's kind picks the basket or the proposal menu.
     */
    private void updateMenuForKey(String cid){
    	if(cid == null)
   			return;
	    	    		

    	String status = "Status";
    	
    	DefaultMutableTreeNode node = ((TreeTableRowModel)this.treeTable.getRowController()).getNode(cid);
    	if(node == null)
    		return;

    	
    	String statusVal = (String)model.getValueAt(cid,status);
    	if(statusVal == null){
   			this.tool.logError("UNABLE TO UPDATE MENU ITEMS. FIELD STATUS IS NULL");
   			return;
    	}
    	if(!isBasketOrder(cid)){
    			updateProposalMenu(statusVal,cid);
    	}else{
    		updateBasketMenu(statusVal,cid);
    	}
    }    
    
    
    /**
     * Enables history and book and disables the proposal-level actions. A closed basket disables
     * the basket actions; an active one enables them and is added to the closable list, and to the
     * stoppable list when it has children. A status that is neither closed nor active leaves the
     * basket actions as they were.
     */
    private void updateBasketMenu(String statusVal, String basketID){
    	setHistoryEnabled(true);
    	setShowBookEnabled(true);
    	
    	add_MarketActionsEnabled(false);
    	
    	String fstVal = (String)model.getValueAt(basketID,"FSt");    	
		if(BasketTradingTool.isClosedStatus(statusVal,fstVal)){
			setProposalMenuEnabled(true);
   			setBasketMenuEnabled(false);
		}
		else if(BasketTradingTool.isActiveStatus(statusVal,fstVal)){
	    	DefaultMutableTreeNode node = ((TreeTableRowModel)this.treeTable.getRowController()).getNode(basketID);
	    	if(node == null)
	    		return;
			setProposalMenuEnabled(false);
			setBasketMenuEnabled(true);
			setStopEnabled(false);
			this.selectedClosableBasketTradingNodes.add(basketID);
	    	if(node.getChildCount() != 0){
	    		this.selectedStoppableBasketTradingNodes.add(basketID);
	    		setStopEnabled(true);
	    	}
		}
		
		Object operator = model.getValueAt(basketID,"GMOperator");
		// Owner actions depend on the row's operator: when it is the logged-in user only own is
		// enabled, when it is another user takeover and release are enabled, and with no operator
		// or status "HO" all three are disabled.
		if(operator != null && !statusVal.equals("HO")){
			if(operator.toString().equals(this.tool.getUserName())){
				setOwnEnabled(true);
				setTakeoverEnabled(false);
				setReleaseEnabled(false);
			}else{
				setOwnEnabled(false);
				setTakeoverEnabled(true);
				setReleaseEnabled(true);							
			}
		}else{
			setOwnerActionsEnabled(false);
		}
    }
    
    
    
    /**
     * Enables history and book and disables the basket actions. The proposal-level actions are off
     * for a closed status and on for an active one, and an active proposal is added to the
     * stoppable list; activate or deactivate then follows status "A" or "I" unless FSt is null or
     * "C".
     */
    private void updateProposalMenu(String statusVal, String cid){
    	
    	setHistoryEnabled(true);
    	setProposalMenuEnabled(false);   
    	setBasketMenuEnabled(false);
    	setShowBookEnabled(true);
    	
    	String fstVal = (String)model.getValueAt(cid,"FSt");     	
		if(BasketTradingTool.isClosedStatus(statusVal,fstVal))
			add_MarketActionsEnabled(false);
		else if(BasketTradingTool.isActiveStatus(statusVal,fstVal)){
			add_MarketActionsEnabled(true);
			this.selectedStoppableBasketTradingProposalNodes.add(cid);
		}

		if(fstVal != null && !fstVal.equals("C")){
			if(statusVal.equals("A")){
				setDeactivateEnabled(true);
				setActivateEnabled(false);
				this.selectedProposalsActive.add(cid);
			}else if(statusVal.equals("I")){
				setActivateEnabled(true);
				setDeactivateEnabled(false);
				this.selectedProposalsInactive.add(cid);
			}
		}
    }
    
    public String getWindowKey(){
    	return m_Window_Key;
    }
    
    /**
     * Each proposal's current order data is inserted as a row first, and then each of its history
     * records is replayed through updateProposalHistory, merged over the snapshot taken before the
     * insert.
     */
    public void updateProposals(BasketOrder entry,List proposalWrapperList){
    	for (Iterator iterator = proposalWrapperList.iterator(); iterator
				.hasNext();) {
			Proposal proposal = (Proposal) iterator.next();
			Map plainFullSnapshot = proposal.getOrderData();
			String key = proposal.getPID();
			insertProposalRow(entry, key, proposal.getOrderData());
			List proposalHistory = proposal.getHistory();
			for(int i=0; i<proposalHistory.size(); i++){
				updateProposalHistory((Map)proposalHistory.get(i), plainFullSnapshot, key);
			}
			
		}
    }
    
    /**
     * Sets FSt to "C" straight in the model, without recolouring the row, and then refreshes the
     * selection so the menus see the closed state.
     */
    public void markProposalClosed(String basketId,String proposalId){
		try {
			model.setValueAt("C", proposalId, "FSt");
			updateSelectionState();
		} catch (TableException e) {
			e.printStackTrace();
		}
    }
    
    public void markRowClosed(String basketId){
		try {
			model.setValueAt("C", basketId, "FSt");
			updateSelectionState();
		} catch (TableException e) {
			e.printStackTrace();
		}
    }
    
   
	/**
	 * "LNK_DOWN" locks the status bar with the event's description; any other event id, null
	 * included, unlocks it.
	 */
	public void onLinkStatusChanged(TrspEvent linkStatusChanged) {
		if("LNK_DOWN".equals(linkStatusChanged.getEventId()))
			setStatusBarLocked(true,linkStatusChanged.getDescription());
		else
			setStatusBarLocked(false,linkStatusChanged.getDescription());	    	
	}
	
    @Override	
	public void onStatusMessage(String message) {
		setStatusBarText(message);	    	
	}

	/**
	 * Acts only while the table has focus and a proposal row is selected; the message goes out
	 * with a null EXTRA_INFO.
	 */
	final void sendBookListenerMessage(){
    	DefaultMutableTreeNode selectedNode = null;

    	if (treeTable.hasFocus()){
    		selectedNode = getSelectedNode();
    		if(selectedNode == null)
    			return;
    		if(isValidNode(selectedNode)){
    			String key = (String)selectedNode.getUserObject();
    			Instrument instrument = (Instrument)model.getValueAt(key, "FILTER_INSTR_COLUMN");
    			if(instrument == null){
    				this.tool.logError(" sendBookListenerMessage instrument=null " + key);
    				return;
    			}
    			buildBookListenerMessage(instrument, null);
    		}
    	}   	
    }

    private void buildBookListenerMessage(Instrument instrument, Map messageContainer){
    	  BrokerMessage bmsg = new BrokerMessage("BookListener");
    	  bmsg.put("InstrumentID", instrument.getProperty("InstrumentID"));
    	  bmsg.put("Market", instrument.getProperty("Market"));
    	  bmsg.put("EXTRA_INFO", messageContainer);
    	  EventBus.post(bmsg);
    }    
    
    /**
     * The old snapshot is read before the change so updateRowColor can compare old and new; the
     * model takes the whole map, so it must already hold the key columns.
     */
    private void addOrUpdateRow(Object key, Map map) throws TableException{
		Map oldSnapshot = model.getRow(key);		
		model.addRow(map);
		updateRowColor(key, oldSnapshot, map);
    }

    private void updateRow(String key, Map map) throws TableException{
		Map oldSnapshot = model.getRow(key);		
		model.update(key, map);
		updateRowColor(key, oldSnapshot, map);
    }

    private void overwriteRow(String key, Map map) throws TableException{
		Map oldSnapshot = model.getRow(key);		
		model.overwrite(key, map);
		updateRowColor(key, oldSnapshot, map);
    }
    
    /**
     * The new row is placed under the basket node whose key is the entry's bid.
     */
    private void addChildRow(Map map, String key, BasketOrder tableData) throws TableException {
		Map oldSnapshot = model.getRow(key);
		String parentKey= tableData.getBid();
		model.loadFromParent(map, parentKey);
		updateRowColor(key, oldSnapshot, map);
	}

	/**
	 * A missing or empty FSt, or a missing Status, gets the colour for "N","N". Otherwise an empty
	 * or "N/A" exe status counts as "", and the row is recoloured only when Status, exe status or
	 * FSt differs from the old row; with no old row, the old values are "", so any real status
	 * triggers the colour.
	 */
	private void updateRowColor(Object key, Map oldRow, Map newRow) {
		String FSt = (String) newRow.get("FSt");	
		
		if(FSt == null || FSt.length() == 0){
			String tk = CustomerFieldNames.getStatusColor("N","N");
			treeTable.setRowStatusKey(key, tk);
			treeTable.setRowStatusColor(key, GuiConstants.resolveStatusColor(tk));
			return;
		}

		String newStatus = (String)newRow.get("Status") ;		
		if(newStatus == null){
			String tk = CustomerFieldNames.getStatusColor("N","N");
			treeTable.setRowStatusKey(key, tk);
			treeTable.setRowStatusColor(key, GuiConstants.resolveStatusColor(tk));			
			return;
		}
		
		String newExeStatus = (String)newRow.get("ESt");
		
		if (newExeStatus == null || newExeStatus.length() ==0 || newExeStatus.equals("N/A"))
			newExeStatus= "";
		

		String oldStatus = "";
		String oldExeStatus = "";
		String oldFst = "";
		if (oldRow != null){
			oldStatus = (String)oldRow.get("Status");
			oldExeStatus = (String)oldRow.get("ESt");
			if (oldExeStatus == null || oldExeStatus.length() ==0 || oldExeStatus.equals("N/A"))
				oldExeStatus= "";
			oldFst = (String)oldRow.get("FSt");
		}
		
		// Example: old Status "A" with ESt "N/A" and new Status "A" with ESt "" and the same FSt
		// compare equal, so the colour is left alone.
		if (!oldStatus.equals(newStatus) || !oldExeStatus.equals(newExeStatus) || !FSt.equals(oldFst)){
			String tk = CustomerFieldNames.getStatusColor(newStatus,newExeStatus);
			treeTable.setRowStatusKey(key, tk);
			treeTable.setRowStatusColor(key, GuiConstants.resolveStatusColor(tk));
		}
	}

   /**
    * DESCRIPTION: Modifies the selected basket trading
    */
   final void modifySelectedBasketTrading(){
	   // Runs the same checks as modifySelectedOrderAtLevel, but opens the basket controller panel
	   // and sets no Level.
	   String cid = getSelectedKey();
    	if(cid == null){
    			this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. SelectedCareOrderNode=null");
    			return;    		
    	}

    	String status =(String)model.getValueAt(cid,"Status");
    	if(status == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. Status=null "+ cid);
    		return;
    	}
    	String fst =(String)model.getValueAt(cid,"FSt");
    	if(fst == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. FSt==NULL " + cid);
    		return;
    	}
    	
        if (!BasketTradingTool.isActiveStatus(status,fst)){
        			this.tool.logWarning("CareOrderWindow::onActionModifySelectedCareOrder." +
        					" CareOrder is not modifiable "+cid +" Status: "+ status+" FSt: "+ fst);
        			return;    		
        }    	
    	
    	Basket instrument = (Basket)model.getValueAt(cid,"FILTER_INSTR_COLUMN");
    	if(instrument == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. ERROR GETTING INSTRUMENT FOR  CID "+ cid);
    		return;
    	}	

    	String side = (String)model.getValueAt(cid,"Side");
    	if(side == null){
    		this.tool.logError("CareOrderWindow::onActionModifySelectedCareOrder. Side=null "+cid);
    			return;
    	}
    	
    	OrderMessage orderMessage = new OrderMessage();

    	String side1 = null;
    	// A basket order carries the trading service's code, "0" buy and "1" sell (TS.BasketStatus).
    	if(side.equals("Buy") || side.equals("B") || side.equals("0"))
    		side1="Buy";
    	else if(side.equals("Sell") || side.equals("S") || side.equals("1"))
        		side1="Sell";
    	else {
    		this.tool.logError("ERROR MISSING SIDE VALUE");
    		return;
    	}
	   	orderMessage.setProperty(OrderMessage.ORDER_SIDE, side1);
	   	orderMessage.setProperty(OrderMessage.SIDE, side1);
	   	orderMessage.setProperty("BID", cid);
	   	orderMessage.setProperty("BskID", instrument.getProperty("BskID"));
	   	// the row's units, which the fill copies (it copies only the names the message holds)
	   	orderMessage.setProperty("Units", "");

		fillProposalProperties(cid,orderMessage);
		// the fill puts the row's code back in Side: the panel opens on the side's name
		orderMessage.setProperty(OrderMessage.SIDE, side1);
		tool.openBasketControllerPanel(this,orderMessage);
   }

    /**
     * Acts on the baskets that were active at the last refresh and passes the reverse flag to the
     * tool for each; keys no longer in the repository are skipped. The refresh afterwards rebuilds
     * the lists from the current selection.
     */
    final void cancelSelectedBaskets(boolean reverse){
    	int length = selectedClosableBasketTradingNodes.size();
    	if(length == 0)
    		return;
    	for(int i=0; i < length; i++){
    		String basketID = (String)selectedClosableBasketTradingNodes.get(i);
    		if(basketID != null){
    			BasketOrder entry = BasketTradingRepository.getBasket(basketID);
    			if(entry != null)
    				this.tool.cancelBasket(entry, reverse);
    		}
    	}
    	updateSelectionState();
    }

    /**
     * Like cancelSelectedBaskets, but asks the tool to convert each basket, then refreshes the
     * selection.
     */
    final void convertSelectedBaskets(){
    	int length = selectedClosableBasketTradingNodes.size();
    	if(length == 0)
    		return;
    	for(int i=0; i < length; i++){
    		String basketID = (String)selectedClosableBasketTradingNodes.get(i);
    		if(basketID != null){
    			BasketOrder entry = BasketTradingRepository.getBasket(basketID);
    			if(entry != null)
    				this.tool.convertBasket(entry);
    		}
    	}
    	updateSelectionState();
    }
}
