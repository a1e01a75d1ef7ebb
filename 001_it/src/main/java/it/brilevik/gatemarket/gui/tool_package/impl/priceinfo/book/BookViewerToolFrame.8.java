package it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.book;

import it.brilevik.gatemarket.gui.core.ItemChangeListener;
import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.pricepreview.PricePreviewListener;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.util.dockingwindow.DockingUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.priceinfo.PriceInfoTool;
import it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.CrossMarketItem;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import net.infonode.docking.TabWindow;
import net.infonode.docking.View;
import net.infonode.docking.util.StringViewMap;
import net.infonode.util.Direction;
import unnamed.ColorPropertyBroadcaster;
import unnamed.FormatUserSettingsListener;
import unnamed.UnitDelivery2;
import unnamed.ConfigurableTable;
import unnamed.CrossMarketTable;
import unnamed.Persistable;
import unnamed.BrokerListener2;
import unnamed.TickerTransferHandler;
import unnamed.Constants;
import unnamed.BsbTableData;
import unnamed.DefinitionSink;
import unnamed.QuoteData;
import unnamed.ClipboardTableTransferHandler;
import unnamed.OrderListener;
import unnamed.BsbListener;
import unnamed.SessionChannel;
import unnamed.CheckableItems;

/**
 * Book viewer tool.
 */
public class BookViewerToolFrame extends OptionListenerToolFrame implements
        Persistable, BrokerListener2, BsbTableData, DefinitionSink,
        ItemChangeListener, PricePreviewListener, BookViewerListener, ItemListener,
        OrderListener, BsbListener, SessionChannel
{
    private TabWindow bookWindowTab;
    /**
     * views of the books, by title
     */
    StringViewMap vm;
    /**
     * titles of the removed views
     */
    SortedSet vmRemoved;
    /**
     * titles of the added views
     */
    SortedSet vmAdded;
    /**
     * String instrumentID selected;
     */
    String instrumentID;
    /**
     * book tabs by object identifier
     */
    Map mapOfBooksTab;
    Map mapOfTabMarket;
    private boolean sizeSet;
    private Dimension bigSize;
    private Dimension smallSize;
    private String subMarket;
    private String tabMarket;
    boolean dimensionAlreadySet;
    private Font localFont;
    /**
	Map
	<pre>
	MapOfSubscribeStatus:
		map{unitDelivery object id (key)}=instrument market and id
	</pre>
	*/
	Map mapOfSubscribeStatus;
    /**
     * boolean set to show the tab also for single book
     */
    private static boolean showTabForSingleBook;
    /**
     * counter used for the titles of the book views
     */
    private int clientCount;
    DataSourceTable bookToolFramesListener;
    ConfigurableTable dialogBook;
    ColorPropertyBroadcaster foregroundColorUserSettingsListener;
    ColorPropertyBroadcaster backgroundColorUserSettingsListener;
    FontUserSettingsListener fontUserSettingsListener;
    BookSettingsListener bsSettingsListener;
    Instrument selectedInstrument;
    private static String PRCNFO_INSTR;
    List listOfTabListeners;
    CheckableItems dataRepository;
    Map mapOfCrossMarketPanel;
    private Runnable subscribeCrossMarket;
    private CheckableItems currentDataRepository;
    FormatUserSettingsListener formatUserSettingsListener;
    private JMenuItem menuSetTemplate;
    private static int subCounter=0;
    private Runnable addViewLater;
    private static Map cachedSettings;
    private static final TreeSet EMPTY_TREE_SET;
    AutoFitUserSettingsListener autoFitUserSettingsListener;

/**
Builds the book views from the book parameters and optionally subscribes the book data.
@param bookParams
<pre>
	key/value pairs such as Market, SubMarketID, GUIInteractionType, BookDS, BookType, BookClass
</pre>
@param success boolean true if success in getting book params
@param show boolean true if subscribeBookData needed
*/
    @Override
    public void showBook(String bookParams, boolean success, boolean show)
    {
		// A false success skips all view building and goes straight to the failure branch: an
		// error message, wait state and the small window size.
		if(success)
        {
			Properties htBook = PropertyParser.parse(bookParams, Constants.FIELD_SEPARATOR);
			String tabBook = htBook.getProperty("Market");
			QuoteData qd = bookToolFramesListener.getQuoteData(tabBook);
			// A book is built only when its market matches this frame's market, or when the quote
			// status is 3 and the selected instrument is subscribable. Otherwise only a SEVERE
			// line is logged, but the show step below still runs over the existing tabs.
			if(qd != null && (qd.getMarketName().equals(getMarket())
					|| qd.getStatus() == 3 && selectedInstrument.isSubscribable()))
			{
			String submkt = htBook.getProperty("SubMarketID");
			String tt;
			if(submkt != null && submkt.length() != 0)
            {
            	// The tab key joins market and sub-market with a dot, e.g. market "MTA" and
            	// sub-market "A1" give "MTA.A1". Books with a sub-market therefore get their own
            	// entry in mapOfTabMarket, separate from the plain market entry.
            	tt = tabBook +'.' + submkt;
				// The window is resized only for the first book shown, and only when no dimension
				// was restored. Books that arrive later keep the size the first one chose.
				if(!sizeSet && !dimensionAlreadySet)
				{
					this.setSize(bigSize);
					sizeSet = true;
				}
			}
            else{
            	if (!selectedInstrument.isSubscribable()){
					tt = tabBook;
            	}
            	else{
					// For a subscribable instrument without a sub-market, the tab is keyed by this
					// frame's market, not by the market named in the book parameters.
					tt = getMarket();
            	}
				if(!sizeSet && !dimensionAlreadySet)
	            {
					this.setSize(smallSize);
					sizeSet = true;
				}
            }
            ChartBookSettings c1 = (ChartBookSettings)mapOfTabMarket.get(tabBook);
            if(c1 == null)
            {
            	c1 = new ChartBookSettings(getToolIdentifier().getToolName());
            	c1.setBookName(tabBook);
            	c1.setShowTabForSingleBook(showTabForSingleBook);
            	c1.setMarket(tabBook);
            	// Once a tab exists for the pending tab market, the pending value is cleared so it
            	// is not handled a second time.
            	if(tabBook.equals(this.tabMarket))
					tabMarket = null;
				mapOfTabMarket.put(tabBook, c1);
				if( (submkt != null) && (submkt.length() > 0) )
				{
					// A sub-market that matches the pending one is cleared here, and the match is
					// passed on so the new tab can treat it as the requested one.
					boolean same = submkt.equals(subMarket);
					if(same)
						setSubMarket(null);
					c1 = createMarketTab(c1, submkt, submkt, tt, same);
				}
            }
            else
				if( (submkt != null) && (submkt.length() > 0) )// check if tab exist and eventually create
				{
					// The market tab already exists, so only the sub-market tab may still be
					// missing. Either way c1 ends up as the tab that receives the book.
					ChartBookSettings subTab = (ChartBookSettings)mapOfTabMarket.get(tt);
					if(subTab == null)
					{
						boolean same = submkt.equals(subMarket);
						if(same)
							setSubMarket(null);
						subTab = createMarketTab(c1, submkt, submkt, tt, same);
					}
					c1 = subTab;
				}
			if (AppLogger.isLoggable("Price Info", Level.INFO)){
				log(Level.INFO,"get book classes ["+htBook+']');
			}
			int bookTypeClass;
            try {
                bookTypeClass = Integer.parseInt(htBook.getProperty("GUIInteractionType"));
            } catch (NumberFormatException e) {
                // A missing or non-numeric GUIInteractionType falls back to interaction class 2,
                // and the error is logged instead of aborting the book.
                bookTypeClass = 2;
				if(LogFrameUtils.isLoggingEnabled()){
					LogFrameUtils.log(getToolIdentifier().getToolName(),
							LogPanel.ERROR,"Get Book Classes "+
							"<GUIInteractionType> field "+e.getMessage(),false);
				}
				if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
					log(Level.SEVERE,"get book classes for [inst=<"+instrumentID+ ">]"+" <GUIInteractionType> field not valid <"+e.getLocalizedMessage()+">");
				}
            }		
            String subordinated = htBook.getProperty("BookDS");
            boolean aggregated = false;
            // map the data source names to the book titles
            if(subordinated.equals("Not aggregated"))
				subordinated = "Order Depth";
			if(subordinated.equals("Aggregated"))
            {
				subordinated = "Price Depth";
				aggregated = true;
			}
			int bookType = 1;
			String bookTypeStr = htBook.getProperty("BookType");
			try {
				bookType = Integer.valueOf(bookTypeStr);
				// A numeric BookType overrides the aggregation derived from BookDS: only types 2
				// and 4 are aggregated. If BookType is not a number, the type stays 1 and the
				// BookDS result is kept.
				aggregated = bookType == 2 || bookType == 4;
			} catch (NumberFormatException e) {
				if(LogFrameUtils.isLoggingEnabled()){
					LogFrameUtils.log(getToolIdentifier().getToolName(),
							LogPanel.ERROR,"Get Book Classes "+
							"<BookType> field "+e.getMessage(),false);
				}
				if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
					log(Level.SEVERE,"get book classes for [inst=<"+instrumentID+ ">]"+" <BookType> field not valid <"+e.getLocalizedMessage()+">");
				}
			}
            String className = htBook.getProperty("BookClass");
            ToolIdentifier sourceToolIdentifier = getToolIdentifier().getUserProperties();
            StringBuffer identifier = new StringBuffer("book_");
            identifier.append(sourceToolIdentifier.getProperty("WND_ID"));
            identifier.append('/');
            identifier.append(tt);
            identifier.append('_');
            identifier.append(instrumentID);
            identifier.append('/');
            identifier.append(subordinated);
            identifier.append('_');
            // subCounter is static and is never reset, so every book identifier is unique across
            // all frames. An example is "book_<WND_ID>/MTA.A1_<instrumentID>/Price Depth_7".
            identifier.append(subCounter++);
            boolean is_subscribable = selectedInstrument.isSubscribable();
            dataRepository = null;
            StringBuilder sb2 = new StringBuilder();
            sb2.append("InstrumentID").append(Constants.KEY_VALUE_SEPARATOR).append(instrumentID).append(Constants.FIELD_SEPARATOR);
			//set the actual name of the disseminator
			sb2.append("GKDisseminator").append(Constants.KEY_VALUE_SEPARATOR).append(tabBook).append(Constants.FIELD_SEPARATOR);
			sb2.append("GMOperator").append(Constants.KEY_VALUE_SEPARATOR).append(toolFrameListener.getUserName()).append(Constants.FIELD_SEPARATOR);
			sb2.append("SubMarketID=").append(submkt).append(Constants.FIELD_SEPARATOR);
			if(getExtraInfoValue() != null)
				sb2.append(getExtraInfoValue());
			// create the book tab for this data source
            BookTab tab = c1.addBook(subordinated, bookTypeClass, aggregated, (tabBook.equals("MMF") ? 
            		(byte) 2 : (byte) 1), isAggregatedMode());
			this.addPropertyChangeListener("graphicEnhancementVisible", tab);
			listOfTabListeners.add(new RemovePropertyListenerRunnable(this,this,tab));
			tab.setType(bookType);
			// Firing the old value as the negation of the current one ensures the change event is
			// delivered, so the new tab picks up the current enhancement state right away.
			firePropertyChange("graphicEnhancementVisible", !isGraphicEnhancementSelected(), isGraphicEnhancementSelected());
			
			if(is_subscribable && tabBook.equals("CrossMarket"))
            {
				String key;
				// No_CROSSMARKET_MKT must be a number; a null or non-numeric value throws here.
				// Its value sets how many CROSSMARKET#i properties are read.
				int nokey = 
					Integer.valueOf(selectedInstrument.getProperty("No_CROSSMARKET_MKT"));
				dataRepository = new CheckableItems();
				for(int i=0; i < nokey; i++)
				{
					key = selectedInstrument.getProperty("CROSSMARKET#"+i);
					CrossMarketItem o1 = new CrossMarketItem(key);
					dataRepository.addEntry(o1,
							(currentDataRepository == null) ? true : currentDataRepository.isSelected(key));
				}
				String markets = buildMarketsSummary(dataRepository.getSelectedObjects());
				sourceToolIdentifier.setProperty("CrossMarket", markets);
				sourceToolIdentifier.setProperty("CrossMarketUpdate", "false");
				sb2.append(Constants.FIELD_SEPARATOR).append(markets);
				
				JPanel pn = new JPanel(new GridLayout(1,2));
				
				JPanel crossPn = new JPanel(new FlowLayout(FlowLayout.LEFT));
				JPanel pnRight = new JPanel(new FlowLayout(FlowLayout.RIGHT));
				pn.add(crossPn);
				pn.add(pnRight);
				
				CrossMarketTable crossTable = new CrossMarketTable();
				crossTable.setItems(dataRepository);
				crossPn.add(crossTable);
				
				JCheckBox ckShowOrderDialog = new JCheckBox("show order dialog");
				ckShowOrderDialog.setToolTipText("Show a resume dialog to modify size on order");
				ckShowOrderDialog.addItemListener(new ShowResumeOrderListener(this));
				pnRight.add(ckShowOrderDialog);
				ckShowOrderDialog.setSelected(false);

				tab.add(pn, BorderLayout.NORTH);
				
				crossTable.addItemListener(this);
				mapOfCrossMarketPanel.put(crossTable, tab);
			}
            GTable bkTable = tab.getBookTable();
			applyColorSettings(bkTable);
			bkTable.setSaveSettingsSeparators(
                    GuiConstants.SETTINGS_ITEM_SEPARATOR, GuiConstants.SETTINGS_KEY_SEPARATOR, 
                    GuiConstants.SETTINGS_VALUE_SEPARATOR, GuiConstants.SETTINGS_LIST_SEPARATOR);
			tab.setSettingsKey(GuiConstants.BOOK_SETTINGS_KEY);
			ProposalSender proposalSender = new ProposalSender(this, this, tab, tabBook, submkt, bookTypeClass, getExtraInfo());
			BookMouseHandler bookMouseHandler = new BookMouseHandler(this, this, tab, tabBook, submkt, bookTypeClass, getExtraInfo(), proposalSender);
            Map convertMap = new HashMap();
			convertMap.put(Boolean.TRUE,"BidPrice");
			convertMap.put(Boolean.FALSE,"AskPrice");
            ClipboardTableTransferHandler transferHandler = new ClipboardTableTransferHandler(tab, this, "Price",
            		convertMap, new TickerTransferHandler(this));
			bkTable.setTransferHandler(transferHandler);
            listOfTabListeners.add(transferHandler);
            // The mouse motion handler is only needed on aggregated books. Each listener added to
            // the table gets a matching remover in listOfTabListeners, so the tab can be detached
            // later.
            if(aggregated)
            {
            	BookMouseMotionHandler m = new BookMouseMotionHandler(this);
				bkTable.addMouseMotionListener(m);
				listOfTabListeners.add(ListenerBinding.mouseMotionRemover(bkTable, m));
            }
			bkTable.addMouseListener(bookMouseHandler);
			listOfTabListeners.add(ListenerBinding.mouseRemover(bkTable, bookMouseHandler));

			BookKeyMouseHandler keyMouseHandler = new BookKeyMouseHandler(this, this, tab, tabBook, submkt, bookTypeClass, getExtraInfo(), proposalSender);
			bkTable.addMouseListener(keyMouseHandler);
            listOfTabListeners.add(ListenerBinding.mouseRemover(bkTable, keyMouseHandler));
            bkTable.addKeyListener(keyMouseHandler);
            listOfTabListeners.add(ListenerBinding.keyRemover(bkTable, keyMouseHandler));
            bkTable.setFont(this.localFont);
			tab.setInstrumentID(instrumentID);
            if(show)
            	identifier = new StringBuffer().append('x').append(identifier);
			// Order Depth and Price Depth always reuse the fixed view slots 0 and 1. Other books
			// use clientCount, which grows by one for each book built.
			String obj_id = bookTitle("Order Depth".equals(subordinated)? 0 : 
				"Price Depth".equals(subordinated)? 1 : clientCount);
			vmRemoved.remove(obj_id);
			View colview = vm.getView(obj_id);
			tab.setViewId(obj_id);
			if(colview == null)
			{
				colview = DockingUtils.createView(null, null, null);
				vm.addView(obj_id, colview);
				// A new view is docked as a tab when the tab window has a selected window.
				// Otherwise it is split to the right of the last added view. If there is no such
				// view, docking is deferred to addViewLater.
				if(DockingUtils.getSelectedWindow(bookWindowTab) !=null)
				{
					DockingUtils.addTab(bookWindowTab, colview);
					vmAdded.add(obj_id);
				}
				else
				{
					String eff = vmAdded.isEmpty()? null : (String)vmAdded.last();
					View view = vm.getView(eff);
					if(view != null)
					{
						DockingUtils.split(view, colview, Direction.RIGHT, .5f);
						vmAdded.add(obj_id);
					}
					else
						addViewLater = new DockRightRunnable(this, 
								colview);
				}
			}
			else{
		        vmAdded.add(obj_id);
		        // When an existing view is reused, any docking that was deferred earlier is
		        // carried out now, and then cleared.
		        if(addViewLater != null){
		        	addViewLater.run();
		        }
		        addViewLater = null;
			}
			DockingUtils.setViewComponent(colview, tab);
			StringBuilder sb = new StringBuilder();
			if(submkt != null && submkt.length() > 0)
			{
				sb.append(submkt);
				sb.append(" - ");
			}
			sb.append(subordinated);
			DockingUtils.setViewTitle(colview, sb.toString());
			DockingUtils.setViewVisible(colview, true);
			sourceToolIdentifier.setProperty("OBJ_ID", identifier.toString());
			ServerKey serverKey = new ServerKey();
			serverKey.setMarketID(tabBook);
			serverKey.setServiceID("20");
			tab.setUnitDelivery(new UnitDelivery2(sourceToolIdentifier, serverKey));
			tab.setClassName(className);
			backgroundColorUserSettingsListener.register(bkTable);
			foregroundColorUserSettingsListener.register(bkTable);
			fontUserSettingsListener.register(bkTable);
			autoFitUserSettingsListener.register(bkTable);
			bsSettingsListener.register(bkTable);
			formatUserSettingsListener.register(bkTable);
			mapOfBooksTab.put(identifier.toString(), tab);
			bkTable.setPopupManager(dialogBook.getPopupManager());
			StringBuilder bookKey = new StringBuilder();
			bookKey.append(tabBook).append('_');
			if(submkt != null && submkt.length() > 0)
				bookKey.append(submkt).append('_');
			bookKey.append(tab.getGroupNumber());
			String keySettings = bookKey.toString();
			// Column settings are cached by market, sub-market and group, e.g. "MTA_A1_3". An
			// empty result is cached as the shared EMPTY_TREE_SET, so the tool property store is
			// read only once per key.
			TreeSet set = (TreeSet)cachedSettings.get(keySettings);
			if(set == null)
			{	// load the column settings of this book group
	            String settings = (String)ToolInstance.getToolProperty(getToolIdentifier(),
	            		keySettings);
				if(settings != null && settings.length() > 0)
				{
					List list = PropertyParser.split(settings, ',');
					InfoUtilities.COLUMN_COMPARATOR.setColumnOrder
                        (PriceInfoTool.bookTableDescriptor.getColumnNames());
					set = new TreeSet(InfoUtilities.COLUMN_COMPARATOR);
					for(Iterator it = list.iterator(); it.hasNext();)
						set.add(((String)it.next()).trim());
					cachedSettings.put(keySettings, set);
				}
				else
				{
					set = EMPTY_TREE_SET;
					cachedSettings.put(keySettings, EMPTY_TREE_SET);
				}
			}
			// The identity comparison with EMPTY_TREE_SET tells "no saved columns" apart from a
			// loaded set.
			if(set != EMPTY_TREE_SET)
			{
				updateBookColumns(tab, set, PriceInfoTool.bookTableDescriptor);
				tab.setFirstTime(false);
				boolean b = false;
				for(Iterator it = mapOfBooksTab.values().iterator();
					!b && it.hasNext();)
					b = ((BookTab)it.next()).isFirstTime();
				// The template menu item is enabled only when no book tab is still in its
				// first-time state.
				if(!b)
					menuSetTemplate.setEnabled(true);
			}
			tab.setClassData(sb2.toString());
			tab.setMarket(tabBook);
			tab.setSubMarket(submkt);
			tab.setServiceID(serverKey.getServiceID());
			UnitDelivery2 ud = tab.getUnitDelivery();
			mapOfSubscribeStatus.put(ud.toolIdentifier.getProperty("OBJ_ID"), new String[] { tabBook, instrumentID });
			clientCount++;
			}
			else if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
				log(Level.SEVERE,"market properties for [inst=<"+ instrumentID +"> mkt=<"+tabBook+ ">] are incompatible with <" + getMarket() +'>');
			}
			if(show)
			{
				currentDataRepository = null;
	            if(!mapOfBooksTab.isEmpty())
	            {
					// Views marked as removed are discarded from vmRemoved before subscribing; the
					// views themselves are left in place.
					Iterator it = vmRemoved.iterator(),
							mt = mapOfBooksTab.values().iterator();
					String obj_id;
					View view;
					while(it.hasNext())
					{
						obj_id = (String)it.next();
						view = vm.getView(obj_id);
						if(view != null)
						{
						}
						it.remove();
					}
					BookTab tab;
					setStatusBarText("start subscription");
					while(mt.hasNext())
					{
						tab = (BookTab)mt.next();
						if (AppLogger.isLoggable("Price Info", Level.INFO)){
							log(Level.INFO,"book subscribe [className=<"
									+ tab.getClassName()+ "> classData=<"
									+ tab.getClassData() +
									"> "+tab.getUnitDelivery()+']');
						}
						// Every tab in mapOfBooksTab is subscribed again, not only the new one.
						// The flag before the last argument is false only for the full
						// non-aggregated book class.
						bookToolFramesListener.subscribe(tab.getUnitDelivery(),
						tab.getClassName(), tab.getClassData(),
							Constants.DEFAULT_SUBSCRIPTION_TYPE, !"Subscribe.DS.FullNotAggregatedBook".equals(tab.getClassName()), true
							);
					}
	            }
	            else {
				setWaitState(true);
	            String tabBookName = selectedInstrument!=null ?selectedInstrument.getProperty("Market"):"";
	            String description = selectedInstrument!=null ?selectedInstrument.getProperty("Description"):"";
				showMessage(new StringBuffer()
									.append(PRCNFO_INSTR)
									.append(" '")
									.append(tabBookName)
									.append(" - ")
									.append(description)
									.append("' ")
									.append("can't subscribe book data")
									.toString(),
							2);
	            }
	        }
        }
        else{
			if(LogFrameUtils.isLoggingEnabled() && !success){
				LogFrameUtils.log(getToolIdentifier().getToolName(),
						LogPanel.ERROR,"Get Book Classes "+
						" FAILED "+"can't get book data",false);
			}
			if (AppLogger.isLoggable("Price Info", Level.SEVERE)){
				log(Level.SEVERE,"get book classes for [inst=<"+instrumentID+ ">] failed");
			}
			setStatusBarText("get book classes failed");
            setWaitState(true);
            String tabBook = selectedInstrument!=null ?selectedInstrument.getProperty("Market"):"";
            String description = selectedInstrument!=null ?selectedInstrument.getProperty("Description"):"";
			showMessage(new StringBuffer()
								.append(PRCNFO_INSTR)
								.append(" '")
								.append(tabBook)
								.append(" - ")
								.append(description)
								.append("' ")
								.append("can't get book data")
								.toString(),
						0);
			setSize(smallSize);
		}
    }
    @Override
	public void itemStateChanged(ItemEvent e) {
		// !!!change value and force subscription
		boolean selected = e.getStateChange() == ItemEvent.SELECTED;
		AbstractButton button = (AbstractButton)e.getSource();
		String actionCommand = button.getActionCommand();
		String action =  selected ? "selected" : "deselected";
		dataRepository.setChecked(actionCommand, selected);
		// If the repository reports no change after the toggle, the checkbox is selected again, so
		// it cannot be cleared. A real change unsubscribes the book and leaves
		// CrossMarketUpdateRunnable in subscribeCrossMarket with the new market summary.
		if(!dataRepository.isChanged())
			((AbstractButton)e.getItemSelectable()).setSelected(true);
		else
		{
			BookTab tab = (BookTab)mapOfCrossMarketPanel.get(e.getItem());
			UnitDelivery2 ud = tab.getUnitDelivery();
			ToolIdentifier tid = ud.toolIdentifier;
			String markets = buildMarketsSummary(dataRepository.getSelectedObjects());
            // A resubscription is prepared only when the selected markets differ from the set
            // already subscribed.
            if(!tid.getProperty("CrossMarket").equals(markets))
            {
            	subscribeCrossMarket = new CrossMarketUpdateRunnable(this, markets, tab);
            	bookToolFramesListener.unsubscribe(ud);
			}
			else
				System.out.println("deve essere selezionato almeno un mercato");
		}
	}
}
