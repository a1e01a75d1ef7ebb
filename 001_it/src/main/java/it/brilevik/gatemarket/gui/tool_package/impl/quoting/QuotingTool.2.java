package it.brilevik.gatemarket.gui.tool_package.impl.quoting;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.MarketRegistry;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XlsFrameListener;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import unnamed.AdjustmentData;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.DerivativesKeyUtils;
import unnamed.QuoteEventListener;
import unnamed.QuoteItem;
import unnamed.Quote2;
import unnamed.StrategyId;
import unnamed.SubscribeRequest;
import unnamed.ViewContext;

public class QuotingTool extends ToolInstance 
implements QuoteEventListener, HandOverListener,
XlsFrameListener, ViewContext{

	
	static Map mapOfQuotes;
	protected static  Map mapOfQuotingFrames = Collections.synchronizedMap(new HashMap());
	private Map handedOverQuoteTrades = new HashMap();
	private static List tmpQIds = new ArrayList();
	private List tmpFramesSerialNumbers = new ArrayList();
	
	protected List monitorDeliverys;
	public static String QUOTING_MONITOR_DELIVERY = "QuotingMonitorDelivery";

	
	public static QuotingFrame tmpQuotingFrame;
	
	protected void handleUserQuote(String data, ToolIdentifier unit) {
		if (isLoggable(Level.INFO))
			logQuotingMessage(Level.INFO, "                    ", "NEW USER QUOTE: " +
				data);

		String server = unit.getProperty("Server");
		if (server == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing server in unit. " +
				"Unit: " + unit.toString());
			return;
		}

		// si costruiscono le properties della N
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		if (p == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Properties are null. " +
				"Data: " + data);
			return;
		}

		// si estraggono le variabili usate piu' avanti
		String qid = p.getProperty("QID");
		if (qid == null || qid.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing QID. " +
				"Data: " + data);
			return;
		}

		if (isQuoteIdKnown(qid)) {
			// TO-DO: gestione errore. si tengono solo i qid unici?
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. QID [" + qid + "] already exists. "+
				"Data: " + data);
			return;
		}
		
		String marketName = p.getProperty("MarketName");
		if (marketName == null || marketName.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing MarketName. " +
				"Data: " + data);
			return;
		}
		
		String instrumentClass = p.getProperty("ClassName");
		if (instrumentClass == null || instrumentClass.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing ClassName. "+
				"Data: " + data);
			return;
		}

		String instrumentID = p.getProperty("InstrumentID");
		if (instrumentID == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing InstrumentID. "+
				"Data: " + data);
			return;
		}

		String instrumentCode = p.getProperty("InstrumentCode");
		if (instrumentCode == null || instrumentCode.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing InstrumentCode. "+
				"Data: " + data);
			return;
		}
		
		String dsID = p.getProperty("DSID");
		if (dsID == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing DSID. "+
				"Data: " + data);
			return;
		}

		String clientFields = p.getProperty("ClientFields");
		if (clientFields == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing ClientFields. "+
				"Data: " + data);
			return;
		}

		String dsParams = p.getProperty("DSParams");
		if (dsParams == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing DSParams. "+
				"Data: " + data);
			return;
		}

		String adjID = p.getProperty("AdjID");
		if (adjID == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing AdjID. "+
				"Data: " + data);
			return;
		}
		
		String adjParams = p.getProperty("AdjParams");
		if (adjParams == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing AdjParams. "+
				"Data: " + data);
			return;
		}

		String stgys = p.getProperty("Stgys");
		if (stgys == null) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyUserQuote. Missing stgys. "+
				"Data: " + data);
			return;
		}
		// si costruisce QUOTE a partire dalle snapshot
		Instrument instr = null;
		// TO-DO: e' realmente opzionale instmt?
		if (instrumentID.length() != 0)
			instr = DerivativesKeyUtils.findInstrument(marketName,
				instrumentID);
		
		try {
			
			QuoteItem quoteItem = new QuoteItem(instrumentCode, instr);
			String s;
			if ((s = p.getProperty("ClientTag")) != null && s.length() != 0)
				quoteItem.setClientTag(s);
			if ((s = p.getProperty("Portfolio")) != null)
				quoteItem.setPortfolio(s);
			if ((s = p.getProperty("AutomaticRecovery")) != null)
				quoteItem.setAutomaticRecovery(s);
			if ((s = p.getProperty("DailyQuote")) != null)
				quoteItem.setDailyQuote(s);
			if ((s = p.getProperty("PublicQuote")) != null)
				quoteItem.setPublicQuote(s);
					
			
			
			String subMarket = Market.buildSubMarket(marketName, 
				unit.getProperty("SubMarketEx"));
			
			Quote2 quote = 
				new Quote2(toQuoteKey(quoteItem.getKey(false)),
					quoteItem,
					subMarket
					);
			
			
			if ((s = p.getProperty("SetupType")) != null)
				quote.setSetupType(s);
			quote.setId(qid, false);
			
			//-------------CONTRIBUTION CLASS 
			ContribClass cc = ContribClass.findByName(
						instrumentClass).clone();
							
			// si caricano i parametri client
			Properties clientFieldInstance = PropertyParser.parse( 
						clientFields,
						Constants.PAIR_DELIMITER,
						Constants.VALUE_DELIMITER);
							
			for (Iterator it
				= clientFieldInstance.keySet().iterator();
				it.hasNext(); ) {
				
				String id = (String) it.next();
				String value = (String) clientFieldInstance.get(id);
				ClearButtonHandler v = new ClearButtonHandler(value,
						value);
				
				// Modifica del default value per i parametri
				// della ContribClass
				FieldOptions foc = FieldOptions.find(quote.getMarket(), id);
				if (foc != null) {
					ClearButtonHandler mv = foc.getOverride(value);
					if (mv != null)
						v = mv;
				}
				
				if (cc.hasField(id)) {
					FieldOptions ff = cc.getField(id);
					FieldOptions f = new FieldOptions(
						id, // id 
						v, // default value
						ff.getDefaultValue(),
						ff.getMinValue(),
						ff.getMaxValue(),
						ff.getName());

					cc.addField(f);
				}
			}
			
			quote.setContribClass(cc);
			
			
			//-------------DATA SOURCE
			DataSource ds = DataSource.findById(dsID);
			if(ds!= null){
			 DataSource tmpds = ds.clone();
			 tmpds.load(PropertyParser.parse(dsParams,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER),
					    parseKeyList(dsParams,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER));
			 
			 quote.setDataSource(tmpds);
			}
				
			//-------------ADJUSTMENT DATA
		
			AdjustmentData adj = AdjustmentData.findById(adjID);
			if(adj!=null){
			  Properties inst = PropertyParser.parse(adjParams,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER);
			  List insList = parseKeyList(adjParams,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER);
			  AdjustmentData tmpadj = adj.clone();
			  tmpadj.load(inst,insList);
			  quote.setAdjustmentData(tmpadj);
			}
			
			//-------------STRATEGIES
	
				Properties np = PropertyParser.parse(stgys,
					Constants.STGY_LIST_DELIMITER,
					Constants.STGY_PARAM_DELIMITER);
				for (Enumeration en = np.propertyNames();
					en.hasMoreElements();) {
					String sid = (String) en.nextElement();
					StrategyId stgy = StrategyId.findById(sid);
					if (stgy == null) {
						logQuotingMessage(Level.SEVERE, "                    ",
							"onNotifyUserQuote. Strategy not found for id: "+
							sid);
						continue;
					}
					String params = (String) np.get(sid);
					if (params == null) {
						logQuotingMessage(Level.SEVERE, "                    ",
							"onNotifyUserQuote. Missing params for strategy. "+
							data);
						continue;
					}
					Properties inst = PropertyParser.parse(params,
						Constants.PAIR_DELIMITER, Constants.VALUE_DELIMITER);
					List insList = parseKeyList(params, Constants.PAIR_DELIMITER,
						Constants.VALUE_DELIMITER);
					StrategyId strategyCopy = stgy.clone();
					strategyCopy.load(inst, insList);
					quote.addStrategy(strategyCopy);		
				}
				
            registerClientId(qid, quote.getQuoteKey());		
			putQuote(quote);
			
			String handOverStr = unit.getProperty("HandOver");
			boolean handOver = (handOverStr == null ?
				true : Boolean.valueOf(handOverStr).booleanValue());
				
			showQuotingFrame(cc,quote,qid,server,marketName,handOver);
			
			
		} catch (CloneNotSupportedException cne) {
			cne.printStackTrace();
		}
		
	
	}
	
	
	protected void showQuotingFrame(ContribClass cc, Quote2 quote,String qid,String server,String marketName,boolean handOver){
		Collection frames = mapOfQuotingFrames.values();
		int sz = frames.size();
		
		if (sz == 0) {
			// nessun frame esistente, se ne apre uno nuovo
			String type = "0";
			if (cc.getFrameType() == 2)
				type = "1";
			QuotingFrame f = createFrame(
				-1L, type);
			
			
			f.setVisible(true);
			f.displayQuote(quote, true, true);
			
			if (handOver) {
				applyHandedOverTrades(qid, quote);
				updateGMOperator(server,marketName,qid);
			}
		} else if (sz == 1) {
			QuotingFrame f; 

			// esiste un solo frame aperto
			synchronized (mapOfQuotingFrames) {
				Iterator it = frames.iterator();
				f = (QuotingFrame) it.next();
			}
			String type = f.getType_2();
			int ft = cc.getFrameType();
			if ((ft == 2 && type.
					equals("0")) || 
					(ft == 1 && type.
					equals("1"))) {
				type = "0";
				if (ft == 2)
					type = "1";
				f = createFrame(
					-1L, type);
				
			}
			
			f.setVisible(true);
			f.displayQuote(quote, true, true);
			f.toFront();
			
			if (handOver) {
				applyHandedOverTrades(qid, quote);
				updateGMOperator(server,marketName,qid);
			}
		} else {
			// esiste piu' di un frame aperto
			
			
			// frames compatibili con la classe di strumento
			Map comp = new HashMap();
			
			Iterator it = frames.iterator();
			Object[] titles;
			int ft;
			synchronized (mapOfQuotingFrames) {

				// si visualizzano i frame compatibili 
				titles = new Object[sz];
				int count = 0;
				ft = cc.getFrameType();
				while (it.hasNext()) {
					QuotingFrame f = (QuotingFrame) it.next();
					String type = f.getType_2();
					if ((ft == 2 && type.
							equals("0")) || 
							(ft == 1 && type.
							equals("1"))) {
						continue;
					}
					String title = f.getTitle();
					titles[count++] = title;
					comp.put(title, f);
				}
			}

			sz = comp.size();
			if (sz == 0) {
				// TO-DO: frame compatibili non trovati. si apre nudo e crudo
				String type = "0";
				if (cc.getFrameType() == 2)
					type = "1";
				QuotingFrame f = createFrame(
					-1L, type);
				
				f.setVisible(true);
				f.displayQuote(quote, true, true);
				
				if (handOver) {
					applyHandedOverTrades(qid, quote);
					updateGMOperator(server,marketName,qid);
				}
			} else if (sz == 1) {
				// esiste un solo frame compatibile
				QuotingFrame f = (QuotingFrame) comp.values().
					iterator().next();
				String type = f.getType_2();
				if ((ft == 2 && type.
						equals("0")) || 
						(ft == 1 && type.
						equals("1"))) {
					type = "0";
					if (ft == 2)
						type = "1";
					f = createFrame(
						-1L, type);
					
				}
				
				f.setVisible(true);
				f.displayQuote(quote, true, true);
				f.toFront();
				
				if (handOver) {
					applyHandedOverTrades(qid, quote);
					updateGMOperator(server,marketName,qid);
				}
			} else {
				// esistono piu' frame compatibili. UI list
				
				CancelEvent sf = new CancelEvent(this,
					titles, comp, // comp titles
					quote, ft, handOver, 
					qid,server,marketName//quoting frame information
				);
				Thread thread = new Thread(sf);
				thread.start();
			}
		}
	}
	
	protected void applyHandedOverTrades(String qid, Quote2 quote) {
		Collection handedOverTrades = (Collection)
			handedOverQuoteTrades.remove(qid);
		if (handedOverTrades != null) {
			for (Iterator it = handedOverTrades.iterator();
				it.hasNext();) {
				quote.addTrade((TradeData) it.next());
			}
		}


	}
	
	protected void handleMarketFieldValues(String data) {
		// TO-DO: gestione delay
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String id = p.getProperty("FieldID");
		if (id == null || id.length() == 0) {
			String m = "Notify.QTS.MarketFieldValues" +
				". Missing field <FieldID>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}

		String marketName = p.getProperty("MarketName");
		if (marketName == null || marketName.length() == 0) {
			String m = "Notify.QTS.MarketFieldValues" +
				". Missing field <MarketName>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}

		FieldOptions opt = FieldOptions.create(marketName, id, 
			null,
			-1);
		String values = p.getProperty("FieldValues");
		if (values == null || values.length() == 0) {
			String m = "Notify.QTS.MarketFieldValues" +
				". Missing field <FieldValues>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}
		Properties pp = PropertyParser.parse(values,Constants.PAIR_DELIMITER,Constants.VALUE_DELIMITER);
		for (Enumeration en = pp.propertyNames(); en.hasMoreElements(); ) {
			String key = (String) en.nextElement();
			String value = pp.getProperty(key);
			opt.setValue(key, value);
		}
	}
	
	
	protected void handleStrategies(String data) {
		// TO-DO: gestione delay
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String sid = p.getProperty("StgyID");
		if (sid == null || sid.length() == 0) {
			String m = "Notify.QTS.Stgys" +
				". Missing field <StgyID>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}

		String name = p.getProperty("StgyName");
		if (name == null || name.length() == 0) {
			String m = "Notify.QTS.Stgys" +
				". Missing field <StgyName>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}
		
		String stgyParams = p.getProperty("StgyParams"); 
		if (stgyParams == null) {
			String m = "Notify.QTS.Stgys" +
				". Missing field <StgyParams>. Data: " + data;
			logQuotingMessage(Level.SEVERE, "                    ", m);
			return;
		}
		
		StrategyId els = StrategyId.findById(sid);
		if (els != null) return;
		
		final Properties fieldProps = PropertyParser.parse(stgyParams,
			Constants.PAIR_DELIMITER, Constants.VALUE_DELIMITER);
		final List origFieldPropsKeys = parseKeyList(stgyParams,
			Constants.PAIR_DELIMITER, Constants.VALUE_DELIMITER);

		StrategyId.create(sid,
			name, // elaboration strategy name
			fieldProps,
			origFieldPropsKeys
			);
	}

	
	
	protected void subscribeMonitorDelivery(String marketName, String server,String SubMarketEx) {
		String key = QUOTING_MONITOR_DELIVERY + '\\' + server + 
			'\\' + marketName+'\\'+SubMarketEx;
		if (monitorDeliverys == null)
			monitorDeliverys = new ArrayList();
		
		if (monitorDeliverys.contains(key))
			return;
		monitorDeliverys.add(key);
		
		ToolIdentifier idt = getToolUnit().createUnit();
		idt.setProperty("OBJ_ID", key);
		idt.setProperty("CLS", QUOTING_MONITOR_DELIVERY);
		idt.setProperty("MKT", marketName);
		idt.setProperty("SVR", server);
		idt.setProperty("SubMarketEx",SubMarketEx);
		
		ServerKey sk = new ServerKey();
		sk.setServiceID("120");
		applyQuoteKey(sk, marketName);
		sk.setServerName(server);
		SubscribeRequest req = new SubscribeRequest(
			idt, // identifier
			new String[] { // trigger keys
				QUOTING_MONITOR_DELIVERY,
				""
		});
		req.setServerKey(sk);

		sendMessageToServer(req);

		if (AppLogger.isEnabled("QUOTINGCONSOLE", Level.INFO)) {
			logQuotingMessage(Level.INFO, "SUBSCRIBE_Q         ", req.toString());
		}
	}
	
	
	protected void applyFrameData(String data, boolean close){
		Properties propt = PropertyParser.parse(data, 
				Constants.RECORD_DELIMITER);
		String wndID = propt.getProperty("WndID");
		String wndData = propt.getProperty("Data");
		String item = propt.getProperty("Item");
		
		ToolFrame frame = toolFrameListener.getFrame(Long.parseLong(wndID));
		frame.setFrameData(item, wndData);
		if(close){
			frame.setFrameDataSettingEx();	
			tmpFramesSerialNumbers.remove(Long.valueOf(Long.
				parseLong(wndID)));
			
			if(tmpFramesSerialNumbers.isEmpty())
				showTemporaryQuotes();
			
		}
		
	}
	
	private synchronized void showTemporaryQuotes(){
		if(tmpQIds == null)
			return;
		Collection qs = mapOfQuotes.values();
		List q = new ArrayList(qs);//contains all the quotes
		
		for(int i = 0 ; i < q.size(); i++){
			Quote2 quote = (Quote2)q.get(i);
			if(!tmpQIds.contains(quote) ){
				if(tmpQuotingFrame==null){
					
					tmpQuotingFrame = createFrame(
							-1L, "0");
					tmpQuotingFrame.setTemporary(true);
					
					tmpQuotingFrame.setTitle("Temporary - "+tmpQuotingFrame.getTitle());
						
				} 
				
				if(!tmpQuotingFrame.hasQuote(quote.getQuoteKey()))
					tmpQuotingFrame.addQuote(quote);
				
				}
			}
		
		if(tmpQuotingFrame!=null)
			tmpQuotingFrame.setVisible(true);
		
		//clear tmpQIds
		
		tmpQIds.clear();
		tmpQIds = null;
	}
	
	
	
	protected void createFrameFromSettings(String data, boolean applyframeSettings){
		
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String frameType = p.getProperty(GuiConstants.FRAME_TYPE);
		long serialNumber = 0;
		String sn;
		if ( (sn = p.getProperty("wndID"))!=null) {
			// presente un identificativo di finestra fisso
			try {
				serialNumber = Long.parseLong(sn);
			} catch (NumberFormatException nfe) {	
				serialNumber = ToolFrame.generateSerialNumber();
			}
		} else
			serialNumber = ToolFrame.generateSerialNumber();

		
		QuotingFrame frame = createFrame(serialNumber, 
				frameType);
		
		frame.setFrameStatus(data);
		//add serial number to the temporary frame tmpFrame
		
		tmpFramesSerialNumbers.add(frame.getToolFrameSerialNumber());
		
		
		if(applyframeSettings)
			loadFrameSettings();
	}

	private synchronized void loadFrameSettings(){	
		for(int i = 0 ; i <tmpFramesSerialNumbers.size();i++){
			long serialNumber = ((Long)tmpFramesSerialNumbers.get(i)).longValue();
			loadUserSettings(
					GuiConstants.USER_SETTINGS_KEY,
					GuiConstants.SETTINGS_PREFIX + Constants.PART_DELIMITER +
					getUserName() + Constants.RECORD_DELIMITER + 
					GuiConstants.SETTINGS_WND_PREFIX + Constants.PART_DELIMITER +
					serialNumber + Constants.RECORD_DELIMITER
					);
		}
	}
	
	
	
	
	protected void executeStartup(){

		if (isLoggable(Level.INFO))
			logQuotingMessage(Level.INFO, "                    ", "Start up executed");
		//TO-DO: predisporre mercati abilitati
		startupExecuted();

	}
	
	
	protected void handleMarketProperties(String data) {
		if (isLoggable(Level.INFO))
			logQuotingMessage(Level.INFO, "                    ",
				"onNotifyMarketProperties: " + data);
		
		Properties p = PropertyParser.parse(data, Constants.RECORD_DELIMITER);
		String marketName = p.getProperty("MarketName");
		if (marketName == null || marketName.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing MarketName. " +
				"Data: " + data);
			return;
		}
		
		String marketType = p.getProperty("MarketType");
		if (marketType == null || marketType.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing MarketType. " +
				"Data: " + data);
			return;
		}
		
		String hideQuote = p.getProperty("HideQuote");
		if (hideQuote == null || hideQuote.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing HideQuote. " +
				"Data: " + data);
			return;
		}
		
		String layoutClasses = p.getProperty("LayoutClasses");
		if (layoutClasses == null || layoutClasses.length() == 0) {
			logQuotingMessage(Level.SEVERE, "                    ",
				"onNotifyMarketProperties. " +
				"Missing LayoutClasses. " +
				"Data: " + data);
			return;
		}
		
		registerMarket(marketName, marketType, hideQuote, layoutClasses);
	}
	
	
	protected static synchronized void registerMarket(String name, String type, 
	String hideQuote, String layoutClasses) {
		if (MarketRegistry.containsKey(name))
			return;
		
		MarketRegistry reg = new MarketRegistry(name, type, hideQuote, layoutClasses);
		
		MarketRegistry.put(name,reg);
	}
	
	
	public static synchronized MarketRegistry findMarket(String name) {

		return MarketRegistry.findMarket(name);
	
	}
	
}
