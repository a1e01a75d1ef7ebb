package it.brilevik.gatemarket.gui.tool_package.impl.quoting;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSourceDescriptor;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.handover.HandOverListener;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.util.TextPaneHelper;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlsListener.frame.XlsFrameListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ServerKey;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import unnamed.Adjustment;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.DataComponent;
import unnamed.DataListener;
import unnamed.Quote2;
import unnamed.QuoteEventListener;
import unnamed.SessionChannel;

public class QuotingTool extends ToolInstance implements 
        QuoteEventListener, HandOverListener, XlsFrameListener, SessionChannel {

    static Map mapOfQuotes;
    static Map mapOfClientIDs;

    private Map dataComponent;
    
    
    /**
     * Renames every quote's data source with this id. Quotes without a data source are skipped.
     */
    protected synchronized void renameDataSource(final String pId, final String pName) {
        final Iterator i = mapOfQuotes.values().iterator();
        while (i.hasNext()) {
            final Quote2 q = (Quote2) i.next();
            final DataSource s = q.getDataSource();
            if (s != null && s.getId().equals(pId)) {
                s.setName(pName);
            }
        }
    }
    
    
    protected void handleDataSourceDescriptor(final String pFields) {
        final Properties p = PropertyParser.parse(pFields, Constants.BODY_SEPARATOR);

        final String id_desc = p.getProperty("DSDescID");
        if (id_desc == null || id_desc.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onDSDescriptor. Missing field <DSDescID>. Data " + pFields);
            return;
        }

        final String list = p.getProperty("Fields");
        if (list == null || list.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onDSDescriptor. Missing field <Fields>. Data " + pFields);
            return;
        }

        final List l = PropertyParser.parseList(list, Constants.ITEM_SEPARATOR);
        if (l == null || l.isEmpty()) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onDSDescriptor. Missing <Fields>. Data " + pFields);
            return;
        }

        // If a descriptor with this id already exists, it is extended and not replaced. Fields it
        // already has keep their current options, and only new ids are appended, in list order.
        DataSourceDescriptor desc = DataSourceDescriptor.findById(id_desc);

        final int l_l = l.size();
        
        if (desc == null) {
            desc = new DataSourceDescriptor(id_desc);
            DataSourceDescriptor.register(desc);
        }

        for (int i = 0; i < l_l; i++) {
            final String f_id = (String) l.get(i);
            if (!desc.hasField(f_id)) {
                // A descriptor field starts with no handler, and its side is -1.
                desc.addField(new FieldOptions(f_id, null, -1));
            }
        }
    }

    protected void handleContributionClassField(final String pColumns) {
        final Properties p = PropertyParser.parse(pColumns, Constants.BODY_SEPARATOR);

        final String clsName = p.getProperty("ClassName");
        if (clsName == null || clsName.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <ClassName>. Data " + pColumns);
            return;
        }

        final String id = p.getProperty("FieldID");
        if (id == null || id.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <FieldID>. Data " + pColumns);
            return;
        }

        final String act = p.getProperty("FieldModType");
        if (act == null || act.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <FieldModType>. Data " + pColumns);
            return;
        }

        final String side = p.getProperty("FieldSide");
        if (side == null || side.length() == 0) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing field <FieldSide>. Data " + pColumns);
            return;
        }

        // The default of 2 is never used. A FieldSide that cannot be parsed returns before the
        // field is added.
        int fieldSide = 2;

        try {
            fieldSide = Integer.parseInt(side);
        } catch (final NumberFormatException i) {
            i.printStackTrace();
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Invali <FieldSide> value. Data " + pColumns);
            return;
        }

        final ContribClass c = ContribClass.findByName(clsName);
        if (c == null) {
            logQuotingMessage(Level.SEVERE, "                    ",
                    "onContributionClassField. Missing ContributionClass  " + clsName);
            return;
        }

        // FieldSourceType and FieldName are optional and may be passed on as null.
        String ds_type = p.getProperty("FieldSourceType");
        String ds_field_name = p.getProperty("FieldName");

        // The first definition of a field id for a class wins. Later definitions with another side
        // or mode are ignored.
        if (!c.hasField(id)) {
            c.addField(new FieldOptions(id, null, fieldSide, act, ds_type, ds_field_name));
        }
    }

    protected void handleAdjustmentDefinition(final String pDesc) {
        final Properties p = PropertyParser.parse(pDesc, Constants.BODY_SEPARATOR);

        final String id = p.getProperty("AdjID");
        if (id == null || id.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.ADJUSTMENT_PREFIX);
            b.append(". Missing field <AdjID>. Data: ");
            b.append(pDesc);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final String name = p.getProperty("AdjName");
        if (name == null || name.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.ADJUSTMENT_PREFIX);
            b.append(". Missing field <AdjName>. Data: ");
            b.append(pDesc);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final String list = p.getProperty("AdjParams");
        // Unlike the other fields, an empty AdjParams is accepted and only a missing one is
        // rejected. An adjustment with no parameters is therefore valid.
        if (list == null) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.ADJUSTMENT_PREFIX);
            b.append(". Missing field <AdjParams>. Data: ");
            b.append(pDesc);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        // An adjustment that is already registered is kept as it is. A repeated definition with
        // other parameters is dropped without any log entry.
        if (Adjustment.findById(id) != null) {
            return;
        }

        // The same text is parsed twice. The Properties hold the name/value pairs, and the list
        // keeps the names in the order they arrived, which Properties does not keep.
        final Properties instructions = PropertyParser.parse(list, Constants.VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);
        final List instructionList = parseSeparatedList(list, Constants.VALUE_SEPARATOR, Constants.ITEM_SEPARATOR);

        final Adjustment adj = new Adjustment(id, name, instructions, instructionList);

        Adjustment.register(adj);
    }

    // collects the part before pSep1 of every pSepEnd-terminated entry; a trailing rest is added whole
    protected List parseSeparatedList(final String pList, final char pSep1, final char pSepEnd) {
        // Splits on pSepEnd first, then keeps only the text before pSep1 in each entry. With pSep1
        // '=' and pSepEnd ';', "a=1;b=2;c" gives [a, b, c]. An entry that has no pSep1 makes
        // indexOf return -1, and substring(0, -1) then throws.
        final List l = new ArrayList();
        String d = pList;

        int i = d.indexOf(pSepEnd);
        while (i != -1) {
            String s = new String(d.substring(0, i));
            int j = s.indexOf(pSep1);
            l.add(new String(s.substring(0, j)));
            d = new String(d.substring(i + 1, d.length()));
            i = d.indexOf(pSepEnd);
        }

        // A trailing piece with no pSepEnd is added whole, separator and value included, so
        // "a=1;b=2" gives [a, b=2]. An empty input, or one that ends in pSepEnd, adds nothing
        // here.
        if (d.length() != 0) {
            l.add(d);
        }

        return l;
    }

    /**
     * Synchronized because it reads and writes the shared static quote and client-id maps.
     */
    protected synchronized void handleQuoteAssigned(final String pBodyList, final ToolIdentifier unit) {
        final Properties p = PropertyParser.parse(pBodyList, Constants.BODY_SEPARATOR);

        final String qid = p.getProperty("QID");
        if (qid == null || qid.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.QUOTE_PREFIX);
            b.append(". Missing field <QID>. Data: ");
            b.append(pBodyList);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final String propRef = p.getProperty("ProposalReference");

        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.QUOTE_PREFIX);
            b.append(". Missing field <ProposalReference>. Data: ");
            b.append(pBodyList);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());

            return;
        }

        final Quote2 quote = getQuoteById(propRef);
        if (quote == null) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.QUOTE_PREFIX);
            b.append(". Missing Quote for : ");
            b.append(propRef);
            logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        // The client id is registered before it is set on the quote. Lookups by QID made during or
        // after setClientId can then resolve to this proposal.
        registerClientId(qid, propRef);

        quote.setClientId(qid, true);

        final String p_qid = quote.getPropRef();
        // Only quotes with quoting type 2 that carry a proposal reference realign the startup
        // sequence of the quote found by that reference, used as a client id. If nothing is
        // registered under that id, q is null and the next line throws.
        if (p_qid != null && quote.getQuotingMode().getQuotingType() == 2) {
            final Quote2 q = getQuoteByClientId(p_qid);
            q.adjustStartupSeq(qid);
        }

    }

    /**
     * These static helpers lock on the class, while the synchronized instance methods lock on the
     * tool instance. The two locks do not exclude each other.
     */
    protected static synchronized void registerClientId(final String pQID, final String pPropRef) {
        mapOfClientIDs.put(pQID, pPropRef);
    }

    public static synchronized Quote2 getQuoteById(final String pPropRef) {
        return (Quote2) mapOfQuotes.get(pPropRef);
    }

    public static synchronized Quote2 getQuoteByClientId(final String pQID) {
        final String p_qid = (String) mapOfClientIDs.get(pQID);
        // This goes through two steps, QID to proposal reference to quote. An unknown QID returns
        // null and never throws.
        return (p_qid == null) ? null : getQuoteById(p_qid);
    }

    protected void handleContributionClass(final String pDescribe) {
        final Properties p = PropertyParser.parse(pDescribe, Constants.BODY_SEPARATOR);

        final String cls_name = p.getProperty("ClassName");
        if (cls_name == null || cls_name.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <ClassName>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        final ContribClass cls = ContribClass.findByName(cls_name);
        // A class that is already known is left unchanged and is not inquired again. Only the
        // first description registers it.
        if (cls != null) {
            return;
        }

        final String t = p.getProperty("QuotingType");
        if (t == null || t.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <QuotingType>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        int type = 2;
        try {
            type = Integer.parseInt(t);
        } catch (final NumberFormatException t_e) {
            t_e.printStackTrace();
            return;
        }

        final String id = p.getProperty("ClassID");
        if (id == null || id.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <ClassID>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
            return;
        }

        // A missing ClassRole is logged but not fatal, and role stays 1. An unparsable value also
        // silently keeps 1.
        int role = 1;
        final String sRole = p.getProperty("ClassRole");
        if (sRole == null || sRole.length() == 0) {
            final StringBuffer b = new StringBuffer(TextPaneHelper.CONTRIB_PREFIX);
            b.append(". Missing field <ClassRole>. Data: ");
            b.append(pDescribe);
            logQuotingMessage(Level.SEVERE, "                    ",
                    b.toString());
        } else {
            try {
                role = Integer.parseInt(sRole);
            } catch (final NumberFormatException e) {
            }
        }

        final ContribClass newCls = new ContribClass(cls_name, id, type, role);
        ContribClass.register(newCls);
        // The inquiry is only sent once the class is registered, so field definitions arriving for
        // it can find it through findByName.
        inquireByClassName(cls_name);

    }

    @Override
    public synchronized void _onInquireNotify(final ToolIdentifier pUnit, final ServerKey pServer,
            final boolean pResult, final String pMessage, final String pClassName,
            final long simId, final long messId, final DataListener pDataListener) {
        final String dtcmp = pUnit.getProperty("DTCMP");

        // When the unit names a known data component, the notification goes only to that listener.
        // The logging and all inquiry handling below are then skipped.
        final DataComponent dataCmp = (DataComponent) dataComponent.get(dtcmp);
        if (dataCmp != null) { //component found
            pDataListener.onDataComponent(dataCmp);
            return;
        }
        logInquireNotifyResult(pResult, pClassName, pMessage, simId, pServer,
                pUnit, messId);

        if (pClassName.equals("Inquire.QTS.XLSInstruments")) {
            final DataSource ds = DataSource.findById(pUnit.getProperty("DSID"));
            DictionaryListener holder = null;
            if (pResult) {
                // On success a new holder is created for the data source; on failure the existing
                // one is looked up. The frame is told about the result in both cases, but
                // registration happens only on success.
                holder = ExcelFrameRegistry.createHolder(ds);
            } else {
                holder = ExcelFrameRegistry.findHolder(ds);
            }
            if (holder != null) {
                final QuotingFrame f = holder.getFrame();
                if (f != null) {
                    f.onInquireResult(ds, pResult, pMessage);
                }
                try {
                    if (pResult) {
                        ExcelFrameRegistry.register(ds, holder);
                    }
                } catch (ColumnGroup ex) {
                    ex.printStackTrace();
                }
            }
        } else if (!pResult
                && !pClassName.equals(GuiConstants.INQUIRE_ASF_CLASS)
                && !pClassName.equals(GuiConstants.INQUIRE_ASD_CLASS)
                && !pClassName.equals(TextPaneHelper.USER_QUOTES_INQUIRY)
                && !pClassName.equals(TextPaneHelper.PUBLIC_QUOTES_INQUIRY)
                && !isInquireClassMessage(pClassName)) {
            if (pClassName.equals(TextPaneHelper.MARKET_FIELDS_INQUIRY)) {
                inquireMarketFieldValues(); //serve field value x ogni mercato
            } else if (pClassName.equals("Inquire.QTS.MarketFieldValues")) {
                inquireStartupData();
            }
            decrementInquiry();
        }
        if (pClassName.equals(TextPaneHelper.USER_QUOTES_INQUIRY)
                || pClassName.equals(TextPaneHelper.PUBLIC_QUOTES_INQUIRY)) {
            if (!pResult) {

                String mkt = pUnit.getProperty("MarketName");
                String subMkt = pUnit.getProperty("SubMarketEx");
                String server = pUnit.getProperty("SERVER");
                String qidList = pUnit.getProperty("QIDList");
                String operator = pUnit.getProperty("RequestedGMOperator");
                StringBuilder buff = new StringBuilder();
                // The market is resolved from the unit's MarketName and SubMarketEx. If no market
                // is found, getDisplayName throws before recovery is scheduled.
                Market market = service.findMarket(mkt, subMkt);
                if (pClassName.equals(TextPaneHelper.USER_QUOTES_INQUIRY)) {
                    buff.append("Quoting. User quotes loading for ");
                    buff.append(market.getDisplayName());
                    buff.append(" failed <").append(pMessage).append(">. Starting recovery task...");
                } else {
                    buff.append("Quoting. Public quotes loading for ");
                    buff.append(operator).append(" on ");
                    buff.append(market.getDisplayName()).append(" failed <").append(pMessage).append(">. Starting recovery task...");
                }
                String message = buff.toString();
                startupMessage(message);
                logQuotingMessage(Level.INFO, "                    ", message);

                // A failed user or public quote load is not final. A recovery task is scheduled
                // for the same server, market and QID list.
                scheduleMarketRecovery(server, market, qidList, pClassName, operator);

            }
        }

        // Only the summary is logged here, after any handling. Calls that returned early for a
        // data component are never logged.
        if (this.isLoggable(Level.INFO)) {
            StringBuilder b = new StringBuilder();
            b.append("Unit: <");
            b.append(pUnit.toString());
            b.append(">, Delivery <");
            b.append(pServer.toString());
            b.append(">, Result <");
            b.append(pResult);
            b.append(">, <");
            b.append(pMessage);
            b.append(">, ClassName <");
            b.append(pClassName);
            b.append(">, sendMessageID <");
            b.append(simId);
            b.append(">, messageID <");
            b.append(messId);
            b.append('>');
            this.logQuotingMessage(Level.INFO, "ON_INQUIRE          ", b.toString());
        }

    }

    @Override
    public void _onSubmitNotify(ToolIdentifier pUnit, ServerKey pServer,
            boolean pResult, String pMessage, String pClassName,
            long simId, long messId, DataListener pDataListener) {
        // In contrast with the inquiry notification, the submit summary is logged first, so early
        // returns for data components are logged too.
        if (this.isLoggable(Level.INFO)) {
            StringBuilder b = new StringBuilder();
            b.append("Unit: <");
            b.append(pUnit.toString());
            b.append(">, Delivery <");
            b.append(pServer.toString());
            b.append(">, Result <");
            b.append(pResult);
            b.append(">, <");
            b.append(pMessage);
            b.append(">, ClassName <");
            b.append(pClassName);
            b.append(">, sendMessageID <");
            b.append(simId);
            b.append(">, messageID <");
            b.append(messId);
            b.append('>');
            this.logQuotingMessage(Level.INFO, "ON_SUBMIT           ", b.toString());
        }

        final String dtcmp = pUnit.getProperty("DTCMP");

        final DataComponent dataCmp = (DataComponent) dataComponent.get(dtcmp);
        if (dataCmp != null) { //component found
            pDataListener.onDataComponent(dataCmp);
            return;
        }
        handleSubmitResponse(pClassName, pResult, pMessage, pUnit);
        if (pClassName.equals("Submit.QTS.QCmd")) {
            final String cmd = pUnit.getProperty("Cmd");
            // A QCmd without Cmd still reports a failure, with an empty command, and then stops
            // before any command-specific handling.
            if (cmd == null || cmd.length() == 0) {
                if (!pResult) {
                    handleCommandFailure(pUnit, "", pMessage);
                }
                return;
            }
            if (!pResult) {
                handleCommandFailure(pUnit, cmd, pMessage);
            }
            // Commands are matched by their numeric text. The failure is already reported above,
            // and the branch handlers get pResult so they can tell success from failure.
            if (cmd.equals(String.valueOf(5))) {
                refreshQuoteIfRequested(pResult, pUnit);
            } else if (cmd.equals(String.valueOf(13))) {
                handleQuoteUpdateDbFailure(pUnit, pResult, pMessage);
            } else if (cmd.equals(String.valueOf(2))) {
                handleSubmitNewData(pUnit, pResult, pMessage);
            } else if (cmd.equals(String.valueOf(8))) {
                handleHideResponse(pUnit, pResult);
            } else if (cmd.equals(String.valueOf(9))) {
                handleShowResponse(pUnit, pResult);
            }
        } else if (pClassName.equals("Submit.QTS.QSetup")) {
            handleSetupFailure(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateAdj")) {
            handleAdjustmentUpdate(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateDS")) {
            handleDataSourceUpdate(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateStgy") || pClassName.equals("Submit.QTS.UpdateStgyParams")) {
            handleStrategyUpdateResponse(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.AutomaticRecovery")) {
            handleAutoRecoveryResponse(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Submit.QTS.UpdateGMOperator")) {
            handleUpdateGMOperatorResponse(pUnit, pResult, pMessage);
        } else if (pClassName.equals("Message.MS.ReloadDataSource")) {
            // The submit id comes from the unit and is parsed without a guard. A missing or
            // non-numeric SUBMIT_ID throws before the id is released.
            int submitId = Integer.parseInt(pUnit.getProperty("SUBMIT_ID"));
            IdRegistry.release(this.getToolUnit().getId(), submitId);
        }

    }

    protected void handleAutoRecoveryResponse(final ToolIdentifier u, final boolean pResult, final String pMessage) {
        final String qid = u.getProperty("QID");
        if (qid == null || qid.length() == 0) {
            final StringBuffer b = new StringBuffer("onSubmAutoRecoveryResponse");
            b.append(". Missing field <QID>. Unit: ").append(u);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final Quote2 q = this.getQuoteByClientId(qid);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSubmAutoRecoveryResponse");
            b.append(". Quote not found for QID: ");
            b.append(qid);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        final String auto = u.getProperty("AutomaticRecovery");
        // An empty AutomaticRecovery value is accepted; only a missing one is rejected.
        if (auto == null) {
            final StringBuffer b = new StringBuffer("onSubmAutoRecoveryResponse");
            b.append(". Missing field <AutoRecovery>. Unit: ").append(u);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        if (pResult) {
            q.getAutomaticRecoveryState().setAutomaticRecovery(auto);
        } else {
            // On failure the recovery setting is left unchanged and the quote status shows the
            // server message.
            q.setStatus("Submit.QTS.AutomaticRecovery failed: " + pMessage, "1");
        }
    }

    protected void handleUpdateGMOperatorResponse(ToolIdentifier pUnit, boolean pResult, String pMessage) {
        if (!pResult) {
            String propRef = pUnit.getProperty("QID");
            if (propRef != null) {
                // Only a failed operator update triggers a refresh, so the quote shows the server
                // state again. Successes need no action.
                scheduleQuoteRefresh(propRef);
            }
        }
    }

    protected void handleShowResponse(ToolIdentifier pUnit, boolean pResult) {
        String propRef = pUnit.getProperty("QID");
        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer("onSubmShowResponse");
            b.append(". Missing field <QID>. Unit: ").append(pUnit);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final Quote2 q = this.getQuoteByClientId(propRef);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSubmShowResponse");
            b.append(". Quote not found for QID: ");
            b.append(propRef);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        if (pResult) {
            Properties propList = new Properties();
            propList.setProperty("9200", TextPaneHelper.SHOW_VALUE);
            this.applyFieldsToQuote(propList, q);
            // add the handler for the SHOW value to field 9200 of the quote
            FieldOptions opt = q.getQuotingMode().findField("9200");
            FieldOptions option = FieldOptions.lookup("9200");
            String code = TextPaneHelper.SHOW_VALUE;
            String desc = TextPaneHelper.SHOW_VALUE;
            // If the global 9200 field has a handler for the SHOW value, its code and description
            // are used. Otherwise the raw SHOW value is used for both.
            if (option != null) {
                ClearButtonHandler handler = option.getHandler(TextPaneHelper.SHOW_VALUE);
                if (handler != null) {
                    code = handler.getCode(true);
                    desc = handler.getDescription();
                }
            }
            opt.add(new ClearButtonHandler(code, desc));
        }
    }

    protected void handleHideResponse(ToolIdentifier pUnit, boolean pResult) {
        String propRef = pUnit.getProperty("QID");
        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer("onSubmHideResponse");
            b.append(". Missing field <QID>. Unit: ").append(pUnit);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final Quote2 q = this.getQuoteByClientId(propRef);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSubmHideResponse");
            b.append(". Quote not found for QID: ");
            b.append(propRef);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        if (pResult) {
            Properties propList = new Properties();
            propList.setProperty("9200", TextPaneHelper.HIDE_VALUE);
            this.applyFieldsToQuote(propList, q);
            // add the handler for the HIDE value to field 9200 of the quote
            FieldOptions opt = q.getQuotingMode().findField("9200"); 
            FieldOptions option = FieldOptions.lookup("9200");
            String code = TextPaneHelper.HIDE_VALUE;
            String desc = TextPaneHelper.HIDE_VALUE;
            if (option != null) {
                ClearButtonHandler handler = option.getHandler(TextPaneHelper.HIDE_VALUE);
                if (handler != null) {
                    code = handler.getCode(true);
                    desc = handler.getDescription();
                }
            }
            opt.add(new ClearButtonHandler(code, desc));
        }
    }

    //x Strategy param o lista ruoli
    protected void handleStrategyUpdateResponse(final ToolIdentifier u, final boolean result, final String msg) {
        // OBJ_ID carries the proposal reference, so the quote is looked up by id and not by client
        // id.
        String propRef = u.getProperty("OBJ_ID");
        if (propRef == null || propRef.length() == 0) {
            final StringBuffer b = new StringBuffer("onSetupFailed");
            b.append(". Missing field <propRef>. Unit: ").append(u);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }
        final Quote2 q = this.getQuoteById(propRef);
        if (q == null) {
            final StringBuffer b = new StringBuffer("onSetupFailed");
            b.append(". Quote not found for propRef: ");
            b.append(propRef);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        final String strategy = q.getStrategy();
        if ((strategy == null) || strategy.length() == 0) {
            final StringBuffer b = new StringBuffer("onAdjUpdateResponse");
            b.append(". Invalid QID: ").append(strategy);
            this.logQuotingMessage(Level.SEVERE, "                    ", b.toString());
            return;
        }

        // On failure the pending strategy is discarded and the failure is shown in the status. The
        // refresh and the clearing of the updating flag below run in both cases.
        if (!result) {
            StringBuilder builder = new StringBuilder();
            builder.append("Strategy update failed: ").append(msg);
            q.setStatus(builder.toString(), "1");
            q.clearPendingStrategy();
        }

        this.refreshQuote(q);
        q.setUpdating(false);
    }
}
