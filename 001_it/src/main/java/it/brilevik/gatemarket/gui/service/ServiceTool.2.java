package it.brilevik.gatemarket.gui.service;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dictionary.DictionaryKeys;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.logger.LoggerRegistry;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.SortedSet;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.logging.Level;
import javax.swing.SwingUtilities;
import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.DataListener;
import unnamed.InquireDataMessage;
import unnamed.KeyDefinition;
import unnamed.MarketService;
import unnamed.MemberConfig;
import unnamed.PrimaryKey;
import unnamed.ToolConfig;
import unnamed.TraderConfigManager;

/**
 * Service tool that receives inquiry and notify replies during startup. It fills the market,
 * dictionary, primary key, FIX mapping and grouping tables, and advances the startup sequence as
 * each step ends. Replies meant for a registered callback are passed on before any handling.
 */
public class ServiceTool
    extends ToolInstance
    implements ToolConfig, MarketService, ActionListener
{
    protected Properties dictionaryFields;
    /**
     * Key tool ID, value list of Market.
     */
    protected Map mapOfMarketTool;
    protected Map mapOfMarket;
    /**
     * Key mkt.
     * Element <KeyDefinition[]>
     */
    protected Map mapOfPrimaryKeys = new HashMap();
    /**
     * Key mkt.
     * Element <HashMap[]> ;
     * map[0]: key= dictionary field descr, value=fix field id
     * map[1]: key= fix field id, values=dictionary field descr
     */
    protected Map mapOfFixMapping = new HashMap();

    /**
     * Key tool ID, value tool name.
     */
    private Map mapOfAvailableTools;

    /**
     * key==mkt, value=list of dictionary field descriptions for group by
     */
    public Map mapOfGrouping;
    /** element String */
    private List listOfGrouping;
    /** elemente String */
    private Set listOfLoadGroupMarket;

    /**
     * Number of primary key inquiries still waiting for their last reply.
     */
    private int inqMarketPrimaryKeysSent = 0;
    /**
     * Number of fix field inquiries still waiting for their last reply.
     */
    private int inqDictionaryFixFieldsSent = 0;

    private int counter = 0;
    /**
     * Upper bound of instrument notifications allowed to wait on the EDT.
     */
    private int MAX_EVENT_Q = 100;
    private Object lockNotifyInstrument = new Object();

    /**
     * key=market name, value=sorted set of its sub market names
     */
    public Map marketInfoSubmarkets;

    @Override
	public void _onInquireNotify(ToolIdentifier unit, ServerKey delivery,
                               boolean result, String specification,
                               String className, long sendMessageID,
                               long messageID, DataListener message) {
        if (LoggerRegistry.isLoggable("Service", Level.FINEST)) {
            log2(Level.FINEST, "T[" + Thread.currentThread() + "]" +
                 " [_onInquireNotify]" +
                 " [unit=" + unit + ", delivery=" + delivery +
                 ", result=" + result + ", specification=" + specification +
                 ", className=" + className + ", sendMessageID=" + sendMessageID +
                 ", messageID=" + messageID + "]\n");
        }
        
        // A message whose tool identifier has a registered callback belongs to another component.
        // It is handed over as is, and none of the failure handling below runs for it.
        DataComponent callback = findCallBack(message.getToolIdentifier());
        if (callback != null) {
            // acquire the event and deliver to the originator
            message.deliverTo(callback);
            return;
        }
        
        // Only failures are handled here. Each known class name closes the startup step it belongs
        // to, so startup goes on even when an inquiry fails.
        if (result == false) {
            StringBuilder strBuf = new StringBuilder();
            if (className.equals("Inquire.System.BinaryMarketInstruments")) {
                String mkt = unit.getProperty("Market");
                String subMkt = unit.getProperty("SubMarketEx");
                String mktVisName = unit.getProperty("mktVisName");
                strBuf.append("<").
                      append(className).
                      append("> for <").
                      append(mktVisName).
                      append("> failed <").
                      append(specification).
                      append(">, trying with <").
                      append("Inquire.System.MarketDictionary").
                      append(">");
                // A failed binary instrument inquiry is retried once with the dictionary form for
                // the same market and sub market. No startup step is closed here, because the
                // retry's own reply will close it.
                Market newMkt = getMarketInfo(mkt, subMkt);
                sendInquiry(newMkt, "Inquire.System.MarketDictionary");
            }
            else if (className.equals("Inquire.System.MarketDictionary")) {
                String mktVisName = unit.getProperty("mktVisName");

                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mktVisName).
                    append("> failed <").
                    append(specification).
                    append(">");
                startupMessage("Instruments loading for <" + mktVisName +
                               "> failed");
                notifyStartupDone();
            }
            else if (className.equals("Inquire.System.DictionaryPrimaryKeyEx")) {
                String mkt = unit.getProperty("Market");
                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mkt).
                    append("> failed <").
                    append(specification).
                    append(">");
                startupMessage("Loading primary keys for <" + mkt +
                               "> failed");
                System.out.println(strBuf.toString());
                // A failed inquiry is counted as its final reply, so inqMarketPrimaryKeysSent
                // still goes down. Without this, the counter would never reach zero and the
                // primary keys step would never complete.
                primaryKeyNotifyArrived(true);
            }
            else if (className.equals("Inquire.System.DictionaryTreeEx")) {
                strBuf.append("<").
                    append(className).
                    append("> for failed <").
                    append(specification).
                    append(">");
                loadDictionaryTreeExExecuted();
                notifyStartupDone();
            }
            else if (className.equals("Inquire.System.DictionaryTree")) {
                String mkt = unit.getProperty("Market");
                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mkt).
                    append("> failed <").
                    append(specification).
                    append(">");
                loadGroupValueForMarketExecuted(mkt);
                notifyStartupDone();
            }
            else if (className.equals("Notify.System.MarketDictionaryFixFields")) {

                String mkt = unit.getProperty("Market");
                strBuf.append("<").
                    append(className).
                    append("> for <").
                    append(mkt).
                    append("> failed <").
                    append(specification).
                    append(">");
                startupMessage("Loading dictionary fix fields for <" + mkt +
                               "> failed");
                // Same rule as for primary keys: a failure is counted as the last reply, so the
                // outstanding fix field inquiries still drain to zero.
                dictionaryFixFieldsNotifyArrived(true);
            }
            else {
                strBuf.append("<").
                    append(className).
                    append("> failed <").
                    append(specification).
                    append(">");
                notifyStartupDone();
            }

            String msg = strBuf.toString();
            if (LoggerRegistry.isLoggable("Service", Level.SEVERE)) {
                log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                     " [_onInquireNotify]" +
                     " [unit=" + unit + ", delivery=" + delivery +
                     ", result=" + result + ", specification=" + specification +
                     ", className=" + className + ", sendMessageID=" + sendMessageID +
                     ", messageID=" + messageID + "] " + msg + "\n");
            }
            LogFrameUtils.log("service",
                              LogPanel.ERROR,
                              msg, true);
        }
    }

    @Override
	public void _onSubmitNotify(ToolIdentifier unit, ServerKey delivery,
                              boolean result, String specification, String className,
                              long sendMessageID, long messageID,
                              DataListener message) {

        if (LoggerRegistry.isLoggable("Service", Level.FINEST)) {
            log2(Level.FINEST, "T[" + Thread.currentThread() + "]" +
                 " [_onSubmitNotify]" +
                 " [unit=" + unit + ", delivery=" + delivery +
                 ", result=" + result + ", specification=" + specification +
                 ", className=" + className + ", sendMessageID=" + sendMessageID +
                 ", messageID=" + messageID + "]\n");
        }

        DataComponent callback = findCallBack(message.getToolIdentifier());
        if (callback != null) {
            // acquire the event and deliver to the originator
            message.deliverTo(callback);
            return;
        }

        super._onSubmitNotify(unit, delivery, result, specification, className,
                              sendMessageID, messageID, message);
    }

    @Override
	public void _onInquireData(ToolIdentifier unit, ServerKey delivery,
                             boolean result, String specification, String className,
                             String data, boolean lastOne, long sendMessageID, long messageID,
                             DataListener message) {
        if (LoggerRegistry.isLoggable("Service", Level.FINEST)) {
            log2(Level.FINE, "T[" + Thread.currentThread() + "]" +
                 " [_onInquireData]" +
                 " [unit=" + unit + ", delivery=" + delivery +
                 ", result=" + result + ", specification=" + specification +
                 ", className=" + className + ", data=" + data +
                 ", sendMessageID=" + sendMessageID +
                 ", messageID=" + messageID + "]\n");
        }
        // A null message skips the callback lookup and goes on to the class name dispatch.
        if (message == null) {
            System.out.println(
                "ServiceTool::_onInquireData. message==null. ClassName [" +
                className + "]. Data [" + data + "]. MsgID [" + messageID +
                "]. SendMsgID [" + sendMessageID + "]");
        }

        // deliver message to the instance
		DataComponent callback = message != null ? findCallBack(message.getToolIdentifier()) : null;
		if (callback != null) {
            // acquire the event and deliver to the originator
            message.deliverTo(callback);
            return;
        }

        if (className.equals("Notify.System.GetUserToolMarket")) {
            if (result == true) {
                Properties pData = PropertyParser.parse(data, ';');
                String mktName = pData.getProperty("MarketName");
                int visibleCodification = getVisibleCodification(pData);
                int mktType = getMarketType(pData);
                String mktProperties = pData.getProperty("MarketProperties");
                boolean secondToLastFlag = isSecondToLastFlagSet(mktProperties);
                boolean ninthFromEndFlag = isNinthFromEndFlagSet(mktProperties);
                String toolName = pData.getProperty(GuiConstants.TAG_TOOL_NAME);
                // ToolID must be a decimal integer, otherwise parseInt throws before the market is
                // recorded.
                Integer toolId = Integer.parseInt(pData.getProperty("ToolID"));
                String subMktEx = pData.getProperty("SubMarketEx");

                // The first market of a tool creates its list and records the tool name under the
                // same ID.
                List listOfMkt = getMarkets(toolId);
                if (listOfMkt == null) {
                    listOfMkt = new ArrayList();
                    mapOfMarketTool.put(toolId, listOfMkt);
                    mapOfAvailableTools.put(toolId, toolName);
                }

                // A Market already known under the same name and sub market is reused, and its
                // fields are set only when it is first created. The same object can therefore
                // appear in several tools' lists.
                Market mkt = getMarketInfo(mktName, subMktEx);
                if (mkt == null) {
                    mkt = new Market(mktName, subMktEx,
                                     visibleCodification, mktType,
                                     mktProperties);
                    mkt.secondToLastFlag = secondToLastFlag;
                    mkt.ninthFromEndFlag = ninthFromEndFlag;
                    if (mkt.hasFlag(11) == true) {
                        mkt.setDictionaryClassName(DictionaryKeys.class.getName());
                    }
                    String mktDescription = pData.getProperty("MarketDescription");
                    if (mktDescription != null && mktDescription.length() > 0) {
                        mkt.setDescription(mktDescription);
                    }
                    // Only entries that contain PAIR_DELIMITER are kept. Each is split at the
                    // first delimiter, so "A", delimiter, "B" becomes {"A", "B"}, and any later
                    // delimiter stays in the second part.
                    List undrList = PropertyParser.split(pData.getProperty("DerMktUndrList"),
                        Constants.LIST_DELIMITER);
                    List undrListArray = new ArrayList();
                    for (Iterator undrIt = undrList.iterator(); undrIt.hasNext(); ) {
                        String s = (String)undrIt.next();
                        int idx = s.indexOf(Constants.PAIR_DELIMITER);
                        if (idx != -1) {
                            undrListArray.add(new String[] { s.substring(0, idx), s.substring(idx + 1) });
                        }
                    }
                    mkt.setSubMarketPairs(undrListArray);
                    mkt.setVisibleName(pData.getProperty("MarketVisibleName"));
                    mkt.setInstrSelectorVisibleName(pData.getProperty("InstrSelectorVisibleName"));
                }
                listOfMkt.add(mkt);
                updateMarketInfo(mkt, lastOne);

                // The per-market summaries are built only after the last market row, when every
                // market is known. marketInfoSubmarkets is rebuilt from scratch. A market without
                // a sub market still gets an entry, holding an empty set.
                if (lastOne) {
                    // collect the sub markets of each market
                    marketInfoSubmarkets = new HashMap();
                    Set mktInfos = getAllMarkets();
                    for (Iterator it = mktInfos.iterator(); it.hasNext(); ) {
                        Market mktInfo = (Market)it.next();
                        SortedSet subMarketSet = (SortedSet)marketInfoSubmarkets.
                            get(mktInfo.marketName);
                        if (subMarketSet == null) {
                            subMarketSet = new TreeSet();
                            marketInfoSubmarkets.put(mktInfo.marketName, subMarketSet);
                        }
                        if (mktInfo.subMarketName != null &&
                            mktInfo.subMarketName.length() > 0) {
                            subMarketSet.add(mktInfo.subMarketName);
                        }
                    }

                    // collect the visible markets of all tools
                    Set s = new HashSet();
                    Collection toolMarkets = mapOfMarketTool.values();
                    for (Iterator it = toolMarkets.iterator(); it.hasNext(); ) {
                        List l = (List)it.next();
                        // Each tool's list is sorted in place, which needs Market to be
                        // comparable. The HashSet then drops a Market shared by several tools, so
                        // listOfMarket is not in sorted order.
                        Collections.sort(l);
                        for (Iterator imkt = l.iterator(); imkt.hasNext(); ) {
                            Market mktInfo = (Market)imkt.next();
                            if (GuiConstants.isMarketVisible(mktInfo.marketName)) {
                                s.add(mktInfo);
                            }
                        }
                    }

                    List listOfMarket = new ArrayList(s);

                    // The startup sequence is raised before the two config loads below are
                    // started.
                    increaseStartupSeqBy(2);
                    TraderConfigManager.getInstance(listOfMarket, this, getToolUnit().getIdentifier());
                    MemberConfig.load(listOfMarket, this, getToolUnit().getIdentifier());

                    // Boolean.valueOf gives false for a missing property, so instrument loading
                    // runs only when the property is "true", case ignored.
                    Boolean b = Boolean.valueOf((String)ResourceLoader.getProperty(getToolUnit().getToolName(),
                        "LOAD_MARKET_INSTRUMENTS"));
                    if (b.booleanValue() == true) {
                        userToolMarketExecuted();
                    }

                    notifyStartupDone();
                }
            }
            else {
                // A failed tool/market reply leaves no market map, and startup still goes on.
                mapOfMarket = null;
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.DictionaryPrimaryKeyEx")) {
            if (result == true) {
                Properties props = PropertyParser.parse(data, Constants.
                    FIELD_DELIMITER);
                String mktName = props.getProperty("MarketName");
                // KeyType must be a decimal integer, otherwise parseInt throws and the reply is
                // not counted.
                int keyType = Integer.parseInt(props.getProperty("KeyType"));
                String fieldList = props.getProperty("FieldList");
                PrimaryKey pk = new PrimaryKey(mktName, keyType);
                StringTokenizer st = new StringTokenizer(fieldList, "\u001d");
                while (st.hasMoreTokens()) {
                    String fieldName = (String)dictionaryFields.get(st.nextToken());
                    pk.addField(fieldName);
                }
                // Keys are stored per market in an array indexed by keyType. For example, an empty
                // array and keyType 2 give an array of length 3 whose slots 0 and 1 stay null
                // until those key types arrive. Because copyOf returns a new array, it must be put
                // back into the map.
                KeyDefinition[] legs = (KeyDefinition[])mapOfPrimaryKeys.get(mktName);
                if (legs == null) {
                    legs = new KeyDefinition[0];
                    mapOfPrimaryKeys.put(mktName, legs);
                }
                // A key with no fields is not stored. Its slot stays null, or keeps any earlier
                // key of the same type.
                if (pk.getLegs().isEmpty() == false) {
                    if (keyType >= legs.length) {
                        legs = Arrays.copyOf(legs, keyType + 1);
                        mapOfPrimaryKeys.put(mktName, legs);
                    }
                    legs[keyType] = pk;
                }
                primaryKeyNotifyArrived(lastOne);
            }
            else {
                primaryKeyNotifyArrived(lastOne);
            }
        }
        else if (className.equals("Notify.System.MarketDictionaryFixFields")) {
            if (result == true) {
                Properties props = PropertyParser.parse(data, Constants.
                    FIELD_DELIMITER);
                String mktName = props.getProperty("MarketName");
                String fieldDescr = props.getProperty("FieldDescription");
                String fieldFixId = props.getProperty("FixFieldID");
                // Two maps per market keep the lookup working in both directions. A repeated
                // description or FIX id overwrites the earlier entry in one map only, so the two
                // maps can then disagree.
                HashMap[] fixMapping = (HashMap[])mapOfFixMapping.get(mktName);
                if (fixMapping == null) {
                    fixMapping = new HashMap[2];
                    fixMapping[0] = new HashMap();
                    fixMapping[1] = new HashMap();
                    mapOfFixMapping.put(mktName, fixMapping);
                }
                fixMapping[0].put(fieldDescr, fieldFixId);
                fixMapping[1].put(fieldFixId, fieldDescr);
                dictionaryFixFieldsNotifyArrived(lastOne);
            }
            else {
                dictionaryFixFieldsNotifyArrived(lastOne);
            }
        }
        else if (className.equals("Notify.System.DictionaryTreeEx")) {
            // A chain value of 2 marks a reply that carries no data rows.
            boolean dataOK = ( ( (InquireDataMessage)message).getChain() != 2L);
            if (dataOK == true) {
                Properties props = PropertyParser.parse(data, ';');
                String tList = props.getProperty("FieldTypes");
                List fieldTypes = PropertyParser.split(tList,
                    '\u001e', true);
                for (int i = 0; i < fieldTypes.size(); i++) {
                    String ft = (String)fieldTypes.get(i);
                    // Field types coming from several rows are kept once each, in first-seen
                    // order.
                    if (!listOfGrouping.contains(ft)) {
                        listOfGrouping.add(ft);
                    }
                }
            }
            else {
                // no group
                StringBuilder strBuf = new StringBuilder();
                strBuf.append("<").
                    append(className).
                    append(">  no data");
                String msg = strBuf.toString();
                if (LoggerRegistry.isLoggable("Service", Level.SEVERE)) {
                    log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                         " [_onInquireData]" +
                         " [unit=" + unit + ", delivery=" + delivery +
                         ", result=" + result + ", specification=" + specification +
                         ", className=" + className + ", data=" + data +
                         ", sendMessageID=" + sendMessageID +
                         ", messageID=" + messageID + "] " + msg + "\n");
                }
            }

            // The grouping is finished on the last row, on a no-data reply or on a failure. Only
            // then are the collected field types turned into descriptions and added to
            // ActionFactory.groupingFields. A type unknown to the dictionary adds null.
            if (lastOne || dataOK == false || result == false) {
                for (int i = 0; i < listOfGrouping.size(); i++) {
                    String ft = (String)listOfGrouping.get(i);
                    ActionFactory.groupingFields.add(dictionaryFields.getProperty(
                        ft));
                }
                loadDictionaryTreeExExecuted();
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.DictionaryTree")) {
            boolean dataOK = ( ( (InquireDataMessage)message).getChain() != 2L);
            String mkt = null;
            if (dataOK == true) {
                Properties props = PropertyParser.parse(data, ';');
                mkt = props.getProperty("MarketName");
                List groupMktList = (List)mapOfGrouping.get(mkt);
                if (groupMktList == null) {
                    groupMktList = new ArrayList();
                    mapOfGrouping.put(mkt, groupMktList);
                }
                String fieldType = props.getProperty("FieldType");
                String fieldName = dictionaryFields.getProperty(fieldType);
                groupMktList.add(fieldName);
            }
            else {
                // no group
                mkt = unit.getProperty("Market");
                if (LoggerRegistry.isLoggable("Service", Level.SEVERE)) {
                    StringBuffer strBuf = new StringBuffer();
                    strBuf.append("<").
                        append(className).
                        append(">  no data for mkt <").
                        append(mkt).
                        append(">");
                    log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                         " [_onInquireData]" +
                         " [unit=" + unit + ", delivery=" + delivery +
                         ", result=" + result + ", specification=" + specification +
                         ", className=" + className + ", data=" + data +
                         ", sendMessageID=" + sendMessageID +
                         ", messageID=" + messageID + "] " + strBuf.toString() + "\n");
                }
            }
            // The result flag is not checked here. Only lastOne or a no-data reply closes the
            // market's grouping step.
            if (lastOne || dataOK == false) {
                loadGroupValueForMarketExecuted(mkt);
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.DictionaryFields")) {
            if (result == true) {
                Properties props = PropertyParser.parse(data, ';');
                // Created on first use. A repeated FieldID overwrites its earlier description.
                if (dictionaryFields == null) {
                    dictionaryFields = new Properties();
                }
                dictionaryFields.put(props.getProperty("FieldID"),
                                     props.getProperty("FieldDescription"));
                if (lastOne) {
                    loadDictionaryFieldsExecuted();
                    notifyStartupDone();
                }
            }
            else {
                String msg = "No dictionary fields available";

                if (LoggerRegistry.isLoggable("Service", Level.SEVERE)) {
                    log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                         " [_onInquireData]" +
                         " [unit=" + unit + ", delivery=" + delivery +
                         ", result=" + result + ", specification=" + specification +
                         ", className=" + className + ", data=" + data +
                         ", sendMessageID=" + sendMessageID +
                         ", messageID=" + messageID + "] " + msg + "\n");
                }
                if (LogFrameUtils.isLoggingEnabled()) {
                    LogFrameUtils.log("service",
                                      LogPanel.ERROR,
                                      msg, true);
                }
                startupMessage(msg);
                notifyStartupDone();
            }
        }
        else if (className.equals("Notify.System.MarketDictionary") ||
                 className.equals("Notify.System.BinaryMarketInstruments")) {
            notifyMarketInstruments(result, data, unit, specification, delivery,
                                    className, sendMessageID, messageID, lastOne);
        }
        else if (className.equals("Notify.DS.TMCDictionary")) {
			onTmcDictionaryNotify(result, data, unit, specification, delivery, 
					className, sendMessageID, messageID);
        }
        else if (className.equals(GuiConstants.NOTIFY_WINDOW_CLASS)) {
        	if (result) {
                Properties pData = PropertyParser.parse(data, Constants.FIELD_DELIMITER);
                String providerType = pData.getProperty("windowType");
                String wndID = pData.getProperty("wndID");
                long frameID;
                // A missing or non-numeric wndID gets a newly generated serial number instead.
                if (wndID != null) {
                	try {
                		frameID = Long.parseLong(wndID);	
                	} catch(NumberFormatException e) {
                		frameID = ToolFrame.generateSerialNumber();
                	}
                } else {
                	frameID = ToolFrame.generateSerialNumber();
                }
            	ToolFrame tf = null;
                // Only dictionary windows are restored. For any other type nothing is done and no
                // user settings are loaded.
                if (providerType.equals("dictionary")) {
                	tf = getOrCreateDictionaryFrame(frameID, null, null, null, true);
                }
                if (tf == null) {
                	return;
                }
                tf.setFrameStatus(data);
                
                // Settings are loaded under the serial number of the frame actually obtained,
                // which can differ from wndID.
                loadUserSettings(GuiConstants.USER_SETTINGS_KEY, 
                		"user=" + getUserName() + ";wndID=" + tf.getToolFrameSerialNumber() + Constants.FIELD_DELIMITER);
        	}
        }
        else if (className.equals(GuiConstants.NOTIFY_COLUMN_GROUPS)) {
        	if (result) {
                // Column group data is applied on the EDT.
                SwingUtilities.invokeLater(new ColumnGroup(this, data, lastOne));        		
        	}
        }
    }
    
    /**
     * Handles the instruments notification of a market: on success the data is
     * passed to the EDT, otherwise the failure is logged and the startup goes on.
     */
    private void notifyMarketInstruments(boolean result, String data, ToolIdentifier unit, String specification, ServerKey delivery, 
											String className, long sendMessageID, long messageID, boolean lastOne) {
    	
        // This can be null for an unknown market. The failure message then shows "<unknown".
        Market mkt = getMarketInfo(
            unit.getProperty("Market"),
            unit.getProperty("SubMarketEx"));	
    	
        if (result == true) {
            if (LoggerRegistry.isLoggable("Service", Level.FINE))
                log2(Level.FINE, "T[" + Thread.currentThread() + "] [onNotifyMarketInstruments]" +
                     " [data=" + data + ", lastOne=" + lastOne + "]\n");
            Properties pData = PropertyParser.parse(data,
                                                    Constants.FIELD_DELIMITER);
           	// Back-pressure for the EDT. At most MAX_EVENT_Q CellRendererWrapper tasks can be
           	// pending at once. When the limit is hit, the notifying thread blocks here until a
           	// slot is released. Every acquired slot must be given back through releaseNotifySlot
           	// exactly once, otherwise the notification after the 100th pending one waits forever.
           	acquireNotifySlot();
        	SwingUtilities.invokeLater(new CellRendererWrapper(this, pData, lastOne, mkt));
        }
        else {
            String msg = "No instruments available for <" +
                (mkt != null ? mkt.getDisplayName() : "<unknown") + ">";

            if (LoggerRegistry.isLoggable("Service", Level.SEVERE)) {
                log2(Level.SEVERE, "T[" + Thread.currentThread() + "]" +
                     " [_onInquireData]" +
                     " [unit=" + unit + ", delivery=" + delivery +
                     ", result=" + result + ", specification=" + specification +
                     ", className=" + className + ", data=" + data +
                     ", sendMessageID=" + sendMessageID +
                     ", messageID=" + messageID + "] " + msg + "\n");
            }
            if (LogFrameUtils.isLoggingEnabled()) {
                LogFrameUtils.log("service",
                                  LogPanel.ERROR,
                                  msg, true);
            }
            startupMessage(msg);
            notifyStartupDone();
        }    	
    }

    /**
     * Waits while MAX_EVENT_Q instrument notifications are pending, then takes a slot
     */
    private void acquireNotifySlot() {
        synchronized(lockNotifyInstrument)
		{
			// The loop rechecks the count after each wake-up, so a spurious wake-up or a notify
			// that another waiter has already consumed cannot push the count past MAX_EVENT_Q.
			while(counter >= MAX_EVENT_Q)
			{
				try
				{
					lockNotifyInstrument.wait();
				}
				catch (InterruptedException e)
				{
					// An interrupt is swallowed and the loop goes back to waiting, so interrupting
					// this thread never skips the limit.
					e.printStackTrace();
				}
			}
			counter++;					
		}    	
    }

    /**
     * Decrements the notify count and wakes a waiting notifier
     */
    final void releaseNotifySlot() {
        synchronized(lockNotifyInstrument)
		{
			counter--;
			// One release frees one slot, so waking a single waiter is enough.
			lockNotifyInstrument.notify();
		}    	
    }

    /**
     * Each fix field inquiry ends with exactly one lastOne reply. The step completes when all sent
     * inquiries have ended, and every ended inquiry also advances startup.
     */
    private void dictionaryFixFieldsNotifyArrived(boolean lastOne) {
        if (LoggerRegistry.isLoggable("Service", Level.FINE))
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [inqDictionaryFixFieldsNotifyArrived]" +
                 " [lastOne=" + lastOne + "]\n");
        if (lastOne) {
            inqDictionaryFixFieldsSent--;
            if (inqDictionaryFixFieldsSent == 0) {
                loadMarketDictionaryFixFieldsExecuted();
            }
            notifyStartupDone();
        }
    }

    /**
     * Same counting rule as for fix fields, applied to the primary key inquiries.
     */
    private void primaryKeyNotifyArrived(boolean lastOne) {
        if (LoggerRegistry.isLoggable("Service", Level.FINE))
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [inqPrimaryKeyNotifyArrived]" +
                 " [lastOne=" + lastOne + "]\n");
        if (lastOne) {
            inqMarketPrimaryKeysSent--;
            if (inqMarketPrimaryKeysSent == 0) {
                loadMarketsPrimaryKeysExecuted();
            }
            notifyStartupDone();
        }
    }

    private void loadGroupValueForMarketExecuted(String mkt) {
        if (LoggerRegistry.isLoggable("Service", Level.FINE))
            log2(Level.FINE, "T[" + Thread.currentThread() + "] [loadGroupValueForMarketExecuted]" +
                 " [mkt=" + mkt + "]\n");
        // Each market is removed once its grouping reply ends. When the set becomes empty it is
        // set to null and the grouping step completes, so this must not be called again after
        // that.
        listOfLoadGroupMarket.remove(mkt);
        if (listOfLoadGroupMarket.isEmpty()) {
            listOfLoadGroupMarket = null;
            loadGroupValueExecuted();
        }
    }
}
