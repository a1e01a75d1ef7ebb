/*
 * Supervises orders and deals for each market segment. initialize builds one "orders" and one
 * "deals" action for each distinct segment name, binds them to menu items and a toolbar, and
 * creates the two shared table descriptors. Choosing an action reaches actionPerformed, which
 * splits the command into type and segment and opens a new orders or trades frame with the
 * matching icon, title and descriptor. Each open frame is kept in mapOfToolFrame under its WND_ID,
 * and the inquire and submit callbacks use that key to hand each incoming message to its frame.
 * frameClosing drops the entry, and frameClosed makes the other frames of the same type reload
 * their settings.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame.CompanySupervisorFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame.CompanySupervisorOrdersFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame.CompanySupervisorTradesFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.companysupervisor_te.frame.CompanySupervisorFrameListener;
import it.brilevik.gatemarket.gui.ui.customelements.HoverActionButton;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.Market;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

import test.MessageBundleStrings;
import test.FontAndLocaleProvider;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import unnamed.DataComponent;
import it.brilevik.gatemarket.server.conf.ContextManagerConfig;
import unnamed.TableDescriptor;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.ToolAction;

public class CompanySupervisorToolTE extends ToolInstance implements CompanySupervisorFrameListener, ActionListener 
{
	/**
	 * Holds the single JToolBar that createToolBar builds during initialize.
	 */
	private List listOfToolBar;
	/**
	 * Static, so all instances share whichever descriptor pair the most recent initialize call
	 * built.
	 */
	private static TableDescriptor ORDERS_TABLE_DESCRIPTOR;
	private static TableDescriptor DEALS_TABLE_DESCRIPTOR;
	/**
	 * Open frames keyed by the WND_ID property of each frame's tool identifier: filled by
	 * initFrame, emptied by frameClosing, read by routeToFrame and frameClosed.
	 */
	private Map mapOfToolFrame;
	/**
	 * Segment code to ToolAction; these actions feed the menu items, the toolbar buttons and the
	 * frame titles.
	 */
	private Map orderActions, dealActions;

	@Override
	public void initialize() 
	{ 
		setSaveFrameAvaiable(false);
		
		startupMessage("Setting menu items...");

		orderActions = new HashMap();
		dealActions = new HashMap();
		// getMarkets may list several markets with the same marketName, and checkList keeps only
		// the first, so each segment gets exactly one pair of actions.
		List l = service.getMarkets(getToolID());
		List checkList = new ArrayList();
		
		JMenuItem menuItem;
		for(Iterator it = l.iterator(); it.hasNext(); )
		{ 
			Market key = (Market)it.next();
			String segmentCode = key.marketName;
			if(checkList.contains(segmentCode)) continue;
			checkList.add(segmentCode);
			
			// The menu item is found by a three-part path and its current text becomes the action
			// name, so setAction leaves the visible label unchanged.
			menuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", segmentCode, "TE_ORDERS_FRAME"});
			String itemName = menuItem.getText();
			ToolAction action2 = new ToolAction(itemName, null, "orders", itemName, this, segmentCode);

			orderActions.put(segmentCode, action2);
			menuItem.setAction(action2);
		
			menuItem = getMenuItem(new String[]{"COMPANY_SUPERVISOR", segmentCode, "TE_DEALS_FRAME"});
			itemName = menuItem.getText();
			action2 = new ToolAction(itemName, null, "deals", itemName, this, segmentCode);

			dealActions.put(segmentCode, action2);
			menuItem.setAction(action2);
		}

		// Each initialize call replaces the static pair that openFrame reads for every instance.
		ORDERS_TABLE_DESCRIPTOR = createOrdersTableDescriptor();
		DEALS_TABLE_DESCRIPTOR = createDealsTableDescriptor();

		// Must run after both action maps are filled, because each button is built from the action
		// stored for its segment.
		listOfToolBar = createToolBar();
		
		// initFrame stores each opened frame in this map, so it must exist before startupExecuted.
		mapOfToolFrame = new HashMap();

		startupExecuted();
	}
	
	private List createToolBar() 
	{
		List tb = new ArrayList();
		JToolBar tb1 = new JToolBar(JToolBar.HORIZONTAL);
		tb1.setLayout(new FlowLayout(FlowLayout.LEFT));
		// The toolbar's name comes from the resource bundle of this tool's id.
		tb1.setName(ResourceBundleRegistry.getString(getToolUnit().getToolId(), "COMPANY_SUPERVISOR_TOOLBAR"));

		List l = service.getMarkets(getToolID());
		List checkList = new ArrayList();
		
		// Repeats the dedup of initialize, so markets named A, B, A give four buttons: orders and
		// deals for A, then for B.
		for(Iterator it = l.iterator(); it.hasNext(); )
		{ 
			Market key = (Market)it.next();
			String segmentCode = key.marketName;
			if(checkList.contains(segmentCode)) continue;
			checkList.add(segmentCode);
			
			HoverActionButton button = new HoverActionButton((Action) orderActions.get(segmentCode));
			button.setIcon((Icon)ToolInstance.getToolProperty(getToolUnit(), "gif_ORDERS_FRAME"));
			tb1.add(button);
			button = new HoverActionButton((Action) dealActions.get(segmentCode));
			button.setIcon((Icon)ToolInstance.getToolProperty(getToolUnit(), "gif_DEALS_FRAME"));
			tb1.add(button);
		}
		
		tb.add(tb1);
		return tb;
	}

	@Override
	public List getToolBar() 
	{
		return null;
	}

	@Override
	public void actionPerformed(ActionEvent e) 
	{ 
		// The command has the form "<type>\<segmentCode>"
		String cmd = e.getActionCommand();
		// The type is the text before the first backslash and the segment is the text after it. A
		// command with no backslash makes substring(0, -1) throw.
		int index = cmd.indexOf("\\");
		String s_type = cmd.substring(0, index);
		String s_segmentCode = cmd.substring(index+1);

		// A type other than "orders" or "deals" is ignored.
		if(s_type.equals("orders"))
		{
			openFrame(0, s_segmentCode);
		}
		else if(s_type.equals("deals")) 
		{
			openFrame(1, s_segmentCode);
		}
	}
	
	/**
	 * frameType 0 opens an orders frame and 1 a trades frame; any other value leaves frame null,
	 * so nothing is shown. Each call builds a new frame, so choosing the same item twice gives two
	 * windows.
	 */
	private void openFrame(int frameType, String segmentCode)
	{
		CompanySupervisorFrame frame = null;
		ImageIcon frameIcon = null;
		String frameTitle = null;
		String type = null;
		TableDescriptor td = null;

		if(frameType == 0)
		{
			System.out.println("CompanySupervisorOrders clicked");
			frame = new CompanySupervisorOrdersFrame(segmentCode);
			
			frameIcon = (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_ORDERS_FRAME");
			// The title is the action's "Name" value, which initialize copied from the menu item
			// text for this segment.
			frameTitle = (String)((ToolAction)orderActions.get(segmentCode)).getValue("Name");
			type = "orders";
			td = ORDERS_TABLE_DESCRIPTOR;
		}
		else if(frameType == 1)
		{
			System.out.println("CompanySupervisorDeals clicked");
			frame = new CompanySupervisorTradesFrame(segmentCode);
			
			frameIcon = (ImageIcon)ResourceLoader.getProperty(getToolUnit().getToolId(), "gif_DEALS_FRAME");
			frameTitle = (String)((ToolAction)dealActions.get(segmentCode)).getValue("Name");
			type = "deals";
			td = DEALS_TABLE_DESCRIPTOR;
		}

		if(frame != null)
		{
			// The frame is fully set up and registered before it becomes visible, so routed
			// messages can find it once it shows.
			initFrame(frame, frameIcon, frameTitle, type, td);
			frame.setVisible(true);
		}
	}
	
	private void initFrame(CompanySupervisorFrame frame, ImageIcon frameIcon, String frameTitle, String type, TableDescriptor td)
	{
		frame.setIcon(frameIcon);
		frame.setTitle(frameTitle);

		// init comes from ToolInstance; the frame's type and table descriptor are applied after
		// it.
		init(frame);
		frame.setType(type);
		frame.initFrame(td);

		// Registers this tool as the frame's CompanySupervisorFrameListener, the interface that
		// declares frameClosing and frameClosed.
		frame.setListener(this);

		// A second frame with the same WND_ID would replace the first in the map, and messages
		// would then reach only the newer one.
		String wndid = frame.getToolIdentifier().getProperty("WND_ID");
		mapOfToolFrame.put(wndid, frame);
		
		// Every new frame opens at the same fixed point, so repeated openings stack on top of each
		// other.
		frame.setLocation(180, 180);
	}
	
	@Override
	public void frameClosing(CompanySupervisorFrame frame) 
	{
		// Once the entry is removed, routeToFrame drops any later message carrying this WND_ID.
		String wndid = frame.getToolIdentifier().getProperty("WND_ID");
		mapOfToolFrame.remove(wndid);	
	}
	
	@Override
	public boolean isLog(Level level) 
	{
		// TODO Implementare
		return false;
	}
	
	@Override
	public void lock(DataComponent component) 
	{
		// TODO Implementare
	}
	
	@Override
	public void log(Level level, String message) 
	{
		// TODO Implementare
	}
	
	@Override
	public void send(DataComponent component, SendMessage msg) 
	{
		// The component argument is not used; the message goes straight to the server.
		sendMessageToServer(msg);
	}
	
	@Override
	public void unlock(DataComponent component) 
	{
		// TODO Implementare
	}
	
	//AZIONI SUI FRAME! 
	@Override
	public void _onInquireData(ToolIdentifier toolIdentifier, Delivery header, boolean isValid, String cmd, String error, String pin, boolean visible, long vep, long availableBalancePartial, ReceiveMessage listener) 
	{
		// Prints the error and pin to standard output, then routes the message to its frame.
		System.out.println(error + ' ' + pin);
		
		routeToFrame(toolIdentifier, listener);
	}
	
	@Override
	public void _onInquireNotify(ToolIdentifier toolIdentifier, Delivery header, boolean isValid, String cmd, String pin, long vep, long availableBalancePartial, ReceiveMessage listener) 
	{
		// Notify callbacks print pin, validity and command, then route the message the same way as
		// inquire data.
		System.out.println(pin + ' ' + isValid + ' ' + cmd);
		
		routeToFrame(toolIdentifier, listener);
	}
	
	@Override
	public void _onSubmitNotify(ToolIdentifier toolIdentifier, Delivery header, boolean isValid, String cmd, String pin, long vep, long availableBalancePartial, ReceiveMessage listener) 
	{
		System.out.println(pin + ' ' + isValid + ' ' + cmd);
		
		routeToFrame(toolIdentifier, listener);
	}
	
	@Override
	public long getTime() 
	{
		// -1 means no time has been obtained yet; the loop below keeps going only while this
		// holds.
		long clockTime = -1;

		// Time servers are tried in array order until one answers. For example, if the first
		// throws IOException and the second returns t, the loop stops with t. IOException and
		// ParseException are ignored, and the next address is tried.
		for(int ii = 0; ii < ContextManagerConfig.TIMESYNC_ADDRESS.length && clockTime == -1; ii++) 
		{ 
			String ip = ContextManagerConfig.TIMESYNC_ADDRESS[ii];
			try
			{
				clockTime = getToolApi().getTime(ip, ContextManagerConfig.TIMESYNC_PORT).getTime();
			}
			catch(IOException ioe) {}
			catch(ParseException pe) {}
		}
		
		// If every server fails, or the address array is empty, the local clock is used.
		if(clockTime == -1) clockTime = System.currentTimeMillis();
		
		return clockTime;
	}
	
	@Override
	public void frameClosed(CompanySupervisorFrame frame) 
	{
		//Aggiorno il contenuto di tutti i frame con lo stesso 'type' passato
		CompanySupervisorFrame tmp_frame;
		
		for(Iterator it = mapOfToolFrame.values().iterator(); it.hasNext(); )
		{
			tmp_frame = (CompanySupervisorFrame)it.next();
			// The identity check skips the closing frame in case it is still in the map; only
			// frames whose getType_2 equals the closing frame's value reload.
			if(tmp_frame != frame && tmp_frame.getType_2().equals(frame.getType_2()))
			{
				tmp_frame.loadSettings();
			}
		}
	}
	
	/**
	 * Looks up the open frame by the WND_ID of the incoming tool identifier. Returns false without
	 * calling the listener when no frame is registered, for example after the frame was closed.
	 */
	private boolean routeToFrame(ToolIdentifier toolIdentifier, ReceiveMessage dataListener)
	{
		String wnd_id = toolIdentifier.getProperty("WND_ID");
		
		CompanySupervisorFrame frame = (CompanySupervisorFrame) mapOfToolFrame.get(wnd_id);
		if(frame == null) 
			return false;

		// The received message is given the frame and applies itself to it through perform.
		dataListener.perform(frame);
		
		return true;
	}

	//##################################################################################//
	//###METODI PER LA CREZIONE DEI FRAME###
	//##################################################################################//
	
	protected TableDescriptor createOrdersTableDescriptor()
	{ 
		// Orders table: 26 columns, added to the descriptor in the order of these calls. Each
		// column's two names can differ, as with "Description" and "Instrument".
		TableDescriptor table = new TableDescriptor(); 
		
		ServiceTool.createColumn(table, "SegmentCode", "SegmentCode", 1, -1);
		ServiceTool.createColumn(table, "SectorCode", "SectorCode", 1, -1);
		ServiceTool.createColumn(table, "InstrumentCode", "TradableInstrumentCode", 1, -1);
		ServiceTool.createColumn(table, "Symbol", "Symbol", 1, -1);
		ServiceTool.createColumn(table, "Description", "Instrument", 1, -1);
		ServiceTool.createColumn(table, "CountryOfRegister", "CountryOfRegister", 1, -1);
		ServiceTool.createColumn(table, "Currency", "CurrencyCode", 1, -1);
		ServiceTool.createColumn(table, "TraderGroup", "TraderGroup", 1, -1);
		ServiceTool.createColumn(table, "Side", "Side", 1, -1);
		ServiceTool.createColumn(table, "PrivateOrderCode", "PrivateOrderCode", 1, -1);
		ServiceTool.createColumn(table, "PublicOrderCode", "PublicOrderCode", 1, -1);
		ServiceTool.createColumn(table, "OrderType", "OrderType", 1, -1);
		ServiceTool.createColumn(table, "LifeTime", "LifeTime", 1, -1);
		ServiceTool.createColumn(table, "Price", "Price", 2, 19);
		ServiceTool.createColumn(table, "AggregateSize", "AggregateSize", 2, 19);
		ServiceTool.createColumn(table, "RemainingOrderSize", "RemainingOrderSize", 2, 20);
		ServiceTool.createColumn(table, "OrderPeakSize", "OrderPeakSize", 2, 20);
		ServiceTool.createColumn(table, "OriginalOrderSize", "OriginalOrderSize", 2, 20);
		ServiceTool.createColumn(table, "OwnThirdParty", "OwnThirdParty", 1, -1);
		ServiceTool.createColumn(table, "SettlementVenue", "SettlementVenue", 1, -1);
		ServiceTool.createColumn(table, "SettlementAccount", "SettlementAccount", 1, -1);
		ServiceTool.createColumn(table, "ExpireTime", "ExpireTime", 24, -1);
		ServiceTool.createColumn(table, "ExpireDate", "ExpireDate", 6, -1);
		ServiceTool.createColumn(table, "Note", "Note", 1, -1);
		ServiceTool.createColumn(table, "OrderReference", "OrderReference", 1, -1);
		ServiceTool.createColumn(table, "CustomerCode", "CustomerCode", 1, -1);
		
		// Font and locale settings, message strings and cell renderer are set the same way for
		// orders and deals.
		table.setContainerSettings(new FontAndLocaleProvider());
		table.setTextSettings(new MessageBundleStrings());
		table.setCellRenderer(new BaseCellRenderer());
		
		// Twelve color entries for odd and even rows, selected cells, connection down or warning,
		// and inactive status, taken from GuiConstants.
		Map m = new HashMap();
		m.put("Table.ForegroundOdd",   GuiConstants.TABLE_FOREGROUND_ODD);
		m.put("Table.BackgroundOdd",   GuiConstants.TABLE_BACKGROUND_ODD);
		m.put("Table.ForegroundEven",  GuiConstants.TABLE_FOREGROUND_EVEN);
		m.put("Table.BackgroundEven",  GuiConstants.TABLE_BACKGROUND_EVEN);
		m.put("Table.SelectedCellForeground",  GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		m.put("Table.SelectedCellBackground",  GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		m.put("Table.ConnectionDownCellBackground",  GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		m.put("Table.ConnectionDownCellForeground",  GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		m.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND); 
		m.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND); 
		m.put("Table.InactiveStatusCellBackground",    GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		m.put("Table.InactiveStatusCellForeground",    GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		
		table.setColors(m);
		
		return table;
	}
	
	protected TableDescriptor createDealsTableDescriptor()
	{ 
		// Deals table: 23 columns, added to the descriptor in the order of these calls, with the
		// same settings and colors as the orders table.
		TableDescriptor table = new TableDescriptor(); 
		
		ServiceTool.createColumn(table, "InstrumentCode", "TradableInstrumentCode", 1, -1);
		ServiceTool.createColumn(table, "CountryOfRegister", "CountryOfRegister", 1, -1);
		ServiceTool.createColumn(table, "Currency", "CurrencyCode", 1, -1);
		ServiceTool.createColumn(table, "TradeCode", "TradeCode", 1, -1);
		ServiceTool.createColumn(table, "MemberIDBuy", "MemberIDBuy", 1, -1);
		ServiceTool.createColumn(table, "MemberIDSell", "MemberIDSell", 1, -1);
		ServiceTool.createColumn(table, "DealSize", "TradeSize", 2, 20);
		ServiceTool.createColumn(table, "DealPrice", "TradePrice", 2, 19);
		ServiceTool.createColumn(table, "TradeDate", "TradeDate", 6, -1);
		ServiceTool.createColumn(table, "TradeTime", "TradeTime", 24, -1);
		ServiceTool.createColumn(table, "TradeTypeIndicator", "TradeTypeIndicator", 1, -1);
		ServiceTool.createColumn(table, "TradeStatus", "TradeStatus", 1, -1);
		ServiceTool.createColumn(table, "CustomerCode", "CustomerCode", 1, -1);
		ServiceTool.createColumn(table, "OwnThirdParty", "OwnThirdParty", 1, -1);
		ServiceTool.createColumn(table, "SettlementVenue", "SettlementVenue", 1, -1);
		ServiceTool.createColumn(table, "SettlementAccount", "SettlementAccount", 1, -1);
		ServiceTool.createColumn(table, "PrivateOrderCodeBuy", "PrivateOrderCodeBuy", 1, -1);
		ServiceTool.createColumn(table, "PrivateOrderCodeSell", "PrivateOrderCodeSell", 1, -1);
		ServiceTool.createColumn(table, "OrderReference", "OrderReference", 1, -1);
		ServiceTool.createColumn(table, "P/AIndicator", "P/AIndicator", 1, -1);
		ServiceTool.createColumn(table, "SettlementDueDate", "SettlementDueDate", 6, -1);
		ServiceTool.createColumn(table, "BargainConditions", "BargainConditions", 1, -1);
		ServiceTool.createColumn(table, "ConvertedPriceIndicator", "ConvertedPriceIndicator", 1, -1);
		
		table.setContainerSettings(new FontAndLocaleProvider());
		table.setTextSettings(new MessageBundleStrings());
		table.setCellRenderer(new BaseCellRenderer());
		
		// Same twelve color keys and values as the orders table, so both frame types share one
		// color scheme.
		Map m = new HashMap();
		m.put("Table.ForegroundOdd",   GuiConstants.TABLE_FOREGROUND_ODD);
		m.put("Table.BackgroundOdd",   GuiConstants.TABLE_BACKGROUND_ODD);
		m.put("Table.ForegroundEven",  GuiConstants.TABLE_FOREGROUND_EVEN);
		m.put("Table.BackgroundEven",  GuiConstants.TABLE_BACKGROUND_EVEN);
		m.put("Table.SelectedCellForeground",  GuiConstants.TABLE_SELECTED_CELL_FOREGROUND);
		m.put("Table.SelectedCellBackground",  GuiConstants.TABLE_SELECTED_CELL_BACKGROUND);
		m.put("Table.ConnectionDownCellBackground",  GuiConstants.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		m.put("Table.ConnectionDownCellForeground",  GuiConstants.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		m.put("Table.ConnectionWarningCellBackground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_BACKGROUND); 
		m.put("Table.ConnectionWarningCellForeground", GuiConstants.TABLE_CONNECTION_WARNING_CELL_FOREGROUND); 
		m.put("Table.InactiveStatusCellBackground",    GuiConstants.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		m.put("Table.InactiveStatusCellForeground",    GuiConstants.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		
		table.setColors(m);
		
		return table;
	}
}
