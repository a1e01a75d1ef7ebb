/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * One client connection: it acknowledges every frame, checks the login against the users the gateway
 * holds, and answers inquiries, subscriptions and submits from the store.
 */
package exchange.gateway;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Session implements Runnable
{
    static final byte ACK = 0x06, NACK = 0x15, RESET = 0x21, KEEP_ALIVE = 0x22;
    static final byte CONNECT = 0x23, CONNECT_MULTIPLE = 0x48, CONNECT_MULTIPLE_EX = 0x52, CONNECT_EX = 0x55;
    static final byte DISCONNECT = 0x25, DISCONNECT_RESPONSE = 0x26;
    static final byte CREATE_SUBMIT = 0x27, CREATE_SUBMIT_RESPONSE = 0x28, DESTROY_TRANSACTION = 0x29;
    static final byte SUBMIT = 0x30, SUBMIT_RESPONSE = 0x31;
    static final byte SUBSCRIBE = 0x32, SUBSCRIBE_RESPONSE = 0x33, SUBSCRIBE_NOTIFY = 0x34, SUBSCRIBE_BINARY_NOTIFY = 0x61;
    static final byte UNSUBSCRIBE = 0x35, UNSUBSCRIBE_RESPONSE = 0x36;
    static final byte INQUIRE = 0x37, INQUIRE_RESPONSE = 0x38, INQUIRE_NOTIFY = 0x39, INQUIRE_BINARY_NOTIFY = 0x54;
    static final byte STATUS_NOTIFY = 0x40, SUBSCRIBE_STATUS_NOTIFY = 0x42;
    static final byte CREATE_SUBSCRIBE = 0x43, CREATE_SUBSCRIBE_RESPONSE = 0x44, SUBSCRIBE_EX = 0x45;
    static final byte SET_PERIOD = 0x46, SET_PERIOD_RESPONSE = 0x47, MULTIPLE = 0x50;
    static final byte CREATE_SUBMIT_BINARY = 0x57, SUBMIT_BINARY = 0x58;
    static final byte CREATE_SUBMIT_BINARY_RESPONSE = 0x59, SUBMIT_BINARY_RESPONSE = 0x60;

    /** Market replies. */
    static final int SUCCESS = 1, NOT_CONNECTED = 3, REQUEST_ACCEPTED = 8, REQUEST_REJECTED = 9,
        ALREADY_CONNECTED = 11, INVALID_CLASS = 13, PROPOSAL_NOT_EXISTS = 19, INVALID_SUBSCRIPTION = 7,
        INVALID_TRANSACTION = 6;

    /** Inquire chain codes. */
    static final int NO_DATA = 1, CONTINUE = 2, END = 3;

    private static final String USER_SETTING = "Submit.UserSetting.";

    /** The verb a class name starts with. */
    private static final String VERB = "^(Inquire|Subscribe|Submit)";

    /**
     * The risk tools' limit and portfolio subscriptions: their changes are pushed as NotifySub<X> (NotifySubMarginLimitParameters),
     * the name the margin, position and trade limit tools read them under, apart from the snapshot they inquire (Notify<X>).
     * The monitor and intraday margin call tools read NotifySubAssignments/NotifySubIntradayMarginCallsSent so too (the stand-in pushes neither); every other push is named as its inquiry's reply.
     */
    private static final String SUB_PUSHES = "Subscribe((Margin|Position|Trade)Limit(Parameters|Alarms)|(Standard|Custom)PortfolioParameters)";

    /** The classes whose answers the tools read under names of their own (the risk tools' bonds, the contract transfers' splits, the quoting tool's assigned quotes). */
    private static final Map<String, String> OWN_NAMES = Map.of("Subscribe.Internal.Risk.BondAggrPositions", "NotifyBondAggrPositions",
        "Inquire.Internal.Risk.BondInstruments", "NotifyInternalRiskBondInstruments", "InquireSplitContracts", "NotifyInqSplitContracts",
        "Subscribe.QTS.OperatorQuotes", "Notify.QTS.AssignedQuote");

    /** The fields that key the rows of each Submit<X>Parameter kind, as the tool's table keys them (else PortfolioName and AbiCode). */
    private static final Map<String, String[]> PARAMETER_KEYS = Map.of(
        "GiveOut", new String[] { "MarketId", "DeliverAbiCode", "AccountType", "ClientCode" },
        "TakeUp", new String[] { "MarketId", "DeliverAbiCode", "ReceiverAbiCode", "AccountType", "ClientCode" },
        "PositionLimit", new String[] { "MarketId", "AbiCode", "PositionLimitName" },
        "TradeLimit", new String[] { "MarketId", "AbiCode", "TradeLimitName" },
        "SubAccount", new String[] { "MarketId", "AbiCode", "AccountType", "SubAccount" },
        "SubAccountClientCodeLink", new String[] { "MarketId", "AbiCode", "AccountType", "ClientCode" });

    /** Subscription status: up. */
    static final int SUBSCRIPTION_UP = 1;

    private final GatewayServer server;
    private final Store store;
    private final Socket socket;
    private final OutputStream out;
    private final Map<Integer, Frame> unacknowledged = new LinkedHashMap<Integer, Frame>();
    private final Map<Long, Subscription> subscriptions = new LinkedHashMap<Long, Subscription>();
    private int nextSequence = 1;
    private long nextId = 1;
    private String user;
    private StrategyService strategies;
    private String member;
    /** The inquiries whose files this connection sends; a break (SubmitAbortInquireZipReportData) empties it. */
    private final java.util.Set<Long> filesSending = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The thread of the last file asked for: the next file waits for it (files go one after the other). */
    private Thread lastFile;
    /** A file goes in pieces of FILE_PIECE bytes, one every PIECE_PAUSE ms: the stand-in's own pace (no file gives the
     *  clearing house's), slow enough that a download can be seen under way and broken off. */
    static final int FILE_PIECE = 64, PIECE_PAUSE = 500;

    Session(GatewayServer server, Store store, Socket socket) throws IOException
    {
        this.server = server;
        this.store = store;
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    /** A subscription: the class its notices carry and the rows it asks for. */
    static final class Subscription
    {
        final Session session;
        final long id;
        final int classType;
        final String name;
        final Map<String, String> criteria;

        Subscription(Session session, long id, int classType, String name, Map<String, String> criteria)
        {
            this.session = session;
            this.id = id;
            this.classType = classType;
            this.name = name;
            this.criteria = criteria;
        }
    }

    public void run()
    {
        try (Socket s = socket)
        {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            while (true)
            {
                Frame f = Frame.read(in);
                if (f.type == ACK)
                {
                    acknowledged(f.sequence);
                }
                else if (f.type == NACK)
                {
                    resendFrom(f.sequence);
                }
                else if (!f.checksumOk)
                {
                    control(NACK, f.sequence);
                }
                else
                {
                    control(ACK, f.sequence);
                    handle(f.type, f.sequence, ByteBuffer.wrap(f.body));
                }
            }
        }
        catch (EOFException e)
        {
            // the client closed the connection
        }
        catch (IOException e)
        {
            System.out.println("gateway: connection ended: " + e.getMessage());
        }
        finally
        {
            server.closed(socket);
            server.remove(subscriptionList());
            if (user != null)
            {
                System.out.println("gateway: " + user + " disconnected");
            }
            loggedOut();
        }
    }

    /** Whether the user (in any case) is logged in on this session. */
    boolean isOf(String name)
    {
        return user != null && user.equalsIgnoreCase(name);
    }

    /** Ends the login, if any, and tells the login status subscribers. */
    private void loggedOut()
    {
        if (user != null)
        {
            server.published(Store.LOGIN_STATUS, store.loggedIn(user, false));
        }
        user = null;
    }

    private void handle(byte type, int sn, ByteBuffer body) throws IOException
    {
        switch (type)
        {
            case RESET:
                synchronized (this)
                {
                    nextSequence = 1;
                    unacknowledged.clear();
                }
                break;
            case KEEP_ALIVE:
            case DESTROY_TRANSACTION:
                break;
            case CONNECT:
            case CONNECT_MULTIPLE:
            case CONNECT_MULTIPLE_EX:
            case CONNECT_EX:
                login(type, sn, body);
                break;
            case DISCONNECT:
                send(DISCONNECT_RESPONSE, reply(sn, user != null ? REQUEST_ACCEPTED : NOT_CONNECTED, "Disconnected"));
                loggedOut();
                break;
            case MULTIPLE:
                int count = body.getInt();
                for (int i = 0; i < count; i++)
                {
                    byte innerType = body.get();
                    byte[] inner = new byte[(body.getShort() & 0xFFFF) - 5];
                    int innerSn = body.getShort() & 0xFFFF;
                    body.get(inner);
                    handle(innerType, innerSn, ByteBuffer.wrap(inner));
                }
                break;
            default:
                if (user == null)
                {
                    refuseUnconnected(type, sn);
                }
                else
                {
                    request(type, sn, body);
                }
        }
    }

    private void login(byte type, int sn, ByteBuffer body) throws IOException
    {
        String name = text(body, 0, 40).trim();
        String password = text(body, 40, 40).trim();
        String memberName = text(body, 80, 40).trim();
        Map<String, String> u = store.checkLogin(name, password);
        int result;
        String text;
        if (user != null)
        {
            result = ALREADY_CONNECTED;
            text = "Already Connected";
        }
        else if (u == null)
        {
            result = REQUEST_REJECTED;
            text = "Invalid user or password";
        }
        else if (!memberName.isEmpty() && !memberName.equals(u.get("Member")))
        {
            result = REQUEST_REJECTED;
            text = "Invalid member";
        }
        else if ("Temporary".equals(u.get("PasswordStatus")) || "Expired".equals(u.get("PasswordStatus")))
        {
            // accepted: the text tells the client that the password must be changed
            result = REQUEST_ACCEPTED;
            text = u.get("PasswordStatus") + " password";
        }
        else
        {
            result = REQUEST_ACCEPTED;
            text = "Request Accepted";
        }
        System.out.println("gateway: login " + name + ": " + text);
        send((byte) (type + 1), reply(sn, result, text));
        if (result == REQUEST_ACCEPTED)
        {
            user = u.get("User");
            member = u.get("Member");
            send(STATUS_NOTIFY, ByteBuffer.allocate(4).putInt(1).array());
            server.published(Store.LOGIN_STATUS, store.loggedIn(user, true));
        }
    }

    private void refuseUnconnected(byte type, int sn) throws IOException
    {
        switch (type)
        {
            case INQUIRE:
                send(INQUIRE_RESPONSE, idReply(sn, NOT_CONNECTED, 0, "Not Connected"));
                break;
            case CREATE_SUBMIT:
            case CREATE_SUBMIT_BINARY:
                send(type == CREATE_SUBMIT ? CREATE_SUBMIT_RESPONSE : CREATE_SUBMIT_BINARY_RESPONSE,
                     idReply(sn, NOT_CONNECTED, 0, "Not Connected"));
                break;
            case CREATE_SUBSCRIBE:
                send(CREATE_SUBSCRIBE_RESPONSE, createSubscribeReply(sn, NOT_CONNECTED, 0, 0, "Not Connected"));
                break;
            default:
                byte response = responseOf(type);
                if (response != 0)
                {
                    send(response, replyAfterId(sn, 0, NOT_CONNECTED, "Not Connected"));
                }
        }
    }

    /** The response type of the requests whose reply holds an id before the market reply. */
    private static byte responseOf(byte type)
    {
        switch (type)
        {
            case SUBMIT: return SUBMIT_RESPONSE;
            case SUBMIT_BINARY: return SUBMIT_BINARY_RESPONSE;
            case SUBSCRIBE:
            case SUBSCRIBE_EX: return SUBSCRIBE_RESPONSE;
            case UNSUBSCRIBE: return UNSUBSCRIBE_RESPONSE;
            case SET_PERIOD: return SET_PERIOD_RESPONSE;
            default: return 0;
        }
    }

    private void request(byte type, int sn, ByteBuffer body) throws IOException
    {
        switch (type)
        {
            case INQUIRE:
            {
                int classType = body.get(0) & 0xFF;
                String className = text(body, 1, 80).trim();
                long id = nextId++;
                // the LEI admin tool's delegated LEIs change by inquiry, answered by the row kept
                List<Map<String, String>> rows = LeiAdministration.serves(className) ? new ArrayList<Map<String, String>>()
                    : store.rows(tableOf(className), ownFirm(className, Store.parse(text(body, 81, body.capacity() - 81))), user);
                String refusal = LeiAdministration.serves(className)
                    ? LeiAdministration.change(store, className, Store.parse(text(body, 81, body.capacity() - 81)), rows) : null;
                send(INQUIRE_RESPONSE, idReply(sn, refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED, id, refusal == null ? "Request Accepted" : refusal));
                if (refusal != null)
                {
                    break;
                }
                String notify = notifyName(className);
                if (rows != null)
                {
                    rows.removeIf(row -> !sees(tableOf(className), row));
                }
                if (rows == null)
                {
                    System.out.println("gateway: no table " + tableOf(className) + ".txt for " + className);
                }
                if (rows == null || rows.isEmpty())
                {
                    send(INQUIRE_NOTIFY, inquireRow(id, classType, notify, NO_DATA, ""));
                }
                for (int i = 0; rows != null && i < rows.size(); i++)
                {
                    int chain = i == rows.size() - 1 ? END : CONTINUE;
                    if (rows.get(i).containsKey("FileName") && rows.get(i).containsKey("Content"))
                    {
                        sendFile(id, classType, notify, chain, rows.get(i).get("FileName"), zipped(rows.get(i)));
                    }
                    else
                    {
                        send(INQUIRE_NOTIFY, inquireRow(id, classType, notify, chain, TransactionReporting.text(className, rows.get(i), PrivilegedBook.text(className, rows.get(i)))));
                    }
                }
                break;
            }
            case SUBSCRIBE:
            case SUBSCRIBE_EX:
            case CREATE_SUBSCRIBE:
            {
                int offset = type == SUBSCRIBE_EX ? 4 : 0;
                int classType = body.get(offset) & 0xFF;
                String className = text(body, offset + 1, 80).trim();
                Map<String, String> criteria = ownFirm(className, Store.parse(text(body, offset + 81, body.capacity() - offset - 81)));
                Subscription sub = new Subscription(this, nextId++, classType, className, criteria);
                if (type == CREATE_SUBSCRIBE)
                {
                    send(CREATE_SUBSCRIBE_RESPONSE, createSubscribeReply(sn, REQUEST_ACCEPTED, nextId++, sub.id, "Request Accepted"));
                }
                else
                {
                    send(SUBSCRIBE_RESPONSE, replyAfterId(sn, sub.id, REQUEST_ACCEPTED, "Request Accepted"));
                }
                synchronized (this)
                {
                    subscriptions.put(sub.id, sub);
                }
                server.add(sub);
                send(SUBSCRIBE_STATUS_NOTIFY, ByteBuffer.allocate(8).putInt((int) sub.id).putInt(SUBSCRIPTION_UP).array());
                // BusSnapshot=N, and every clearing subscription, asks for the changes only: the client inquires the
                // rows held now itself
                List<Map<String, String>> rows = "N".equalsIgnoreCase(criteria.get("BusSnapshot"))
                    || tableOf(className).startsWith("Clearing.") ? null : store.rows(tableOf(className), criteria, user);
                if (rows != null)
                {
                    rows.removeIf(row -> !sees(tableOf(className), row));
                }
                for (int i = 0; rows != null && i < rows.size(); i++)
                {
                    notify(sub, rows.get(i));
                }
                if (tableOf(className).matches(MarginEngine.ALARMS + "|" + MarginEngine.POSITION_ALARMS))
                {
                    pushMargins(sub);
                }
                break;
            }
            case UNSUBSCRIBE:
            case SET_PERIOD:
            {
                long id = body.getInt(0) & 0xFFFFFFFFL;
                Subscription sub;
                synchronized (this)
                {
                    sub = type == UNSUBSCRIBE ? subscriptions.remove(id) : subscriptions.get(id);
                }
                if (sub != null && type == UNSUBSCRIBE)
                {
                    server.remove(java.util.Collections.singletonList(sub));
                }
                send(responseOf(type), replyAfterId(sn, id, sub != null ? REQUEST_ACCEPTED : INVALID_SUBSCRIPTION,
                                                    sub != null ? "Request Accepted" : "Invalid Subscription Id"));
                break;
            }
            case CREATE_SUBMIT:
            {
                long transaction = nextId++;
                String[] result = submit(text(body, 1, 80).trim(), text(body, 81, body.capacity() - 81));
                send(CREATE_SUBMIT_RESPONSE, idReply(sn, Integer.parseInt(result[0]), transaction, result[1]));
                break;
            }
            case SUBMIT:
            {
                long transaction = body.getInt(0) & 0xFFFFFFFFL;
                String[] result = submit(text(body, 5, 80).trim(), text(body, 85, body.capacity() - 85));
                send(SUBMIT_RESPONSE, replyAfterId(sn, transaction, Integer.parseInt(result[0]), result[1]));
                break;
            }
            case CREATE_SUBMIT_BINARY:
                send(CREATE_SUBMIT_BINARY_RESPONSE, idReply(sn, INVALID_CLASS, nextId++, "Invalid Class"));
                break;
            case SUBMIT_BINARY:
                send(SUBMIT_BINARY_RESPONSE, replyAfterId(sn, body.getInt(0) & 0xFFFFFFFFL, INVALID_CLASS, "Invalid Class"));
                break;
            default:
                System.out.println("gateway: packet type 0x" + Integer.toHexString(type & 0xFF) + " not served");
        }
    }

    /** Carries out a submit; returns the market reply and its text. */
    private String[] submit(String className, String data) throws IOException
    {
        Map<String, String> fields = Store.parse(data);
        fields.computeIfPresent("PID", (key, pid) -> BulletinBoard.tradingPid(pid));
        if (BasketTrading.serves(className))
        {
            String[] refused = new String[1];
            Map<String, List<Map<String, String>>> changed = BasketTrading.submit(store, className, fields, user, member, refused);
            System.out.println("gateway: " + user + " " + className + (changed == null ? ": " + refused[0] : " done"));
            for (Map.Entry<String, List<Map<String, String>>> table : changed == null ? new LinkedHashMap<String, List<Map<String, String>>>().entrySet() : changed.entrySet())
                for (Map<String, String> row : table.getValue())
                {
                    BasketTrading.keep(store, table.getKey(), row);
                    server.published(table.getKey(), row);
                }
            for (Map<String, String> row : BasketTrading.filled(store, changed == null ? List.of() : changed.getOrDefault(Store.PROPOSAL_STATUS, List.of())))
                for (String table : List.of(BasketTrading.STATUS, BasketTrading.HISTORY))
                    server.published(table, row);
            publishBasketBooks();
            return new String[] { String.valueOf(changed == null ? REQUEST_REJECTED : REQUEST_ACCEPTED), changed == null ? refused[0] : "Request Accepted" };
        }
        TradingService.Outcome outcome;
        // a triggered order is created waiting on its trigger; its changes, removal, release and management are an order's
        fields.putAll(className.equals("Submit.TS.CreateTriggeredOrder") ? TradingService.WAITING : Map.of());
        className = className.replace("TriggeredOrder", "Order");
        if (className.equals("Submit.TS.CreateOrder") || className.equals("Submit.CareOrder.CreateProposal"))
        {
            if (!(TradingService.size(fields) > 0))
            {
                return new String[] { String.valueOf(REQUEST_REJECTED), "Size is mandatory" };
            }
            outcome = store.createOrder(fields, user, member);
        }
        else if (className.equals(CrossOrders.CLASS))
        {
            outcome = CrossOrders.enter(store, fields, user, member);
        }
        else if (className.equals("Submit.TS.ModifyOrder") || className.equals("Submit.CareOrder.ModifyProposal"))
        {
            // a change that sends the size is refused without a positive one, as a new order is
            if (fields.containsKey("Size") && !(TradingService.size(fields) > 0))
            {
                return new String[] { String.valueOf(REQUEST_REJECTED), "Size is mandatory" };
            }
            outcome = store.modifyOrder(fields, member);
        }
        else if (className.equals("Submit.TS.RemoveOrder") || className.equals("Submit.CareOrder.RemoveProposal"))
        {
            outcome = store.removeOrder(fields, member);
        }
        else if (className.equals("Submit.TS.ManageOrder") || className.equals("Submit.TS.ManageProposal"))
        {
            outcome = store.manageOrder(fields, user, member);
        }
        else if (className.equals("Submit.TS.ReleaseOrder") || className.equals("Submit.TS.ReleaseProposal"))
        {
            outcome = store.manageOrder(fields, null, member);
        }
        else if (className.equals(MemberOrderCancellation.CLASS))
        {
            outcome = new TradingService.Outcome();
            for (String pid : MemberOrderCancellation.orderIds(fields))
            {
                TradingService.Outcome removed = store.removeOrder(java.util.Collections.singletonMap("PID", pid), member);
                outcome.orders.addAll(removed == null ? new ArrayList<Map<String, String>>() : removed.orders);
            }
            outcome = outcome.orders.isEmpty() ? null : outcome;
        }
        else if (className.equals(OnBehalfOf.GLOBAL_CANCELLATION))
        {
            outcome = new TradingService.Outcome();
            for (String pid : OnBehalfOf.globalCancellation(fields, store.rows(OnBehalfOf.MEMBER_ORDERS, new LinkedHashMap<String, String>(), user)))
            {
                TradingService.Outcome removed = store.removeOrder(java.util.Collections.singletonMap("PID", pid), member);
                outcome.orders.addAll(removed == null ? new ArrayList<Map<String, String>>() : removed.orders);
            }
            outcome = outcome.orders.isEmpty() ? null : outcome;
        }
        else if (className.equals("Submit.MM.CreateTMC"))
        {
            Map<String, String> combination = store.createCombination(fields);
            System.out.println("gateway: " + user + " " + className + (combination == null ? ": unknown leg" : ": " + combination.get("InstrumentCode")));
            if (combination != null)
            {
                server.published(Store.TMC_DICTIONARY, combination);
            }
            return new String[] { String.valueOf(combination == null ? REQUEST_REJECTED : REQUEST_ACCEPTED),
                                  combination == null ? "Unknown Instrument" : "Request Accepted" };
        }
        else if (className.equals("Submit.System.ChangePassword"))
        {
            String refusal = store.changePassword(fields, user);
            System.out.println("gateway: password of " + user + (refusal == null ? " changed" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("SubmitOnBehalfOfRequest"))
        {
            String refusal = store.onBehalfOf(fields, member);
            System.out.println("gateway: " + user + " on behalf of " + fields.get("OnBehalfOfAbiCode") + ": "
                               + (refusal == null ? "accepted" : refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("SubmitChangeFirmStatus"))
        {
            String refusal = refusalFor(fields.get("AbiCode"), fields.get("MarketId"));
            System.out.println("gateway: " + user + " sets firm " + fields.get("AbiCode") + " on " + fields.get("MarketId") + " to "
                               + fields.get("Status") + (refusal == null ? "" : ": " + refusal));
            if (refusal != null)
            {
                return new String[] { String.valueOf(REQUEST_REJECTED), refusal };
            }
            server.published(Store.FIRM_STATUS, store.changeFirmStatus(fields));
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.equals("Submit.CS.StoreBookConfiguration"))
        {
            String refusal = store.storeBookConfiguration(fields);
            System.out.println("gateway: " + user + " saves the book configuration of portfolio " + fields.get("PortfolioId")
                               + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("Submit.System.SolaFirmTimeSlots"))
        {
            store.saveTimeSlots(fields, member);
            System.out.println("gateway: " + user + " sets the stop button time slots of " + member + ": " + fields.get("TimeSlotsList"));
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.matches("Submit\\.CS\\.(Add|Mod|Rem)OnReportList"))
        {
            String change = className.substring("Submit.CS.".length(), "Submit.CS.".length() + 3);
            String refusal = store.changeReportTypes(change, fields);
            System.out.println("gateway: " + user + " " + change + " report type " + fields.get("ReportType")
                               + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("SubmitBulkDeposit") || className.equals("SubmitSubAccountBulkDeposit"))
        {
            String refusal = store.changeDeposit(fields);
            System.out.println("gateway: " + user + " changes deposit " + fields.get("DepositSerialNumber") + " of " + fields.get("AbiCode")
                               + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("Submit.MM.ModifyMarketMemberStatus") || className.equals("Submit.MM.ModifyMarketOperatorStatus"))
        {
            boolean operator = className.endsWith("OperatorStatus");
            String table = operator ? Store.OPERATOR_STATUS : Store.MEMBER_STATUS;
            Map<String, String> row = operator ? store.changeStatus(table, fields, "OperatorStatus", "RequestedMember", "GKMarket", "Operator")
                                               : store.changeStatus(table, fields, "Status", "RequestedMember", "GKMarket");
            System.out.println("gateway: " + user + " sets " + fields.get("RequestedMember") + (operator ? " operator " + fields.get("Operator") : "")
                               + " on " + fields.get("GKMarket") + " to " + fields.get(operator ? "OperatorStatus" : "Status")
                               + (row == null ? ": no such row" : ""));
            if (row == null)
            {
                return new String[] { String.valueOf(REQUEST_REJECTED), "Request Rejected" };
            }
            server.published(table, row);
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (TransactionReporting.serves(className))
        {
            String refusal = store.transactionReporting.submit(className, fields, user, member);
            System.out.println("gateway: " + user + " " + className + (refusal == null ? " kept" : ": " + refusal));
            Map<String, String> kept = refusal == null ? store.transactionReporting.kept(className, fields) : null;
            if (kept != null)
            {
                server.published(className.equals(TransactionReporting.FILE_REPORT) ? "TRS.Files" : "TRS.Transactions", kept);
                server.published(TransactionReporting.ACTIVITY_FEED, store.transactionReporting.lastActivity());
            }
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals(TradeReporting.SUBMIT))
        {
            String[] refusal = new String[1];
            Map<String, String> report = store.tradeReporting.submit(fields, user, member, refusal);
            System.out.println("gateway: " + user + " reports OTC trade " + (report == null ? refusal[0] : report.get("DealID")));
            if (report == null)
            {
                return new String[] { String.valueOf(REQUEST_REJECTED), refusal[0] };
            }
            server.published(TradeReporting.TRADES, report);
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.equals("Submit.MM.Mail"))
        {
            Map<String, String> mail = store.sendMail(fields, member);
            System.out.println("gateway: " + user + " mails " + mail.getOrDefault("AddresseeMemberCode", "the members") + " on "
                               + mail.get("GKMarket"));
            server.published(Store.MAIL, mail);
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.matches("Submit\\.MM\\.QAORemove(SingleOrder|Orders)"))
        {
            // a company supervisor removes an order of a member's user, or all its orders on an instrument on a side; the
            // answer holds their count after the character 26 (NUM_REMOVED_PDN)
            int removed = store.removeSupervisedOrders(fields);
            System.out.println("gateway: " + user + " removes " + removed + " orders of " + fields.get("MktOperator") + " on "
                               + fields.get("GKMarket"));
            if (removed == 0)
            {
                return new String[] { String.valueOf(PROPOSAL_NOT_EXISTS), "Proposal Not Exists" };
            }
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted\u001ANUM_REMOVED_PDN\u0019" + removed };
        }
        else if (className.matches("Submit\\.MM\\.Supervisor_Remove(ExternalOrder|AllExternalOrders)"))
        {
            int removed = store.removeSupervisedOrders(SupervisorBook.removal(fields));
            for (String pid : store.supervisedEnteredOrders(className, fields))
            {
                removed += submit("Submit.TS.RemoveOrder", "PID=" + pid + ";")[0].equals(String.valueOf(REQUEST_ACCEPTED)) ? 1 : 0;
            }
            System.out.println("gateway: " + user + " removes " + removed + " orders of trader group " + fields.get("TraderGroup"));
            return removed == 0 ? new String[] { String.valueOf(PROPOSAL_NOT_EXISTS), "Proposal Not Exists" }
                                : new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.matches("RemoveExternalOrder|OrderMassCancel"))
        {
            int removed = store.removeMitOrders(className, fields);
            for (String pid : store.supervisedEnteredOrders(className, fields))
            {
                removed += submit("Submit.TS.RemoveOrder", "PID=" + pid + ";")[0].equals(String.valueOf(REQUEST_ACCEPTED)) ? 1 : 0;
            }
            System.out.println("gateway: " + user + " removes " + removed + " orders of trader group " + fields.get("PartyID"));
            return removed == 0 ? new String[] { String.valueOf(PROPOSAL_NOT_EXISTS), "Proposal Not Exists" }
                                : new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.matches("Submit\\.System\\.((Create|Modify|Remove)Member(Group)?|CreateUserPwd|ModifyUserPwd|EnableMemberUser|RemoveUser|ChangeUserGroup)"))
        {
            String refusal = store.changeMembers(className.substring("Submit.System.".length()), fields, user);
            System.out.println("gateway: " + user + " " + className.substring("Submit.System.".length()) + " " + fields.get("RequestedMember")
                               + (fields.containsKey("Group") ? "/" + fields.get("Group") : "")
                               + (fields.containsKey("UserName") ? "/" + fields.get("UserName") : "") + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("Submit.System.SetLogLevel"))
        {
            // a component's log level, set in the control panel's System Logs: kept in the table that it inquires
            Map<String, String> kept = store.changeStatus("System.AllLogLevels", fields, "LogLevel", "ComponentID", "Server");
            System.out.println("gateway: " + user + " sets the log level of " + fields.get("Server") + "/" + fields.get("ComponentID") + " to " + fields.get("LogLevel"));
            return new String[] { String.valueOf(kept != null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  kept != null ? "Request Accepted" : "No component " + fields.get("ComponentID") };
        }
        else if (className.equals("Submit.System.SetRecoveryAttempts") || className.equals("Submit.System.SetDSRecoveryAttempts"))
        {
            // a context's recovery attempts, set in the control panel's market contexts: kept in the table that it inquires
            Map<String, String> kept = className.contains("DS")
                ? store.changeStatus("System.MarketContextStatus", fields, "RecoveryAttempts", "MarketName", "ContextName")
                : store.changeStatus("System.MemberMarketContextStatus", fields, "RecoveryAttempts", "RequestedMember", "MarketName", "ContextName");
            System.out.println("gateway: " + user + " sets the recovery attempts of " + fields.get("ContextName") + " to " + fields.get("RecoveryAttempts"));
            return new String[] { String.valueOf(kept != null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  kept != null ? "Request Accepted" : "No context " + fields.get("ContextName") };
        }
        else if (className.matches("Submit\\.System\\.(SetMemberTool|RemoveMemberTool|SuspendMember|RemoveUserSettings|ForceLogout|Config|"
                                   + "Calendar|ICWSCCGConnectionParams|CCGRealtimeConfig|RiskManUpdateConfig|SolaFirmRTFConfig|SolaFirmSailConfig)"))
        {
            // the admin console's other changes: a group's tools, a member suspended (Suspend 1: Status 3) or not (2), a user's
            // saved windows, a user's sessions ended; its settings and calendar kept in the tables it inquires (the SAIL links
            // without their password)
            String change = className.substring("Submit.System.".length()), refusal = null;
            if (change.endsWith("MemberTool"))
            {
                refusal = store.changeMemberTool(change, fields);
            }
            else if (change.equals("SuspendMember"))
            {
                fields.put("Status", "1".equals(fields.get("Suspend")) ? "3" : "2");
                refusal = store.changeStatus(Store.MEMBERS, fields, "Status", "MemberID") == null ? "No member " + fields.get("MemberID") : null;
            }
            else if (change.equals("RemoveUserSettings"))
            {
                refusal = store.removeSettings(fields);
            }
            else if (change.equals("ForceLogout"))
            {
                Map<String, String> held = new LinkedHashMap<String, String>();
                held.put("Member", fields.get("RequestedMember"));
                held.put("User", fields.get("UserName"));
                refusal = store.rows(Store.MEMBER_USERS, held, user).isEmpty() ? "No user " + fields.get("UserName") : null;
                fields.put("SessionsEnded", refusal == null ? String.valueOf(server.logOut(fields.get("UserName"))) : "0");
            }
            else
            {
                fields.keySet().removeAll(java.util.Arrays.asList("Password", "SavePwd"));
                String table = change.equals("RiskManUpdateConfig") ? "System.RiskManGetConfigInfo"
                    : change.equals("SolaFirmSailConfig") ? "System.SolaFirmSailConfigNoPwd" : "System." + change;
                store.saveNotifications(table, fields, "Item", "Priority", "ExceptionsYear");
            }
            System.out.println("gateway: " + user + " " + change + " " + fields + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("ForceLogout"))
        {
            // the admin console's Disable User, one a server: the operator's sessions end and it is kept disabled (Status 3)
            fields.put("Member", fields.get("RequestedMember"));
            fields.put("User", fields.get("RequestedGMOperator"));
            fields.put("Status", "3");
            String refusal = store.changeStatus(Store.MEMBER_USERS, fields, "Status", "Member", "User") == null ? "No user " + fields.get("User") : null;
            System.out.println("gateway: " + user + " disables " + fields.get("Member") + "/" + fields.get("User")
                               + (refusal == null ? ", sessions ended: " + server.logOut(fields.get("User")) : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit(Email|Standard|Risk)Notifications(OBO)?"))
        {
            store.saveNotifications(tableOf(className), fields, "MemberOBO", className.contains("Email") ? "" : "SubscriptionName",
                                    className.contains("Risk") ? "MarginLimitName" : "");
            System.out.println("gateway: " + user + " saves " + tableOf(className) + " " + fields.getOrDefault("SubscriptionName", "emails"));
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.matches("Submit(GrossPositionsRectification|TransferPositionRequest|SubAccountTransfer)"))
        {
            String kind = className.equals("SubmitGrossPositionsRectification") ? "Rectifications"
                : className.equals("SubmitTransferPositionRequest") ? "PositionTransfers" : "SubAccountTransfers";
            String refusal = store.keepPositionRequest("Clearing." + kind, kind.equals("Rectifications") ? "RectificationDate"
                : kind.equals("PositionTransfers") ? "TransferDate" : "RequestDate", fields);
            System.out.println("gateway: " + user + " " + className + " " + fields.get("AbiCode") + " " + fields.get("ISINCode")
                               + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit(TransferContractRequest|OpenCloseContract|ClientCodeContractChange)"))
        {
            String kind = className.equals("SubmitTransferContractRequest") ? "ContractTransfers"
                : className.equals("SubmitOpenCloseContract") ? "OpenCloseContractChanges" : "ClientCodeContractChanges";
            String refusal = store.keepContractRequest("Clearing." + kind, "RequestDate", fields);
            System.out.println("gateway: " + user + " " + className + " " + fields.get("ContractNumber") + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit(StandardPortfolio|CustomPortfolio|MarginLimit|PositionLimit|TradeLimit|GiveOut|TakeUp|SubAccount)Parameter(Change|Delete)?")
                 || className.matches("SubmitSubAccountClientCodeLink(Change|Delete)?"))
        {
            // the risk tools' portfolios and limits, the give-ups, the sub-accounts and their client code links: kept in the
            // tables the tools read and pushed to their subscriptions; a table's status field is named after its kind
            // (PortfolioStatus for both portfolios, SubAccountStatus for the links)
            String kind = className.replaceFirst("Submit(\\w+?)(Parameter)?(Change|Delete)?$", "$1");
            String table = "Clearing." + kind + (className.contains("Parameter") ? "Parameters" : "s");
            String[] keys = PARAMETER_KEYS.getOrDefault(kind, new String[] { "PortfolioName", "AbiCode" });
            if (kind.equals("SubAccount"))
            {
                // a sub-account's flags and end date come under other names than its table's
                for (String[] name : new String[][] { { "KeepNetPosition", "NettingPosizioniFlag" }, { "NetMargin", "MarginazioneNettaFlag" },
                                                      { "InactivationDate", "DisablingDate" } })
                {
                    if (fields.containsKey(name[0]))
                    {
                        fields.put(name[1], fields.remove(name[0]));
                    }
                }
            }
            String refusal = store.keepParameter(table, kind.replaceFirst(".*Portfolio", "Portfolio").replace("ClientCodeLink", "") + "Status",
                                                 className.replaceFirst(".*?(Change|Delete)?$", "$1"), fields, keys);
            System.out.println("gateway: " + user + " " + className + " " + fields.get(keys[0]) + " " + fields.get(keys[1])
                               + (refusal == null ? "" : ": " + refusal));
            if (refusal == null)
            {
                Map<String, String> key = new LinkedHashMap<String, String>();
                for (String field : keys)
                {
                    key.put(field, fields.get(field));
                }
                for (Map<String, String> row : store.rows(table, key, user))
                {
                    server.published(table, row);
                }
            }
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit\\.CS\\.(Global|User)ThrottlingRules"))
        {
            store.keepThrottlingRule(tableOf(className), fields);
            System.out.println("gateway: " + user + " applies " + className + " " + fields.getOrDefault("Api", "") + " " + fields.get("MaxNumQueries"));
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.equals("SubmitAbortInquireZipReportData"))
        {
            // RequestKey is the client's own id of the download: the file this connection is sending stops
            System.out.println("gateway: " + user + " breaks the download of " + fields.get("RequestKey"));
            filesSending.clear();
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.matches("Submit(EarlyExercise|ExByEx)Request2"))
        {
            String table = className.startsWith("SubmitExByEx") ? "Clearing.ExByEx" : "Clearing.EarlyExercises";
            String refusal = store.keepExerciseRequest(table, fields);
            System.out.println("gateway: " + user + " " + className + " " + fields.get("ISINCode") + " " + fields.get("Quantity")
                               + (refusal == null ? "" : ": " + refusal));
            if (refusal == null)
            {
                // the request kept (the last one held) goes to the exercise request subscriptions
                List<Map<String, String>> kept = store.rows(table, new LinkedHashMap<String, String>(), user);
                server.published(table, kept.get(kept.size() - 1));
            }
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit(Transfer(Contract|Position)(Confirm|Delete)|EarlyExerciseDelete)"))
        {
            // a transfer the firm received: accepted (AcceptRefuse A) it is processed (P), refused it is rejected (R); a
            // transfer or an early exercise request the firm deletes is cancelled (C)
            String table = className.contains("Contract") ? "Clearing.ContractTransfers"
                : className.contains("Position") ? "Clearing.PositionTransfers" : "Clearing.EarlyExercises";
            String state = table.endsWith("Transfers") ? "TransferState" : "RequestState";
            fields.put(state, className.endsWith("Delete") ? "C" : "A".equals(fields.get("AcceptRefuse")) ? "P" : "R");
            Map<String, String> row = store.changeStatus(table, fields, state, "RequestKey");
            System.out.println("gateway: " + user + " " + className + " " + fields.get("RequestKey") + " " + fields.get(state)
                               + (row == null ? ": no such request" : ""));
            if (row == null)
            {
                return new String[] { String.valueOf(REQUEST_REJECTED), "No request " + fields.get("RequestKey") };
            }
            server.published(table, row);
            if (className.equals("SubmitTransferPositionConfirm") && "P".equals(fields.get(state)))
            {
                // a position transfer processed moves the position from the deliverer to the receiver
                for (Map<String, String> position : store.bookTransfer(row, fields))
                {
                    server.published(Store.POSITIONS, position);
                }
            }
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.equals("SubmitSplitContract"))
        {
            String refusal = store.keepSplitRequest(fields);
            System.out.println("gateway: " + user + " splits " + fields.get("ContractNumber") + (refusal == null ? "" : ": " + refusal));
            if (refusal == null)
            {
                // the request kept (the last split of that contract) goes to the split subscriptions
                Map<String, String> split = new LinkedHashMap<String, String>();
                split.put("OrigContractNumber", fields.get("ContractNumber"));
                split.put("ContractDate", fields.get("ContractDate"));
                List<Map<String, String>> kept = store.rows("Clearing.SplitContracts", split, user);
                server.published("Clearing.SplitContracts", kept.get(kept.size() - 1));
            }
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals(EtfConfigurations.SUBMIT))
        {
            String refusal = EtfConfigurations.store(store, fields);
            System.out.println("gateway: " + user + " saves the configuration of ETF " + fields.get("InstrumentID")
                               + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals(CareOrders.CREATE) || className.equals(CareOrders.MODIFY))
        {
            Map<String, String> modified = className.equals(CareOrders.MODIFY) ? CareOrders.modify(store, fields) : null;
            List<Map<String, String>> rows = modified != null ? List.of(modified)
                : className.equals(CareOrders.CREATE) ? CareOrders.create(store, fields, user) : null;
            for (int i = 0; rows != null && i < rows.size(); i++)
                server.published(rows.size() == 2 && i == 0 ? CareOrders.IDS : CareOrders.STATUS, rows.get(i));
            CareOrders.record(store, rows == null ? List.of() : rows.subList(rows.size() - 1, rows.size()), server::published);
            System.out.println("gateway: " + user + " " + className + (rows == null ? ": refused" : " " + rows.get(0).get("CID")));
            return new String[] { String.valueOf(rows != null ? REQUEST_ACCEPTED : REQUEST_REJECTED), rows != null ? "Request Accepted" : "Care order not active" };
        }
        else if (className.equals(CareOrders.CANCEL) || className.equals(CareOrders.REMOVE))
        {
            Map<String, String> cancelled = className.equals(CareOrders.CANCEL) ? CareOrders.cancel(store, fields.get("CID")) : null;
            boolean done = cancelled != null || className.equals(CareOrders.REMOVE) && CareOrders.remove(store, fields.get("CID"));
            if (cancelled != null)
            {
                server.published(CareOrders.STATUS, cancelled);
                CareOrders.record(store, List.of(cancelled), server::published);
            }
            System.out.println("gateway: " + user + " " + className + " " + fields.get("CID") + (done ? "" : ": refused"));
            return new String[] { String.valueOf(done ? REQUEST_ACCEPTED : REQUEST_REJECTED), done ? "Request Accepted" : "Care order not active" };
        }
        else if (PricingSettings.serves(className))
        {
            String refusal = PricingSettings.submit(store, className, fields, user);
            System.out.println("gateway: " + user + " " + (fields.getOrDefault("Command", "0").equals("1") ? "removes" : "stores")
                               + " the settings of " + fields.get("Underlying") + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("Submit.PS.UserInterestCurve"))
        {
            store.saveInterestPoint(fields);
            System.out.println("gateway: " + user + " sets the " + fields.get("CurrencyID") + " interest rate of " + fields.get("Date")
                               + " to " + fields.get("Interest"));
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.startsWith("Submit.SM."))
        {
            // the strategy server's classes and instances, edited one session at a time
            strategies = strategies != null ? strategies : new StrategyService(store, server, user);
            strategies.created = null;
            String refusal = strategies.submit(className.substring("Submit.SM.".length()), data);
            System.out.println("gateway: " + user + " " + className + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal != null ? refusal : strategies.created != null ? strategies.created : "Request Accepted" };
        }
        else if (QuotingService.serves(className))
        {
            String refusal = QuotingService.submit(store, server, className, fields, user);
            System.out.println("gateway: " + user + " " + className + " " + fields + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (Bitop.serves(className))
        {
            String refusal = Bitop.submit(store, server, className, data);
            System.out.println("gateway: " + user + " " + className + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit\\.System\\.(Set|Remove)DefaultValues"))
        {
            String refusal = TradingDefaults.submit(store, className.substring("Submit.System.".length()), fields);
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (AuthorizationService.serves(className))
        {
            String[] refusal = new String[1];
            Map<String, String> kept = AuthorizationService.submit(store, className, fields, refusal);
            System.out.println("gateway: " + user + " " + className + " " + fields + (refusal[0] == null ? "" : ": " + refusal[0]));
            if (kept != null)
            {
                server.published(AuthorizationService.FILTERS, kept);
            }
            return new String[] { String.valueOf(refusal[0] == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal[0] == null ? "Request Accepted" : refusal[0] };
        }
        else if (LeiAdministration.serves(className))
        {
            String refusal = LeiAdministration.change(store, className, fields, new ArrayList<Map<String, String>>());
            System.out.println("gateway: " + user + " " + className + " " + fields + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (DeskAdministration.serves(className))
        {
            String refusal = DeskAdministration.submit(store, className.replaceFirst("^Submit\\.(System|CS)\\.", ""), fields);
            System.out.println("gateway: " + user + " " + className + " " + fields + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (RuleAdministration.serves(className))
        {
            String refusal = RuleAdministration.submit(store, className, fields);
            System.out.println("gateway: " + user + " " + className + " " + fields + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.matches("Submit\\.System\\.ManageTrader((Market|Class)Profile)?"))
        {
            String refusal = TraderAdministration.submit(store, className.substring("Submit.System.".length()), fields);
            System.out.println("gateway: " + user + " " + className + " " + fields.get("TraderName") + " " + fields.get("Action")
                               + (refusal == null ? "" : ": " + refusal));
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED),
                                  refusal == null ? "Request Accepted" : refusal };
        }
        else if (HandOvers.serves(className))
        {
            String refusal = HandOvers.refusal(fields);
            System.out.println("gateway: " + user + " " + className + " to " + fields.get("RequestedGMOperator") + (refusal == null ? "" : ": " + refusal));
            if (refusal == null)
            {
                server.published(tableOf(className), fields);
                store.handOvers.passed(className, fields, user, server::published);
            }
            return new String[] { String.valueOf(refusal == null ? REQUEST_ACCEPTED : REQUEST_REJECTED), refusal == null ? "Request Accepted" : refusal };
        }
        else if (className.equals("Submit.PS.UpdateParams"))
        {
            // the pricing server reads its parameters anew: the stand-in prices from the tables as they stand
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else if (className.startsWith(USER_SETTING) && store.saveSetting(className.substring(USER_SETTING.length()), fields, user))
        {
            return new String[] { String.valueOf(REQUEST_ACCEPTED), "Request Accepted" };
        }
        else
        {
            return new String[] { String.valueOf(INVALID_CLASS), "Invalid Class" };
        }
        if (outcome == null)
        {
            return new String[] { String.valueOf(PROPOSAL_NOT_EXISTS), "Proposal Not Exists" };
        }
        // the order submitted (first), the orders it met and the trades: each to its subscribers
        for (Map<String, String> order : outcome.orders)
        {
            System.out.println("gateway: order " + order.get("PID") + " " + order.get("Status") + " (" + className + " by " + user + ")");
            server.published(Store.ORDERS, order);
            server.published(Store.PROPOSAL_STATUS, order);
            if (order.get("BID") != null)
            {
                Map<String, String> row = BasketTrading.proposalRow(order);
                BasketTrading.keep(store, BasketTrading.PROPOSAL_STATUS, row);
                server.published(BasketTrading.PROPOSAL_STATUS, row);
            }
            for (Map.Entry<String, Map<String, String>> change : store.boardChanges(order).entrySet())
            {
                server.published(change.getKey(), change.getValue());
            }
            for (String feed : PriceInfoFeed.FEEDS)
            {
                for (Map<String, String> row : store.marketData(feed, order))
                {
                    server.published(feed, row);
                }
            }
            for (String feed : PrivilegedBook.FEEDS)
            {
                for (Map<String, String> row : store.privilegedBookChanges(feed, order))
                {
                    server.published(tableOf(feed), row);
                }
            }
        }
        for (Map<String, String> trade : outcome.trades)
        {
            server.published(TradingService.TRADES, trade);
            if (PriceInfoFeed.marketPrice(trade) != null)
            {
                server.published(PriceInfoFeed.MARKET_PRICES, PriceInfoFeed.marketPrice(trade));
                server.published(tableOf(PrivilegedBook.LAST_PRICE), PrivilegedBook.stripRow(trade, "31", trade.get("31")));
            }
        }
        outcome.executions.forEach(row -> server.published(TradingService.LAST_EXECUTIONS, row));
        List<Map<String, String>> executed = CareOrders.executed(store, outcome);
        for (Map<String, String> row : executed)
            server.published(CareOrders.STATUS, row);
        CareOrders.record(store, outcome.orders, server::published);
        CareOrders.record(store, executed, server::published);
        for (Map<String, String> row : BasketTrading.filled(store, outcome.orders))
            for (String table : List.of(BasketTrading.STATUS, BasketTrading.HISTORY))
                server.published(table, row);
        publishBasketBooks();
        return new String[] { String.valueOf(REQUEST_ACCEPTED), "PID=" + outcome.orders.get(0).get("PID") };
    }

    /** The books of the baskets, after a change of orders, to their subscribers. */
    private void publishBasketBooks()
    {
        for (Map<String, String> book : store.rows(BasketTrading.BOOK, new LinkedHashMap<String, String>(), user))
        {
            server.published(BasketTrading.BOOK, book);
        }
    }

    /**
     * A clearing request for the firm "null" (the workstation's AbiCode when it acts for no other firm) asks for the
     * logged member's own firm; who-am-I (InquireWhoAmI) and the own member code (Inquire.DS.OwnMemberCode) ask for the
     * logged member's own rows (MemberCode); the login
     * status (System.LoginStatus) is that of the users of the logged member, and the stop button time slots
     * (System.SolaFirmTimeSlots) are the logged member's. A group's tools asked with toolID -1 (System.MemberToolEx) are all of them.
     */
    private Map<String, String> ownFirm(String className, Map<String, String> criteria)
    {
        if (tableOf(className).equals("Clearing.WhoAmI") || tableOf(className).equals("DS.OwnMemberCode"))
        {
            criteria.put("MemberCode", member);
        }
        if (HandOvers.serves(className))
        {
            HandOvers.addressee(criteria, user);
        }
        if (tableOf(className).equals("System.UserScope"))
        {
            criteria.put("User", user);
        }
        if (tableOf(className).equals(Store.LOGIN_STATUS) || tableOf(className).equals(Store.TIME_SLOTS))
        {
            criteria.put("Member", member);
        }
        if (tableOf(className).startsWith("Clearing.") && "null".equals(criteria.get("AbiCode")))
        {
            criteria.put("AbiCode", store.abiCode(member, "null"));
        }
        if (tableOf(className).equals(Store.MEMBER_TOOLS) && "-1".equals(criteria.get("toolID")))
        {
            criteria.remove("toolID");
        }
        return criteria;
    }

    /** Why the member may not see or act for the firm on the market (null: its own firm or one it clears for there). */
    private String refusalFor(String abiCode, String marketId)
    {
        Map<String, String> firm = new LinkedHashMap<String, String>();
        firm.put("OnBehalfOfAbiCode", abiCode);
        firm.put("MarketId", marketId);
        return store.onBehalfOf(firm, member);
    }

    /**
     * Whether a row of the table is for this session: a firm's trading status only for whoever may act for that firm, a
     * firm's deposited guarantees only for the firm and its clearing member, a mail to one member (AddresseeType 2) only
     * for that member and the member that sent it, a service the server runs (System.ServerActivityMonitor) only for a
     * user that reaches it (System.UserLoadCriteria), a member's trades (TS.Trades, CS.HistoricalTrades) only for the member.
     */
    boolean sees(String table, Map<String, String> row)
    {
        if (table.equals("System.ServerActivityMonitor"))
        {
            Map<String, String> reach = new LinkedHashMap<String, String>();
            reach.put("User", String.valueOf(user));
            reach.put("ServiceID", row.get("ServiceID"));
            return !store.rows("System.UserLoadCriteria", reach, user).isEmpty();
        }
        if (table.equals(Store.PROPOSAL_STATUS))
        {
            return member.equalsIgnoreCase(row.get("Member"));
        }
        if (table.equals(Store.DEPOSITS))
        {
            return store.clears(member, row.get("AbiCode"));
        }
        if (table.equals(TradeReporting.TRADES) || table.equals(TradingService.TRADES) || table.equals(TradingService.HISTORICAL_TRADES))
        {
            return member.equalsIgnoreCase(row.get("Member"));
        }
        if (table.equals(Store.MAIL) && "2".equals(row.get("AddresseeType")))
        {
            return member.equalsIgnoreCase(row.get("AddresseeMemberCode")) || member.equalsIgnoreCase(row.get("MemberCode"));
        }
        return !table.equals(Store.FIRM_STATUS) || refusalFor(row.get("AbiCode"), row.get("MarketId")) == null;
    }

    /** The margin engine works the portfolios' current margins (or the position limits' open positions) out again every MarginEngine.PERIOD ms and pushes them, while the subscription lasts. */
    private void pushMargins(Subscription sub)
    {
        java.util.Timer timer = new java.util.Timer("gateway margin engine", true);
        timer.schedule(new java.util.TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    synchronized (Session.this)
                    {
                        if (subscriptions.get(sub.id) != sub)
                        {
                            throw new IOException("unsubscribed");
                        }
                    }
                    for (Map<String, String> row : store.rows(tableOf(sub.name), sub.criteria, user))
                    {
                        Session.this.notify(sub, row);
                    }
                }
                catch (IOException e)
                {
                    timer.cancel();
                }
            }
        }, 0, MarginEngine.PERIOD);
    }

    /** Sends a row to the subscription; called by the server for changes to what the gateway holds. */
    void notify(Subscription sub, Map<String, String> row) throws IOException
    {
        // an order worked from a care order (its CID) or of a basket (its BID) reads in those tools' codes, as on TS.BasketProposalStatus
        row = tableOf(sub.name).equals(Store.PROPOSAL_STATUS) && !(row.getOrDefault("CID", "") + row.getOrDefault("BID", "")).isEmpty() ? BasketTrading.proposalRow(row) : row;
        byte[] data = Bitop.binary(sub) ? Bitop.gdf(row) : bytes(TransactionReporting.text(sub.name, row, PrivilegedBook.text(sub.name, row)));
        ByteBuffer b = ByteBuffer.allocate(85 + data.length);
        String name = sub.name.matches(SUB_PUSHES) ? sub.name.replaceFirst(VERB, "NotifySub") : notifyName(sub.name);
        b.putInt((int) sub.id).put((byte) sub.classType).put(padded(name, 80)).put(data);
        send(Bitop.binary(sub) ? SUBSCRIBE_BINARY_NOTIFY : SUBSCRIBE_NOTIFY, b.array());
    }

    private synchronized List<Subscription> subscriptionList()
    {
        return new ArrayList<Subscription>(subscriptions.values());
    }

    /**
     * "Inquire.DS.PriceInfo" and "Subscribe.DS.PriceInfo" name the table "DS.PriceInfo"; the clearing's classes
     * have no dot: "InquireMarkets" and "SubscribeMarkets" name the table "Clearing.Markets"; the bus classes have
     * neither dot nor verb: "ConfigTrader" names the table "Bus.ConfigTrader".
     */
    static String tableOf(String className)
    {
        int dot = className.indexOf('.');
        return dot >= 0 ? className.substring(dot + 1)
            : className.matches(VERB + ".+") ? "Clearing." + className.replaceFirst(VERB, "") : "Bus." + className;
    }

    /** "Notify.DS.PriceInfo"; for a clearing class "NotifyMarkets"; for a bus class "ConfigTrader_R". */
    private static String notifyName(String className)
    {
        return OWN_NAMES.containsKey(className) ? OWN_NAMES.get(className) : HandOvers.serves(className) ? className : className.indexOf('.') >= 0 ? "Notify." + tableOf(className)
            : className.matches(VERB + ".+") ? className.replaceFirst(VERB, "Notify") : className + "_R";
    }

    /** A file row (FileName, Content: the report's text) as the zip file the clearing house sends it in. */
    private static byte[] zipped(Map<String, String> row) throws IOException
    {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip))
        {
            out.putNextEntry(new ZipEntry(row.get("FileName")));
            out.write(bytes(row.get("Content").replace("\\n", "\n")));
            out.closeEntry();
        }
        return zip.toByteArray();
    }

    /** Sends a file's zip in pieces from a thread of its own (the session goes on reading: a break may come); the last piece carries the chain. */
    private void sendFile(long id, int classType, String notify, int chain, String fileName, byte[] zip)
    {
        filesSending.add(id);
        Thread previous = lastFile;
        Thread sender = new Thread(() -> {
            try
            {
                if (previous != null)
                {
                    previous.join();
                }
                for (int from = 0; from < zip.length; from += FILE_PIECE)
                {
                    Thread.sleep(PIECE_PAUSE);
                    if (!filesSending.contains(id))
                    {
                        System.out.println("gateway: " + fileName + " broken off after " + from + " bytes");
                        return;
                    }
                    int to = Math.min(zip.length, from + FILE_PIECE);
                    send(INQUIRE_BINARY_NOTIFY, inquireRow(id, classType, notify, to == zip.length ? chain : CONTINUE,
                                                           java.util.Arrays.copyOfRange(zip, from, to)));
                }
            }
            catch (IOException | InterruptedException e)
            {
                System.out.println("gateway: " + fileName + " not sent: " + e.getMessage());
            }
        }, "gateway file " + fileName);
        sender.setDaemon(true);
        sender.start();
        lastFile = sender;
    }

    private static byte[] inquireRow(long id, int classType, String className, int chain, String data)
    {
        return inquireRow(id, classType, className, chain, bytes(data));
    }

    private static byte[] inquireRow(long id, int classType, String className, int chain, byte[] d)
    {
        return ByteBuffer.allocate(86 + d.length).putInt((int) id).put((byte) classType).put(padded(className, 80))
            .put((byte) chain).put(d).array();
    }

    /** Request sequence, market reply, text. */
    private static byte[] reply(int sn, int result, String text)
    {
        byte[] t = bytes(text);
        return ByteBuffer.allocate(3 + t.length).putShort((short) sn).put((byte) result).put(t).array();
    }

    /** Request sequence, market reply, id, text. */
    private static byte[] idReply(int sn, int result, long id, String text)
    {
        byte[] t = bytes(text);
        return ByteBuffer.allocate(7 + t.length).putShort((short) sn).put((byte) result).putInt((int) id).put(t).array();
    }

    /** Request sequence, id, market reply, text. */
    private static byte[] replyAfterId(int sn, long id, int result, String text)
    {
        byte[] t = bytes(text);
        return ByteBuffer.allocate(7 + t.length).putShort((short) sn).putInt((int) id).put((byte) result).put(t).array();
    }

    private static byte[] createSubscribeReply(int sn, int result, long transaction, long subscription, String text)
    {
        byte[] t = bytes(text);
        return ByteBuffer.allocate(11 + t.length).putShort((short) sn).put((byte) result).putInt((int) transaction)
            .putInt((int) subscription).put(t).array();
    }

    private static String text(ByteBuffer body, int offset, int length)
    {
        if (offset >= body.capacity())
        {
            return "";
        }
        return new String(body.array(), offset, Math.min(length, body.capacity() - offset), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String s)
    {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] padded(String s, int width)
    {
        byte[] b = bytes(s);
        byte[] p = new byte[width];
        java.util.Arrays.fill(p, (byte) ' ');
        System.arraycopy(b, 0, p, Math.max(0, width - b.length), Math.min(width, b.length));
        return p;
    }

    private synchronized void send(byte type, byte[] body) throws IOException
    {
        Frame f = new Frame(type, nextSequence, body);
        nextSequence = nextSequence == 0xFFFF ? 1 : nextSequence + 1;
        unacknowledged.put(f.sequence, f);
        out.write(f.toBytes());
        out.flush();
    }

    private synchronized void control(byte type, int sn) throws IOException
    {
        out.write(new Frame(type, sn, new byte[0]).toBytes());
        out.flush();
    }

    private synchronized void acknowledged(int sn)
    {
        unacknowledged.remove(sn);
    }

    /** The client asks again for every frame from the one it expected. */
    private synchronized void resendFrom(int sn) throws IOException
    {
        boolean from = false;
        for (Frame f : unacknowledged.values())
        {
            from |= f.sequence == sn;
            if (from)
            {
                out.write(f.toBytes());
            }
        }
        out.flush();
    }
}
