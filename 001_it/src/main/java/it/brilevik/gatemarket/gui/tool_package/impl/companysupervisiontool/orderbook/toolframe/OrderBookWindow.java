/*
 * Frame that shows a filter input panel above an order book and a deal book. They are laid out
 * either as InfoNode docking views or as two nested vertical split panes, depending on a tool
 * property read in initFrame. A filter entered in the panel flows through applyFilter into both
 * books; the books send requests through send, which records each book by its ID so that
 * handleDataMessage can route the reply back to it, and they call lock and unlock around their
 * work. While any component is locked the frame stays in wait state, and the last unlock restores
 * the refresh menu, the filter panel and the title. The requestAvaialable flag, cleared by a
 * CONNECTION_CRASH message, gates the refresh, remove, detail and filter requests, and the layout
 * and filter are saved by getFrameData and restored by setFrameData followed by
 * setFrameDataSetting.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.orderbook.toolframe;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanyOrderListener;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanySupervisionTool;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.OrderBookCallback;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingWindowsUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;

import net.infonode.docking.RootWindow;
import net.infonode.docking.SplitWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.ViewMap;

import unnamed.DataComponent;
import unnamed.DialogMessages;
import unnamed.InputDataPanel;
import unnamed.BookComponent;
import unnamed.BookDataFactory;
import unnamed.DialogCallbacks;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.StatusListener2;
import unnamed.SessionChannel;

/**
 * Frame with the input panel on top and the order book and deal book below.
 */
public class OrderBookWindow extends it.brilevik.gatemarket.gui.core.OptionListenerToolFrame implements 
	DialogCallbacks, OrderBookCallback, StatusListener2, SessionChannel {
	
	/**
	 * Enabled only while updateRefreshMenu sees a connection, refreshEnabled and requestAvaialable
	 * all true.
	 */
	protected javax.swing.JMenuItem menuItemRefresh;
	/**
	 * Package-visible so that DialogResultListener and WindowCloseListener can reach the books
	 * directly.
	 */
	BookComponent orderBook;
	BookComponent dealBook; 
	/**
	 * Components that are currently locked; guarded by its own monitor. While it is not empty the
	 * frame is held in wait state.
	 */
	private java.util.List listOfLockedComponent = new java.util.ArrayList();	
		
	private it.brilevik.gatemarket.gui.tool_package.impl.companysupervisiontool.CompanyOrderListener companyListener;
	private InputDataPanel bookInputData;
	private String user;
	private String market;
	private String instrCode;
	
	/**
	 * Maps a data component ID to the component that sent a request; send fills it and
	 * handleDataMessage reads it, and a repeated ID replaces the earlier entry.
	 */
	private Map mapOfDataComponent = new HashMap();
	
	/**
	 * Set by setReadOnly; one of the three conditions the refresh item needs.
	 */
	private boolean refreshEnabled = false;

	private javax.swing.JMenuItem menuItemRemove;

	/**
	 * Set by setDirty; one of the three conditions the remove item needs.
	 */
	private boolean removeEnabled;

	/**
	 * Kept so that removal results arriving while it is still visible are appended to it instead
	 * of opening a new dialog.
	 */
	private MessageDialog dialogRemoveNotify;
	/**
	 * False after a CONNECTION_CRASH message and true after any other message passed to
	 * showMessage.
	 */
	private boolean requestAvaialable = true;

	/**
	 * contains OrderBook data strings read from the saved layout
	 */
	private java.util.List listOBW;
	
	public RootWindow rootWindow;	
	/**
	 * Static, so it is shared by every OrderBookWindow, and each initFrame call overwrites it for
	 * all of them.
	 */
	private static boolean useInfoNodeWindowsManagement = false;			
	
	/**
	 * splitTop and splitBotton stay null in docking mode and are used only when docking is off.
	 */
	public JSplitPane splitTop;
	public JSplitPane splitBotton;
	
	//------------------ keys of the saved frame data
	private static final String KEY_ROOT_WINDOW = "wnd";
	/**
	 * Keys inside the saved map; the whole map is stored under KEY_ITEM_ID.
	 */
	private static final String KEY_SPLIT_TOP = "splitTop";
	private static final String KEY_SPLIT_BOTTON = "splitBotton";
	private static final String KEY_USER = "user";
	private static final String KEY_MARKET = "mkt";
	private static final String KEY_INSTR_CODE = "instrCode";
	/**
	 * setFrameData accepts any identifier that starts with this prefix.
	 */
	private static final String KEY_ITEM_ID = "obw";
			
	public void setCompanyListener(CompanyOrderListener companyOrderListener) {
		this.companyListener=companyOrderListener;
	}
	
	/**
	 * Must run before the other methods, because initComponents creates the books, the input panel
	 * and the menu items they use.
	 */
	public void initFrame() {
		// A missing property selects the split panes; Boolean.parseBoolean treats any value other
		// than "true", in any letter case, as false.
		String propValue = (String) ToolInstance.getToolProperty(getToolIdentifier(), "USE_INFONODE_WINDOWS_MANAGEMENT");
		if (propValue != null) {
			useInfoNodeWindowsManagement = Boolean.parseBoolean(propValue);
		}
		else {
			useInfoNodeWindowsManagement = false;
		}		
		// The status bar is created before the components, so later status updates have somewhere
		// to go.
		createStatusBar();
		initComponents();
	}
			
	/**
	 * Does nothing
	 */
	public void onOrderResult(ToolIdentifier id, boolean result,
			String mktOrdID, String message, boolean checkForQuery) {
	}

	/**
	 * Puts the layout (docking layout or split locations) and the current filter in a map
	 * and returns it as frame data strings.
	 */
	public String[] getFrameData() {
		// Stores either the docking layout or both divider locations, plus the current filter,
		// then converts the map with splitSettings and wraps the result under "obw" for
		// getFrameDataStrings.
		Map frameData = new HashMap();
		int topValue;
		int bottonValue;
		
		if (useInfoNodeWindowsManagement) {
			frameData.put(KEY_ROOT_WINDOW, DockingUtils.saveLayout(rootWindow));
		}
		else {
			topValue = splitTop.getDividerLocation();
			bottonValue = splitBotton.getDividerLocation();
			System.out.println(	"------------------ split location <" + topValue + "> <" + bottonValue + '>');
			frameData.put(KEY_SPLIT_TOP, topValue);
			frameData.put(KEY_SPLIT_BOTTON, bottonValue);
		}
		
		// A null user is left out of the map, which means all users; the market is always put,
		// even when it is null.
		if (user != null) {
			frameData.put(KEY_USER, user);
		}
		frameData.put(KEY_MARKET, market);
		
		if (instrCode != null) {
			frameData.put(KEY_INSTR_CODE, instrCode);
		}		
		
		List convertedData = DockingWindowsUtils.splitSettings(frameData);
		Map mapResult = new HashMap();
		mapResult.put(KEY_ITEM_ID, convertedData);
		return getFrameDataStrings(mapResult);
	}
	
	/**
	 * Collects the saved data strings of this frame.
	 */
	public void setFrameData(String identifier, String data) {
		// Called once for each saved string; the strings are collected until setFrameDataSetting
		// joins them, and identifiers without the "obw" prefix are ignored.
		if (identifier.startsWith(KEY_ITEM_ID) ) {
			if (listOBW==null) {
				listOBW = new ArrayList();
			}
			listOBW.add(data);
		}
	}
	
	/**
	 * Restores layout and filter from the collected data strings.
	 */
	public void setFrameDataSetting() {
		// Nothing collected means nothing is restored and the default layout stays.
		if (listOBW != null && !listOBW.isEmpty()) {
			Map mapData = (Map) DockingWindowsUtils.joinSettings(listOBW);
			if (mapData != null) { 
				// Looks up only the keys of the current mode, so data saved in the other mode
				// leaves the layout as it is but still restores the filter.
				if (useInfoNodeWindowsManagement) {
					List windowSettings = (List) mapData.get(KEY_ROOT_WINDOW);
					if (windowSettings != null) {
						DockingUtils.restoreLayout(rootWindow,windowSettings);
					}
				}
				else {
					Integer integerValue = null;
					integerValue = (Integer) mapData.get(KEY_SPLIT_TOP);
					// Both divider values must be present; if only one is found, neither divider
					// moves.
					if (integerValue != null) {
						int topSplit = integerValue.intValue();
						integerValue = (Integer) mapData.get(KEY_SPLIT_BOTTON);
						if (integerValue != null) {
							int bottonSplit = integerValue.intValue();
							System.out.println("------------------ split location <" + splitTop.getDividerLocation() +"> <" + splitBotton.getDividerLocation() + '>');
							System.out.println("---------------new split location <" + topSplit + "> <" + bottonSplit + '>');
							splitBotton.setDividerLocation( bottonSplit );
							splitTop.setDividerLocation( topSplit );
						}
					}
				}
					
				// Missing keys give null here; for example, a filter saved for all users restores
				// a null user.
				bookInputData.restoreFilter((String) mapData.get(KEY_USER),(String) mapData.get(KEY_MARKET), (String) mapData.get(KEY_INSTR_CODE));
			}
			
			// Clearing the collected strings lets the next round of setFrameData calls start from
			// an empty list.
			listOBW.clear();
			listOBW = null;			
		}
	}
		
	/**
	 * Builds text such as "Order <ID> " followed by the success string, or by the failure string
	 * and "<message>". It appends this to the open notification dialog or opens a new one.
	 */
	public void notifyRemoveResult(ToolIdentifier id, boolean result, String message) {
		setWaitStateWithStatus( true, null );
		StringBuffer sb = new StringBuffer();
		sb.append("Order <").append(id.getProperty("mktOrdID")).append("> ");
		if (result) {
			sb.append(ToolInstance.getI18NString(this.getToolIdentifier(), "REM_ORD_SUCC"));		
		}
		else {
			sb.append(ToolInstance.getI18NString(this.getToolIdentifier(), "REM_ORD_FAIL"));		
			sb.append(" <" ).append(message).append('>');		
		}
		
		if (dialogRemoveNotify!=null && dialogRemoveNotify.isVisible() ) {
			DialogMessages.appendToMessageDialog(dialogRemoveNotify , sb);
		}
		else {
			dialogRemoveNotify = ToolFrame.getMessagePane(this, false,  
					ToolInstance.getI18NString(id, "INFORMATION"),
					sb.toString(),
					JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
			dialogRemoveNotify.setVisible(true);
					
		}
	}
	
	/**
	 * Passes the data component registered for the message to the message.
	 */
	public boolean handleDataMessage(ReceiveMessage data) {
	 	// The reply is routed by the DTCMP property of the message unit; it returns false when no
	 	// component was registered under that ID by send.
	 	ToolIdentifier id = data.getUnit();
		Object dataComp = mapOfDataComponent.get(id.getProperty("DTCMP"));
		if (dataComp!=null) {
			System.out.println(data);
			data.perform((DataComponent) dataComp);
		}
		return dataComp != null;
	}

	/**
	 * Reports this frame's WND_ID property to the company listener so that it can drop the window.
	 */
	void onWindowClosing(WindowEvent e) {
		companyListener.onWindowClosed( getToolIdentifier().getProperty("WND_ID") );
	}
						
	/**
	 * Creates components and setup frame
	 * - bookInputData, input data for the orderBook and dealBook
	 * - orderBook
	 * - dealBook
	 */
	private void initComponents() {
		Container container = getContentPane();
		container.setLayout(new java.awt.BorderLayout(0, 0));		
		
		// The close listener also calls exit on both books after this frame reports closing.
		addWindowListener( new WindowCloseListener(this) );
		setJMenuBar(createMenuBar());
		
		// Each book gets this frame as two of its callbacks, plus the tool ID and the user name
		// from the tool frame listener.
		bookInputData = BookDataFactory.createInputPanel("input", this, this, getToolIdentifier().getToolId(), this.toolFrameListener.getToolID());
		orderBook = BookDataFactory.createOrderBook("OrderBook", "Order", this, this, CompanySupervisionTool.orderBook, getToolIdentifier().getToolId(), toolFrameListener.getUserName());
		dealBook = BookDataFactory.createDealBook("DealBook",  "Deal", this, this, CompanySupervisionTool.dealBook, getToolIdentifier().getToolId(), toolFrameListener.getUserName());
		
		// Docking mode nests the input and order views in an inner split created with 0.5, then
		// splits that with the trade view using 0.6.
		if (useInfoNodeWindowsManagement) {
			//---- InfoNode Window Manager
			View inputView = DockingUtils.createView("input", null, bookInputData.getComponent() );
			View orderView = DockingUtils.createView("orderBook", null, orderBook.getComponent() );
			View tradeView = DockingUtils.createView("dealBook", null, dealBook.getComponent() );
		
			ViewMap viewMap = new ViewMap();
			viewMap.addView(0, inputView);
			viewMap.addView(1, orderView);
			viewMap.addView(2, tradeView);
		
			rootWindow = DockingUtils.createRootWindow(viewMap, true);

			container.add(rootWindow, BorderLayout.CENTER);

			DockingUtils.configureRootWindow(rootWindow);						
		
			SplitWindow splitMiddle =
				DockingUtils.createSplitWindow(	false, 
									0.6F, 
									DockingUtils.createSplitWindow(
											false, 
											0.5F, 
											inputView, 
											orderView), 
											tradeView);		
		
			DockingUtils.setWindow(rootWindow, splitMiddle);
		}
		else {
			// ---- Standard Window Manager
			splitTop = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			// Both split listeners only print the old and new divider locations.
			splitTop.addPropertyChangeListener("dividerLocation", new SplitTopListener(this));
			splitBotton = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitBotton.addPropertyChangeListener("dividerLocation", new SplitBottomListener(this));
			splitTop.setTopComponent( bookInputData.getComponent() );
			splitTop.setBottomComponent( splitBotton );
		
			splitBotton.setTopComponent( orderBook.getComponent() );
			splitBotton.setBottomComponent(dealBook.getComponent() );
			
			container.add(splitTop, BorderLayout.CENTER);
		
			splitTop.setOneTouchExpandable(true);
			splitBotton.setOneTouchExpandable(true);
            splitTop.setDividerSize(8);
            splitBotton.setDividerSize(8);
			// Starting dividers are 120 pixels for the input panel and 280 pixels inside the lower
			// pane, within a 750 by 670 frame.
			splitTop.setDividerLocation(120);
			splitBotton.setDividerLocation(280);
		}
		
		// Refresh starts disabled and is first enabled by the unlock that empties the lock list.
		updateRefreshMenu(false);		
		setSize(750,670);
		
	}
	
	/**
	 * Creates the configuration menu with refresh and remove items
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		javax.swing.JMenu menu = new javax.swing.JMenu(ToolInstance.getI18NString(this.getToolIdentifier(),"CONFIGURATION"));
		menuBar.add(menu);

		menuItemRefresh = new javax.swing.JMenuItem(ToolInstance.getI18NString(this.getToolIdentifier(), "REFRESH"));
		menuItemRefresh.addActionListener(new RefreshActionListener(this));
		menu.add(menuItemRefresh);
		
		menuItemRemove = new javax.swing.JMenuItem(ToolInstance.getI18NString(this.getToolIdentifier(),"REMOVE_ORDER"));
		menuItemRemove.addActionListener(new RemoveActionListener(this));
		menu.add(menuItemRemove);
				
		return menuBar;		
	}
	
	/**
	 * Refreshes the order book
	 */
	final void refreshOrders() {
		// Refresh is disabled at once and comes back only through a later updateRefreshMenu call
		// with true, such as the final unlock.
		updateRefreshMenu(false);
		orderBook.refresh();	
	}
		
	/**
	 * 
	 * @param connection The connection state
	 */
	private void updateRefreshMenu(boolean connection) {
		// All three must hold; for example, after a connection crash requestAvaialable is false
		// and refresh stays disabled even on unlock.
		boolean canRefresh = (connection && refreshEnabled && requestAvaialable);
		menuItemRefresh.setEnabled(canRefresh);
	}

	private void updateRemoveMenu(boolean enabled) {
		// Same rule as refresh, using removeEnabled from setDirty and requestAvaialable.
		boolean canRemove = ( enabled && removeEnabled && requestAvaialable ) ;
		menuItemRemove.setEnabled(canRemove);		
	}

	public boolean isLog(Level level) {
		return AppLogger.isLoggable("Company Supervision",level);
	}

	/**
	 * Locked a dataComponent and set frame in wait state
	 */
	public void lock(DataComponent dataComponent) {
		// Adding the component and setting the wait state under one monitor keeps them consistent
		// with unlock.
		synchronized(listOfLockedComponent) {
			listOfLockedComponent.add(dataComponent);
			setWaitState(this, false);
		}
	}

	/**
	 * Write to log
	 */
	public void log(Level level, String message) {
		AppLogger.log("Company Supervision", level, (message +'\n'));
	}

	public void send(DataComponent dataComponent, SendMessage data) {
		// Registered before sending, so a reply that arrives quickly can still find its component
		// in handleDataMessage.
		mapOfDataComponent.put(dataComponent.getDataComponentID(), dataComponent);
		companyListener.sendRequest(data);
	}

	/**
	 * Unlocked a dataComponent and unset wait state on frame
	 */
	public void unlock(DataComponent dataComponent) {
		synchronized(listOfLockedComponent) {
			// Removing a component that is not in the list changes nothing; only the removal that
			// empties the list ends the wait state.
			listOfLockedComponent.remove(dataComponent);
			if (listOfLockedComponent.isEmpty() ){
				setWaitState(this, true);
				setStatusBarText("");
				updateRefreshMenu(true);
				// Pushes the filter last accepted by applyFilter back into the input panel.
				bookInputData.updateFilter(user,market,instrCode);
				
				// update title
				setTitleSuffix( buildTitleSuffix(user,market,instrCode) );
			}
		}
	}

	/**
	 * Builds the title suffix from the current filter
	 */
	private String buildTitleSuffix(String user, String market, String instrCode) {
		// For example, user null, market "M1" and instrument "ABC" give "<all>, M1 - ABC"; a null
		// market is appended as the text "null".
		StringBuilder suffix = new StringBuilder();
		suffix.append( ((user != null) ? user: "<all>") ).append(", ");
		suffix.append(market);
		if (instrCode!=null) {
			suffix.append(" - ").append(instrCode);
		}
		return suffix.toString();
	}

	
	/**
	 * Do nothing
	 */
	public void setLoading(boolean bool) {
		;
	}

	/**
	 * True only allows refresh and takes effect on the next updateRefreshMenu(true) call; false
	 * disables refresh at once.
	 */
	public void setReadOnly(boolean bool) {
		refreshEnabled = bool ; 
		if (!refreshEnabled) {
			updateRefreshMenu(false);
		}
	}

	/**
	 * Stores the flag and applies it right away, still subject to requestAvaialable.
	 */
	public void setDirty(boolean bool) {
		removeEnabled = bool ;
		updateRemoveMenu(bool);
	}

	public void showMessage(String typeOfForcedRequest) {
		// The argument must not be null. "CONNECTION_CRASH" shows a red warning and blocks
		// requests; any other value clears the status bar and allows requests again.
		boolean connectionCrash = typeOfForcedRequest.equals("CONNECTION_CRASH");
		if (connectionCrash) {
			showConnectionCrashWarning();
		}
		else {
			setStatusBarText("");			
		}
		requestAvaialable = !connectionCrash;
		
		updateRefreshMenu(requestAvaialable);	
		updateRemoveMenu(requestAvaialable);
	}

	public void showConfirmation(boolean result, String title,  String message) {
		// Only failures are shown, for example with the title "ERROR<title>" and the text of the
		// failed-request string followed by "<message>".
		if (!result) {
			StringBuilder builder = new StringBuilder();
			builder.append(ToolInstance.getI18NString(getToolIdentifier(),"ERROR_REQUEST_FAILED"));	
			builder.append(" <").append(message);
			builder.append('>');
			

			showMessageDialog( new StringBuffer().append(ToolInstance.getI18NString(getToolIdentifier(),  "ERROR")).append('<').append(title).append('>').toString(),  
					builder.toString(), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void showConnectionCrashWarning() {
		setStatusBarText( ToolInstance.getI18NString( getToolIdentifier(), "WARNING_CONNECTION_CRASH" ), Color.RED, 1);
	}

	/**
	 * Asks to confirm the removal of the orders selected in the OrderBook.
	 * If there are no orders selected in the OrderBook only the wait state is reset.
	 */
	final void confirmRemoveOrders() {
		// The actual removal happens in DialogResultListener after the user answers; with nothing
		// selected, only the wait state is reset.
		int orderToRemove = orderBook.getSelectedCount();	
		if (orderToRemove>0) {
			String message = orderToRemove + " "+ ToolInstance.getI18NString(this.getToolIdentifier(), "REMOVE_QUERY");
			MessageDialog dialog = ToolFrame.getMessagePane(this, false, 
				ToolInstance.getI18NString(this.getToolIdentifier(), "REMOVE_SELECTED_ORDER"),
				message, 
				JOptionPane.QUESTION_MESSAGE, 
				JOptionPane.YES_NO_OPTION);
			dialog.setVisible(true);
			// The listener also calls setWaitStateWithStatus(true, null) on any other property
			// change of the pane, not only when an answer is given.
			dialog.getOptionPane().addPropertyChangeListener( new DialogResultListener(this) );
		}
		else {
			setWaitStateWithStatus(true, null);
		}
	}
		
	public void setWaitStateWithStatus(boolean wait, String status) {
		// A null status clears the status bar text.
		setStatusBarText( (status!=null) ? status  : "");
		setWaitState(wait);						
	}	

	/**
	 * @param inconsistent true if the shown data is inconsistent
	 */	
	public void updateDataStatus(boolean inconsistent) {
		// An inconsistent state shows a red warning; otherwise the crash warning is shown again
		// while requests are blocked, or the bar is cleared.
		if (inconsistent) {
			setStatusBarText(ToolInstance.getI18NString(getToolIdentifier(),"WARNING_DATA_INCONSISTENT"), Color.RED, 1);
		}		
		else {
			if (!requestAvaialable)
				showConnectionCrashWarning();			
			else
				setStatusBarText("");
		}
		// Refresh is offered only for consistent data, still subject to refreshEnabled and
		// requestAvaialable.
		updateRefreshMenu(!inconsistent);
	}

	public void showRecord(ToolIdentifier sourceID, String user, String market,
			String instrCode, String mktOrdID, String orderType,
			String orderPrice, String orderQty, String orderTifType,
			String orderTifDetail) {
		if (requestAvaialable) {
			// Passes true as queryAfterOrder so that the order is queried again after the detail
			// request.
			companyListener.orderDetail(sourceID,user,market,instrCode, mktOrdID, orderType, orderPrice, orderQty, orderTifType, orderTifDetail, true);
		}
		else {
			showMessageDialog(
					ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
					ToolInstance.getI18NString(getToolIdentifier(), "REQUEST_CANNOT_BE_PROCESSED"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	public void applyFilter(String user, String market, String instrCode) {
		// The fields change only when the request is accepted, and unlock later shows these values
		// in the input panel and the title.
		if (requestAvaialable) {
			this.user = user;
			this.market = market;
			this.instrCode = instrCode;
			
			orderBook.setFilter(user, market, instrCode);
			dealBook.setFilter(user, market, instrCode);	
		}
		else {
			showMessageDialog(
					ToolInstance.getI18NString(getToolIdentifier(), "WARNING"),
					ToolInstance.getI18NString(getToolIdentifier(), "REQUEST_CANNOT_BE_PROCESSED"),
					JOptionPane.WARNING_MESSAGE);
		}
	}

	// ---
	//	--------------------- Inner private utils
	// ---
	
	private void showMessageDialog(String title, String text, int messageType) {
		// Passes false to setWaitState before opening the dialog; the MessageClosedListener
		// attached below handles the pane's property changes.
		setWaitState(false);
		MessageDialog dialog = ToolFrame.getMessagePane(this, false, 
				title,
				text, 
				messageType, JOptionPane.DEFAULT_OPTION);
		dialog.setVisible(true);
		dialog.getOptionPane().addPropertyChangeListener( new MessageClosedListener(this) );
	}
}
