package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolFrameHost;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.ResultListener;
import it.brilevik.gatemarket.gui.dictionary.dictcomponent.InstrumentDictionaryPanel;
import it.brilevik.gatemarket.gui.dictionary.dictcomponent.DayCountingComboHandler;
import it.brilevik.gatemarket.gui.dictionary.frame.DictionaryToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.logger.LogHelper;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ItemDoneAction;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Lock;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ProgressCounter;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import unnamed.BrokerMessage;
import unnamed.CancellationMatcher;
import unnamed.Constants;
import unnamed.MarketService;
import unnamed.MessageBus;
import unnamed.PriceInfoRow;
import unnamed.TableDescriptor;
import unnamed.ToolConfig;

public class ServiceTool extends ToolInstance implements ToolConfig, MarketService, ActionListener {
	protected Properties dictionaryFields;
	protected final Map mapOfMarketInstruments = new HashMap();
	protected final Map mapOfLoadedInstruments = new HashMap();
	protected Map mapOfPrimaryKeys = new HashMap();
	protected Set tmpSetOfMarketArrayToResize = new HashSet();
	static Map appMap;
	static final Lock lk = new Lock();
	private ItemDoneAction onItemDoneAction;
	public Map mapOfGrouping;
	private Map mapOfFields;
	private boolean loadingInstrumentsFromTool = false;
	private List listOfLoadingInstrumentsFromTool = new LinkedList();
	private ListenerAction dictionaryAction;
	private DictionaryToolFrame dictionaryToolFrame;
	
	private void loadNoGlobalCancellationGroups() {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadNoGlobalCancellationInstrumentGroups] []\n");
		}
		
        CancellationMatcher.request("noglobalinstrgroups",new SecurityKey(this),getToolUnit().createMessage());
	}
	
	protected void loadMarketInstruments() {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstruments] []\n");
		}
		
		final Set markets = collectAllMarkets();
		final List ls = Collections.list(Collections.enumeration(markets));
		loadInstruments(ls, false);
	}

	@Override
	public void requestMarketInstruments(List ls) {
		if(LogHelper.isEnabled("Service", Level.INFO)) {
			StringBuffer buffer = new StringBuffer();
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				final Market item = (Market) iter.next();
				buffer.append(item).append(",");
			}
			log2(Level.INFO, "T["+Thread.currentThread()+"] [loadMarketInstruments] [ls=("+buffer.toString()+")]\n");
			if(LogHelper.isEnabled("Service", Level.FINEST)) {
				log2(Level.FINEST, stackTraceToString(new Exception()));
			}
		}
		
		if(ls != null && !ls.isEmpty()) {
			final Set primaryKeyToLoad = new HashSet();
			Market item;
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				item = (Market) iter.next();
				if(!mapOfPrimaryKeys.containsKey(item.marketName)) {
					primaryKeyToLoad.add(item.marketName);
				}
			}
			// Queues every market whose loaded list is missing or empty, including duplicates in
			// ls.
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				item = (Market) iter.next();
				final List l = (List) mapOfLoadedInstruments.get(item);
				if(l == null || l.size() == 0) {
					listOfLoadingInstrumentsFromTool.add(item);
				}
			}
			// Primary keys must be loaded before the instruments can be loaded
			if(primaryKeyToLoad.size() != 0) {
				// The queued markets aren't loaded here when primary keys are still missing.
				loadingInstrumentsFromTool = true;
				loadMarketPrimaryKeys(primaryKeyToLoad);
			} else {
				loadPendingInstruments();
			}
		}
	}
	
    private void loadPendingInstruments() {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstrumentsFromTool] []\n");
		}
    	
        loadInstrumentsFromTool(listOfLoadingInstrumentsFromTool);
        // Cleared only after the load returns. pendingMarkets already holds its own references to
        // these markets.
        listOfLoadingInstrumentsFromTool.clear();
    }
	
	public void loadInstrumentsFromTool(final List ls) {
		if(LogHelper.isEnabled("Service", Level.INFO)) {
			StringBuffer buffer = new StringBuffer();
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				final Market item = (Market) iter.next();
				buffer.append(item).append(",");
			}
			log2(Level.INFO, "T["+Thread.currentThread()+"] [loadMarketInstrumentsFromTool] [ls=("+buffer.toString()+")]\n");
		}
		
		for(final Iterator iter = ls.iterator(); iter.hasNext();) {
			final Market item = (Market) iter.next();
			addMarketInfo(item);
		}
		loadInstruments(ls, true);
	}
	
	private static String joinInstrumentNames(final List l) {
        final Iterator it = l.iterator();
        // An empty list gives "[]". Markets A and B give "[A, B]".
        if(!it.hasNext()) return "[]";
        StringBuilder sb = new StringBuilder();
        sb.append('[');
        for(;;) {
            final Market e = (Market) it.next();
            sb.append(e == l ? "(this Collection)" : e.getName());
            if(!it.hasNext()) return sb.append(']').toString();
            sb.append(", ");
        }
    }
    
	protected void loadInstruments(final List ls, final boolean wait) {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			StringBuilder sb = new StringBuilder();
			for(final Iterator iter = ls.iterator(); iter.hasNext();) {
				final Market item = (Market) iter.next();
				sb.append(item).append(",");
			}
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstruments] [ls=("+sb.toString()+"), wait="+wait+")]\n");
		}
		if(ls != null && ls.isEmpty() == false) {
			synchronized (lk) {
				startupMessage("Loading instruments for " + joinInstrumentNames(ls) + "...");
				// Every market in ls must later report exactly one notifyStartupDone. Skipped
				// markets report it at once, and loaded ones report it when their last instrument
				// arrives.
				increaseStartupSeqBy(ls.size());
				ActionFactory.pendingMarkets.addAll(ls);
				
				Market market;
				for(final Iterator ite = ls.iterator(); ite.hasNext();) {
					market = (Market) ite.next();	
					// Only market types 1 and 2 are inquired. Other types stay in pendingMarkets
					// but get no structures and no request.
					if(market.type != 1 && market.type != 2) {
						if(LogHelper.isEnabled("Service", Level.WARNING)) {
							log2(Level.WARNING, "T["+Thread.currentThread()+"] [loadMarketInstruments] [ls=(...), wait="+wait+")] Can't load instruments for "+Market.describe(market)+"\n");
						}
						notifyStartupDone();
						continue;
					}
					registerMarketInstrument(market);
				}
				if(wait) {
					// Block until the item done action releases the lock
					try {
						onItemDoneAction = new ItemDoneListener(this);
						if(LogHelper.isEnabled("Service", Level.FINE)) {
							log2(Level.FINE, "T["+Thread.currentThread()+"] [ThingsToDo] [] Invoking lk.wait\n");
						}
						// Must run while holding the lk monitor, or wait throws
						// IllegalMonitorStateException. The lock is static, so a waiting load
						// blocks every other loadInstruments call on any instance until the
						// item-done action notifies it. An interrupt is only printed and the
						// method returns.
						lk.wait();
					} catch (final InterruptedException ie) {
						ie.printStackTrace();
					}
				}
			}
		}
	}

	private void registerMarketInstrument(final Market market) {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [loadMarketInstruments] [marketInfo="+market+"]\n");
		}
		initMarketStructure(market);
		inquireMarketInstruments(market);
	}

	protected void initMarketStructure(final Market market) {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [initStructure] [marketInfo="+market+"]\n");
		}
		
		// The per-market instrument map is created once and kept across reloads, while
		// createArrays runs on every registration.
		if(mapOfMarketInstruments.containsKey(market.marketName) == false) {
			mapOfMarketInstruments.put(market.marketName, new HashMap());
			if(LogHelper.isEnabled("Service", Level.INFO)) {
				log2(Level.INFO, "T["+Thread.currentThread()+"] [initStructure] [marketInfo="+market+"] Created structs for mapOfMarketInstruments\n");
			}
		}
		createArrays(market);
	}
	
	protected void inquireMarketInstruments(final Market market) {
		if(LogHelper.isEnabled("Service", Level.FINE)) {
			log2(Level.FINE, "T["+Thread.currentThread()+"] [inquireMarketInstruments] [marketInfo="+market+"]\n");
		}
		
		sendInquiry(market, "Inquire.System.BinaryMarketInstruments");
	}

	private void sendInquiry(final Market market, final String className) {
        ToolIdentifier unit = getToolUnit();
		final ToolIdentifier request = unit.createMessage();
		request.setProperty("Market", market.marketName);
		request.setProperty("SubMarketEx", market.subMarketEx);
		request.setProperty("mktVisName", market.getVisibleName());
		final StringBuffer sb = new StringBuffer();
		// Every record, the last included, ends with recordSeparator: Market, SubMarketEx, then
		// the user name as GMOperator.
		sb.append("Market").append(Constants.fieldSeparator).append(market.marketName).append(Constants.recordSeparator)
		  .append("SubMarketEx").append(Constants.fieldSeparator).append(market.subMarketEx).append(Constants.recordSeparator)
          .append("GMOperator").append(Constants.fieldSeparator).append(getUserName()).append(Constants.recordSeparator);
		final String params = sb.toString();
		final PriceInfoRow price = new PriceInfoRow(request, new String[]{className, params}, false);
		if(LogHelper.isEnabled("Service", Level.INFO)) {
			log2(Level.INFO, "T["+Thread.currentThread()+"] [loadInstrumentsFromServer] [marketInfo="+market+", className="+className+"] Sending "+className+" params=("+params+")\n");
		}
		sendMessageToServer(price);
	}
	
    protected void log2(final Level l, final String s) {
        LogHelper.log("Service", l, s);
    }

	protected void loadInstrument(final Properties properties, final boolean isLast, final Market market) {
		String mkt = null;
		try {
			final InstrumentUpdate iu = prepareInstrument(properties, properties.getProperty("InstrumentIDNumber"));
			final Instrument instrument = iu.instr;
			mkt = Market.describe(market);
			Map map = (Map) mapOfFields.get(mkt);
			if(map == null) {
				map = new HashMap();
				mapOfFields.put(mkt, map);
			}
			// Properties were already expanded and renamed by prepareInstrument, so the final
			// field names are recorded. The map per market only grows.
			for(final Enumeration e = properties.keys(); e.hasMoreElements();) {
				final String fieldName = (String) e.nextElement();
				map.put(fieldName, fieldName);
			}
			onInstrumentLoaded(instrument);
			addInstrToPrimaryKeys(instrument, market);
			// The first instrument of a market in a load starts the progress counter. Its
			// InstrumentIDNumber is taken as the total to load, and a non-numeric value shows 0.
			// The entry is removed on the last instrument, so the next load of the market starts
			// again from zero.
			if(!appMap.containsKey(mkt)) {
				int length = 0;
				try {
					length = Integer.parseInt(instrument.getProperty("InstrumentIDNumber"));
				} catch(final NumberFormatException nfe) {
				}
				appMap.put(mkt, new ProgressCounter(0));
				startupProgressbarVisible(true, length, market.getVisibleName());

				String message = "Instruments to load for " + market.getVisibleName() + ": " + length;
				startupMessage(message);	
				if(LogHelper.isEnabled("Service", Level.INFO)) {
					log2(Level.INFO, message);
				}
			}
			final ProgressCounter pc = (ProgressCounter) appMap.get(mkt);
			pc.value++;
			startupProgressBarValue(market.getVisibleName(), pc);
		} catch(final Exception e) {
			e.printStackTrace();
		}
		// Last instrument of the market: fill the dictionary panel and enable the dictionary menu item
		if(isLast) {
			// The dictionary panel and its descriptors are static and built once. Later markets
			// only add their instruments to it.
			if(DayCountingComboHandler.dictionaryPanel == null) {
				final TableDescriptor descriptor = createFirstDescriptor();
	            widenLegsColumn(descriptor);
				final TableDescriptor _descriptor = createSecondDescriptor();
	            widenLegsColumn(_descriptor);

				DayCountingComboHandler.firstDescriptor = descriptor;
	            DayCountingComboHandler.secondDescriptor = _descriptor;

				final InstrumentDictionaryPanel idp =
						new InstrumentDictionaryPanel("tblmdldtacmpnnt", null, getToolUnit().createMessage());
				idp.updateInstrument(descriptor, _descriptor);
				DayCountingComboHandler.dictionaryPanel = idp;
			}
			DayCountingComboHandler.dictionaryPanel.loadInstruments(market);
			appMap.remove(mkt);

			subscribeInstrumentUpdate(market);
			
			final JMenuItem menuItem = getMenuItem(new String[]{"WATCHING_TPL", "DICTIONARY"});
			final String name = menuItem.getText();
			dictionaryAction =
					new ListenerAction(name, Constants.dictionaryIcon, "dictionary", name, this);
			dictionaryAction.putValue("MnemonicKey", menuItem.getMnemonic());
			menuItem.setAction(dictionaryAction);
			menuItem.setToolTipText(null);
			MessageBus.register("dictionaryperformed", this);
			notifyStartupDone();
		}
	}
    
    private void widenLegsColumn(final TableDescriptor descriptor) {
        final List l = descriptor.getColumns();
        for(int i = 0; i < l.size(); i++) {
            final ColumnInfo columnInfo = (ColumnInfo) l.get(i);
            // Applied to both descriptors before they are stored.
            if(columnInfo.getName().equals("Legs")) {
                columnInfo.setWidth(100);
            }
        }
    }

	@Override
	public void brokerMessage(final BrokerMessage message) {
		if(message.getType().equals("dictionaryperformed")) {
			getOrCreateDictionaryFrame(-1L, null, null, (Instrument) message.getField("instr"), false);
		} else {
			// Every other message type is left to the base tool.
			super.brokerMessage(message);
		}
	}
	
    @Override
    public void actionPerformed(final ActionEvent e) {
        if(e.getActionCommand().equals("dictionary")) {
            getOrCreateDictionaryFrame(-1L, null, null, null, false);
        }
    }
    
    private DictionaryToolFrame getOrCreateDictionaryFrame(final long serialNumber, final ResultListener listener,
            final Comparable key, final Instrument instr, final boolean dictionary) {
        // Builds the frame once and reuses it afterwards. Relies on dictionaryAction, which is
        // only assigned when a market's last instrument has been loaded.
        if(dictionaryToolFrame == null) {
            final String name = (String) dictionaryAction.getValue("Name");
            final ImageIcon icon = Constants.dictionaryIcon;
            final ToolFrameHost toolFrameHost = new CancelEvent(this);
            toolFrameHost.setToolInstanceListener(toolInstanceListener);
            toolFrameHost.setSaveFrameAvaiable(true);
            final ChangeDeskListener changeDeskListener = new ChangeDeskListener(this);
            dictionaryToolFrame = new DictionaryToolFrame();
            dictionaryToolFrame.setType("dictionary");
            // -1 means no serial number, so the frame keeps the one it creates itself.
            if(serialNumber != -1L) {
                dictionaryToolFrame.setToolFrameSerialNumber(serialNumber);
            }
            dictionaryToolFrame.setChangeDeskListener(changeDeskListener);
            dictionaryToolFrame.init(toolFrameHost, getToolUnit(), null);
            dictionaryToolFrame.setIcon(icon);
            dictionaryToolFrame.setTitle(name);
            dictionaryToolFrame.open(getToolID(), listener, key, instr, dictionary);
            setupDictionaryFrame(serialNumber, dictionaryToolFrame);
        } else {
            dictionaryToolFrame.setListenerAndInstrument(listener,
                    key, instr);
            dictionaryToolFrame.setVisible(true);
        }
        return dictionaryToolFrame;
    }
    
    private void setupDictionaryFrame(final long serialNumber, final DictionaryToolFrame dictionaryToolFrame) {
        dictionaryToolFrame.setSize(500, 400);
        dictionaryToolFrame.setLocationRelativeTo(null);
        // Frames restored with a serial number stay hidden here.
        if(serialNumber == -1L) {
            dictionaryToolFrame.setVisible(true);
        }
    }

	protected void onInstrumentLoaded(final Instrument instrument) {}

	protected InstrumentUpdate prepareInstrument(final Properties properties, final String instrumentIDNumber) {
		String key;
		String value;
	
		key = "MarketProperties";
		// MarketProperties wins. MarketPropertiesString is read and removed only when
		// MarketProperties is absent.
		value = (String) properties.remove(key);
		if(value == null) {
			key = "MarketPropertiesString";
			value = (String) properties.remove(key);
		}
		if(value != null) {
			// Parsed pairs land in the same properties, so they also go through the renaming
			// below.
			PropertyParser.parse(properties, value, Constants.pairSeparator, Constants.valueSeparator);
		}
	
		// Rename the fields that have a dictionary name
		final Properties props1 = new Properties();
		final Set keys = properties.keySet();
		// Removing through the key-set iterator removes from properties itself. Renamed entries
		// are gathered in props1 and added after the loop, so the loop never adds keys while
		// iterating. A renamed key overwrites any existing property with the same name.
		for(final Iterator iter = keys.iterator(); iter.hasNext();) {
			key = (String) iter.next();
			if(dictionaryFields.containsKey(key)) {
				value = properties.getProperty(key);
				props1.setProperty(dictionaryFields.getProperty(key), value);
				iter.remove();
			}
		}
		properties.putAll(props1);
	
		// ISIN is set only from a non-empty ISINCode. Otherwise any existing ISIN is kept.
		key = "ISIN";
		value = properties.getProperty("ISINCode");
		if(value != null && value.length() > 0) {
			properties.setProperty(key, value);
		}
		value = properties.getProperty("CurrencyMultiplier");
		// Missing or empty multipliers default to "1.0".
		if(value == null || value.length() == 0) {
			properties.setProperty("CurrencyMultiplier", String.valueOf(1.0));
		}
		value = properties.getProperty("PKQtyMultiplier");
		if(value == null || value.length() == 0) {
			properties.setProperty("PKQtyMultiplier", String.valueOf(1.0));
		}
		value = properties.getProperty("PKPriceMultiplier");
		if(value == null || value.length() == 0) {
			properties.setProperty("PKPriceMultiplier", String.valueOf(1.0));
		}
		
		// Requires InstrumentFieldKey to be present. The ASCII file-separator and record-separator
		// characters are mapped to the application's own separators.
		properties.put("InstrumentFieldKey",
				properties.getProperty("InstrumentFieldKey").replace(
													'\u001c',
													Constants.fieldSeparator).replace(
													'\u001e',
													Constants.recordSeparator));
		
		
		final String mkt = properties.getProperty("Market");
		final List grouping = (List) mapOfGrouping.get(mkt);
		final List groupingFields = ActionFactory.groupingFields;
		final String markGroup =
			groupingFields != null && !groupingFields.isEmpty() ? (String) groupingFields.get(0) : null;
		final String groupKey = (String) (markGroup != null ? properties.getProperty(markGroup) : null);
		
		// Fill the grouping fields from the market grouping until the first empty value
		if(markGroup != null && (groupKey == null || groupKey.length() == 0)) {
			properties.setProperty(markGroup, mkt);
			final int min = Math.min(grouping.size(), groupingFields.size() - 1);
			boolean continuare = true;
			for(int i = 0; i < min && continuare; i++) {
				key = (String) grouping.get(i);
				value = (String) properties.getProperty(key);
				continuare = value != null && value.trim().length() > 0;
				if(continuare) {
					properties.setProperty((String) groupingFields.get(i + 1), value.trim());
				}
			}
		}
		
		
		final Instrument instrument = new Instrument(properties);
		final Market marketInfo =
			getMarketInfo((String) instrument.getProperty("Market"), (String) instrument.getProperty("SubMarketEx"));
		instrument.setMarket(marketInfo);
		// Instruments not loaded yet or marked for refresh go to the dictionary.
		final boolean dictionary = !instrument.isLoaded() || instrument.isRefresh();
		if(instrumentIDNumber != null) {
			// A market in this set gets a fresh synchronized list sized from instrumentIDNumber,
			// replacing any earlier list, and leaves the set even when the number doesn't parse.
			if(tmpSetOfMarketArrayToResize.contains(marketInfo)) {
				try {
					final int iin = Integer.parseInt(instrumentIDNumber);
					mapOfLoadedInstruments.put(marketInfo, Collections.synchronizedList(new ArrayList(iin)));
				} catch (final Exception e) {
					e.printStackTrace();
				}
				tmpSetOfMarketArrayToResize.remove(marketInfo);
			}
		}

		final InstrumentUpdate iu = new InstrumentUpdate(this);
		addToMarketLists(updateInstrumentsRepository(instrument, dictionary, iu), dictionary);
		
		return iu;
	}
	
	private boolean addToMarketLists(final Instrument instrument, final boolean dictionary) {
		final String mkt = (String) instrument.getProperty("Market");
		final List grouping = (List) mapOfGrouping.get(mkt);
		List keyPath;
		// CMF and EBM instruments are grouped once under each VI market they carry, with that
		// market as the first key. Having neither throws, and the exception ends in
		// loadInstrument's catch without counting progress.
		if(mkt.equals("CMF") || mkt.equals("EBM")) {
			if(instrument.hasViEbmMarket()) {
				keyPath = new ArrayList();
				keyPath.add("VIEBMMarket");
				keyPath.addAll(grouping);
				logAndCollectGroupings(instrument, dictionary, keyPath);
			}
			if(instrument.hasViDomesticMarket()) {
				keyPath = new ArrayList();
				keyPath.add("VIDomesticMarket");
				keyPath.addAll(grouping);
				logAndCollectGroupings(instrument, dictionary, keyPath);
			}
			if (!instrument.hasViEbmMarket() && !instrument.hasViDomesticMarket()) {
				throw new IllegalStateException("no market and no submarket found <" + instrument + ">");
			}
		} else {
			logAndCollectGroupings(instrument, dictionary, grouping);
		}
		return true;
	}
	
}
