/*
 * Abstract base for trading tools that links a GUI tool to the message servers. initialize
 * registers the tool with TradeServices and sets up its logger; instanceToolPhaseEnd, through
 * refreshSubscriptions, then adds the tool as a listener on four proposal repositories and sends
 * eight server subscriptions. Incoming traffic arrives through _onSubscribeData, _onSubmitNotify
 * and the status and repository callbacks, which dispatch on the message class name to handlers
 * for proposal status, trades, private text and the hand-over workflow, or pass proposal events to
 * the tool dispatcher thread. Outgoing requests are key/value strings joined with the Constants
 * separators, wrapped with a copy of the tool identifier and a Delivery, and sent with
 * sendMessageToServer. Hand-over dialogs sit in two static maps shared by all instances, and
 * failed manage requests are retried on a per-instance Timer with a per-PID attempt count.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.util;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.AbstractProposalRepository;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.repository.RepositoryListener;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.gui.util.TradeData;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.logging.Level;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.HandoverListener;
import unnamed.HandoverConstants;
import unnamed.TradeServices;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.Proposal;
import unnamed.RepositoryDataSource;
import unnamed.QuoteEventListener;
import unnamed.Constants;
import unnamed.CustomerFieldNames;
import unnamed.HandoverFrame;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.CustomMessageFrame;
import unnamed.PortfolioRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.SessionChannel;

/**
 * Base class for trading services.
 */
public abstract class TradingManagerTool extends ToolInstance
        implements HandoverListener, QuoteEventListener, RepositoryListener,
        SessionChannel {

    /**
     * Message class of the inquiry that requestMemberUsers sends for the users of the member in
     * scope.
     */
    public static final String INQUIRE_SYSTEM_MEMBERUSERS = "Inquire.System.MemberUsers";

    /**
     * Notification name that processUserNotify sends when its sendNotify flag is set.
     */
    public static final String NOTIFY_SYSTEM_MEMBERUSERS = "Notify.System.MemberUsers";

    /**
     * Created on the first failed manage notify and used to schedule ManageRetryTask runs.
     * disposeTool cancels it and sets it to null, so a later failure builds a new Timer.
     */
    Timer manageTimer;

    /**
     * Outbound hand-over dialogs keyed by the MessageID field of the incoming message. The map is
     * static, so every instance of every subclass shares it, and an entry stays until
     * removeHandOverFrame removes it or a new request with the same MessageID replaces it.
     */
    private static Map mapOfProposalOutbounHandOverFrame = new HashMap();

    /**
     * Inbound counterpart of the outbound dialog map, filled and read by
     * handleInboundHandOverRequest and shared by all instances in the same way.
     */
    private static Map mapOfProposalInbounHandOverFrame = new HashMap();

    /**
     * Trading servers reported through handleUserTradingServer, with one ServerEntry per server
     * name. The map is static and shared by all instances, and resetStaticField swaps it for an
     * empty map.
     */
    protected static Map listOfTradingServers = new HashMap();

    /**
     * Filled by setLogLevelFromProperty from the tool's LOG_LEVEL resource and read by initLogger
     * during initialize.
     */
    private Level logLevel;

    /**
     * Filled by loadLogConfig from the tool's LOG_FILE resource before initLogger runs.
     */
    private String logFile;

    /**
     * Logger name that every static log method below writes to. It is static and not final, so a
     * change redirects the output of every instance at once.
     */
    public static String TMloggerName = "Trading Manager";

    protected static Map mapOfMarketOperator;

    public String MNG_RECOVERY_N = "N";

    public String MNG_RECOVERY_Y = "Y";

    public String RECOVERY = "RECOVERY";

    protected int objid = 0;

    /**
     * Per-instance counter for the MessageID field of inbound hand-over requests and outbound
     * hand-overs. It is incremented before use, so the first message carries 1.
     */
    private int messageID = 0;

    /**
     * Failure count per PID for manage requests, created on first use in
     * handleManageProposalSubmit. The count for a PID is removed only when its limit is reached.
     */
    private Map manageAttempts;

    /**
     * Checked against the stored count. The first failure stores 0 and each later one adds 1, so
     * the failure that finds 15 stored is the seventeenth. It stops the retries after sixteen have
     * been scheduled.
     */
    private static final int MAX_RECOVERY_ATTEMPS = 15;

    /**
     * Users this tool views. It starts with the operator's own name and processScopeList appends
     * every name of a scope list without a duplicate check. getViewUsers returns this list itself.
     */
    private List users = new ArrayList();

    /**
     * Users in scope with no duplicates, because every addition after initialize goes through
     * addUserInScope. sendPortfolioRequests walks it at user level.
     */
    protected List usersInScope = new ArrayList();

    public Map dataComponent;

    @Override
    public void resetStaticField() {
        // Only the trading-server map is replaced here. Both static hand-over maps keep their
        // dialogs across the reset.
        super.resetStaticField();
        listOfTradingServers = new HashMap();
    }

    /**
     * Subclass hooks. Change, update and removal are reached only through the final route methods
     * below. The two status hooks receive only data whose OBJ_ID names a proposal-status
     * subscription.
     */
    public abstract void onProposalChange(Proposal proposal);

    public abstract void onProposalUpdate(Proposal proposal);

    public abstract void onProposalRemoval(Proposal proposal);

    public abstract void onExtProposalStatus(ToolIdentifier id, String data);

    public abstract void onProposalStatus(ToolIdentifier id, String data);

    /**
     * Refreshes the subscriptions once the tool phases are over.
     */
    @Override
    public void instanceToolPhaseEnd(boolean portfolio) {
        // Each call re-adds the four repository listeners and resends all eight subscriptions.
        // Nothing checks whether they were already sent, so a second phase end sends them again.
        refreshSubscriptions();
    }

    /**
     * The linear contains check keeps usersInScope free of duplicates; the users list, by
     * contrast, is appended to without one.
     */
    public void addUserInScope(String userName) {
        if (!usersInScope.contains(userName)) {
            usersInScope.add(userName);
        }
    }

    protected void requestMemberUsers() {
        // Subclass hook run before the request is built, as in every inquiry this class sends.
        prepareRequest();

        // getScopeUser yields "*" for an all-level tool and the member name otherwise. The data
        // then reads RequestedMember, key/value separator, that value and field end.
        String scopeUser = getScopeUser();
        String requestedMember = new StringBuffer().append(
                "RequestedMember").append(
                Constants.KEY_VALUE_SEPARATOR).append(scopeUser).append(
                Constants.FIELD_END).toString();

        sendMessageToServer(new InquireMessage(getToolUnit().copy(),
                new String[] { INQUIRE_SYSTEM_MEMBERUSERS, requestedMember }, false));
    }

    protected void requestUserScope() {
        prepareRequest();

        // The inquiry carries this scope string as its data field, after the class name
        // Inquire.System.UserScope.
        String scope = new StringBuffer().append("").toString();
        InquireMessage request = new InquireMessage(getToolUnit().copy(),
                new String[] { "Inquire.System.UserScope", scope }, false);
        // This request is logged at INFO without the isLoggable guard used by the other senders,
        // so its toString runs on every call.
        logInfo(request.toString());
        sendMessageToServer(request);
    }

    protected void processUserNotify(String data, boolean sendNotify) {
        // Null or empty data returns before parsing, and in that case no notification is sent even
        // when sendNotify is true.
        if (data == null || data.length() == 0) {
            return;
        }

        Properties properties = PropertyParser.parse(data, Constants.FIELD_END);
        // The User property is passed on as read. If it is absent, null goes to addUserInScope,
        // which adds it once like any other value.
        String userName = properties.getProperty("User");
        addUserInScope(userName);

        if (sendNotify) {
            sendNotification(NOTIFY_SYSTEM_MEMBERUSERS);
        }
    }

    protected void processScopeList(String data, boolean sendNotify) {
        try {
            // The early return below still runs the finally block. With sendNotify set, data
            // without a ScopeList therefore still triggers requestMemberUsers at member level and
            // sends Notify.System.UserScope, and only the portfolio requests are skipped.
            Properties properties = PropertyParser.parse(data, Constants.FIELD_END);

            String scopeList = properties
                    .getProperty("ScopeList");

            if (scopeList == null) {
                return;
            }

            // Names are appended to users as they come, duplicates included, and each is then
            // added to usersInScope only if new. Example: users [me] with ScopeList a, b, a gives
            // users [me, a, b, a] and usersInScope [me, a, b].
            users.addAll(PropertyParser
                    .split(scopeList, Constants.LIST_SEPARATOR));

            for (Iterator i = users.iterator(); i.hasNext();) {
                String userName = (String) i.next();
                addUserInScope(userName);
            }

            if (sendNotify) {
                sendPortfolioRequests();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sendNotify) {
                // Only member-level tools follow up with requestMemberUsers. Every level with
                // sendNotify set sends the scope notification.
                int toolFunctionality = getToolFunctionalityLevel();

                if (toolFunctionality == FUNCTIONALITY_LEVEL_MEMBER) {
                    requestMemberUsers();
                }

                sendNotification("Notify.System.UserScope");
            }
        }
    }

    private void sendPortfolioRequests() {
        // One PortfolioRegistry serves every request of this call. Member and all levels send a
        // single wildcard request. User level sends one request per in-scope user except the
        // operator, so usersInScope [me, a, b] gives requests for a and b. Any other level sends
        // nothing.
        PortfolioRegistry registry = new PortfolioRegistry(
                "Portfolio", this, getToolUnit().copy());
        int toolFunctionality = getToolFunctionalityLevel();

        if ((toolFunctionality == FUNCTIONALITY_LEVEL_MEMBER)
                || (toolFunctionality == FUNCTIONALITY_LEVEL_ALL)) {
            registry.sendRequest(false, "*");
        } else if (toolFunctionality == FUNCTIONALITY_LEVEL_USER) {
            for (Iterator i = usersInScope.iterator(); i.hasNext();) {
                String member = (String) i.next();

                if (!member.equals(getUserName())) {
                    registry.sendRequest(false, member);
                }
            }
        }
    }

    public void refreshSubscriptions() {
        // Public entry point for resubscribing. instanceToolPhaseEnd uses it, and subclasses can
        // call it to resend everything.
        subscribeAll();
    }

    /**
     * service must implement RepositoryDataSource, or the cast throws ClassCastException. The tool
     * registers itself under four keys of RepositoryData: proposals, triggers, care-order
     * proposals and basket-trading proposals.
     */
    private void subscribeAll() {
        ((RepositoryDataSource) service)
                .addRepositoryListener("RepositoryData", "proposals", this);
        ((RepositoryDataSource) service)
                .addRepositoryListener("RepositoryData", "triggers", this);
        ((RepositoryDataSource) service).addRepositoryListener("RepositoryData",
                "careordersproposals", this);
        ((RepositoryDataSource) service).addRepositoryListener("RepositoryData",
                "baskettradingproposals", this);

        // The eight server subscriptions follow. Their data comes back through _onSubscribeData,
        // which dispatches on the same class names used here.
        subscribeProposalStatus();
        subscribeTrades();
        subscribeForcedHandOver();
        subscribeInboundHandOverRequest();
        subscribeInboundHandOverResponse();
        subscribeOutboundHandOver();
        subscribeOutboundHandOverResponse();
        subscribePrivateText();
    }

    /**
     * The operator's own name is seeded into both user lists before any scope reply arrives, which
     * is why sendPortfolioRequests skips it. The log configuration is loaded before initLogger
     * because initLogger reads the logLevel and logFile fields that loadLogConfig fills.
     */
    @Override
    public void initialize() {
        TradeServices.tradeManager.register(this);

        users.add(getUserName());

        usersInScope.add(getUserName());

        loadLogConfig();

        initLogger(logFile, logLevel);
    }

    /**
     * Every instance initialises the same logger name TMloggerName, each with its own file and
     * level.
     */
    private void initLogger(String logFile, Level logLevel) {
        _initLogger(logFile, TMloggerName, logLevel);
    }

    @Override
    public void _onUnitStatusData(ToolIdentifier unitIdentifier,
            Delivery serverKey, String status, long tStamp, ReceiveMessage data) {
        // Invoke status changed in Tool Top Dispatcher Thread
        FrameDeleteListener listener = new FrameDeleteListener(this,
                unitIdentifier, status);
        // The status is handled by FrameDeleteListener on the tool dispatcher thread and not on
        // the calling thread. This call passes true where handleProposalNotify passes false.
        invokeToolDispatcherThread(listener, true);
    }

    final void routeProposalStatus(ToolIdentifier id, String data) {
        // subscribeProposalStatus uses its request name as OBJ_ID through createRequestFrame. If
        // OBJ_ID is missing, or names neither status subscription, the data is dropped without a
        // log entry.
        String subKey = id.getProperty("OBJ_ID");

        if (subKey == null) {
            return;
        }

        if (isProposalStatusSubscription(subKey)) {
            handleProposalStatus(id, data);
        }
    }

    /**
     * No action is taken on success or when the identifier has no DTA property. On failure the PID
     * is parsed out of the DTA string; a DTA holding PID P1 yields "Destroy request for
     * order/proposal <P1> has failed". A DTA without PID shows <null>.
     */
    protected void handleDestroyNotify(ToolIdentifier id, boolean result,
            String specification) {
        String data = id.getProperty("DTA");

        if (data == null) {
            return;
        }

        if (!result) {
            String pid = parseField("PID", data);
            StringBuffer msgBuff = new StringBuffer();

            msgBuff.append("Destroy request for order/proposal <").append(pid)
                    .append("> has failed. Specification: ").append(
                            specification);

            new CustomMessageFrame(msgBuff.toString(), "Error", 0);
        }
    }

    private void handleProposalStatus(ToolIdentifier id, String data) {
        onProposalStatus(id, data);
    }

    final void routeExtProposalStatus(ToolIdentifier id, String data) {
        // Uses the same filter as routeProposalStatus. Because isProposalStatusSubscription
        // accepts both names, extended statuses also pass under the plain proposal-status
        // subscription name.
        String subKey = id.getProperty("OBJ_ID");

        if (subKey == null) {
            return;
        }

        if (isProposalStatusSubscription(subKey)) {
            handleExtProposalStatus(id, data);
        }
    }

    private void handleExtProposalStatus(ToolIdentifier id, String data) {
        onExtProposalStatus(id, data);
    }

    @Override
    public void _onUnsubscribeNotify(ToolIdentifier unitIdentifier,
            Delivery serverKey, boolean result, String specification,
            long subscriptionID, long inquireID, ReceiveMessage data) {
        // A failure is always logged at SEVERE. A success is formatted and logged only when INFO
        // is loggable, which avoids building the string otherwise.
        if (!result) {
            StringBuffer buffer = new StringBuffer();

            buffer.append(serverKey.toString()).append(" - ").append(
                    unitIdentifier.toString()).append(" Result ").append(result)
                    .append(" Spec: ").append(specification);

            logSevereEntry("ON_UNSUB            ", buffer.toString());
        } else {
            if (isLoggable(Level.INFO)) {
                StringBuffer buffer = new StringBuffer();

                buffer.append(serverKey.toString()).append(" - ").append(
                        unitIdentifier.toString()).append(" Result ").append(
                        result).append(" Spec: ").append(specification);

                logInfoEntry("ON_UNSUB            ", buffer.toString());
            }
        }
    }

    @Override
    public void _onSubscribeNotify(ToolIdentifier unitIdentifier,
            Delivery serverKey, boolean result, String specification,
            String className, long subscriptionID, long inquireID, ReceiveMessage dataList) {
        // A failed subscription is logged at SEVERE with its object id, class, server, data and
        // specification. When the log frame is enabled, it is also shown as an error in this
        // tool's log panel. A success is logged only at INFO.
        if (!result) {
            StringBuffer buffer = new StringBuffer();

            buffer.append("[SubscriptionID: ").append(
                    subscriptionID).append("]. SUBSCRIBE KO. ObjectID: ")
                    .append(unitIdentifier.getProperty("OBJ_ID"))
                    .append("; ClassName: ").append(className)
                    .append("; Server: ").append(serverKey.getServerName())
                    .append("; Data: ").append(
                            unitIdentifier.getProperty("DTA"))
                    .append("; Specification: ").append(specification);
            logSevereEntry("ON_SUBSCRIBE        ", buffer.toString());
            if (LogFrameUtils.isLoggingEnabled()) {
                LogFrameUtils.log(getToolUnit().getToolId(),
                        LogPanel.ERROR,
                        "On Subscribe Notify " + className + " FAILED "
                                + specification, false);
            }
        } else {
            if (isLoggable(Level.INFO)) {
                StringBuffer buffer = new StringBuffer();

                buffer.append("[SubscriptionID: ").append(
                        subscriptionID).append("]. SUBSCRIBE OK. ObjectID: ")
                        .append(unitIdentifier.getProperty("OBJ_ID"))
                        .append("; ClassName: ").append(className)
                        .append("; Server: ").append(serverKey.getServerName())
                        .append("; Data: ").append(
                                unitIdentifier.getProperty("DTA"))
                        .append("; Specification: ").append(specification);

                logInfoEntry("ON_SUBSCRIBE        ", buffer.toString());
            }
        }
    }

    public void handleProposalNotify(String localSystem, int type,
            Proposal repSnapshot, int noOfProps) {
        // Only type 2, which the log text calls history, must carry a non-empty status map. Such a
        // snapshot without one is logged and dropped, so no frame sees it. Every other type goes
        // through unchecked.
        if (type == 2) {
            Map statusMap = repSnapshot.getStatusMap();

            if (statusMap == null || statusMap.isEmpty()) {
                TradingManagerTool
                        .logError("Received history from Proposal Repository, "
                                + "but missing status for PID: "
                                + repSnapshot
                                + ". This notify has been discarded in TradingManagerTool.");
                return;
            }
        }

        // The refresh runs in FrameRefreshListener on the tool dispatcher thread. localSystem and
        // noOfProps are not passed on.
        FrameRefreshListener listener = new FrameRefreshListener(this, type,
                repSnapshot);
        invokeToolDispatcherThread(listener, false);
    }

    @Override
    public void _onSubmitNotify(ToolIdentifier unitIdentifier,
            Delivery serverKey, boolean result, String specification,
            String className, long reqID, long timeStamp, ReceiveMessage dataList) {

        // Dispatch by submitted class name. Both release classes share one handler, but only
        // Submit.TS.ManageProposal reaches the retry handler. The triggered-order manage class
        // that submitManageProposal may send, and Message.MS.PrivateText, match no branch and are
        // ignored.
        if (className.equals(HandoverConstants.SUBMIT_RELEASE_TRIGGERED_ORDER)
                || className
                        .equals("Submit.TS.ReleaseProposal")) {
            handleReleaseProposalSubmit(unitIdentifier, result, specification);
        } else if (className
                .equals("Message.MS.ProposalInboundHandOverRequest")) {
            handleInboundHandOverNotify(unitIdentifier, result, specification);
        } else if (className
                .equals("Message.MS.ProposalInboundHandOverResponse")) {
            handleInboundHandOverResponseNotify(unitIdentifier, result,
                    specification);
        } else if (className
                .equals("Message.MS.ProposalForcedHandOver")) {
            handleForcedHandOverNotify(unitIdentifier, result, specification);
        } else if (className
                .equals("Message.MS.ProposalOutboundHandOver")) {
            handleOutboundHandOverNotify(unitIdentifier, result, specification);
        } else if (className
                .equals("Message.MS.ProposalOutboundHandOverResponse")) {
            handleOutboundHandOverResponseNotify(unitIdentifier, result,
                    specification);
        } else if (className
                .equals("Submit.TS.ManageProposal")) {
            handleManageProposalSubmit(unitIdentifier, result, specification);
        }
    }

    private void handleManageProposalSubmit(ToolIdentifier unitIdentifier,
            boolean result, String specification) {
        // Success needs no action. A failure first creates the timer and attempt map if needed,
        // then gives up silently when PID or Market is missing from the identifier, because
        // ManageRetryTask needs both.
        if (!result) {
            if (manageTimer == null) {
                manageTimer = new Timer();
            }

            if (manageAttempts == null) {
                manageAttempts = new HashMap();
            }

            String pid = unitIdentifier.getProperty("PID");

            if (pid == null || pid.length() == 0) {
                return;
            }

            String market = unitIdentifier.getProperty("Market");

            if (market == null || market.length() == 0) {
                return;
            }

            // A "No Market Context" specification skips the count, so that failure is retried
            // every ten seconds with no limit. Any other specification advances the per-PID count
            // checked against MAX_RECOVERY_ATTEMPS.
            if (!specification.equals("No Market Context")) {
                // When the limit is hit, the PID is removed, so a later failure for the same PID
                // starts again from 0, and an error frame is shown instead of a retry.
                if (manageAttempts.containsKey(pid)) {
                    int num = ((Integer) manageAttempts.get(pid)).intValue();
                    if (num >= MAX_RECOVERY_ATTEMPS) {
                        TradingManagerTool.logError("Max manage attempts [" + num
                                + "] for pid  " + pid
                                + ".  Stopping reecovery");
                        manageAttempts.remove(pid);
                        StringBuffer msgBuff = new StringBuffer();

                        msgBuff.append(
                                "Manage proposal request for Order/Proposal <")
                                .append(pid == null ? "" : pid).append(
                                        "> failed").append(
                                        ". Specification: ").append(specification);
                        new CustomMessageFrame(msgBuff.toString(), "Error", 0);
                        return;
                    }
                    num++;
                    manageAttempts.put(pid, new Integer(num));
                } else {
                    manageAttempts.put(pid, new Integer(0));
                }
            }

            // Retries the manage request after ten seconds.
            ManageRetryTask manageTask = new ManageRetryTask(this, market, pid);
            // The Timer runs the task once, on its own thread, after 10000 ms. The task receives
            // this tool, the market and the PID.
            manageTimer.schedule(manageTask, 10000);
        }
    }

    private void handleReleaseProposalSubmit(ToolIdentifier unitIdentifier,
            boolean resultValue, String specification) {
        // A successful release is followed at once by a manage request for the same market and
        // PID. Failures of that manage request then go through handleManageProposalSubmit and its
        // retries.
        if (resultValue) {
            String pid = unitIdentifier.getProperty("PID");
            String market = unitIdentifier.getProperty("Market");
            submitManageProposal(market, pid);
        } else {
            // On failure the error is shown locally and also sent as private text to the operator
            // stored as RequestedGMOperator by releaseProposal.
            String pid = unitIdentifier.getProperty("PID");
            String requestedUser = unitIdentifier
                    .getProperty("RequestedGMOperator");
            StringBuffer msgBuff = new StringBuffer();

            msgBuff.append("Release proposal request for Order/Proposal <")
                    .append(pid == null ? "" : pid).append(">").append(" failed.").append(
                            ". Specification: ").append(specification);
            new CustomMessageFrame(msgBuff.toString(), "Error", 0);

            submitPrivateText(requestedUser, msgBuff.toString());
        }

    }

    /**
     * Synchronized on this instance, so data callbacks for one tool run one at a time. The INFO
     * line is built only when INFO is loggable.
     */
    @Override
    public synchronized void _onSubscribeData(ToolIdentifier id,
            Delivery serviceMarket, boolean result, String specification,
            String className, String data, long sequence, long timeStamp, ReceiveMessage dataList) {
        if (isLoggable(Level.INFO)) {
            StringBuffer buffer = new StringBuffer();

            buffer.append("[SubscriptionID: ").append(
                    sequence).append("]. NEW SUBSCRIBE DATA. ClassName: ")
                    .append(className).append("; Result: ")
                    .append(result).append("; Specification: ")
                    .append(specification).append("; Server: ").append(
                            serviceMarket.getServerName()).append(
                            "; Data: ").append(data);
            logInfoEntry("ON_SUBSCRIBE_DATA   ", buffer.toString());
        }

        // Successful data is dispatched on class name. Unlisted class names are dropped with no
        // log beyond the INFO line above.
        if (result) {
            if (className
                    .equals("Message.MS.ProposalOutboundHandOver")) {
                handleOutboundHandOverRequest(data);
            } else if (className
                    .equals("Message.MS.ProposalOutboundHandOverResponse")) {
                handleOutboundHandOverResponse(data);
            } else if (className
                    .equals("Message.MS.ProposalInboundHandOverRequest")) {
                handleInboundHandOverRequest(data);
            } else if (className
                    .equals("Message.MS.ProposalInboundHandOverResponse")) {
                handleInboundHandOverResponse(data);
            } else if (className
                    .equals("Message.MS.ProposalForcedHandOver")) {
                handleForcedHandOver(data);
            } else if (className
                    .equals("Message.MS.PrivateText")) {
                handlePrivateText(data);
            } else if (className.equals("Notify.TS.ProposalStatus")) {
                routeProposalStatus(id, data);
            } else if (className.equals("Notify.TS.ExtProposalStatus")) {
                routeExtProposalStatus(id, data);
            } else if (className.equals("Notify.TS.Trades")) {
                handleTrade(data);
            }
        } else {
            // Failed data is logged at SEVERE. When the log frame is enabled, it is also shown as
            // an error in this tool's log panel.
            StringBuffer buffer = new StringBuffer();

            buffer.append("[SubscriptionID: ").append(
                    timeStamp).append(
                    "]. FAILED: ClassName ").append(className)
                    .append("; Specification")
                    .append(specification);
            logSevereEntry("ON_SUBSCRIBE_DATA   ", buffer.toString());

            if (LogFrameUtils.isLoggingEnabled()) {
                LogFrameUtils.log(getToolUnit().getToolId(),
                        LogPanel.ERROR,
                        "On Subscribe Data " + className + " FAILED "
                                + specification, false);
            }
        }
    }

    /**
     * These final, package-private forwards let subclasses implement the on hooks while the
     * routing itself cannot be overridden.
     */
    final void routeProposalChange(Proposal prop) {
        onProposalChange(prop);
    }

    final void routeProposalUpdate(Proposal prop) {
        onProposalUpdate(prop);
    }

    final void routeProposalRemoval(Proposal prop) {
        onProposalRemoval(prop);
    }

    /**
     * The operator name is the tool's user name. It fills the GMOperator fields of manage, release
     * and status requests.
     */
    public String getOperatorName() {
        return super.getUserName();
    }

    /**
     * An all-level tool yields the wildcard "*". Every other level yields the member name from the
     * superclass, which requestMemberUsers and the status and trade subscriptions send as
     * RequestedMember.
     */
    public String getScopeUser() {
        int toolFunctionality = getToolFunctionalityLevel();

        if (toolFunctionality == FUNCTIONALITY_LEVEL_ALL) {
            return "*";
        }

        return super.getMemberName();
    }

    /**
     * Member, all and system-OBOM levels get the wildcard. User level and any other level get the
     * operator's own user name. getViewUsers builds its answer from this result.
     */
    public String getRequestedUser() {
        int toolFunctionality = getToolFunctionalityLevel();

        if ((toolFunctionality == FUNCTIONALITY_LEVEL_MEMBER)
                || (toolFunctionality == FUNCTIONALITY_LEVEL_ALL)
                || (toolFunctionality == FUNCTIONALITY_LEVEL_SYSTEM_OBOM)) {
            return "*";
        }

        return super.getUserName();
    }

    /**
     * A server already in the static map keeps its existing ServerEntry, so repeated reports for
     * one server add nothing. A missing ServerName yields a null key, which HashMap accepts.
     * Exceptions are printed and swallowed, and the finally block still sends
     * Notify.TradingTool.UserTradingServer when asked.
     */
    protected void handleUserTradingServer(String data, boolean sendNotify) {
        try {
            if (isLoggable(Level.INFO)) {
                TradingManagerTool.logInfo("NEW USER TRADING SERVER: "
                        + data);
            }

            Properties parse = PropertyParser.parse(data,
                    Constants.FIELD_END);
            String serverName = (String) parse
                    .get("ServerName");

            if (!listOfTradingServers.containsKey(serverName)) {
                ServerEntry serverEntry = new ServerEntry(serverName);
                listOfTradingServers.put(serverName, serverEntry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sendNotify) {
                sendNotification("Notify.TradingTool.UserTradingServer");
            }
        }
    }

    public void submitManageProposal(String market, String pid) {
        // The fields come in the order Member, GMOperator, Market, PID and Reason, each as key,
        // key/value separator, value and field end. Reason is always the character 1.
        StringBuffer properties = new StringBuffer();
        properties.append("Member").append(
                Constants.KEY_VALUE_SEPARATOR).append(getMemberName()).append(
                Constants.FIELD_END).append("GMOperator").append(
                Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
                .append(Constants.FIELD_END).append("Market")
                .append(Constants.KEY_VALUE_SEPARATOR).append(market).append(
                        Constants.FIELD_END).append("PID").append(
                        Constants.KEY_VALUE_SEPARATOR).append(pid).append(
                        Constants.FIELD_END).append("Reason")
                .append(Constants.KEY_VALUE_SEPARATOR).append(
                        '1').append(Constants.FIELD_END);

        ToolIdentifier identifier = getToolUnit().copy();
        identifier.setProperty("OBJ_ID", pid);

        Delivery dest = new Delivery();
        dest.setServiceID("30");
        dest.setMarketID(market);

        // The identifier and delivery are read back from the UnitDelivery2, and every later change
        // is made on those objects, the ones the request carries.
        UnitDelivery2 packet = new UnitDelivery2(identifier, dest);

        // Loading Objects.
        identifier = packet.toolIdentifier;
        dest = packet.delivery;

        // PID and Market are the identifier properties that handleManageProposalSubmit reads to
        // schedule a retry.
        identifier.setProperty("PID", pid);
        identifier.setProperty("Market", market);

        // Sending manage proposal by correct trading manager.
        String manageProp = "Submit.TS.ManageProposal";

        // A trigger-order PID swaps the class name. Notifies for that class are not routed to the
        // retry handler in _onSubmitNotify.
        if (Proposal.isTriggerOrder(pid)) {
            manageProp = "Submit.TS.ManageTriggeredOrder";
        }
        SubmitMessage request = new SubmitMessage(identifier, new String[] {
                manageProp, properties.toString() });
        request.setDelivery(dest);
        sendMessageToServer(request);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", request.toString());
        }
    }

    @Override
    public void releaseProposal(String market, String pid, String server,
            String user) {

        // Blank or new PIDs return with no message, the same guard every hand-over submit below
        // applies.
        if (Proposal.isBlankPid(pid) || Proposal.isNewPid(pid)) {
            return;
        }
        StringBuffer properties = new StringBuffer();
        properties.append("Member").append(
                Constants.KEY_VALUE_SEPARATOR).append(getMemberName()).append(
                Constants.FIELD_END).append("GMOperator").append(
                Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
                .append(Constants.FIELD_END).append("PID").append(
                        Constants.KEY_VALUE_SEPARATOR).append(pid).append(
                        Constants.FIELD_END).append("Market")
                .append(Constants.KEY_VALUE_SEPARATOR).append(market).append(
                        Constants.FIELD_END).append("Reason")
                .append(Constants.KEY_VALUE_SEPARATOR).append(
                        '1').append(Constants.FIELD_END);

        ToolIdentifier identifier = getToolUnit().copy();
        identifier.setProperty("OBJ_ID", pid);

        Delivery dest = new Delivery();
        dest.setServiceID("30");
        dest.setMarketID(market);

        UnitDelivery2 packet = new UnitDelivery2(identifier, dest);

        identifier = packet.toolIdentifier;
        dest = packet.delivery;

        identifier.setProperty("PID", pid);
        identifier.setProperty("Market", market);
        identifier.setProperty("RequestedGMOperator", user);

        // Unlike the manage request, the release is addressed to the given server.
        // RequestedGMOperator names who receives the private-text error if
        // handleReleaseProposalSubmit sees a failure.
        dest.setServerName(server);

        String releaseProp = "Submit.TS.ReleaseProposal";

        // A trigger-order PID uses the triggered-order release class, which _onSubmitNotify routes
        // to the same handler as an ordinary release.
        if (Proposal.isTriggerOrder(pid)) {
            releaseProp = HandoverConstants.SUBMIT_RELEASE_TRIGGERED_ORDER;
        }

        SubmitMessage releaseRequest = new SubmitMessage(identifier,
                new String[] { releaseProp, properties.toString() });

        releaseRequest.setDelivery(dest);
        sendMessageToServer(releaseRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", releaseRequest.toString());
        }
    }

    protected String parseField(String field, String data) {
        // Returns null when the field is absent. Each call parses the whole data string again.
        Map parse = PropertyParser.parse(data, Constants.FIELD_END);
        return (String) parse.get(field);
    }

    public void inquireUserTradingServer() {
        prepareRequest();

        StringBuffer tempBuff = new StringBuffer();
        // The data holds only User, the separator and the operator name, with no trailing field
        // end.
        tempBuff.append("User").append(
                Constants.KEY_VALUE_SEPARATOR).append(getOperatorName());

        InquireMessage request = new InquireMessage(getToolUnit().copy(),
                new String[] {
                        "Inquire.TradingTool.UserTradingServer",
                        tempBuff.toString() });
        sendMessageToServer(request);

        // The inquiry is logged with its message ID only when INFO is loggable.
        if (isLoggable(Level.INFO)) {
            StringBuffer buffer = new StringBuffer();

            buffer.append("[InquireID: ").append(
                    request.getMessageID()).append("]. ")
                    .append("INQUIRE CALLED. ").append(
                            "ClassName: ").append(
                            "Inquire.TradingTool.UserTradingServer")
                    .append("; Data: ").append(
                            tempBuff.toString());
            logInfoEntry("INQUIRE_Q           ", buffer.toString());
        }
    }

    public abstract void requestUpdate(String param);

    /**
     * This is a substring test, so a name that contains either subscription name anywhere matches.
     * The extended name is tested separately because it does not contain the plain one.
     */
    protected boolean isProposalStatusSubscription(String name) {
        return name.indexOf("Subscribe.TS.ProposalStatus") != -1
                || name
                        .indexOf("Subscribe.TS.ExtProposalStatus") != -1;
    }

    /**
     * Everything up to and including the first space is removed: "Notify abc def" gives "abc def".
     * Data with no space gives indexOf -1, so the substring starts at 0 and the whole string comes
     * back.
     */
    protected String stripFirstWord(String data) {
        return data.substring(data.indexOf(' ') + 1);
    }

    /**
     * Synchronized on the instance while both log fields are filled. initialize calls it before
     * initLogger reads them.
     */
    private synchronized void loadLogConfig() {
        setLogLevelFromProperty();

        logFile = (String) ResourceLoader.getProperty(
                getToolUnit().getToolId(), "LOG_FILE");
    }

    /**
     * INFO maps to Level.ALL, WARNING to Level.WARNING, and any other string, SEVERE and FINE
     * included, to Level.SEVERE. The comparison is case-sensitive, so "info" also gives SEVERE.
     */
    private void setLogLevelFromProperty() {
        String levelStr = (String) ResourceLoader.getProperty(
                getToolUnit().getToolId(), "LOG_LEVEL");

        if (levelStr.equals("INFO")) {
            logLevel = Level.ALL;
        } else if (levelStr.equals("WARNING")) {
            logLevel = Level.WARNING;
        } else {
            logLevel = Level.SEVERE;
        }
    }

    public abstract void sendNotification(String s);

    /**
     * The blank prefix has the same width as the padded tags such as SUBMIT_Q, so tab-separated
     * entries line up.
     */
    public static void logInfo(String data) {
        logInfoEntry("                    ", data);
    }

    public static void logError(String data) {
        logSevereEntry("                    ", data);
    }

    public static void logWarning(String data) {
        logWarningEntry("                    ", data);
    }

    /**
     * Writes prefix, tab and data at INFO to TMloggerName. It does not check isLoggable itself,
     * which is why callers guard the costly string building.
     */
    public static void logInfoEntry(String prefix, String data) {
        StringBuffer buff = new StringBuffer();
        buff.append(prefix).append('\t').append(data);
        AppLogger.log(TMloggerName, Level.INFO, buff.toString());
    }

    /**
     * Same format at SEVERE. Failure paths in this class call it without a guard.
     */
    public static void logSevereEntry(String prefix, String data) {
        StringBuffer buff = new StringBuffer();
        buff.append(prefix).append('\t').append(data);
        AppLogger.log(TMloggerName, Level.SEVERE, buff
                .toString());
    }

    /**
     * Same format at WARNING, used through logWarning.
     */
    public static void logWarningEntry(String prefix, String data) {
        StringBuffer buff = new StringBuffer();
        buff.append(prefix).append('\t').append(data);
        AppLogger.log(TMloggerName, Level.WARNING,
                buff.toString());
    }

    /**
     * Asks AppLogger whether the shared TMloggerName logger accepts the given level. Callers use
     * it before building long INFO strings.
     */
    public static boolean isLoggable(Level level) {
        return AppLogger.isLoggable(TMloggerName, level);
    }

    /**
     * Subclass hook run at the start of each inquiry: member users, user scope and user trading
     * server.
     */
    protected abstract void prepareRequest();

    /**
     * Empty hook for subclasses.
     */
    protected void onStop() {
    }

    /** A closed tool retries no manage request: its timer thread ends. */
    @Override
    public void disposeTool() {
        super.disposeTool();
        if (manageTimer != null) {
            manageTimer.cancel();
            manageTimer = null;
        }
    }

    /**
     * Empty hook for subclasses.
     */
    protected void onStart() {
    }

    /**
     * The service and market set below repeat the defaults of createRequestFrame. Matching data
     * arrives as Message.MS.PrivateText and goes to handlePrivateText.
     */
    protected void subscribePrivateText() {
        String name = "Message.MS.PrivateText";
        String subKey = "";
        StringBuffer filter = new StringBuffer().append(
                Constants.SUBSCRIBE_MODE).append("");

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey, filter.toString() });
        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /**
     * The OBJ_ID is the class name, the ID separator and the text itself, so messages with
     * different text get different identifiers. The data holds RequestedGMOperator and Text, with
     * no field end after the text. Both values are also set on the identifier.
     */
    public void submitPrivateText(String user, String text) {
        StringBuilder name = new StringBuilder()
                .append("Message.MS.PrivateText")
                .append(HandoverConstants.ID_SEPARATOR)
                .append(text);
        StringBuffer properties = new StringBuffer()
                .append("RequestedGMOperator")
                .append(Constants.KEY_VALUE_SEPARATOR)
                .append(user).append(Constants.FIELD_END).append(
                        "Text").append(
                        Constants.KEY_VALUE_SEPARATOR).append(text);

        ToolIdentifier requestIdentifier = getToolUnit().copy();
        requestIdentifier.setProperty("OBJ_ID", name
                .toString());
        requestIdentifier.setProperty("Text", text);
        requestIdentifier.setProperty("RequestedGMOperator", user);

        Delivery serverKey = new Delivery();
        serverKey.setServiceID("40");
        serverKey.setMarketID("ALL");

        SubmitMessage request;

        request = new SubmitMessage(requestIdentifier, new String[] {
                "Message.MS.PrivateText",
                properties.toString() });

        request.setDelivery(serverKey);
        sendMessageToServer(request);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", request.toString());
        }
    }

    /**
     * Subscribes to the status of the proposals of the operator on the trading service, for the
     * member in scope.
     */
    protected void subscribeProposalStatus() {
        String name = "Subscribe.TS.ProposalStatus";

        // The operator's name appears twice, as GMOperator and GMOperatorFilter. RequestedMember
        // is "*" for an all-level tool and the member name otherwise.
        StringBuffer subKey = new StringBuffer().append("GMOperator")
                .append(Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
                .append(Constants.FIELD_END).append("GMOperatorFilter")
                .append(Constants.KEY_VALUE_SEPARATOR).append(getOperatorName())
                .append(Constants.FIELD_END).append("RequestedMember")
                .append(Constants.KEY_VALUE_SEPARATOR).append(getScopeUser())
                .append(Constants.FIELD_END);

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        // Only the service changes from the frame default; the market stays ALL as set by
        // createRequestFrame.
        dest.setServiceID("30");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey.toString(), String.valueOf(Constants.SUBSCRIBE_FLAG) });
        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /** Subscribes to the trades of the member in scope on the trading service. */
    protected void subscribeTrades() {
        String name = "Subscribe.TS.Trades";

        // The key holds only RequestedMember. Matching data reaches handleTrade through the
        // Notify.TS.Trades branch of _onSubscribeData.
        StringBuffer subKey = new StringBuffer().append("RequestedMember")
                .append(Constants.KEY_VALUE_SEPARATOR).append(getScopeUser())
                .append(Constants.FIELD_END);

        UnitDelivery2 packet = createRequestFrame(name);
        Delivery dest = packet.delivery;
        // The service changes to "30" as for the status subscription, and the market stays ALL.
        dest.setServiceID("30");

        SubscribeMessage subscribeRequest = new SubscribeMessage(packet.toolIdentifier,
                new String[] { name, subKey.toString(), String.valueOf(Constants.SUBSCRIBE_FLAG) });
        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /** A trade of the feed is kept with the member's trades; the tool is told of it. */
    protected void handleTrade(String data) {
        Map fields = PropertyParser.parse(data, Constants.FIELD_END);
        // The lookup runs before TradeData.receive, so known reports whether the trade key existed
        // before this message. onTrade receives it as its update flag.
        boolean known = TradeData.findByKey((String) fields.get(CustomerFieldNames.TRADE_KEY)) != null;
        onTrade(TradeData.receive(fields), known);
    }

    /** A trade received (a new one, or an update of one received before); the tools that show trades take it. */
    protected void onTrade(TradeData trade, boolean update) {
    }

    /**
     * The five hand-over subscriptions below share one shape: the key is User=, the own user name
     * and field end, the filter is SUBSCRIBE_MODE, the service is "40" and the market is ALL. Only
     * the class name differs.
     */
    protected void subscribeForcedHandOver() {
        String name = "Message.MS.ProposalForcedHandOver";

        StringBuffer subKey = new StringBuffer().append(
                "User=").append(getUserName()).append(
                Constants.FIELD_END);
        StringBuffer filter = new StringBuffer().append(
                Constants.SUBSCRIBE_MODE).append("");

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey.toString(), filter.toString() });

        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /**
     * Outbound-response subscription. Its data goes to handleOutboundHandOverResponse.
     */
    protected void subscribeOutboundHandOverResponse() {
        String name = "Message.MS.ProposalOutboundHandOverResponse";

        StringBuffer subKey = new StringBuffer().append(
                "User=").append(getUserName()).append(
                Constants.FIELD_END);
        StringBuffer filter = new StringBuffer().append(
                Constants.SUBSCRIBE_MODE).append("");

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey.toString(), filter.toString() });

        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /**
     * Inbound-request subscription. Its data goes to handleInboundHandOverRequest.
     */
    protected void subscribeInboundHandOverRequest() {
        String name = "Message.MS.ProposalInboundHandOverRequest";

        StringBuffer subKey = new StringBuffer().append(
                "User=").append(getUserName()).append(
                Constants.FIELD_END);
        StringBuffer filter = new StringBuffer().append(
                Constants.SUBSCRIBE_MODE).append("");

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey.toString(), filter.toString() });

        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /**
     * Inbound-response subscription. Its data goes to handleInboundHandOverResponse, which may
     * trigger a release.
     */
    protected void subscribeInboundHandOverResponse() {
        String name = "Message.MS.ProposalInboundHandOverResponse";

        StringBuffer subKey = new StringBuffer().append(
                "User=").append(getUserName()).append(
                Constants.FIELD_END);
        StringBuffer filter = new StringBuffer().append(
                Constants.SUBSCRIBE_MODE).append("");

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey.toString(), filter.toString() });

        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /**
     * Outbound hand-over subscription. Its data goes to handleOutboundHandOverRequest.
     */
    protected void subscribeOutboundHandOver() {
        String name = "Message.MS.ProposalOutboundHandOver";

        StringBuffer subKey = new StringBuffer().append(
                "User=").append(getUserName()).append(
                Constants.FIELD_END);
        StringBuffer filter = new StringBuffer().append(
                Constants.SUBSCRIBE_MODE).append("");

        UnitDelivery2 packet = createRequestFrame(name);
        ToolIdentifier id = packet.toolIdentifier;
        Delivery dest = packet.delivery;
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubscribeMessage subscribeRequest = new SubscribeMessage(id,
                new String[] { name, subKey.toString(), filter.toString() });

        subscribeRequest.setDelivery(dest);
        sendMessageToServer(subscribeRequest);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBSCRIBE_Q         ", subscribeRequest.toString());
        }
    }

    /**
     * Each call copies the tool identifier and sets OBJ_ID to the request name, the value
     * routeProposalStatus later tests. The delivery defaults to service "40", market ALL and no
     * server name, and callers change only what differs.
     */
    private UnitDelivery2 createRequestFrame(String name) {
        ToolIdentifier id = getToolUnit().copy();
        id.setProperty("OBJ_ID", name);

        Delivery dest = new Delivery();
        dest.setServerName(null);
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        return new UnitDelivery2(id, dest);
    }

    /**
     * MessageStatus and MessageID are both required; if either is missing, an error is logged and
     * the message dropped. STATUS_REQUEST opens a new HandoverFrame and stores it under MessageID,
     * replacing any dialog with the same id. STATUS_ANSWER finds that dialog, disables its buttons
     * and appends the outbound header. An unknown id or any other status does nothing.
     */
    private void handleOutboundHandOverRequest(String data) {
        Map handoverProperties = PropertyParser.parse(data,
                Constants.FIELD_END);

        String status = (String) handoverProperties
                .get("MessageStatus");

        if (status == null) {
            TradingManagerTool.logError(
                    "TradingManagerTool::onMessageProposalOutboundHandOverRequest. "
                    + "MISSING FIELD <MessageStatus>. Data: " + data);
            return;
        }

        String messageID = (String) handoverProperties
                .get("MessageID");

        if (messageID == null) {
            TradingManagerTool.logError(
                    "TradingManagerTool::onMessageProposalOutboundHandOverRequest. "
                    + "MISSING FIELD <MessageID>. Data: " + data);
            return;
        }

        HandoverFrame handoverFrame = null;

        if (status.equals(HandoverConstants.STATUS_REQUEST)) {
            handoverFrame = new HandoverFrame(this, data,
                    HandoverConstants.OUTBOUND_KEY);
            mapOfProposalOutbounHandOverFrame.put(messageID, handoverFrame);
        } else if (status.equals(HandoverConstants.STATUS_ANSWER)) {
            handoverFrame = (HandoverFrame) mapOfProposalOutbounHandOverFrame
                    .get(messageID);
            if (handoverFrame != null) {
                handoverFrame.setButtonsEnabled(false);
                handoverFrame
                        .appendHeaderText(HandoverConstants.OUTBOUND_HEADER_TEXT);
            }
        }
    }

    /**
     * Only ResponseCode is required. ANSWERED with USER_REJECTED shows an error. ANSWERED with any
     * other UserResponse shows acceptance. TIMEOUT shows a timeout error. Any other code shows
     * nothing. A non-empty Note is appended on a new line in angle brackets.
     */
    private void handleOutboundHandOverResponse(String data) {
        Map proposalOutboundHandOverResponseProperties = PropertyParser
                .parse(data, Constants.FIELD_END);

        String responseCode = (String) proposalOutboundHandOverResponseProperties
                .get("ResponseCode");

        if (responseCode == null) {
            TradingManagerTool
                    .logError("TradingManagerTool::onMessageProposalOutboundHandOverResponse. "
                            + "MISSING FIELD <ResponseID>. " + "Data: " + data);
            return;
        }

        String pid = (String) proposalOutboundHandOverResponseProperties
                .get("PID");
        String note = (String) proposalOutboundHandOverResponseProperties
                .get("Note");
        String userResponse = (String) proposalOutboundHandOverResponseProperties
                .get("UserResponse");
        String gmOperator = (String) proposalOutboundHandOverResponseProperties
                .get("GMOperator");

        if (responseCode.equals(HandoverConstants.RESPONSE_ANSWERED)) {
            if (userResponse.equals(HandoverConstants.USER_REJECTED)) {

                StringBuffer messageText = new StringBuffer();
                messageText.append("User <").append(gmOperator).append(
                        "> has rejected your outbound hand-over request " +
                        "for order/proposal <").append(pid).append('>');

                if ((note != null) && (note.length() != 0)) {
                    messageText.append(" with message: ").append('\n').append(
                            '<').append(note).append('>');
                }

                new CustomMessageFrame(messageText.toString(), "Error", 0);
            } else {
                StringBuffer messageText = new StringBuffer();
                messageText.append("User <").append(gmOperator).append(
                        "> has accepted your outbound hand-over request " +
                        "for order/proposal <").append(pid).append('>');
                if ((note != null) && (note.length() != 0)) {
                    messageText.append(" with message: ").append('\n').append(
                            '<').append(note).append('>');
                }
                new CustomMessageFrame(messageText.toString(), "Information", 1);
            }
        } else if (responseCode.equals(HandoverConstants.RESPONSE_TIMEOUT)) {
            StringBuffer errorText = new StringBuffer();
            errorText.append("Your outbound hand-over request to user <").append(
                    gmOperator).append("> for order/proposal <")
                    .append(pid).append("> has timed out");

            new CustomMessageFrame(errorText.toString(), "Error", 0);
        }
    }

    /**
     * Handled like the outbound request, but with the inbound dialog map, INBOUND_KEY and the
     * inbound header text. It is protected, so subclasses may replace it.
     */
    protected void handleInboundHandOverRequest(String data) {
        Map proposalInboundHandOverRequestProperties = PropertyParser.parse(
                data, Constants.FIELD_END);

        String status = (String) proposalInboundHandOverRequestProperties
                .get("MessageStatus");

        if (status == null) {
            TradingManagerTool
                    .logError("TradingManagerTool::onMessageProposalInboundHandOverRequest. "
                            + "MISSING FIELD <MessageStatus>. " + "Data: "
                            + data);
            return;
        }

        String messageID = (String) proposalInboundHandOverRequestProperties
                .get("MessageID");

        if (messageID == null) {
            TradingManagerTool.logError(
                    "TradingManagerTool::onMessageProposalInboundHandOverRequest. "
                    + "MISSING FIELD <MessageID>. " + "Data: " + data);
            return;
        }

        HandoverFrame handoverFrame = null;

        if (status.equals(HandoverConstants.STATUS_REQUEST)) {
            handoverFrame = new HandoverFrame(this, data,
                    HandoverConstants.INBOUND_KEY);
            mapOfProposalInbounHandOverFrame.put(messageID, handoverFrame);
        } else if (status.equals(HandoverConstants.STATUS_ANSWER)) {
            handoverFrame = (HandoverFrame) mapOfProposalInbounHandOverFrame
                    .get(messageID);
            if (handoverFrame != null) {
                handoverFrame.setButtonsEnabled(false);
                handoverFrame
                        .appendHeaderText(HandoverConstants.INBOUND_HEADER_TEXT);
            }
        }
    }

    /**
     * On acceptance, releaseProposal runs first, for the PID on the given market and server with
     * the answering operator as requested user, and only then is the message shown. The release
     * result arrives later in handleReleaseProposalSubmit. Rejection and timeout are shown as in
     * the outbound case.
     */
    protected void handleInboundHandOverResponse(String data) {
        Map inboundHandOverResponseProperties = PropertyParser.parse(data,
                Constants.FIELD_END);

        String responseCode = (String) inboundHandOverResponseProperties
                .get("ResponseCode");

        if (responseCode == null) {
            TradingManagerTool
                    .logError("TradingManagerTool::onMessageProposalInboundHandOverResponse. "
                            + "MISSING FIELD <ResponseID>. Data: " + data);
            return;
        }

        String pid = (String) inboundHandOverResponseProperties
                .get("PID");
        String note = (String) inboundHandOverResponseProperties
                .get("Note");
        String userResponse = (String) inboundHandOverResponseProperties
                .get("UserResponse");
        String gmOperator = (String) inboundHandOverResponseProperties
                .get("GMOperator");
        String market = (String) inboundHandOverResponseProperties
                .get("Market");
        String serverName = (String) inboundHandOverResponseProperties
                .get("ServerName");

        if (responseCode.equals(HandoverConstants.RESPONSE_ANSWERED)) {
            if (userResponse.equals(HandoverConstants.USER_REJECTED)) {
                StringBuffer messageText = new StringBuffer();
                messageText.append("User <").append(gmOperator).append(
                        "> has rejected your inbound hand-over request for " +
                        "order/proposal <").append(pid).append('>');
                if ((note != null) && (note.length() != 0)) {
                    messageText.append(" with message: ").append('\n').append(
                            '<').append(note).append('>');
                }
                new CustomMessageFrame(messageText.toString(), "Error", 0);
            } else {
                releaseProposal(market, pid, serverName, gmOperator);
                StringBuffer messageText = new StringBuffer();
                messageText.append("User <").append(gmOperator).append(
                        "> has accepted your inbound hand-over request for " +
                        "order/proposal <").append(pid).append('>');
                if ((note != null) && (note.length() != 0)) {
                    messageText.append(" with message: ").append('\n').append(
                            '<').append(note).append('>');
                }
                new CustomMessageFrame(messageText.toString(), "Information", 1);
            }
        } else if (responseCode.equals(HandoverConstants.RESPONSE_TIMEOUT)) {
            StringBuffer errorText = new StringBuffer();
            errorText
                    .append("Your inbound hand-over request to user <").append(
                            gmOperator).append("> for order/proposal <")
                    .append(pid).append("> has timed out");
            new CustomMessageFrame(errorText.toString(), "Error", 0);
        }
    }

    /**
     * The Text field is shown in a warning frame. If Text is missing, null is passed to
     * CustomMessageFrame.
     */
    protected void handlePrivateText(String data) {
        Map textProperties = PropertyParser.parse(data,
                Constants.FIELD_END);
        String message = (String) textProperties.get("Text");
        new CustomMessageFrame(message, "Warning", 2);
    }

    /**
     * Each literal <USER> in NOTICE_TEMPLATE becomes the operator in angle brackets, then each
     * <PID> becomes the PID, so operator op1 and PID P7 give <op1> and <P7>. Pattern.LITERAL makes
     * the tokens match as plain text.
     */
    protected void handleForcedHandOver(String data) {
        Map forcedHandOverProperties = PropertyParser.parse(data,
                Constants.FIELD_END);
        String pid = (String) forcedHandOverProperties
                .get("PID");
        String gmOperator = (String) forcedHandOverProperties
                .get("GMOperator");

        Pattern userPattern = Pattern.compile("<USER>", Pattern.LITERAL);
        Matcher userMatcher = userPattern
                .matcher(HandoverConstants.NOTICE_TEMPLATE);
        String forcedNoticeMessage = userMatcher
        .replaceAll(new StringBuffer().append('<').append(gmOperator)
                .append('>').toString());

        Pattern pidPattern = Pattern.compile("<PID>", Pattern.LITERAL);
        Matcher pidMatcher = pidPattern.matcher(forcedNoticeMessage);
        forcedNoticeMessage = pidMatcher
                .replaceAll(new StringBuffer().append('<').append(pid).append(
                        '>').toString());
        new CustomMessageFrame(forcedNoticeMessage, "Information", 1);
    }

    @Override
    public void submitInboundHandOverResponse(String whatsYourName, String pid) {
        if (Proposal.isBlankPid(pid) || Proposal.isNewPid(pid))
            return;

        StringBuilder name = new StringBuilder()
                .append("Message.MS.ProposalInboundHandOverResponse")
                .append(HandoverConstants.ID_SEPARATOR).append(pid);

        ToolIdentifier id = getToolUnit().copy();
        id.setProperty("OBJ_ID", name.toString());

        Delivery dest = new Delivery();
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubmitMessage request;

        request = new SubmitMessage(id,
                new String[] {
                        "Message.MS.ProposalInboundHandOverResponse",
                        whatsYourName });

        request.setDelivery(dest);
        sendMessageToServer(request);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", request.toString());
        }
    }

    @Override
    public void submitInboundHandOverRequest(String whatsYourName, String pid, String user) {
        if (Proposal.isBlankPid(pid) || Proposal.isNewPid(pid))
            return;

        // The counter is incremented before use, so the first request carries MessageID 1. The
        // data is whatsYourName followed directly by MessageID, separator, the number and field
        // end.
        messageID++;

        StringBuilder name = new StringBuilder()
                .append("Message.MS.ProposalInboundHandOverRequest")
                .append(HandoverConstants.ID_SEPARATOR).append(pid);
        StringBuilder messageIDStr = new StringBuilder().append(
                "MessageID").append(
                Constants.KEY_VALUE_SEPARATOR).append(messageID).append(
                Constants.FIELD_END);

        ToolIdentifier id = getToolUnit().copy();
        id.setProperty("OBJ_ID", name.toString());
        // PID and RequestedGMOperator on the identifier are what handleInboundHandOverNotify reads
        // to word its result message.
        id.setProperty("PID", pid);
        id.setProperty("RequestedGMOperator", user);

        Delivery dest = new Delivery();
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubmitMessage request;

        request = new SubmitMessage(id, new String[] {
                "Message.MS.ProposalInboundHandOverRequest",
                new StringBuilder().append(whatsYourName).append(
                        messageIDStr.toString()).toString() });

        request.setDelivery(dest);
        sendMessageToServer(request);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", request.toString());
        }
    }

    @Override
    public void submitOutboundHandOver(String whatsYourName, String pid, String user,
            String operatorId) {
        if ((Proposal.isBlankPid(pid))
                || (Proposal.isNewPid(pid)))
            return;

        // Proposals already in hand-over mode are not handed over again.
        if (!AbstractProposalRepository.findProposal(operatorId).getStatus().equals("HO")) {
            // The proposal is looked up by operatorId, not by pid. The counter advances only when
            // a message is actually sent, so an HO proposal sends nothing and uses no MessageID.
            messageID++;

            StringBuilder name = new StringBuilder()
                    .append("Message.MS.ProposalOutboundHandOver")
                    .append(HandoverConstants.ID_SEPARATOR).append(pid);

            StringBuilder messageIDStr = new StringBuilder().append(
                    "MessageID").append(
                    Constants.KEY_VALUE_SEPARATOR).append(messageID).append(
                    Constants.FIELD_END);

            ToolIdentifier id = getToolUnit().copy();
            id.setProperty("OBJ_ID", name.toString());
            id.setProperty("PID", pid);
            id.setProperty("RequestedGMOperator", user);

            Delivery dest = new Delivery();
            dest.setServiceID("40");
            dest.setMarketID("ALL");

            SubmitMessage request;

            request = new SubmitMessage(id, new String[] {
                    "Message.MS.ProposalOutboundHandOver",
                    new StringBuilder().append(whatsYourName).append(
                            messageIDStr.toString()).toString() });

            request.setDelivery(dest);
            sendMessageToServer(request);

            if (isLoggable(Level.INFO)) {
                logInfoEntry("SUBMIT_Q            ", request.toString());
            }
        }
    }

    @Override
    public void submitOutboundHandOverResponse(String whatsYourName, String pid) {
        // Mirrors submitInboundHandOverResponse with the outbound response class. whatsYourName is
        // the whole data string and no counter is advanced.
        if (Proposal.isBlankPid(pid) || Proposal.isNewPid(pid))
            return;

        StringBuilder name = new StringBuilder()
                .append("Message.MS.ProposalOutboundHandOverResponse")
                .append(HandoverConstants.ID_SEPARATOR).append(pid);

        ToolIdentifier id = getToolUnit().copy();
        id.setProperty("OBJ_ID", name.toString());

        Delivery dest = new Delivery();
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubmitMessage request;

        request = new SubmitMessage(id,
                new String[] {
                        "Message.MS.ProposalOutboundHandOverResponse",
                        whatsYourName });

        request.setDelivery(dest);
        sendMessageToServer(request);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", request.toString());
        }
    }

    @Override
    public void submitForcedHandOver(String gmOperator, String user, String pid) {
        // The data lists GMOperator, RequestedGMOperator and PID, with PID last and no trailing
        // field end. PID and RequestedGMOperator also go on the identifier for
        // handleForcedHandOverNotify.
        if (Proposal.isBlankPid(pid) || Proposal.isNewPid(pid))
            return;

        StringBuilder name = new StringBuilder()
                .append("Message.MS.ProposalForcedHandOver")
                .append(HandoverConstants.ID_SEPARATOR).append(pid);
        StringBuffer properties = new StringBuffer().append(
                "GMOperator").append(
                Constants.KEY_VALUE_SEPARATOR).append(gmOperator).append(
                Constants.FIELD_END).append(
                "RequestedGMOperator").append(
                Constants.KEY_VALUE_SEPARATOR).append(user).append(
                Constants.FIELD_END).append("PID").append('=')
                .append(pid);

        ToolIdentifier id = getToolUnit().copy();
        id.setProperty("OBJ_ID", name.toString());
        id.setProperty("PID", pid);
        id.setProperty("RequestedGMOperator", user);

        Delivery dest = new Delivery();
        dest.setServiceID("40");
        dest.setMarketID("ALL");

        SubmitMessage request;

        request = new SubmitMessage(id, new String[] {
                "Message.MS.ProposalForcedHandOver",
                properties.toString() });

        request.setDelivery(dest);
        sendMessageToServer(request);

        if (isLoggable(Level.INFO)) {
            logInfoEntry("SUBMIT_Q            ", request.toString());
        }
    }

    @Override
    public void removeHandOverFrame(String type, String pid) {
        if (type.equals(HandoverConstants.INBOUND_KEY)) {
            mapOfProposalInbounHandOverFrame.remove(pid);
        } else if (type.equals(HandoverConstants.OUTBOUND_KEY)) {
            mapOfProposalOutbounHandOverFrame.remove(pid);
        }
    }

    /**
     * Only a failure is reported. A missing PID or requested user appears as empty angle brackets.
     */
    protected void handleForcedHandOverNotify(ToolIdentifier id,
            boolean resultValue, String specification) {
        if (!resultValue) {
            String pid = id.getProperty("PID");
            String requestedUser = id
                    .getProperty("RequestedGMOperator");

            StringBuffer msgBuff = new StringBuffer();

            msgBuff.append("Forced hand-over request for order/proposal <")
                    .append(pid == null ? "" : pid).append(
                            "> has not been submitted to user <").append(
                            requestedUser == null ? "" : requestedUser).append(
                            ">").append(". Specification: ").append(
                            specification);

            new CustomMessageFrame(msgBuff.toString(), "Error", 0);
        }
    }

    /**
     * Both outcomes are reported: success as information, failure as an error with its
     * specification. Missing PID or user values appear as empty brackets.
     */
    protected void handleInboundHandOverNotify(ToolIdentifier id,
            boolean resultValue, String specification) {
        String pid = id.getProperty("PID");
        String requestedUser = id
                .getProperty("RequestedGMOperator");

        if (resultValue) {
            StringBuffer msgBuff = new StringBuffer();
            msgBuff
                    .append("Inbound hand-over request for Order/Proposal <")
                    .append(pid == null ? "" : pid).append(
                            "> has been submitted to user <").append(
                            requestedUser == null ? "" : requestedUser).append(
                            '>');

            new CustomMessageFrame(msgBuff.toString(), "Information", 1);
        } else {
            StringBuffer msgBuff = new StringBuffer();
            msgBuff
                    .append("Inbound hand-over request for Order/Proposal <")
                    .append(pid == null ? "" : pid).append(
                            "> has not been submitted to user <").append(
                            requestedUser == null ? "" : requestedUser).append(
                            ">").append(". Specification: ").append(
                            specification);

            new CustomMessageFrame(msgBuff.toString(), "Error", 0);
        }
    }

    /**
     * Empty hook reached from _onSubmitNotify for the inbound-response class. Subclasses may
     * override it.
     */
    protected void handleInboundHandOverResponseNotify(ToolIdentifier id,
            boolean resultValue, String specification) {

    }

    /**
     * Both outcomes are reported, as in the inbound case, using the PID and user that
     * submitOutboundHandOver set on the identifier.
     */
    protected void handleOutboundHandOverNotify(ToolIdentifier id,
            boolean resultValue, String specification) {
        String pid = id.getProperty("PID");
        String requestedUser = id
                .getProperty("RequestedGMOperator");

        if (resultValue) {
            StringBuffer msgBuff = new StringBuffer();
            msgBuff
                    .append("Outbound hand-over request for Order/Proposal <")
                    .append(pid == null ? "" : pid).append(
                            "> has been submitted to user <").append(
                            requestedUser == null ? "" : requestedUser).append(
                            '>');

            new CustomMessageFrame(msgBuff.toString(), "Information", 1);
        } else {
            StringBuffer msgBuff = new StringBuffer();
            msgBuff
                    .append("Outbound hand-over request for Order/Proposal <")
                    .append(pid == null ? "" : pid).append(
                            "> has not been submitted to user <").append(
                            requestedUser == null ? "" : requestedUser).append(
                            ">").append(". Specification: ").append(
                            specification);

            new CustomMessageFrame(msgBuff.toString(), "Error", 0);
        }
    }

    /**
     * Empty hook reached from _onSubmitNotify for the outbound-response class.
     */
    protected void handleOutboundHandOverResponseNotify(ToolIdentifier id,
            boolean resultValue, String specification) {

    }

    @Override
    public String getViewScopeUser() {
        return getScopeUser();
    }

    @Override
    public List getViewUsers() {

        String requestedUser = getRequestedUser();
        if (requestedUser.equals("*")) {
            List result = new ArrayList();
            result.add(requestedUser);
            return result;
        }

        return users;
    }

    @Override
    public List getLinkedTools() {
        // Asks the service for the tools linked to this tool's ID.
        return service.getLinkedTools(this.getToolID());
    }

    @Override
    public String getID() {
        // The numeric tool ID as a decimal string.
        return String.valueOf(getToolID());
    }

    @Override
    public void tradeStateChanged(TradeData trade, boolean state) {
        // Prints the tool, the trade and the state to standard output; nothing else is done.
        System.out.println(this + " " + trade + " " + state);
    }

    @Override
    public void tradeStatusChanged(TradeData trade, String state) {
    }

    @Override
    public void data(String subKey, int type, Object data2, int updateCount) {
        handleProposalNotify(subKey, type, (Proposal) data2, updateCount);
    }
}
