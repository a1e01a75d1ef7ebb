/*
 * Sends member-level inquiries, subscriptions and unsubscriptions to market servers, and routes
 * the resulting events back to registered data components or to the tool's own frames. Each
 * request payload is a run of name-value pairs built from Constants separators, sent to a member's
 * server through forwardMessage. Incoming events first go through routeDataComponent, which uses
 * the window state's DTCMP property. Events that no component takes drive startup: the server
 * list, then members, then frames rebuilt from saved user settings. Call initialize first, because
 * it creates the dataComponent and toolFrames maps and sends the first inquiry.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe.ToolFrameFactory;
import it.brilevik.gatemarket.logger.LogRouter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import unnamed.DataComponent;
import unnamed.RemitMember;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.ResultMessage2;
import unnamed.InquireRequest;
import unnamed.ThreadedMessage;
import unnamed.SubscribeRequest;
import unnamed.UnsubscribeRequest;
import unnamed.UnitDeliveryKey;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.LinkEvent;
import unnamed.TradeConstants;

public class TransactionReportingTool extends ToolInstance implements ReportController {
    /**
     * Serves both as a window-state property and as the payload field name, so each request's
     * window state carries the member code it was sent for.
     */
    private static final String MEMBER_FIELD = "RequestedMember";
    /**
     * Keyed by getDataComponentID and wrapped by Collections.synchronizedMap in initialize; it
     * stays null until then, so adding, removing and routing need initialize to have run.
     */
    private Map dataComponent;
    /**
     * Both fillers, getServers and onServiceServers, check contains before adding, so no name
     * appears twice; getServers hands out this list itself, so holders see later additions.
     */
    private List servers;
    /**
     * Member code to RemitMember; storing a member with a code already present replaces the
     * earlier one.
     */
    private Map members;
    /**
     * Frame id, as a string, to its frame; filled by openFrame and read by onTextEvent and
     * onRemoveEvent.
     */
    private Map toolFrames;

    /**
     * Only servers and members are created here; the other two maps wait for initialize.
     */
    public TransactionReportingTool() {
        this.servers = new ArrayList();
        this.members = new HashMap();
    }

    @Override
    public ArrayList getMembers() {
        // Builds a fresh list from the current values, so a caller adding or removing entries does
        // not change the members map.
        return new ArrayList(this.members.values());
    }

    @Override
    public DataComponent getDefaultComponent() {
        // There is no default component; callers always get null.
        return null;
    }

    @Override
    public boolean isReadOnly() {
        // Zero is the only capability value that leaves the tool writable; any other value makes
        // it read-only.
        return getCapability() != 0x0;
    }

    @Override
    public int getFunctionalityLevel() {
        return getToolFunctionalityLevel();
    }

    @Override
    public RemitMember getMember(String memberCode) {
        // Null when no member with that code has been stored.
        return (RemitMember) members.get(memberCode);
    }

    @Override
    public void initialize() {
        setToolFrameVisible(true);
        toolFrames = new HashMap();
        // This tool id selects both the ReportingConfig load and the resource properties read
        // below.
        String toolId = getMarketSession().getToolId();
        // Loaded before any ReportingConfig value is read, including the logger name used just
        // below and the version used by the initial inquiry.
        ReportingConfig.load(toolId);
        String logFile = (String) ResourceLoader.getProperty(toolId, "LOG_FILE");
        String logLevelStr = (String) ResourceLoader.getProperty(toolId, "LOG_LEVEL");
        // Level.parse takes a level name or an integer; a null LOG_LEVEL throws
        // NullPointerException and an unknown one throws IllegalArgumentException, so initialize
        // stops before any inquiry is sent.
        Level level = Level.parse(logLevelStr);
        configureLogging(logFile, ReportingConfig.LOGGER_NAME, level);
        // Created before the first inquiry goes out, so routeDataComponent has a map to search
        // when replies arrive.
        dataComponent = Collections.synchronizedMap(new HashMap());
        // Starts the chain: the reply leads to inquireServerList in onDataMessage, and server
        // notifications reach onServiceServers.
        sendInitialInquiry();
        addMenuAction(new String[]{"TRANSACTION_REPORTING", "REMIT_TRANSACTION_REPORTING_WINDOW"})
                .addActionListener(new OpenToolListener(this));
    }

    /**
     * optionWindowId of -1 means no id was given; properties2 is a saved settings string or null;
     * display is handed to bindTool.
     */
    private void openFrame(long optionWindowId, String properties2, boolean display) {
        AbstractReportingToolFrame toolFrame = ToolFrameFactory.createFrame();
        // With -1 a fresh id is generated; any other value, including one parsed from settings, is
        // used as is.
        if (optionWindowId != (-0x1)) {
            toolFrame.setWindowId(optionWindowId);
        } else {
            toolFrame.setWindowId(ToolFrame.generateWindowId());
        }
        attachToolFrame(toolFrame);
        toolFrame.addWindowListener(new ToolWindowCloser(this));
        // Bound before it is stored in toolFrames, so any frame onTextEvent or onRemoveEvent can
        // reach is already tied to this tool.
        toolFrame.bindTool(this, display);
        // Keyed by getFrameId as a string, the same form onRemoveEvent reads from the WND_ID
        // property.
        toolFrames.put(String.valueOf(toolFrame.getFrameId()), toolFrame);
        if (properties2 != null) {
            // State is restored only after binding, so it is applied to a frame already tied to
            // this tool.
            toolFrame.restoreState(properties2);
        }
        // Carries optionWindowId as passed: for user u1 and id 42 the data is user=u1;wndID=42;,
        // and with -1 it says wndID=-1 even though the frame got a generated id.
        inquire(TradeConstants.INQUIRE_USER_SETTING_DATA,
                "user=" + getUserName() + ";wndID=" + optionWindowId + ";");
    }

    @Override
    public void onDataMessage(ToolIdentifier windowState, Delivery context, boolean isNotify,
                              String idField, String keyField, long serial, long token) {
        // An event taken by a data component is not handled by the tool as well.
        if (routeDataComponent(windowState)) {
            return;
        }
        // A non-notify reply to the initial ClientServiceServers inquiry triggers the follow-up
        // server-list inquiry.
        if (!isNotify && keyField.equals("Inquire.System.ClientServiceServers")) {
            inquireServerList();
        } else if (!isNotify && keyField.equals(ReportingConfig.NOTIFY_MEMBER_ID)) {
            postLastMessage();
        }
    }

    /**
     * Returns true only when a data component was attached to the last notify message; false tells
     * the caller to handle the event itself.
     */
    private boolean routeDataComponent(ToolIdentifier windowState) {
        // The message being routed is the last notification held by ToolInstance; routing marks it
        // with the chosen component rather than re-sending it.
        ResultMessage2 rm = getLastNotifyMessage();
        if (isLoggable(Level.INFO)) {
            log(Level.INFO, rm.toString());
        }
        // No DTCMP property means the event belongs to the tool, not to a component, and nothing
        // is logged as missing.
        String dataCompPipe = windowState.getProperty("DTCMP");
        if (dataCompPipe == null) {
            return false;
        }
        // Exact lookup by component id comes first; the prefix scan below runs only when it fails.
        DataComponent dataComp = (DataComponent) dataComponent.get(dataCompPipe);
        if (dataComp == null) {
            // The values view is iterated while holding the synchronized map's lock, so a
            // concurrent add or remove waits until the iteration ends.
            synchronized (dataComponent) {
                Iterator iter = dataComponent.values().iterator();
                DataComponent candidate;
                while (iter.hasNext()) {
                    candidate = (DataComponent) iter.next();
                    // Matches by name prefix, taking the first hit in HashMap order: pipe RPT-2
                    // matches a component named RPT; if two names are both prefixes, which one
                    // wins depends on iteration order.
                    if (dataCompPipe.startsWith(candidate.getDataComponentName())) {
                        dataComp = candidate;
                        break;
                    }
                }
            }
        }
        boolean dataRouted = (dataComp != null);
        if (dataRouted) {
            rm.setComponent(dataComp);
        } else {
            // Reached only when DTCMP was set but neither lookup matched.
            log(Level.WARNING, "Data Component not found");
        }
        return dataRouted;
    }

    @Override
    public void onTextEvent(LinkEvent event) {
        super.onTextEvent(event);
        AbstractReportingToolFrame frame;
        // The loop's update clause runs after the body assigns frame, so each frame receives the
        // event once, in HashMap order.
        for (Iterator frameIter = toolFrames.values().iterator(); frameIter.hasNext(); frame.onTextEvent(event)) {
            frame = (AbstractReportingToolFrame) frameIter.next();
        }
    }

    @Override
    public void onPayloadMessage(ToolIdentifier windowState, Delivery context, boolean isNotify,
                                 String idField, String keyField, String dataField, boolean partial,
                                 long serial, long token) {
        // Each user-setting frame notification opens one frame restored from the settings it
        // carries.
        if (keyField.equals(TradeConstants.NOTIFY_USER_SETTING_FRAME)) {
            if (isNotify) {
                // An empty notification opens nothing.
                if (dataField == null || dataField.length() == 0) {
                    return;
                }
                Properties settings = PropertyParser.parse(dataField, Constants.semicolonSign);
                long optionWindowId;
                // wndID=42 gives window 42; wndID=x makes new Long throw NumberFormatException and
                // a generated id is used; with no wndID an id is also generated.
                if (settings.getProperty("wndID") != null) {
                    try {
                        optionWindowId = new Long(settings.getProperty("wndID")).longValue();
                    } catch (NumberFormatException e) {
                        optionWindowId = ToolFrame.generateWindowId();
                    }
                } else {
                    optionWindowId = ToolFrame.generateWindowId();
                }
                // Opened with display false, and the whole data string doubles as the state to
                // restore.
                openFrame(optionWindowId, dataField, false);
            }
            // Non-notify replies for this key are dropped.
            return;
        } else if (keyField.equals(TradeConstants.NOTIFY_USER_SETTING_DATA)) {
            updateFrame(isNotify, dataField, partial);
            return;
        }
        // Keys other than the two user-setting ones are offered to data components first.
        if (routeDataComponent(windowState)) {
            return;
        }
        if (isNotify) {
            if (keyField.equals("Notify.System.ClientServiceServers")) {
                onServiceServers(dataField, partial);
            } else if (keyField.equals(ReportingConfig.NOTIFY_MEMBER_ID)) {
                storeMember(dataField, partial);
            }
        } else if (keyField.equals(ReportingConfig.NOTIFY_MEMBER_ID)) {
            postLastMessage();
        }
    }

    /**
     * Applies one item value from a user-setting notification to the frame whose window id the
     * data names.
     */
    private void updateFrame(boolean isNotify, String dataField, boolean partial2) {
        if (isNotify) {
            if (dataField == null || dataField.length() == 0) {
                return;
            }
            Properties settings = PropertyParser.parse(dataField, Constants.semicolonSign);
            String wndId = settings.getProperty(TradeConstants.WINDOW_ID_FIELD);
            // A missing or non-numeric window id makes Long.parseLong throw NumberFormatException,
            // which this method does not catch.
            ToolFrame frame = toolFrameListener.findFrame(Long.parseLong(wndId));
            String updateValue = settings.getProperty(TradeConstants.DATA_KEY);
            frame.setItemValue(settings.getProperty(TradeConstants.ITEM_KEY), updateValue);
            // The flag is the reply's last-one flag (ToolInstance hands isLastOne), so the frame
            // refreshes once the last part is in. The same flag ends storeMember and onServiceServers.
            if (partial2) {
                frame.refresh();
            }
        }
    }

    private RemitMember parseMember(String dataField) {
        // Any of the four properties missing from the data becomes a null argument below.
        Properties settings = PropertyParser.parse(dataField, Constants.semicolonSign);
        String memberId = settings.getProperty("MemberID");
        String memberName = settings.getProperty("MemberName");
        String memberCode = settings.getProperty("MemberCode");
        String actStatus = settings.getProperty("ActivationStatus");
        // The member code is passed twice, and the market session is copied for each member rather
        // than shared.
        RemitMember memb = new RemitMember(memberCode, this,
                getMarketSession().copy(), memberId, memberName,
                memberCode, actStatus);
        return memb;
    }

    private void storeMember(String dataField, boolean partial) {
        try {
            RemitMember memb = parseMember(dataField);
            String memberCode = memb.getCode();
            // A member-level tool keeps only its own member: with own code M1, data for M2 returns
            // here and nothing is stored.
            if (getToolFunctionalityLevel() == ToolInstance.FUNCTIONALITY_LEVEL_MEMBER) {
                if (!getMemberCode().equals(memberCode)) {
                    return;
                }
            }
            members.put(memberCode, memb);
        } catch (Exception pe1) {
            // Any failure while parsing or storing is printed and swallowed, so the finally block
            // still runs.
            pe1.printStackTrace();
        } finally {
            // Runs after the early return above as well.
            if (partial) {
                postLastMessage();
            }
        }
    }

    @Override
    public UnitDeliveryKey subscribeMemberByKey(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String idField) {
        // Properties below are set on the copy, so the caller's window state keeps its own values.
        windowState = windowState.copy();
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        String subId = ReportingConfig.MEMBER_SUBSCRIBE_KEY;
        String server = idField;
        // OBJ_ID combines the subscribe key, server and member code; together with Server it
        // travels in the state the returned key holds.
        String objId = ReportingConfig.buildKey(subId, server, memberCode);
        windowState.setProperty("OBJ_ID", objId);
        windowState.setProperty("Server", server);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{subId, payload.toString()};
        Delivery context = createServiceId(server, ReportingConfig.getVersion(), ReportingConfig.MARKET_ID);
        // The key pairs the window state with the delivery; the unsubscribe methods read both
        // fields back to address the same subscription.
        UnitDeliveryKey unit = new UnitDeliveryKey(windowState, context);
        SubscribeRequest request = new SubscribeRequest(windowState, message);
        request.setDelivery(context);
        // Sent with no component; sendRequest does not use that argument anyway.
        sendRequest(null, request);
        return unit;
    }

    @Override
    public void onCountEvent(ToolIdentifier windowState, Delivery context, String partial, long value) {
        // Only routing happens; an event no component takes is dropped.
        routeDataComponent(windowState);
    }

    @Override
    public void onCloseEvent(ToolIdentifier windowState, Delivery context, boolean isNotify,
                             String idField, String keyField, long objId, long itemId) {
        // Same as onCountEvent: routed or dropped.
        routeDataComponent(windowState);
    }

    @Override
    public void onRemoveEvent(ToolIdentifier windowState, Delivery context, boolean isNotify,
                              String idField, String keyField, long serial, long token) {
        // Unrouted remove events go to the frame named by WND_ID, if one is registered; otherwise
        // they are dropped.
        if (routeDataComponent(windowState)) {
            return;
        }
        String windowId = windowState.getProperty("WND_ID");
        if (windowId != null) {
            AbstractReportingToolFrame frame = (AbstractReportingToolFrame) toolFrames.get(windowId);
            if (frame != null) {
                frame.onRemoveEvent(windowState, context, isNotify, idField, keyField, serial, token);
            }
        }
    }

    @Override
    public void onDataPayloadEvent(ToolIdentifier windowState, Delivery context, boolean isNotify,
                                   String idField, String keyField, String properties, long serial, long token) {
        routeDataComponent(windowState);
    }

    @Override
    public void onStatusEvent(ToolIdentifier windowState, Delivery context, boolean isNotify,
                              String idField, String keyField, long objId, long itemId) {
        // ToolInstance handles the status event before routing tags the message.
        super.onStatusEvent(windowState, context, isNotify, idField, keyField, objId, itemId);
        routeDataComponent(windowState);
    }

    private Delivery createServiceId(String market, String delivery2, String target2) {
        // The server name becomes Delivery's third argument; inquiries pass null version and
        // target, subscriptions pass getVersion and MARKET_ID.
        Delivery id = new Delivery(delivery2, target2, market);
        return id;
    }

    @Override
    public void inquireMember(DataComponent dataComp, ToolIdentifier windowState, RemitMember member) {
        // A one-shot inquiry: it returns no key, so there is nothing to unsubscribe later.
        windowState = windowState.copy();
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.MEMBER_INQUIRE_KEY, payload.toString()};
        InquireRequest request = new InquireRequest(windowState, message, false);
        // Addressed to the member's own server, with no version or market id.
        Delivery id = createServiceId(member.getServer(), null, null);
        request.setDelivery(id);
        sendRequest(dataComp, request);
    }

    @Override
    public UnitDeliveryKey subscribeMember(DataComponent dataComp, ToolIdentifier windowState, RemitMember member) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        String server = member.getServer();
        // OBJ_ID uses the member's server, so the same member subscribed on two servers gets two
        // distinct ids.
        String objId = ReportingConfig.buildKey(ReportingConfig.SUBSCRIBE_MEMBER_ID, server, memberCode);
        windowState.setProperty("OBJ_ID", objId);
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.SUBSCRIBE_MEMBER_ID, payload.toString()};
        Delivery context = createServiceId(server, ReportingConfig.getVersion(), ReportingConfig.MARKET_ID);
        UnitDeliveryKey unit = new UnitDeliveryKey(windowState, context);
        // Uses the four-argument SubscribeRequest with both flags false, unlike
        // subscribeMemberByKey's two-argument form.
        SubscribeRequest request = new SubscribeRequest(windowState, message, false,
                false);
        request.setDelivery(context);
        sendRequest(dataComp, request);
        return unit;
    }

    @Override
    public void unsubscribe(DataComponent dataComp, UnitDeliveryKey key) {
        // The request is rebuilt purely from the key; the other three unsubscribe methods build
        // the same request.
        UnsubscribeRequest request = new UnsubscribeRequest(key.toolIdentifier);
        request.setDelivery(key.delivery);
        sendRequest(dataComp, request);
    }

    @Override
    public void unsubscribeMemberByKey(DataComponent dataComp, UnitDeliveryKey key) {
        UnsubscribeRequest request = new UnsubscribeRequest(key.toolIdentifier);
        request.setDelivery(key.delivery);
        sendRequest(dataComp, request);
    }

    @Override
    public void inquireMemberWildcard(DataComponent dataComp, ToolIdentifier windowState, RemitMember member) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        // The wildcard field with * follows the member field in the payload.
        payload.append(ReportingConfig.WILDCARD_FIELD).append(Constants.equalsSign).append("*").
                append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.INQUIRE_WILDCARD_ID, payload.toString()};
        InquireRequest request = new InquireRequest(windowState, message, false);
        Delivery id = createServiceId(member.getServer(), null, null);
        request.setDelivery(id);
        sendRequest(dataComp, request);
    }

    @Override
    public UnitDeliveryKey subscribeMemberWildcard(DataComponent dataComp, ToolIdentifier windowState, RemitMember member) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        String server = member.getServer();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        String subId = ReportingConfig.SUBSCRIBE_WILDCARD_ID;
        String objId = ReportingConfig.buildKey(subId, server, memberCode);
        windowState.setProperty("OBJ_ID", objId);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        payload.append(ReportingConfig.WILDCARD_FIELD).append(Constants.equalsSign).append("*").
                append(Constants.semicolonSign);
        String[] message = new String[]{subId, payload.toString()};
        Delivery context = createServiceId(server, ReportingConfig.getVersion(), ReportingConfig.MARKET_ID);
        UnitDeliveryKey unit = new UnitDeliveryKey(windowState, context);
        SubscribeRequest request = new SubscribeRequest(windowState, message, false,
                false);
        request.setDelivery(context);
        sendRequest(dataComp, request);
        return unit;
    }

    @Override
    public void unsubscribeWildcard(DataComponent dataComp, UnitDeliveryKey key) {
        UnsubscribeRequest request = new UnsubscribeRequest(key.toolIdentifier);
        request.setDelivery(key.delivery);
        sendRequest(dataComp, request);
    }

    @Override
    public void inquireMemberByValue(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String value) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        // The value is appended exactly as given.
        payload.append(ReportingConfig.VALUE_FIELD).append(Constants.equalsSign).append(value).append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.INQUIRE_VALUE_ID, payload.toString()};
        InquireRequest request = new InquireRequest(windowState, message, false);
        Delivery id = createServiceId(member.getServer(), null, null);
        request.setDelivery(id);
        sendRequest(dataComp, request);
    }

    @Override
    public void inquireMemberByField(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String target) {
        windowState = windowState.copy();
        // The caller's field name is mapped first, and the mapped form goes into both the window
        // state and the payload, ahead of the member field.
        String stored = FieldNameMapper.toStored(ReportingConfig.FIELD_NAME, target);
        windowState.setProperty(ReportingConfig.FIELD_NAME, stored);
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        payload.append(ReportingConfig.FIELD_NAME).append(Constants.equalsSign).append(stored).append(Constants.semicolonSign);
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.INQUIRE_FIELD_ID, payload.toString()};
        InquireRequest request = new InquireRequest(windowState, message, false);
        Delivery id = createServiceId(member.getServer(), null, null);
        request.setDelivery(id);
        sendRequest(dataComp, request);
    }

    @Override
    public void inquireMemberStatus(DataComponent dataComp, ToolIdentifier windowState, RemitMember member) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.INQUIRE_STATUS_ID, payload.toString()};
        InquireRequest request = new InquireRequest(windowState, message, false);
        Delivery id = createServiceId(member.getServer(), null, null);
        request.setDelivery(id);
        sendRequest(dataComp, request);
    }

    @Override
    public UnitDeliveryKey subscribeMemberStatus(DataComponent dataComp, ToolIdentifier windowState, RemitMember member) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        String server = member.getServer();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        String subId = ReportingConfig.SUBSCRIBE_STATUS_ID;
        String objId = ReportingConfig.buildKey(subId, server, memberCode);
        windowState.setProperty("OBJ_ID", objId);
        StringBuffer payload = new StringBuffer();
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{subId, payload.toString()};
        Delivery context = createServiceId(server, ReportingConfig.getVersion(), ReportingConfig.MARKET_ID);
        UnitDeliveryKey unit = new UnitDeliveryKey(windowState, context);
        SubscribeRequest request = new SubscribeRequest(windowState, message, false,
                false);
        request.setDelivery(context);
        sendRequest(dataComp, request);
        return unit;
    }

    @Override
    public void unsubscribeMemberStatus(DataComponent dataComp, UnitDeliveryKey key) {
        UnsubscribeRequest request = new UnsubscribeRequest(key.toolIdentifier);
        request.setDelivery(key.delivery);
        sendRequest(dataComp, request);
    }

    @Override
    public void inquireMemberByReference(DataComponent dataComp, ToolIdentifier windowState, RemitMember member, String target) {
        windowState = windowState.copy();
        String memberCode = member.getCode();
        windowState.setProperty(MEMBER_FIELD, memberCode);
        StringBuffer payload = new StringBuffer();
        // Here the reference field comes before the member field in the payload.
        payload.append(ReportingConfig.REFERENCE_FIELD).append(Constants.equalsSign).append(target).append(Constants.semicolonSign);
        payload.append(MEMBER_FIELD).append(Constants.equalsSign).append(memberCode).
                append(Constants.semicolonSign);
        String[] message = new String[]{ReportingConfig.INQUIRE_REFERENCE_ID, payload.toString()};
        InquireRequest request = new InquireRequest(windowState, message, false);
        Delivery id = createServiceId(member.getServer(), null, null);
        request.setDelivery(id);
        sendRequest(dataComp, request);
    }

    @Override
    public void addDataComponent(DataComponent data) {
        log(Level.INFO, "Add data component " + Thread.currentThread());
        // A component with an id already present replaces the earlier one; routing looks
        // components up by this id first.
        dataComponent.put(data.getDataComponentID(), data);
    }

    @Override
    public List getServers() {
        // With the flag set, only the two named servers can be added, and only if the command
        // service also lists them.
        if (ReportingConfig.RESTRICT_TO_KNOWN_SERVERS) {
            List ourServers = new ArrayList();
            ourServers.add("WI2KADVSVR01");
            ourServers.add("WI2KADVSVR02");
            String srv;
            for (Iterator serverIter = getCommandService().getServiceNames().iterator();
                 serverIter.hasNext(); ) {
                srv = (String) serverIter.next();
                if (ourServers.contains(srv) && (!servers.contains(srv))) {
                    servers.add(srv);
                }
            }
        }
        // With the flag off, the list holds only what onServiceServers has added, and is empty
        // before any server notification.
        return servers;
    }

    @Override
    public void removeDataComponent(DataComponent data) {
        log(Level.INFO, "Removing data component " + data);
        // After removal, events whose DTCMP names this component are logged as not found unless
        // another component's name is a prefix.
        dataComponent.remove(data.getDataComponentID());
    }

    @Override
    public void sendRequest(DataComponent dataComp, ThreadedMessage message) {
        // The component argument plays no part; the message is forwarded first and then logged
        // without a prefix.
        forwardMessage(message);
        if (isLoggable(Level.INFO)) {
            logWithPrefix(Level.INFO, null, message.toString());
        }
    }

    @Override
    public void log(Level level, String message) {
        // All logging by this tool goes to the logger named in ReportingConfig, not the
        // ToolInstance default.
        LogRouter.log(ReportingConfig.LOGGER_NAME, level, message);
    }

    @Override
    public boolean isLoggable(Level level) {
        return LogRouter.isLoggable(ReportingConfig.LOGGER_NAME, level);
    }

    @Override
    public void beginRequest(DataComponent dataComp) {
    }

    @Override
    public void endRequest(DataComponent dataComp) {
    }

    /**
     * With prefix P the line is P, a tab, the message, and a newline; a null prefix gives just the
     * message and the newline.
     */
    public static void logWithPrefix(Level level, String prefix, String message) {
        String logMessage;
        if (prefix != null) {
            logMessage = new StringBuffer().append(prefix).append("\t").append(message).toString();
        } else {
            logMessage = new StringBuffer().append(message).toString();
        }
        LogRouter.log(ReportingConfig.LOGGER_NAME, level, logMessage + "\n");
    }

    private void sendInitialInquiry() {
        // The single data field is SERVER_LIST_FIELD set to the configured version.
        String dataField = new StringBuffer().append(ReportingConfig.SERVER_LIST_FIELD).append(Constants.equalsSign).
                append(ReportingConfig.getVersion()).append(Constants.semicolonSign).toString();
        InquireRequest request = new InquireRequest(getMarketSession(), new String[]{
                "Inquire.System.ClientServiceServers", dataField
        });
        // Forwarded directly, not through sendRequest, so it is logged with the INQUIRE_Q prefix.
        forwardMessage(request);
        if (isLoggable(Level.INFO)) {
            logWithPrefix(Level.INFO, "INQUIRE_Q           ", request.toString());
        }
    }

    private void inquireServerList() {
        // Sent for the server list itself, both from onDataMessage and from onServiceServers'
        // finally block.
        InquireRequest request = new InquireRequest(getMarketSession(), new String[]{
                ReportingConfig.SERVER_INQUIRE_ID, ""
        });
        forwardMessage(request);
        if (isLoggable(Level.INFO)) {
            logWithPrefix(Level.INFO, "INQUIRE_Q           ", request.toString());
        }
    }

    /**
     * Adds every command-service name that appears in the ServerList field. Like getServers,
     * it adds a server only if it is not already present, so a repeated notification adds none twice. While
     * partial2 is true, the finally block asks for the next part, even after an early return.
     */
    protected void onServiceServers(String dataField, boolean partial2) {
        try {
            if (isLoggable(Level.INFO)) {
                logWithPrefix(Level.INFO, "                    ",
                        new StringBuffer().append("TransactionReportingTool::onNotifyServiceServers ").
                                append(dataField).toString());
            }
            // Split on a literal semicolon here, not on Constants.semicolonSign.
            Properties p = PropertyParser.parse(dataField, ';');
            if (p == null) {
                logWithPrefix(Level.SEVERE, "                    ",
                        new StringBuffer().append("TransactionReportingTool::onNotifyServiceServers. " +
                                "Properties are null. Data: ").append(dataField).toString());
                return;
            }
            String serverS = p.getProperty("ServerList");
            if (serverS == null) {
                logWithPrefix(Level.SEVERE, "                    ",
                        new StringBuffer().append("TransactionReportingTool::onNotifyServiceServers. " +
                                "MISSING FIELD ServerList. Data: ").append(dataField).toString());
                return;
            }
            // The server list is split on the field type separator, not on the semicolon.
            List serverList = PropertyParser.split(serverS, Constants.fieldTypeSeparator);
            Iterator networkIter = getCommandService().getServiceNames().iterator();
            while (networkIter.hasNext()) {
                String key = (String) networkIter.next();
                // Keeps names that are in both lists: with ServerList naming A and B and command
                // services B and C, only B is added.
                if (serverList.contains(key) && !servers.contains(key)) {
                    servers.add(key);
                }
            }
            // Only the local split list is cleared; the servers list keeps its entries.
            serverList.clear();
            networkIter = null;
            serverList = null;
        } finally {
            if (partial2) {
                inquireServerList();
            }
        }
    }
}
