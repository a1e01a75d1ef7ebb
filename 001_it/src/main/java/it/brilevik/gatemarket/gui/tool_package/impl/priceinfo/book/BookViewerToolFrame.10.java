package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.watcher.WatcherHost;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import net.infonode.docking.RootWindow;
import net.infonode.docking.View;
import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.BsbListener;
import unnamed.ConfigurableTable;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.DefinitionSink;
import unnamed.Displayable;
import unnamed.FontDialogView;
import unnamed.FormatUserSettingsListener;
import unnamed.LevelBookTable;
import unnamed.MessageBus;
import unnamed.Messages;
import unnamed.NumberParser;
import unnamed.OrderListener;
import unnamed.Persistable;
import unnamed.SessionChannel;

public class BookViewerToolFrame
	extends OptionListenerToolFrame
	implements BrokerListener, Displayable, DefinitionSink, Persistable,
	ItemChangeListener, PricePreviewListener, 
	BookViewerListener, ItemListener, 
	OrderListener, BsbListener,
	SessionChannel
{

	String instrumentID;
	String market;
	private Map extraInfo;
	Map mapOfBooksTab;
	Map mapOfTabMarket;
	Lock bookDataLock;
	private String subMarket;
	private Font localFont;
	Map mapOfSubscribeStatus;
	BookToolFramesListener bookToolFramesListener;
	ConfigurableTable dialogBook;
	int toolID;
	HashMap mapOfTableInfo;
	private String _instID;
	private String _mkt;
	private String _extra;
	GTable tableBookInfo;

	//~ Static fields/initializers =========================================================================================================

	private static final Dimension DEFAULT_SIZE = new Dimension(345, 300);
	
	JSplitPane splitVer;
	JSplitPane splitHor;
	Instrument selectedInstrument;
	RootWindow rootWindow;
	Map mapOfDataComponent;
	private WatcherHost priceInfoWatcherListener;
	public JMenuItem menuCrossOrder;
	private JCheckBoxMenuItem menuItemClassicView;
	private boolean classicViewEnable;
	private JCheckBoxMenuItem menuItemShowWorkingSizeColumn;
	private boolean ownSizeColumnEnable;
	String lastSelectedSubMarket = null;
	
	@Override
	public void setFrameData( String key, String data) {
		
		// Settings arrive as one encoded string; keys are matched by prefix, so "general",
		// "table_", "dictionary" and "layout" entries are each handled by their own branch below.
		Properties p = PropertyParser.toProperties( data, Constants.PROPERTY_SEPARATOR, Constants.VALUE_SEPARATOR );

		if( key.startsWith( "general" ) ) {

			// Instrument identifier
			_instID = p.getProperty("inst"); 
			// A stored literal "null" means no instrument was saved; it is turned into a real null
			// so setFrameDataSetting skips the book subscription.
			if( "null".equals(_instID))
				_instID = null;

			// Market identifier
			_mkt = p.getProperty("mkt");
			if( "null".equals(_mkt))
				_mkt = null;
			
			// FONT
			List lF = PropertyParser.toList(
				p.getProperty("fnt"), Constants.LIST_SEPARATOR);
			// The font entry must hold family, style and size in that order; a missing "fnt" entry
			// or a non-numeric style or size throws and stops the rest of the general settings
			// from loading.
			String fontFamily = (String) lF.get(0);
			int fontSyle = Integer.parseInt( (String)lF.get(1) );
			int fontSize = Integer.parseInt( (String)lF.get(2) );
			localFont = new Font( fontFamily, fontSyle, fontSize );
			
			String bListener = p.getProperty("listener");
			if( bListener != null && Boolean.valueOf(bListener) ){
				// Clicking the menu item, rather than setting its state, also runs the item's
				// action listeners, so the listener behaviour is applied as if the user had chosen
				// it.
				menuItemListener.doClick();
			}
			
			// The saved classic-view choice is applied only when the feature is enabled; otherwise
			// the stored value is ignored.
			if (classicViewEnable)
			{

				String classicViewEnable = p.getProperty("classic");
				if (null != classicViewEnable)
				{
					boolean classicViewSelected = Boolean.valueOf(classicViewEnable).booleanValue();
					menuItemClassicView.setSelected(classicViewSelected);
				}
				
			}
			
			if (ownSizeColumnEnable)
			{

				String ownSizeColumnEnable = p.getProperty("ownSizeColumnEnable");
				if (null != ownSizeColumnEnable)
				{
					boolean ownSizeColumnSelected = Boolean.valueOf(ownSizeColumnEnable).booleanValue();
					menuItemShowWorkingSizeColumn.setSelected(ownSizeColumnSelected);
				}
				
			}
			
			if ( BookTableFormatter.graphicEnhancementEnabled)
			{
				String graphicEnhancementEnable = p.getProperty("graphicEnhancement");
				if (null != graphicEnhancementEnable)
				{
					boolean graphicEnhancementSelected = Boolean.valueOf(graphicEnhancementEnable).booleanValue();
					menuItemGraphicEnhancemenet.setSelected(graphicEnhancementSelected);
				}
			}
			
			// set positon split panels	
			String divVertPosition = p.getProperty("splitV");
			if (null != divVertPosition)
			{
				try
				{
					// A malformed divider position is logged and skipped, leaving the split pane
					// where it was.
					int vPosition = Integer.parseInt(divVertPosition);
					splitVer.setDividerLocation(vPosition);
					}
					catch (NumberFormatException e)
					{
					e.printStackTrace();
					}
			}
				
			String divHorizontalPositon = p.getProperty("splitH");
			if (null != divHorizontalPositon)
			{
				try
				{
					int hPosition = Integer.parseInt(divHorizontalPositon);
					splitHor.setDividerLocation(hPosition);
					}
					catch (NumberFormatException e)
					{
					e.printStackTrace();
					}
			}
			
			// extra information
			_extra = p.getProperty("extra");
			
			// Font
			try
			{
				String orderFontStr = p.getProperty("orders.font");
				if (null != orderFontStr && orderFontStr.length() > 0)
				{
					// The orders font is only kept here and applied later in setFrameDataSetting,
					// after the layout with the orders view is restored.
					ordersFont = (Font) DataConverter.fromString(orderFontStr);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if( key.startsWith( "table_" ) ) {
			
			// Table entries are "name", separator, then settings. Known tables get their settings
			// at once; any other name is stored in mapOfTableInfo under that name.
			int sepID = data.indexOf(Constants.LIST_SEPARATOR);
			if( sepID != -1) {
				String tableName = data.substring(0, sepID);
				String info = data.substring(sepID + 1 );
				if( tableName.equals("tableInfoSetting")) {
					tableBookInfo.setGTableSettings(info);
				}
				else if (tableName.equals("tableTradesSetting"))
				{
					tableLastExecs.setGTableSettings(info);
				}
				else if (tableName.equals("dialogBook"))
				{
					dialogBook.setGTableSettings(info);
					// The format listener is attached and applied right after the settings are
					// loaded, so the restored settings are formatted at once.
					dialogBook.addUserSettingsListener( "Format", formatUserSettingsListener );
					formatUserSettingsListener.apply( dialogBook );
				}
				else {
					mapOfTableInfo.put( tableName, info );
				}
			}
		}
		else if( key.startsWith("dictionary") ) {
			// dictionary data is ignored
		}
		else if( key.startsWith("layout") ) {
			// Layout entries can come in several parts; they are gathered in order and replayed
			// together when the frame settings are applied.
			if( listOfRootWindowSavedData == null ) 
				listOfRootWindowSavedData = new ArrayList();
			listOfRootWindowSavedData.add( data );
		}
	}
	private List listOfRootWindowSavedData = null;
	
	
	
	@Override
	public void setFrameDataSetting() {
		
		super.setFrameDataSetting();
		
		setupColorSettings(dialogBook);

		if( ! isResizable() )
			setSize( DEFAULT_SIZE );
	    
	    // Nothing is subscribed unless both the instrument and the market were restored.
	    if(_instID != null && _mkt != null){
	    	
	    	sendServiceRequest();

	    	// Tab, market and subscription state are cleared before the layout is restored and the
	    	// book is loaded again, so old entries do not stay next to the new ones.
	    	mapOfBooksTab.clear();
	    	mapOfTabMarket.clear();
	    	mapOfSubscribeStatus.clear();

	    	if( listOfRootWindowSavedData != null && ! listOfRootWindowSavedData.isEmpty() ) {
			
	    		DockingUtils.restoreLayout( rootWindow, listOfRootWindowSavedData );
	    		// The saved layout is dropped after one restore, so a later call does not replay
	    		// it.
	    		listOfRootWindowSavedData.clear();
	    		listOfRootWindowSavedData = null;
			
	      		// The orders view counts as visible only if the restored layout placed it in a
	      		// root window.
	      		boolean ordersPanelIsVisible = (tabOrderPanelView.getRootWindow() != null);
	      		System.out.println("tabOrderPanelView.getWindowParent() != null " + ordersPanelIsVisible);
			
	      		restoreTabOrder( ordersPanelIsVisible );
		      	}
	    	Map extraInfo = null;
			if(_extra != null && _extra.length() > 0)
			{
			  extraInfo = (Map)DataConverter.fromString(_extra);
			}
		      	// Only the first part of the split market string is used as the market for the
		      	// subscription.
		      	subscribeBook( _instID, 
		      			GuiConstants.splitMarket(_mkt)[0],
		      			extraInfo);
		      	
		      	if (ordersFont != null)
		      	{
		      		((FontDialogView)tabOrderPanelView).changeFont(ordersFont);
		      		// Cleared after use so the same font is not applied again on a later settings
		      		// pass.
		      		ordersFont = null;
		      	}
	    }
	}
	
	
	final void subscribeBook( String instID, String market, Map extraInfo ) {
	    // The trading phase is reset, so isPopPhase returns false until a new phase is received
	    // for this book.
	    tradingPhase = null;
		loadBooks( instID, market, extraInfo );
	    subscribeListener( bookToolFramesListener );
	}


	
	@Override
	public void newProposal( Boolean value, String commandValue ) {
	}



	@Override
	protected void newCrossOrder() {
	}



	@Override
	protected void newTMCPerfomed(){
		// logical change of order frame has been performed. we ask order book to change tabs
		BrokerMessage msg = new BrokerMessage("NEW_TMC");
		msg.put( "Instrument", selectedInstrument );
		MessageBus.send( msg );
	}



	final void sendCrossOrder() {
		
		// A disabled menu item also blocks the cross-order request from this path, so the menu
		// state is the only switch.
		if( ! menuCrossOrder.isEnabled() )
			return;
		
		String instCode = this.instrumentID;
		BrokerMessage msg = new BrokerMessage("CROSS_ORDER");
		msg.put("InstrumentID", instCode);
		msg.put("Market", market );
		msg.put("SubMarketEx", subMarketEx);
		MessageBus.send( msg );
		if (AppLogger.isLoggable("Price Info", Level.INFO))
			logMessage (Level.INFO, "book <" + market + ", " + selectedInstrument.getProperty("VisibleCode") + ", " + instCode + "> new cross order request");
	}



	protected JCheckBoxMenuItem menuItemListener;



	
	public void setSubMarket( String subMarket ) {
	    this.subMarket = subMarket;
	}
	
	
	public void applyColor( String propertyName, Color color ) {
	}
	

	private void applyFontRecursively(Container component, Font font) {
		
		component.setFont(font);
		
		Component[] comps = component.getComponents();
		for( int i = 0; i < comps.length; i++ ) {
			// Every child is cast to Container; this only works where all components in the tree
			// are Containers, as Swing's JComponent subclasses are.
			applyFontRecursively((Container)comps[i], font);
		}
		
	}
	


	public void setToolID( int toolID ) {
	  this.toolID = toolID;
	}


	public void requestBookPaging(
		ToolIdentifier identifier, int pageID, boolean paging) {

		String instrumentFieldKey = selectedInstrument.getProperty("InstrumentFieldKey");
		if( instrumentFieldKey != null ) {
			// replace the field and record separators of the instrument key
			String objID = instrumentFieldKey.replace('\u001c', Constants.FS_REPLACEMENT);
			objID = objID.replace('\u001e', Constants.RS_REPLACEMENT);
			
			if( AppLogger.isLoggable("Price Info", Level.INFO) )
				logMessage(Level.INFO, "get book paging for [" + selectedInstrument.getDescription() + " instrumentCode <" + objID + "> " + (paging ? "pageDepth" : "pageAggregated") + " <" + pageID + ">]");
			
			// The request uses a copy of the identifier, so setting OBJ_ID does not change the
			// caller's identifier.
			ToolIdentifier requestedToolIdentifier = identifier.copy();
			requestedToolIdentifier.setProperty( "OBJ_ID", getInstrumentID() );
			bookToolFramesListener.requestBookPage( requestedToolIdentifier, 
					objID, getMarket(), pageID, paging );
		}
		else
			logMessage(Level.SEVERE, "error no instrumentCode for " + selectedInstrument.getDescription());
	}


	@Override
	public void itemChanged( ItemEvent itemStateChanged ) {
	}



	public void setPriceInfoWatcherListener(WatcherHost watcherListener) {
	  this.priceInfoWatcherListener = watcherListener;
	}
	
	
	/**
	 * Installs a fresh TreeMap as the bid or ask map before copying, so a null wrkSize leaves that
	 * side empty instead of keeping the previous sizes. The map is sorted by price key.
	 */
	private void resetPriceVsWrkSize(boolean isBidSub, Map wrkSize){
		TreeMap priceVsSize=new TreeMap();
		if (isBidSub){
			bidPriceVsWrkSize=priceVsSize;	
		}
		else{
			askPriceVsWrkSize=priceVsSize;	
		}
		if (wrkSize!=null)
			priceVsSize.putAll(wrkSize);
	}
	
private boolean isPopPhase(){
	return (tradingPhase!=null && tradingPhase.equals("POP"));
}
	
private TreeMap getPriceVsWrkSize(boolean isBid){
	if (isBid){
		return bidPriceVsWrkSize;
	}
	else{
		return askPriceVsWrkSize;	
	}
}

@Override
public void onWorkingSizeChanged(String instID, String market, String effSubMarket, Map wrkSize) {
	WorkingSizeChangedEvent evt = new WorkingSizeChangedEvent(this, wrkSize, effSubMarket);
	bookToolFramesListener.dispatch(evt);
}

	

	
	final void updateBooks(Map wrkSize, String effSubMarket)
	{
		// Only the sub-market code "0" refreshes the bid map; any other value, including null,
		// refreshes the ask map.
		resetPriceVsWrkSize("0".equals(effSubMarket), wrkSize);
		aggregateBooks();				
	}	


	/**
	 * Rebuilds the rows of every aggregated book tab.
	 */
	private void aggregateBooks() {
		// The whole rebuild holds bookDataLock, so writers that lock on it cannot change
		// mapOfBooksTab or the level lists while rows are being rebuilt.
		synchronized (bookDataLock) {
			for (Iterator i = mapOfBooksTab.values().iterator(); i.hasNext();) {
				BookTab t = (BookTab) i.next();
				if (t == null) {
					continue;
				}

				// The level list is cleared at the end of each pass, so the tab must hand out a
				// list it refills before the next rebuild.
				List a = t.getLevels();
				// Only aggregated tabs are rebuilt; non-aggregated tabs are skipped, because every
				// step of the loop body sits inside this check.
				if (t.isAggregated() ) {
					if (t.isAggregated() )
						computeAggregatedSizes(t.getTable(), a);
				GTable table = t.getTable();
				boolean classicView = isClassicViewSelected();
				List mbP = BookTableFormatter.buildRows((LevelBookTable) table, a, t.isAggregated(), classicView, t.getBookType(), BookTableFormatter.getPriceFormat(selectedInstrument), false, isAggregatedMode());
				for (Iterator j = mbP.iterator(); j.hasNext();) {
					DataSourceInfo dsi = (DataSourceInfo) j.next();
					t.addRow(dsi);
				}

				if (AppLogger.isLoggable("Price Info", Level.CONFIG)) 
				{
					StringBuilder sb = new StringBuilder();
					sb.append(selectedInstrument.getDescription()).append(" aggregated <").append(t.isAggregated()).append('>').append('\n');
					sb.append(BookTableFormatter.dump(table));
					logMessage(Level.CONFIG, sb.toString());
				}
				a.clear();
				mbP.clear();
				}
			}
		}
	}
	
		
	
	 @Override
	 public void updateOwnExeSize (String instID, String market, String isBid, Double size) 
	    {
		
	    // The side code "0" means bid; any other value, including null, means ask. A null size is
	    // stored as 0.0.
	    boolean b = "0".equals(isBid);  
		double dSize=0D;
		if (size!=null){
		  dSize=size.doubleValue();
		}
		
		
		KeyedTableModel model = (KeyedTableModel)tableBookInfo.getModel(); 
		HashMap map = new HashMap();
		map.put( b? "OwnBidExeSize" : "OwnAskExeSize" , String.valueOf(dSize) );

		updateInfoTable(map, model, true);
	    }
	 
	 private void updateInfoTable( final Map info, KeyedTableModel dest, boolean toBeUpdated ) 
	    {
	    	// Every update targets the single row keyed "InfoKeyValue", so all info fields share
	    	// one row of the info table.
	    	info.put( "InfoKey", "InfoKeyValue" );
	    	try
			{
	    		if( toBeUpdated )
	    			dest.update( "InfoKeyValue", info );
	    		else
	    			dest.overwrite( "InfoKeyValue", info );
			}
			catch (TableException e)
			{
				e.printStackTrace();
			}
	    }


	 @Override
	 public void updateOwnRemSize (String instID, String market, String isBid, Double size) 
	    {
		
	    boolean b = "0".equals(isBid);  
		double dSize=0D;
		if (size!=null){
		  dSize=size.doubleValue();
		}
		
		
		KeyedTableModel model = (KeyedTableModel)tableBookInfo.getModel(); 
		HashMap map = new HashMap();
		map.put( b? "OwnBidRemSize" : "OwnAskRemSize" , String.valueOf(dSize) );
		
		updateInfoTable(map, (KeyedTableModel)tableBookInfo.getModel(), true);

	    }
	
	@Override
	public void shortcutActionPerformed( ActionEvent actionEvent ) {

		String actionCmd = actionEvent.getActionCommand();
		// Starts as BUY. It is set to null for "New order" and "New TO", so no Side field is sent
		// and the side is left open.
		Boolean proposalValue = false;	// false = BUY proposal, true = SELL proposal
		int doPropose = 0, doCareOrder = 0;
		
		if (actionCmd.equals( "Buy") || 
				actionCmd.equals( "Buy TO")) { 
			proposalValue = false;
			doPropose = 1;
		} else if (actionCmd.equals( "Sell") ||
				actionCmd.equals( "Sell TO")) {
			proposalValue = true;
			doPropose = 1;
		} else if (actionCmd.equals( "New order") ||
				actionCmd.equals( "New TO")) {
			proposalValue = null;
			doPropose = 1;
		} else if (actionCmd.equals( "Buy CO")) {
			proposalValue = false;
			doCareOrder = 1;
		} else if (actionCmd.equals( "Sell CO")) {
			proposalValue = true;
			doCareOrder = 1;
		}
		else if( actionCmd.equals( "Cross Order")) {
	      }
	      else { 
	    // Actions not matched above go to the superclass. "Cross Order" is matched but does
	    // nothing here.
	    super.shortcutActionPerformed( actionEvent );
	      }

		
		//        NEW_PROPOSAL[ main dispatcher ]: The shortcut generates a NEW_PROPOSAL message that reaches the main dispatcher as a result 
		//        the order toolframe generator service generate a new ACTION_REQUEST message that ends up with an order toolframe entry data. 

	    if (doPropose != 0) {
		    BrokerMessage msg = new BrokerMessage("NEW_PROPOSAL");
		    msg.put("ActionCommand", actionCmd);
			msg.put("InstrumentID", getInstrumentID());
			if( proposalValue != null )          
				msg.put("Side", proposalValue.booleanValue() ? "1" : "0");
			msg.put("Market", market );
			msg.put("SubMarketEx", subMarketEx );
			msg.put("SubMarketName", lastSelectedSubMarket );
			msg.put("MouseTrading", "N" );
			
			// The check uses the extraInfo field, but the value sent comes from getExtraInfo().
			if(extraInfo!=null)
				msg.put("extra", getExtraInfo());
			
		    MessageBus.send( msg );
	    }
	    if (doCareOrder != 0) {
	        BrokerMessage msg = new BrokerMessage("NEW_CAREORDER");

	          if( proposalValue != null )          
	            msg.put("Side", proposalValue.booleanValue() ? "1" : "0");
	          msg.put("InstrumentID", getInstrumentID());
	          msg.put("Market", market );
	          msg.put("SubMarketName", lastSelectedSubMarket );
	          
	          MessageBus.send( msg );
	    	
	    }		
	}
	
	FormatUserSettingsListener formatUserSettingsListener;

	
	 private void mergeSettings (Properties theProp, Properties theSettingsProp)
	    {
	    
	    	// A key found in both sets is combined numerically with precision 6. If combining
	    	// fails, the original value is kept. If the original is empty, the settings value
	    	// replaces it.
	    	for(Iterator i = theProp.keySet().iterator(); i.hasNext();)
			{
				String key = (String)i.next();
				String value = (String)theSettingsProp.get(key);
				 if ((value != null) && (! "".equals(value)))
				 {
					String originalValue = (String)theProp.get(key);

					 if ((originalValue != null) && (! "".equals(originalValue)))
						 try
						 {
							 
							 theProp.put(key, NumberParser.combine(originalValue, value, 6));
						 }
					  catch (Exception e)
				 	 {}
					 else
						 theProp.put(key, value);
				 }
			}

			// Keys found only in the settings are added when they have a non-empty value.
			for(Iterator i = theSettingsProp.keySet().iterator(); i.hasNext();)
			{
				String key = (String)i.next();
				  if (! theProp.containsKey(key))
				  {
					String value = (String)theSettingsProp.get(key);
					  if ((value != null) && (! "".equals(value)))
						theProp.put(key, value);
				  }
			}
	    }	
     
     final void sendServiceRequest() 
	{
	    DestroyFullOrderDepthRunnable runnable = new DestroyFullOrderDepthRunnable(this);
	
	    ToolIdentifier toolIdentifier = new ToolIdentifier();
	    toolIdentifier.setTarget( "service" );
	    // The full-depth teardown runs on the tool dispatcher thread for the "service" target, not
	    // on the calling thread.
	    ToolInstance.invokeToolDispatcherThread(toolIdentifier, runnable);
	    

	} 
     
    private boolean isAggregatedMode() {
    	// With no instrument selected, the book counts as not aggregated.
    	if(selectedInstrument== null) return false;
    	return GuiConstants.isAggregatedBook(selectedInstrument.getInstrumentInfo().bookName);
    }
     
	View tabOrderPanelView;
	private TreeMap bidPriceVsWrkSize;
	private TreeMap askPriceVsWrkSize;
	GTable tableLastExecs;
	String subMarketEx;

	private JCheckBoxMenuItem menuItemGraphicEnhancemenet;

	private String tradingPhase = null;

	private Font ordersFont;
	
	/**
     * Publishes the foreground and background color settings of the table to its setting dialogs.
     */
    private void applyTableColors(GTable table)
    {
    	// Foreground color
        Object settings[] = new Object[2];
        Map mapPropertyKeys = new HashMap();
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.ForegroundOdd"), "Table.ForegroundOdd");
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.SelectedCellForeground"), "Table.SelectedCellForeground");
        
        int[] infoKeyColors = new int[]
        {
        	InfoUtilities.PRIMARY_COLOR_INDEX, InfoUtilities.SECONDARY_COLOR_INDEX
        };
        for (int i = 0; i < infoKeyColors.length; i++)
		{
            String propertyIndexKey = InfoUtilities.getForegroundColorKey(infoKeyColors[i]);
            mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), propertyIndexKey), propertyIndexKey);
		}
        
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.InactiveStatusCellForeground"), "Table.InactiveStatusCellForeground");
        
        settings[0] = mapPropertyKeys;
        
        Map colorProperties = table.getViewSettings().getColorProperties();
        Map mapPropertyValues = new HashMap();
        for (Iterator i = mapPropertyKeys.values().iterator(); i.hasNext();)
        {
            String propertyName = (String)i.next();
            mapPropertyValues.put(propertyName, colorProperties.get(propertyName));
        }
        settings[1] = mapPropertyValues;
        table.setSettingObjects("Foreground", settings);
        // end: Foreground color
        // start: Background color
        settings = new Object[2];
        mapPropertyKeys = new HashMap();
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.BackgroundOdd"), "Table.BackgroundOdd");
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.BackgroundEven"), "Table.BackgroundEven");
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.SelectedCellBackground"), "Table.SelectedCellBackground");
        infoKeyColors = new int[]
        {
        	InfoUtilities.PRIMARY_COLOR_INDEX, InfoUtilities.SECONDARY_COLOR_INDEX
        };
        
        for (int i = 0; i < infoKeyColors.length; i++)
		{
            String propertyIndexKey = InfoUtilities.getBackgroundColorKey(infoKeyColors[i]);
            mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), propertyIndexKey), propertyIndexKey);
		}
        
        mapPropertyKeys.put(Messages.getString(getToolIdentifier().getBundleName(), "Table.InactiveStatusCellBackground"), "Table.InactiveStatusCellBackground");
        settings[0] = mapPropertyKeys;
        
        mapPropertyValues = new HashMap();
        for (Iterator i = mapPropertyKeys.values().iterator(); i.hasNext();)
        {
            String propertyName = (String)i.next();
            mapPropertyValues.put(propertyName, colorProperties.get(propertyName));
        }
        settings[1] = mapPropertyValues;
        table.setSettingObjects("Background", settings);
        // end: Background color
    }
	   
	@Override
	public void removeDataComponent(DataComponent component) {
		try 
		{		
			mapOfDataComponent.remove( component.getDataComponentID() );
		}
		catch(Exception e) {
			e.printStackTrace();
		}		
		
	}

}
