package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.DateChooserController;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent;
import it.brilevik.gatemarket.logger.LogData2;
import it.brilevik.gatemarket.main.Main;

import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import unnamed.ByteUtil;
import unnamed.ConfigLoader;
import unnamed.DataComponent;
import unnamed.EmptySerializable;
import unnamed.FormModel;
import unnamed.InquireData;
import unnamed.InquireRequest;
import unnamed.Market;
import unnamed.MarketOperatorsComponent;
import unnamed.PropertyParser;
import unnamed.RequestDefaults;
import unnamed.RunnableTask;
import unnamed.ServiceIdentifier;
import unnamed.SubscribeRequest;
import unnamed.TableColumnConfig;
import unnamed.ToolWindowState;
import unnamed.LinkEvent;

public class ServiceTool extends ToolInstance implements FormModel{

	/* Transactions */
	private static final String INQUIRE_MARKET_INSTRUMENTS="Inquire.System.MarketDictionary";
	private static final String NOTIFY_MARKET_INSTRUMENTS="Notify.System.MarketDictionary";

	private static final String INQUIRE_USER_TOOL_MARKET="Inquire.System.GetUserToolMarket";
	private static final String NOTIFY_USER_TOOL_MARKET="Notify.System.GetUserToolMarket";

	private static final String INQUIRE_BINARY_MARKET_INSTRUMENTS_DICTIONARY="Inquire.System.BinaryMarketInstruments";
	private static final String NOTIFY_BINARY_MARKET_INSTRUMENTS_DICTIONARY="Notify.System.BinaryMarketInstruments";

	private static final String INQUIRE_DICTIONARY_FIELDS="Inquire.System.DictionaryFields";
	private static final String NOTIFY_DICTONARY_FIELDS="Notify.System.DictionaryFields";

	private static final String INQUIRE_DICTIONARY_TREE="Inquire.System.DictionaryTree";
	private static final String NOTIFY_DICTIONARY_TREE="Notify.System.DictionaryTree";

	protected Properties dictionaryFields;

	/* TMC */
	private static final String SUBSCRIBE_TMC_DICTIONARY="Subscribe.DS.TMCDictionary";
	private static final String NOTIFY_TMC_DICTIONARY="Notify.DS.TMCDictionary";

	protected static final String SERVICE="Service";

	private EmptySerializable startupLock;
	private int startupSeq;

	/* Maps */
	protected Map mapOfMarketTool;
	protected Map mapOfMarketInstruments;

	private Map mapOfTernarySearchTreeByVisibleCodes;
	private Map mapOfTernarySearchTreeByISINs;
	private Map mapOfTernarySearchTreeByInstrumentCodes;
	private Map mapOfTernarySearchTreeBySymbols;
	private Map mapOfTernarySearchTreeByDescriptions;

	protected Map mapOfMarket;

	static Map appMap;

	protected Map mapOfVisibleCodes;
	protected Map mapOfISINsCodes;
	protected Map mapOfSymbolCodes;
	protected Map mapOfDescriptionsCodes;

	private Map mapOfAvailableTools;

	private Map mapOfCombo;

	private Map mapOfSortedInstrumentList;
	private Map mapOfComparator;

	/* Properties */
	protected Properties serviceProperties;
	protected String build;
	protected String version;

	/* Data Collection */
	EmptySerializable dictionaryLock;
	private RunnableTask onItemDoneAction;

	private Map mapOfAvailableTernarySearchTree;
	private Map mapOfAvailableArray;
	private Map mapOfCustomList;

	public Map mapOfGrouping;
	public List listOfDictionaryDialogInstrumentGrouping;	

	public Map mapOfVisitedPath;
	public Map mapOfBufferedOutputStream;

	private static boolean SAVE_INSTRUMENTS_ON_DISK;
	private static String SAVE_INSTRUMENTS_FOLDER;
	private static int SAVE_INSTRUMENTS_DAYS_OFFSET;
	private static final String INSTRUMENT_FILE_POSTFIX = ".anagrafica";

	protected Map mapOfSortedMapDescriptionsCodes;
	protected Map mapOfSortedMapISINCodes;
	protected Map mapOfSortedMapSymbolsCodes;
	protected Map mapOfSortedMapVisiblesCodes;

	private PropertyChangeSupport changeSupport;

	private List listOfLoadGroupMarket;
	private Map mapOfFields;

	private Map mapOfToolApiCallBackListener;

	private static TableColumnConfig dictionaryTD;
	
	private TraderGroupsDataComponent traderGroupsDataComponent;
	private MarketOperatorsComponent marketOperators;

	static{
		appMap= new HashMap();
	}

	@Override
	public void onStart(){
		// Runs after the superclass start, then empties every cache so a restart rebuilds
		// dictionaries from scratch. The maps must already exist, so initialize has to have run
		// first.
		super.onStart();

		// appMap is static, so this clear also empties it for every other ServiceTool instance.
		ServiceTool.appMap.clear();
		this.mapOfMarketTool.clear();
		this.mapOfMarket.clear();
		this.mapOfMarketInstruments.clear();
		this.mapOfVisibleCodes.clear();
		this.mapOfISINsCodes.clear();
		this.mapOfSymbolCodes.clear();
		this.mapOfDescriptionsCodes.clear();
		this.mapOfAvailableTools.clear();

		mapOfSortedInstrumentList.clear();
		mapOfTernarySearchTreeByVisibleCodes.clear();
		mapOfTernarySearchTreeByISINs.clear();
		mapOfTernarySearchTreeByInstrumentCodes.clear();
		mapOfTernarySearchTreeBySymbols.clear();
		mapOfTernarySearchTreeByDescriptions.clear();

		mapOfAvailableTernarySearchTree.clear();
		mapOfAvailableArray.clear();
		mapOfCustomList.clear();
		mapOfComparator.clear();
		mapOfGrouping.clear();
		listOfDictionaryDialogInstrumentGrouping.clear();
		
		mapOfVisitedPath.clear();
		mapOfBufferedOutputStream.clear();
		mapOfCombo.clear();
	}

	/**
	 * Creates all caches, reads settings, registers helper components, then starts the chain by
	 * asking for the user's tool and market list.
	 */
	@Override
	public void initialize(){
		DataComponent.setService(this);

		this.mapOfToolApiCallBackListener= new HashMap();
		this.mapOfFields= new HashMap();

		this.dictionaryLock= new EmptySerializable();
		this.startupLock= new EmptySerializable();
		this.startupSeq= 0;
		this.mapOfMarketTool= new HashMap();
		this.mapOfMarket= new HashMap();
		this.mapOfMarketInstruments= new HashMap();
		this.mapOfCombo= new HashMap();
		this.mapOfTernarySearchTreeByVisibleCodes= new HashMap();
		this.mapOfTernarySearchTreeByISINs= new HashMap();
		this.mapOfTernarySearchTreeByInstrumentCodes= new HashMap();
		this.mapOfTernarySearchTreeBySymbols= new HashMap();
		this.mapOfTernarySearchTreeByDescriptions= new HashMap();
		this.mapOfAvailableTernarySearchTree= new HashMap();
		this.mapOfAvailableArray= new HashMap();
		this.mapOfCustomList= new HashMap();

		this.mapOfVisibleCodes= new HashMap();
		this.mapOfISINsCodes= new HashMap();
		this.mapOfSymbolCodes= new HashMap();
		this.mapOfDescriptionsCodes= new HashMap();
		this.mapOfAvailableTools= new HashMap();

		mapOfSortedMapDescriptionsCodes= new HashMap();
		mapOfSortedMapISINCodes= new HashMap();
		mapOfSortedMapSymbolsCodes= new HashMap();
		mapOfSortedMapVisiblesCodes= new HashMap();

		mapOfSortedInstrumentList= new HashMap();
		mapOfComparator= new HashMap();
		mapOfGrouping= new HashMap();
		listOfDictionaryDialogInstrumentGrouping= new ArrayList();

		mapOfVisitedPath= new HashMap();
		mapOfBufferedOutputStream= new HashMap();

		initLogFile((String)ConfigLoader.getProperty(getMarketSession().getToolId(),"LOG_FILE"),SERVICE,Level.parse((String)ConfigLoader.getProperty(getMarketSession().getToolId(),"LOG_LEVEL")));

		// save instruments timeline
		SAVE_INSTRUMENTS_ON_DISK= false;
		String tmpBoolean= (String)getPropertyValue(getMarketSession(), "SAVE_INSTRUMENTS_ON_DISK");
		if (tmpBoolean!=null){
			SAVE_INSTRUMENTS_ON_DISK= Boolean.valueOf(tmpBoolean).booleanValue();
		}

		SAVE_INSTRUMENTS_DAYS_OFFSET= 1;
		String tmpNumber= (String)getPropertyValue(getMarketSession(), "SAVE_INSTRUMENTS_DAYS_OFFSET");
		if (tmpNumber!=null){
			// A value that is not a number throws NumberFormatException here and stops initialize.
			SAVE_INSTRUMENTS_DAYS_OFFSET= Integer.valueOf(tmpNumber).intValue();
		}

		SAVE_INSTRUMENTS_FOLDER= ".";
		String tmpFolder= (String)getPropertyValue(getMarketSession(), "SAVE_INSTRUMENTS_FOLDER");
		if (tmpFolder!=null){
			SAVE_INSTRUMENTS_FOLDER= tmpFolder;
		}

		version= (String)Main.aboutProperties.get("ABOUT_VERSION");
		build= (String)Main.aboutProperties.get("ABOUT_BUILD");

		ToolWindowState props= this.getMarketSession();

		// Runs when each startup item finishes.
		onItemDoneAction= new StartupTask(this);

		initTraderGroups();
		initMarketOperators();

		// The sequence is bumped before the first request goes out.
		incrementSeq();

		sendRequest(new InquireRequest(props,new String[]{INQUIRE_USER_TOOL_MARKET,"UserName="+getUserName()}));
	}

	private void initTraderGroups(){
		// Each helper component gets its own copy of the session properties, so setting properties
		// on it leaves the service's session unchanged.
		ToolWindowState props= this.getMarketSession().copy();
		traderGroupsDataComponent= new it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup.TraderGroupsDataComponent("TRADER_GROUP",this,props);
		registerTool(traderGroupsDataComponent);
	}

	private void initMarketOperators(){
		ToolWindowState props= this.getMarketSession().copy();
		marketOperators= new MarketOperatorsComponent("MKT_OPERATORS",this,props);
		registerTool(marketOperators);
		// This request is sent as soon as the component is registered, before the user and market
		// inquiry.
		marketOperators.requestMarketOperators(getMemberCode(),getUserName());
	}

	private void noop(){}

	/**
	 * Only the "IDEM" market gets a TMC dictionary subscription; any other name does nothing. A
	 * null market throws NullPointerException.
	 */
	private void subscribeTmcDictionary(String market){
		if (market.equals("IDEM")){
			ToolWindowState props= this.getMarketSession().copy();
			// The OBJ_ID and Market properties let the reply and the close event be tied to this
			// market.
			props.setProperty("OBJ_ID","TMC"+market);
			props.setProperty("Market",market);

			ServiceIdentifier delivery= new ServiceIdentifier("20",market,null);
			String filters= "GKDisseminator"+'='+market;
			SubscribeRequest request= new SubscribeRequest(props,new String[]{SUBSCRIBE_TMC_DICTIONARY,filters,String.valueOf(RequestDefaults.SUBSCRIBE_MODE)});
			request.setDelivery(delivery);
			sendRequest(request);
		}
	}

	protected void loadDictionaries(){
		postLastMessage();
	}

	@Override
	public void onVisibilityChanged(boolean isVisibleComponent){}

	@Override
	public void onCountEvent(ToolWindowState props, ServiceIdentifier delivery,String responseType,long seq){
		// Each event handler follows the same rule: a message whose unit matches a registered data
		// component goes to that component; only unmatched messages are handled by the service
		// itself.
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onCountEvent(props,delivery,responseType,seq);
		}
	}

	@Override
	public void onProgressEvent(ToolWindowState props,ServiceIdentifier delivery,boolean async,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onProgressEvent(props,delivery,async,responseType,currentCount,totalCount);
		}
	}

	@Override
	public void onTextEvent(LinkEvent event){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onTextEvent(event);
		}
	}

	@Override
	public void onExtraEvent(ToolWindowState props, ServiceIdentifier delivery,boolean changedContext,String responseType,String extra,String data,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onExtraEvent(props,delivery,changedContext,responseType,extra,data,currentCount,totalCount);
		}
	}

	@Override
	public void onCloseEvent(ToolWindowState props,ServiceIdentifier delivery,boolean anyError,String errorMessage,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// A TMC subscription close is logged only when anyError is false; other close events
			// are ignored here.
			if (responseType.equals(SUBSCRIBE_TMC_DICTIONARY)){
				if (!anyError){
					String message= "<"+SUBSCRIBE_TMC_DICTIONARY+"> failed for <"+props.getProperty("Market")+"> <"+errorMessage+">";
					if (LogData2.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}
				}
			}
		}
	}

	@Override
	public void onPayloadMessage(ToolWindowState props,ServiceIdentifier delivery,boolean anyError,String errorMessage,String responseType,String data,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			if (responseType.equals(NOTIFY_TMC_DICTIONARY)){
				if (anyError){
					updateInstrument(data);
				} else {
					String message= "<"+NOTIFY_TMC_DICTIONARY+"> failed for <"+props.getProperty("Market")+"> <"+errorMessage+">";
					if (LogData2.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}
				}

			}
		}
	}

	@Override
	public void onDataMessage(ToolWindowState props,ServiceIdentifier delivery,boolean anyError,String errorMessage,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			if (!anyError){
				StringBuffer buff= new StringBuffer();
				// If the binary instrument request fails, its partial buffered stream is dropped
				// before the same market is asked again with the text request. Without the
				// removal, stale bytes would end up in the next saved file.
				if (responseType.equals(INQUIRE_BINARY_MARKET_INSTRUMENTS_DICTIONARY)){
					String market= props.getProperty("OBJ_ID");
					buff.append("<").append(responseType).append("> for <").append(market).append("> failed <").append(errorMessage).append(">, trying with <").append(INQUIRE_MARKET_INSTRUMENTS).append(">");
					mapOfBufferedOutputStream.remove(market);

					System.out.println(buff.toString());

					requestMarketInstruments(market,INQUIRE_MARKET_INSTRUMENTS);
				} else
				if (responseType.equals(INQUIRE_MARKET_INSTRUMENTS)){
					String market= props.getProperty("OBJ_ID");
					buff.append("<").append(responseType).append("> for <").append(market).append("> failed <").append(errorMessage).append(">");
					postInfoMessage("Instruments loading for <"+market+"> failed");

					System.out.println(buff.toString());
					dumpFields();
				} else
				if (responseType.equals(INQUIRE_DICTIONARY_TREE)){
					String market= props.getProperty("OBJ_ID");
					buff.append("<").append(responseType).append("> for <").append(market).append("> failed <").append(errorMessage).append(">");

					System.out.println(buff.toString());
					markGroupLoaded(market);
					dumpFields();
				} else {
					buff.append("<").append(responseType).append("> failed <").append(errorMessage).append(">");
					dumpFields();
				}

				String message= buff.toString();

				// Unlike the other handlers, this logs and writes to LogFrame without checking the
				// log level or whether LogFrame is active.
				log2(Level.SEVERE,message);
				LogFrame.log("service",LogPanel.ERROR,message,true);
			}
		}
	}

	@Override
	public void onRemoveEvent(ToolWindowState props, ServiceIdentifier delivery,boolean anyError,String errorMessage,String responseType,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			super.onRemoveEvent(props,delivery,anyError,errorMessage,responseType,currentCount,totalCount);
		}
	}

	@Override
	public void onDataPayloadEvent(ToolWindowState props, ServiceIdentifier delivery,boolean anyError,String errorMessage,String responseType,String data,boolean changedContext,long currentCount,long totalCount){
		DataComponent dataComponent= findToolByProperties(getLastNotifyMessage().getUnit());
		if (dataComponent!=null){
			// dispatch to data component
			getLastNotifyMessage().dispatchTo(dataComponent);
		} else {
			// execute on Service properly
			if (responseType.equals(NOTIFY_USER_TOOL_MARKET)){
				if (anyError){
					Properties tmpProperties= PropertyParser.parseProperties(data,';');
					String marketName= tmpProperties.getProperty("MarketName");

					int visibleCodification= parseVisibleCodification(tmpProperties);
					int marketType= parseMarketType(tmpProperties);

					String marketProperties= tmpProperties.getProperty("MarketProperties");
					boolean rfqEnabled= isSecondToLastFlagSet(marketProperties);
					// MMF markets get a date-chooser note attached.
					boolean cboMMF= marketName.equals("MMF");

					String toolName= tmpProperties.getProperty("ToolName");
					// The first time a tool name appears, a new market list is created and its
					// ToolID is recorded. A market is appended to every tool that lists it, but it
					// is registered in mapOfMarket only once per name.
					List availableMarkets= (List)mapOfMarketTool.get(toolName);
					if (availableMarkets==null){
						availableMarkets= new ArrayList();
						mapOfMarketTool.put(toolName,availableMarkets);
						String idTool= tmpProperties.getProperty("ToolID");
						mapOfAvailableTools.put(idTool,toolName);
					}

					Market market= new Market(marketName,visibleCodification,marketType,marketProperties);
					market.rfqEnabled= rfqEnabled;

					if (cboMMF){
						market.setNote(DateChooserController.class.getName());
					}
					String description= tmpProperties.getProperty("MarketDescription");
					if ((description!=null)&&(description.length()>0)){
						market.setDescription(description);
					}

					availableMarkets.add(market);

					if (!mapOfMarket.containsKey(marketName)){
						addMarket(market);
					}

					// changedContext marks the end of the reply. Only then are all tool lists
					// sorted, which requires Market to be comparable, and the optional
					// dictionary-field load started.
					if (changedContext){
						// order
						Iterator listIterator= mapOfMarketTool.values().iterator();
						while (listIterator.hasNext()){
							Collections.sort((List)listIterator.next());
						}

						// A missing or non-"true" LOAD_MARKET_INSTRUMENTS value gives false and
						// skips dictionary loading.
						Boolean load_market_instruments= Boolean.valueOf((String)ConfigLoader.getProperty(getMarketSession().getToolId(),"LOAD_MARKET_INSTRUMENTS"));
						if (LogData2.isLoggable(SERVICE,Level.INFO)){
							log2(Level.INFO,"LOAD_MARKET_INSTRUMENTS <"+load_market_instruments+">");
						}
						if (load_market_instruments.booleanValue()){
							initDictionaryFields();
						}

						dumpFields();
					}
				} else {
					mapOfMarket= null;
					dumpFields();
				}
			} else
			if (responseType.equals(NOTIFY_DICTIONARY_TREE)){
				// A chain value of 2 is treated as a market with no tree rows. The data is not
				// parsed, and the market name comes from OBJ_ID instead.
				boolean marketWithoutChildren= ((InquireData)getLastNotifyMessage()).getChain()==2L;
				String marketName= null;

				if (!marketWithoutChildren){
					Properties tmpProperties= PropertyParser.parseProperties(data,';');
					marketName= tmpProperties.getProperty("MarketName");
					String fieldType= tmpProperties.getProperty("FieldType");

					List groupOfFieldForTool= (List)mapOfGrouping.get(marketName);
					if (groupOfFieldForTool==null){
						groupOfFieldForTool= new ArrayList();
						mapOfGrouping.put(marketName,groupOfFieldForTool);
					}
					// Stores the field description, not the raw FieldType, using the fields loaded
					// earlier. This needs dictionaryFields to be filled before trees are
					// requested.
					groupOfFieldForTool.add(dictionaryFields.getProperty(fieldType));

					StringBuffer stringBuffer= new StringBuffer().append("<").append(responseType).append("> <").append(marketName).append("> <").append(dictionaryFields.getProperty(fieldType)).append(">");
					if (LogData2.isLoggable(SERVICE,Level.CONFIG)){
						log2(Level.CONFIG,stringBuffer.toString());
					}

					System.out.println(stringBuffer.toString());
				} else {
					marketName= props.getProperty("OBJ_ID");

					StringBuffer stringBuffer= new StringBuffer().append("<").append(responseType).append(">  no data for mkt <").append(marketName).append(">");
					log2(Level.SEVERE,stringBuffer.toString());

					System.out.println(stringBuffer.toString());
				}

				// A market's group is marked loaded on its final row, or at once when it has no
				// rows.
				if (changedContext||marketWithoutChildren){
					markGroupLoaded(marketName);
					dumpFields();
				}
			} else
			if (responseType.equals(NOTIFY_DICTONARY_FIELDS)){
				if (anyError){
					Properties tmpProperties= PropertyParser.parseProperties(data,';');

					// Created lazily, so field rows can arrive before anything else has set it.
					if (dictionaryFields==null){
						dictionaryFields= new Properties();
					}

					dictionaryFields.put(tmpProperties.getProperty("FieldID"),tmpProperties.getProperty("FieldDescription"));

					// Trees are requested only after the last field row, because tree rows are
					// translated through dictionaryFields.
					if (changedContext){
						initDictionaryTrees();
						dumpFields();
					}
				} else {
					String message= "No dictionary fields available";
					if (LogData2.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}
					postInfoMessage(message);
					dumpFields();
				}
			} else
			if (responseType.equals(NOTIFY_MARKET_INSTRUMENTS)||responseType.equals(NOTIFY_BINARY_MARKET_INSTRUMENTS_DICTIONARY)){
				String market= props.getProperty("OBJ_ID");
				if (anyError){
					try{
						ServiceOutputStream file= null;
						// When saving is on, each instrument line is written to the market's
						// buffer followed by byte 10, a newline. The buffer must already be in
						// mapOfBufferedOutputStream for this market.
						if (SAVE_INSTRUMENTS_ON_DISK){
							file= (ServiceOutputStream)mapOfBufferedOutputStream.get(market);

							file.write(data.getBytes());
							file.write(10);
						}

						processInstrumentLine(data,changedContext);

						// On the last line the buffer is flushed, closed, compressed and saved,
						// then removed, so the next load for this market starts with a new buffer.
						if (changedContext&&SAVE_INSTRUMENTS_ON_DISK){
							file.flush();
							file.close();

							saveInstrumentFile(market,ByteUtil.compress(((ByteArrayOutputStream)file.getOutputStream()).toByteArray()));

							mapOfBufferedOutputStream.remove(market);
						}
					} catch (Exception ex){
						ex.printStackTrace();
					}
				} else {
					String message= "No instruments available for <"+market+">";

					if (LogData2.isLoggable(SERVICE,Level.SEVERE)){
						log2(Level.SEVERE,message);
					}
					if (LogFrame.isActive()){
						LogFrame.log("service",LogPanel.ERROR,message,true);
					}

					postInfoMessage(message);
					// Any partial buffer for this market is discarded.
					mapOfBufferedOutputStream.remove(market);
					dumpFields();
				}
			}
		}
	}

	/**
	 * Removes one market from the pending list. When the last one is removed, the list is set to
	 * null and instrument loading starts, which happens exactly once per pending list.
	 */
	private void markGroupLoaded(String marketName){
		listOfLoadGroupMarket.remove(marketName);
		if (listOfLoadGroupMarket.isEmpty()){
			listOfLoadGroupMarket= null;
			System.out.println(mapOfGrouping);
			initInstruments();
		}
	}

	/**
	 * True only when the first character is '1'. Null or empty input gives false.
	 */
	protected boolean isFirstFlagSet(String marketProperties){
		boolean firstFlagSet= false;
		if (marketProperties!=null){
			try{
				firstFlagSet= marketProperties.charAt(0)=='1';
			} catch (StringIndexOutOfBoundsException sx){
				firstFlagSet= false;
			}
		}
		return firstFlagSet;
	}

	/**
	 * Looks at the character before the last one. For example, "0010" has length 4, so charAt(2)
	 * is '1' and the result is true. A string shorter than 2 characters, or null, gives false.
	 */
	protected boolean isSecondToLastFlagSet(String marketProperties){
		boolean lastFlagSet= false;
		if (marketProperties!=null){
			try{
				lastFlagSet= marketProperties.charAt(marketProperties.length()-2)=='1';
			} catch (StringIndexOutOfBoundsException sx){
				lastFlagSet= false;
			}
		}
		return lastFlagSet;
	}

	/**
	 * Defaults to 1. A missing property reaches parseInt as null and throws NumberFormatException,
	 * so it also gives 1, as does any non-numeric text.
	 */
	protected int parseMarketType(Properties tmpProperties){
		int marketType= 1;
		try{
			marketType= Integer.parseInt(tmpProperties.getProperty("MarketType"));
		} catch (NumberFormatException nx){
			marketType= 1;
		}
		return marketType;
	}

	/**
	 * Same rule as parseMarketType: a missing or non-numeric VisibleCodification gives 1.
	 */
	protected int parseVisibleCodification(Properties tmpProperties){
		int visibleCodification= 1;
		try{
			visibleCodification= Integer.parseInt(tmpProperties.getProperty("VisibleCodification"));
		} catch (NumberFormatException nx){
			visibleCodification= 1;
		}
		return visibleCodification;
	}

}
