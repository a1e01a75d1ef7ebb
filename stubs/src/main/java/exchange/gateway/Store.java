/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * What the gateway holds, read from its data folder: the users (users.txt: User, Password, Member,
 * Tools as a comma list, PasswordStatus Temporary or Expired where so, and FunctionalityLevel where the user has its
 * tools at a level of its own rather than each tool's ToolFunctionalityLevel; a password the user changed
 * is kept as PasswordDigest, the hex MD5 digest the client sends), the tools (tools.txt),
 * the instruments (instruments.txt: answers Inquire.System.MarketDictionary and BinaryMarketInstruments; a tailor-made
 * combination a client creates, Submit.MM.CreateTMC, is added in memory and sent on its market's DS.TMCDictionary, whose
 * inquiry answers those created since the start), the orders clients submitted (orders.txt, written back on every
 * change; the TradingService matches them into trades, kept in TS.Trades.txt), the windows users saved (UserSetting.Frame.txt and UserSetting.Data.txt, likewise), the mails traders
 * send (added to MM.Mail.txt), the members, their groups and users the admin console changes (System.Members,
 * System.MemberGroups and System.MemberUsers, likewise, and the groups' tools, System.MemberToolEx), the system settings and
 * the calendar the admin console saves (System.Config, System.Calendar and the tables of its settings tabs, likewise), the
 * clearing firms' notification settings (the
 * Clearing.*NotificationsOBO tables, likewise), the position requests of clearing firms (rectifications, position and
 * sub-account transfers of a position Clearing.Positions holds, added to Clearing.Rectifications, PositionTransfers and
 * SubAccountTransfers), the firms' answers to the transfers they received and the transfers and early exercise requests they
 * delete (the TransferState of Clearing.ContractTransfers and PositionTransfers, the RequestState of Clearing.EarlyExercises,
 * written back; a position transfer accepted moves its position in Clearing.Positions), the points of the interest rate
 * curves the pricing settings submit (PS.UserInterestCurve, written back), the portfolios and margin limits the margin
 * limits tool keeps (Clearing.StandardPortfolioParameters,
 * CustomPortfolioParameters and MarginLimitParameters, likewise; so too the position and trade limits, the give-outs and
 * take-ups, the sub-accounts and their client code links: Clearing.<X>Parameters, Clearing.SubAccountClientCodeLinks), the
 * throttling rules the throttling administration applies (CS.GlobalThrottlingRules, CS.UserThrottlingRules, likewise), and
 * further tables, one file per class ("DS.PriceInfo.txt" answers Inquire.DS.PriceInfo and
 * Subscribe.DS.PriceInfo; the clearing's classes have no dot: "Clearing.Markets.txt" answers
 * InquireMarkets and SubscribeMarkets; the bus classes have neither dot nor verb: "Bus.FixNews.txt"
 * answers FixNews). Every file holds one row a line as key=value pairs separated by ';'; in a table the value
 * "today" stands for the day the gateway runs (yyyyMMdd, as the clearing's classes ask dates), "yesterday" for the
 * business day before it (Monday to Friday), "thisyear" for its year. The login status of
 * the users (System.LoginStatus) follows the sessions open now; the options calculator's inquiry
 * (Inquire.PS.OptionsCalculator) is priced by the PricingService, the what-if margin (InquireWhatIf) and the
 * portfolios' current margins (SubscribeMarginLimitAlarms) and the position limits' open positions
 * (SubscribePositionLimitAlarms) by the MarginEngine; the server of a user's service on a market (Inquire.System.UserServiceLoadCriteria) is that of
 * System.UserLoadCriteria.
 */
package exchange.gateway;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Store
{
    static final String USER_TOOLS = "System.UserTools", LOGIN_STATUS = "System.LoginStatus";
    static final String INSTRUMENTS = "System.MarketDictionary", BINARY_INSTRUMENTS = "System.BinaryMarketInstruments";
    /** The dictionary's updates of a market (Subscribe.DS.TMCDictionary by GKDisseminator and SubMarketEx): the combinations created. */
    static final String TMC_DICTIONARY = "DS.TMCDictionary";
    static final String ORDERS = "BB.Book";
    /** The trading service's feed of the orders (proposals) and their status: the orders clients submitted. */
    static final String PROPOSAL_STATUS = "TS.ProposalStatus";
    static final String FRAMES = "UserSetting.Frame", FRAME_ITEMS = "UserSetting.Data";
    static final String FIRM_STATUS = "Clearing.FirmStatus", BOOK_CONFIGURATION = "CS.BookConfiguration";
    static final String TIME_SLOTS = "System.SolaFirmTimeSlots", REPORT_TYPES = "CS.AllReportList", MAIL = "MM.Mail";
    static final String DEPOSITS = "Clearing.DepositedGuarantees";
    static final String MEMBER_STATUS = "MM.MarketMemberStatus", OPERATOR_STATUS = "MM.MarketOperatorStatus";
    static final String MEMBERS = "System.Members", GROUPS = "System.MemberGroups", MEMBER_USERS = "System.MemberUsers";
    static final String MEMBER_TOOLS = "System.MemberToolEx";
    static final String POSITIONS = "Clearing.Positions", CONTRACTS = "Clearing.Contracts";
    static final String INTEREST_CURVE = "PS.UserInterestCurve";
    static final String SERVICE_SERVER = "System.UserServiceLoadCriteria";
    static final String SUPERVISED_ORDERS = "MM.QAOOrderDetails", SUPERVISED_PAGES = "MM.QAOOrderInstrumentSummary";

    private final File folder;
    private final List<Map<String, String>> users;
    private final List<Map<String, String>> tools;
    private final Map<String, List<Map<String, String>>> tables = new LinkedHashMap<String, List<Map<String, String>>>();
    private final List<Map<String, String>> orders;
    final TradeReporting tradeReporting = new TradeReporting();
    private final PrivilegedBook privilegedBook = new PrivilegedBook();
    final TransactionReporting transactionReporting;
    final HandOvers handOvers = new HandOvers();
    private final TradingService trading;
    private long lastOrderId;
    /** The open sessions of each user. */
    private final Map<String, Integer> sessions = new LinkedHashMap<String, Integer>();

    Store(File folder) throws IOException
    {
        this.folder = folder;
        users = readRows(new File(folder, "users.txt"));
        tools = readRows(new File(folder, "tools.txt"));
        orders = readRows(new File(folder, "orders.txt"));
        tables.put(INSTRUMENTS, readRows(new File(folder, "instruments.txt")));
        tables.put(ORDERS, orders);
        tables.put(PROPOSAL_STATUS, orders);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        Calendar day = Calendar.getInstance();
        do
        {
            day.add(Calendar.DATE, -1);
        }
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        String yesterday = new SimpleDateFormat("yyyyMMdd").format(day.getTime());
        File[] files = folder.listFiles((dir, name) -> name.matches("[A-Za-z]+\\..+\\.txt"));
        for (File f : files == null ? new File[0] : files)
        {
            List<Map<String, String>> rows = readRows(f);
            rows.forEach(row -> row.replaceAll((key, value) -> value.equals("today") ? today : value.equals("yesterday") ? yesterday
                                                             : value.equals("thisyear") ? today.substring(0, 4) : value));
            tables.put(f.getName().substring(0, f.getName().length() - 4), rows);
        }
        for (Map<String, String> order : orders)
        {
            lastOrderId = Math.max(lastOrderId, Long.parseLong(order.get("PID").replace(TradingService.TRIGGER_PID, "")));
        }
        trading = new TradingService(orders, table(TradingService.TRADES), table(INSTRUMENTS), table(PriceInfoFeed.PRICE_INFO),
                                     table(TradingService.LAST_EXECUTIONS));
        transactionReporting = new TransactionReporting(table("TRS.Transactions"), table("CS.TransactionActivity"));
    }

    /** The user's row (user names match in any case) when the password matches, else null. */
    synchronized Map<String, String> checkLogin(String user, String password)
    {
        Map<String, String> u = user(user);
        return u != null && (u.containsKey("PasswordDigest") ? digest(password).equals(u.get("PasswordDigest"))
                                                             : password.equals(u.get("Password"))) ? u : null;
    }

    private Map<String, String> user(String name)
    {
        for (Map<String, String> u : users)
        {
            if (u.get("User").equalsIgnoreCase(name))
            {
                return u;
            }
        }
        return null;
    }

    /**
     * Gives the logged-in user the NewPassword of the request (UserName, Member, Password, NewPassword) when its
     * Password is the user's, as typed or as its digest, and ends a Temporary or Expired state. Returns null when
     * done, else the reason it is refused.
     */
    synchronized String changePassword(Map<String, String> fields, String user) throws IOException
    {
        Map<String, String> u = user(user);
        String given = String.valueOf(fields.get("Password")), next = fields.get("NewPassword");
        if (!user.equalsIgnoreCase(fields.get("UserName")) || u == null || !u.get("Member").equals(fields.get("Member")))
        {
            return "Invalid user or member";
        }
        if (!(u.containsKey("PasswordDigest") ? u.get("PasswordDigest").equals(given) || u.get("PasswordDigest").equals(digest(given))
                                              : u.get("Password").equals(given) || digest(u.get("Password")).equals(given)))
        {
            return "Invalid password";
        }
        if (next == null || next.isEmpty())
        {
            return "Invalid new password";
        }
        u.remove("Password");
        u.remove("PasswordDigest");
        u.remove("PasswordStatus");
        u.put(next.matches("[0-9a-f]{32}") ? "PasswordDigest" : "Password", next);
        write("users.txt", users);
        return null;
    }

    private static String digest(String text)
    {
        try
        {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
            {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The rows that answer the class (named without its Inquire/Subscribe prefix), less those whose value
     * differs from the criteria in a key both hold (keys and values in any case; "*", and the clearing's
     * "*ALL", take any value); null when the gateway holds nothing for it.
     */
    synchronized List<Map<String, String>> rows(String name, Map<String, String> criteria, String user)
    {
        name = name.equals("QTS.UserQuote") ? QuotingService.QUOTES : name;
        if (name.equals(USER_TOOLS))
        {
            return userTools(criteria.containsKey("User") ? criteria.get("User") : user);
        }
        if (name.equals(PricingService.OPTIONS_CALCULATOR))
        {
            return PricingService.optionsCalculator(criteria);
        }
        if (BulletinBoard.serves(name, criteria))
        {
            return BulletinBoard.rows(name, criteria, user(user) == null ? null : user(user).get("Member"),
                                      table(BulletinBoard.GROUPS), orders, table(INSTRUMENTS), table("System.UserLoadCriteria"));
        }
        if (name.equals(BasketTrading.BOOK))
        {
            return BasketTrading.books(table(BasketTrading.DICTIONARY), orders, criteria);
        }
        if (name.equals(SupervisorBook.ORDER_DOWNLOAD))
        {
            return SupervisorBook.orderDownload(SupervisorBook.withEntered(table(SUPERVISED_ORDERS), orders, table(INSTRUMENTS)), table(INSTRUMENTS), criteria);
        }
        if (name.equals(SupervisorBook.ORDERS_DOWNLOAD))
        {
            return SupervisorBook.ordersDownload(SupervisorBook.withEntered(table(SUPERVISED_ORDERS), orders, table(INSTRUMENTS)), table(INSTRUMENTS), criteria);
        }
        if (name.equals(SupervisorBook.TRADES_DOWNLOAD))
        {
            return SupervisorBook.tradesDownload(table("MM.QAODealInstrumentSummary"), table(TradingService.TRADES), table(INSTRUMENTS), criteria);
        }
        if (name.equals(SupervisorBook.TRADES))
        {
            return SupervisorBook.trades(table("MM.QAODealInstrumentSummary"), table(TradingService.TRADES), table(INSTRUMENTS), criteria);
        }
        if (name.equals(MarginEngine.WHAT_IF))
        {
            return MarginEngine.whatIf(criteria);
        }
        if (name.equals(MarginEngine.ALARMS))
        {
            return MarginEngine.alarms(table("Clearing.StandardPortfolioParameters"), table("Clearing.CustomPortfolioParameters"),
                                       table("Clearing.Positions"), table("Clearing.Series"));
        }
        if (name.equals(MarginEngine.POSITION_ALARMS))
        {
            return MarginEngine.positionAlarms(table("Clearing.PositionLimitParameters"), table("Clearing.Positions"), table("Clearing.Series"));
        }
        if (name.matches("Bus\\.(" + PrivilegedBook.STATUS + "|" + PrivilegedBook.LAST_PRICE + ")"))
        {
            return PrivilegedBook.strip(name.substring(4), criteria, table(INSTRUMENTS),
                                        table(name.endsWith(PrivilegedBook.STATUS) ? "DS.InstrumentStatus" : PriceInfoFeed.PRICE_INFO));
        }
        if (PrivilegedBook.serves(name.replaceFirst("^Bus\\.", "")))
        {
            return privilegedBook.rows(name.replaceFirst("^Bus\\.", ""), criteria, orders, table(INSTRUMENTS));
        }
        if (name.equals(PriceInfoFeed.PRICE_PREVIEW))
        {
            return PriceInfoFeed.pricePreview(criteria);
        }
        if (PriceInfoFeed.serves(name))
        {
            return PriceInfoFeed.rows(name, orders, table(INSTRUMENTS), table(PriceInfoFeed.PRICE_INFO), criteria);
        }
        if (name.equals(SERVICE_SERVER))
        {
            return serviceServer(criteria);
        }
        if (name.equals(TradingService.HISTORY))
        {
            return trading.history(criteria);
        }
        if (OnBehalfOf.serves(name))
        {
            return OnBehalfOf.rows(name, criteria, orders, table(TradingService.TRADES));
        }
        if (name.equals(TradingService.INTRADAY))
        {
            return trading.intraday(criteria);
        }
        if (name.equals(TradingService.TRADE_HISTORY))
        {
            return trading.tradeHistory(criteria);
        }
        if (name.equals(TradingService.HISTORICAL_TRADES))
        {
            return trading.historical(criteria, user(user) == null ? "" : user(user).get("Member"), table("System.GetUserToolMarket"));
        }
        if (name.equals(EtfConfigurations.COMPOSITION))
        {
            return EtfConfigurations.composition(table(name), criteria);
        }
        if (PricingSettings.serves(name))
        {
            return PricingSettings.rows(name, table(name), criteria);
        }
        if (name.equals(TradeReporting.HISTORY))
        {
            return tradeReporting.history(table(name), criteria, user(user) == null ? "" : user(user).get("Member"));
        }
        if (TransactionReporting.serves(name))
        {
            return transactionReporting.rows(name, criteria);
        }
        if (TradeReporting.serves(name))
        {
            return tradeReporting.rows(name, criteria, user(user) == null ? "" : user(user).get("Member"), table(INSTRUMENTS));
        }
        if (name.equals("System.UsersWithPrivateTraderGroups"))
        {
            return DeskAdministration.privateTraderGroupUsers(table("System.UserTraderGroup"), criteria);
        }
        if (name.equals(LOGIN_STATUS))
        {
            List<Map<String, String>> result = new ArrayList<Map<String, String>>();
            for (Map<String, String> u : users)
            {
                if (matches(loginStatus(u), criteria))
                {
                    result.add(loginStatus(u));
                }
            }
            return result;
        }
        List<Map<String, String>> table = tables.get(name.equals(BINARY_INSTRUMENTS) ? INSTRUMENTS : name);
        if (table == null)
        {
            return null;
        }
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table)
        {
            if (matches(row, criteria))
            {
                result.add(new LinkedHashMap<String, String>(row));
            }
        }
        if (table == tables.get(INSTRUMENTS))
        {
            keyInstruments(result);
        }
        return result;
    }

    /**
     * A tailor-made combination (Submit.MM.CreateTMC: NoLegs, InstrumentCode#n, Ratio#n, Side#n and GKMarket) as a new
     * instrument of its market, keyed as the dictionary answers it, with GKDisseminator: its first leg's row with the
     * market's next InstrumentID, the code TMC and that id, the legs, their codes as Description and their symbols as Symbol
     * (joined by '-'), and no ISIN, kept in DS.TMCDictionary too; null when the market lists no instrument of a leg's code.
     */
    synchronized Map<String, String> createCombination(Map<String, String> fields)
    {
        String market = fields.get("GKMarket");
        int legs = fields.containsKey("NoLegs") ? Integer.parseInt(fields.get("NoLegs")) : 0;
        Map<String, String> combination = null;
        StringBuilder description = new StringBuilder(), symbol = new StringBuilder();
        for (int n = 1; n <= legs; n++)
        {
            Map<String, String> leg = null;
            for (Map<String, String> instrument : table(INSTRUMENTS))
                if (instrument.get("Market").equals(market) && instrument.get("InstrumentCode").equals(fields.get("InstrumentCode#" + n)))
                    leg = instrument;
            if (leg == null)
                return null;
            combination = combination == null ? new LinkedHashMap<String, String>(leg) : combination;
            description.append(n > 1 ? "-" : "").append(leg.get("InstrumentCode"));
            symbol.append(n > 1 ? "-" : "").append(leg.get("Symbol"));
            for (String field : new String[] { "InstrumentCode#", "Ratio#", "Side#" })
                combination.put(field + n, fields.get(field + n));
        }
        if (combination == null)
            return null;
        int id = 0;
        for (Map<String, String> instrument : table(INSTRUMENTS))
            id = instrument.get("Market").equals(market) ? Math.max(id, Integer.parseInt(instrument.get("InstrumentID"))) : id;
        combination.remove("ISIN");
        combination.put("InstrumentID", String.valueOf(id + 1));
        combination.put("InstrumentCode", "TMC" + (id + 1));
        combination.put("VisibleCode", "TMC" + (id + 1));
        combination.put("Description", description.toString());
        combination.put("Symbol", symbol.toString());
        combination.put("NoLegs", String.valueOf(legs));
        table(INSTRUMENTS).add(combination);
        Map<String, String> row = new LinkedHashMap<String, String>(combination);
        keyInstruments(java.util.Collections.singletonList(row));
        row.put("GKDisseminator", market);
        table(TMC_DICTIONARY).add(row);
        return row;
    }

    /**
     * Gives each instrument its InstrumentFieldKey (name 0x1C value 0x1E for each field of its market's primary key, KeyType 0:
     * System.DictionaryPrimaryKeyEx FieldList, FieldIDs joined by 0x1D, named in System.DictionaryFields) and, as
     * InstrumentIDNumber, the count of its market's instruments answered.
     */
    private void keyInstruments(List<Map<String, String>> instruments)
    {
        for (Map<String, String> instrument : instruments)
        {
            StringBuilder key = new StringBuilder();
            int count = 0;
            for (Map<String, String> primaryKey : table("System.DictionaryPrimaryKeyEx"))
            {
                for (String id : instrument.get("Market").equals(primaryKey.get("MarketName")) && "0".equals(primaryKey.get("KeyType"))
                                 ? primaryKey.get("FieldList").split("\u001D") : new String[0])
                {
                    for (Map<String, String> field : table("System.DictionaryFields"))
                    {
                        if (id.equals(field.get("FieldID")))
                        {
                            key.append(field.get("FieldDescription")).append('\u001C')
                                .append(instrument.get(field.get("FieldDescription"))).append('\u001E');
                        }
                    }
                }
            }
            for (Map<String, String> other : instruments)
            {
                count += instrument.get("Market").equals(other.get("Market")) ? 1 : 0;
            }
            instrument.put("InstrumentFieldKey", key.toString());
            instrument.put("InstrumentIDNumber", String.valueOf(count));
        }
    }

    /**
     * The server that takes a user's service on a market (User, ServiceID, Market, as asked, and Server): the server of the
     * service on that market in System.UserLoadCriteria (of any user), else of the service on another market; none when
     * no server runs the service.
     */
    private List<Map<String, String>> serviceServer(Map<String, String> criteria)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> c : table("System.UserLoadCriteria"))
        {
            if (Objects.equals(c.get("ServiceID"), criteria.get("ServiceID"))
                && (result.isEmpty() || Objects.equals(c.get("Market"), criteria.get("Market"))))
            {
                result.clear();
                result.add(new LinkedHashMap<String, String>(criteria));
                result.get(0).put("Server", c.get("Server"));
            }
        }
        return result;
    }

    /** Counts a session of the user opened (or closed) and returns the user's login status row. */
    synchronized Map<String, String> loggedIn(String user, boolean opened)
    {
        String key = user.toLowerCase();
        sessions.put(key, Math.max(0, sessions.getOrDefault(key, 0) + (opened ? 1 : -1)));
        return loginStatus(user(user));
    }

    /**
     * Member, MemberName (System.Members), GMOperator (the user), ServerName (its System.UserLoadCriteria server) and
     * LoginStatus 1 while the user has a session, else 0.
     */
    private Map<String, String> loginStatus(Map<String, String> u)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("Member", u.get("Member"));
        for (Map<String, String> m : table("System.Members"))
        {
            row.put("MemberName", u.get("Member").equals(m.get("Member")) ? m.get("MemberName") : row.get("MemberName"));
        }
        row.put("GMOperator", u.get("User"));
        for (Map<String, String> c : table("System.UserLoadCriteria"))
        {
            row.put("ServerName", u.get("User").equalsIgnoreCase(c.get("User")) ? c.get("Server") : row.get("ServerName"));
        }
        row.values().removeIf(Objects::isNull);
        row.put("LoginStatus", sessions.getOrDefault(u.get("User").toLowerCase(), 0) > 0 ? "1" : "0");
        return row;
    }

    /** The member's firm (AbiCode) as the clearing member codes hold it, else {@code otherwise}. */
    synchronized String abiCode(String member, String otherwise)
    {
        List<Map<String, String>> codes = tables.get("Clearing.ClearingMemberCodes");
        for (Map<String, String> row : codes == null ? new ArrayList<Map<String, String>>() : codes)
        {
            if (row.get("AbiCode") != null && member != null && member.equalsIgnoreCase(row.get("MemberCode")))
            {
                return row.get("AbiCode");
            }
        }
        return otherwise;
    }

    /**
     * Lets the member's clearing firm act for the firm OnBehalfOfAbiCode on the market MarketId: its own firm, or a
     * member of that market that it clears for (Clearing.NonClearingMemberCodes: PartecipantCode is its AbiCode).
     * Returns null when allowed, else the reason it is refused.
     */
    synchronized String onBehalfOf(Map<String, String> fields, String member)
    {
        String own = abiCode(member, null), firm = fields.get("OnBehalfOfAbiCode");
        if (own == null)
        {
            return "Not a clearing member";
        }
        List<Map<String, String>> members = tables.get("Clearing.NonClearingMemberCodes");
        for (Map<String, String> row : members == null ? new ArrayList<Map<String, String>>() : members)
        {
            if (own.equals(row.get("PartecipantCode")) && Objects.equals(firm, row.get("AbiCode"))
                && Objects.equals(fields.get("MarketId"), row.get("MarketId")))
            {
                return null;
            }
        }
        return own.equals(firm) ? null : "Member " + firm + " is not cleared by " + own;
    }

    /** Whether the member's clearing firm is the firm AbiCode or clears for it on some market (Clearing.NonClearingMemberCodes). */
    synchronized boolean clears(String member, String firm)
    {
        String own = abiCode(member, null);
        List<Map<String, String>> members = tables.get("Clearing.NonClearingMemberCodes");
        for (Map<String, String> row : members == null ? new ArrayList<Map<String, String>>() : members)
        {
            if (Objects.equals(own, row.get("PartecipantCode")) && Objects.equals(firm, row.get("AbiCode")))
            {
                return true;
            }
        }
        return own != null && own.equals(firm);
    }

    /** Sets the trading status (Status: A active, D suspended) of the firm AbiCode on the market MarketId; returns its row. */
    synchronized Map<String, String> changeFirmStatus(Map<String, String> fields) throws IOException
    {
        List<Map<String, String>> firms = table(FIRM_STATUS);
        Map<String, String> row = null;
        for (Map<String, String> r : firms)
        {
            row = Objects.equals(fields.get("MarketId"), r.get("MarketId")) && Objects.equals(fields.get("AbiCode"), r.get("AbiCode")) ? r : row;
        }
        if (row == null)
        {
            firms.add(row = new LinkedHashMap<String, String>());
            row.put("MarketId", fields.get("MarketId"));
            row.put("AbiCode", fields.get("AbiCode"));
        }
        row.put("Status", fields.get("Status"));
        write(FIRM_STATUS + ".txt", firms);
        return new LinkedHashMap<String, String>(row);
    }

    /**
     * Keeps the book configuration a user saves (Submit.CS.StoreBookConfiguration) as the portfolio's new last version
     * in CS.BookConfiguration, its name and description also in System.UserPortfolio. Null when kept; else why not:
     * "reason:detail" when the version the user edited (CurVersion) is no longer the last one and the user did not ask
     * to save anyway (UdpAnyway=1).
     */
    synchronized String storeBookConfiguration(Map<String, String> fields) throws IOException
    {
        String portfolio = fields.get("PortfolioId");
        List<Map<String, String>> versions = table(BOOK_CONFIGURATION);
        Map<String, String> last = null;
        for (Map<String, String> row : versions)
        {
            last = Objects.equals(portfolio, row.get("PortfolioId")) && "1".equals(row.get("IsLast")) ? row : last;
        }
        String version = last == null ? "0" : last.get("VersionNumber");
        if (last != null && !version.equals(fields.get("CurVersion")) && !"1".equals(fields.get("UdpAnyway")))
        {
            return "Version changed:portfolio " + last.get("PortfolioName") + " is at version " + version + ", version "
                   + fields.get("CurVersion") + " was edited";
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("PortfolioId", portfolio);
        row.put("IsLast", "1");
        row.put("VersionNumber", String.valueOf(Integer.parseInt(version) + 1));
        row.put("PortfolioID", portfolio);
        String[] names = { "PortfolioName", "PortfolioName", "PortfolioDescription", "PortfolioDescription", "Currency", "Currency",
                           "SettlBookId", "SettlementBookID", "BrokerAccount", "BrokerAccount", "BrokerSettlementAccount",
                           "BrokerSettlementAccount", "Comment", "Comment", "AutoHedging", "AutoHedging", "AutoHedgingThrS",
                           "AutoHedgingThreshold", "DeltaWrnS", "DeltaWarning", "DeltaAlertIDS", "DeltaAlertIntraDay",
                           "DeltaAlertEODS", "DeltaAlertEOD" };
        for (int i = 0; i < names.length; i += 2)
        {
            row.put(names[i + 1], fields.getOrDefault(names[i], ""));
        }
        row.put("UpdTimestamp", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()));
        if (last != null)
        {
            last.put("IsLast", "0");
        }
        versions.add(row);
        write(BOOK_CONFIGURATION + ".txt", versions);
        for (Map<String, String> p : table("System.UserPortfolio"))
        {
            if (Objects.equals(portfolio, p.get("PortfolioID")))
            {
                p.put("PortfolioName", row.get("PortfolioName"));
                p.put("PortfolioDescription", row.get("PortfolioDescription"));
            }
        }
        write("System.UserPortfolio.txt", table("System.UserPortfolio"));
        return null;
    }

    /**
     * Keeps the stop button settings of the member (Submit.System.SolaFirmTimeSlots): one row a time slot of
     * TimeSlotsList ("09:00,10:30|13:00,14:00|"), or one without times when there is none, each with the Disabled,
     * SuspensionsLimit and SuspensionsEnabled flags, in place of the member's rows before.
     */
    synchronized void saveTimeSlots(Map<String, String> fields, String member) throws IOException
    {
        List<Map<String, String>> slots = table(TIME_SLOTS);
        slots.removeIf(row -> member.equalsIgnoreCase(row.get("Member")));
        List<String> times = new ArrayList<String>();
        for (String slot : fields.getOrDefault("TimeSlotsList", "").split("\\|"))
        {
            times.addAll(slot.split(",").length == 2 ? Arrays.asList(slot.split(",")) : new ArrayList<String>());
        }
        for (int i = 0; i < Math.max(times.size(), 1); i += 2)
        {
            Map<String, String> row = new LinkedHashMap<String, String>();
            row.put("Member", member);
            row.put("StartTime", times.isEmpty() ? "" : times.get(i));
            row.put("EndTime", times.isEmpty() ? "" : times.get(i + 1));
            for (String flag : new String[] { "Disabled", "SuspensionsLimit", "SuspensionsEnabled" })
            {
                row.put(flag, fields.getOrDefault(flag, ""));
            }
            slots.add(row);
        }
        write(TIME_SLOTS + ".txt", slots);
    }

    /**
     * Changes the report types the clearing house publishes (CS.AllReportList) as its admin asks: "Add" a new ReportType
     * with its Description, Tooltip and AvailableSince, "Mod" those of a held one, "Rem" a held one. Null when done; else
     * why not.
     */
    synchronized String changeReportTypes(String change, Map<String, String> fields) throws IOException
    {
        List<Map<String, String>> reports = table(REPORT_TYPES);
        String type = fields.get("ReportType");
        Map<String, String> held = null;
        for (Map<String, String> row : reports)
        {
            held = Objects.equals(type, row.get("ReportType")) ? row : held;
        }
        if (change.equals("Add") == (held != null))
        {
            return "Report type " + type + (held != null ? " already exists" : " does not exist");
        }
        if (change.equals("Rem"))
        {
            reports.remove(held);
        }
        else
        {
            if (held == null)
            {
                reports.add(held = new LinkedHashMap<String, String>());
            }
            for (String field : new String[] { "ReportType", "Description", "Tooltip", "AvailableSince" })
            {
                held.put(field, fields.getOrDefault(field, ""));
            }
        }
        write(REPORT_TYPES + ".txt", reports);
        return null;
    }

    /**
     * Changes a firm's deposited guarantee, the row with the AbiCode, AccountType and DepositSerialNumber sent: its bulk
     * deposit type (SubmitBulkDeposit: BDDepositType O, E or F, kept as sent: the rows hold these letters) or its sub
     * account (SubmitSubAccountBulkDeposit). Null when done; else why not.
     */
    synchronized String changeDeposit(Map<String, String> fields) throws IOException
    {
        for (Map<String, String> row : table(DEPOSITS))
        {
            if (Objects.equals(fields.get("AbiCode"), row.get("AbiCode")) && Objects.equals(fields.get("AccountType"), row.get("AccountType"))
                && Objects.equals(fields.get("DepositSerialNumber"), row.get("DepositSerialNumber")))
            {
                if (fields.containsKey("BDDepositType"))
                {
                    row.put("BDDepositType", fields.get("BDDepositType"));
                }
                else
                {
                    row.put("SubAccount", fields.getOrDefault("SubAccount", ""));
                }
                write(DEPOSITS + ".txt", table(DEPOSITS));
                return null;
            }
        }
        return "No deposit " + fields.get("DepositSerialNumber") + " of " + fields.get("AbiCode");
    }

    /**
     * Removes the open orders (OrderStatus 1) of a member's user that a company supervisor names (MktOperator, GKMarket,
     * MktInstrID, and MktOrdID or Side, 2 both sides): their OrderStatus becomes 2, the status the desk removes no more,
     * in the orders (MM.QAOOrderDetails) and in the pages of the instrument's orders (OrderStatus#n); written back.
     * Returns how many it removed.
     */
    /** The MIT company supervisor's removal or mass cancellation: the orders it names, removed. */
    synchronized int removeMitOrders(String className, Map<String, String> fields) throws IOException
    {
        int removed = 0;
        for (Map<String, String> key : SupervisorBook.mitRemoval(table(INSTRUMENTS), className, fields))
        {
            removed += removeSupervisedOrders(key);
        }
        return removed;
    }

    /** The PIDs of the trading service's open orders that a company supervisor's removal names (TE's, or MIT's class). */
    synchronized List<String> supervisedEnteredOrders(String className, Map<String, String> fields)
    {
        List<Map<String, String>> keys = className.startsWith("Submit.") ? List.of(SupervisorBook.removal(fields))
                                                                         : SupervisorBook.mitRemoval(table(INSTRUMENTS), className, fields);
        List<String> pids = new ArrayList<String>();
        for (Map<String, String> order : SupervisorBook.withEntered(List.of(), orders, table(INSTRUMENTS)))
        {
            if (keys.stream().anyMatch(key -> matches(order, key)))
            {
                pids.add(order.get("MktOrdID"));
            }
        }
        return pids;
    }

    synchronized int removeSupervisedOrders(Map<String, String> fields) throws IOException
    {
        Map<String, String> key = new LinkedHashMap<String, String>(fields);
        key.remove("Side", "2");
        int removed = 0;
        for (Map<String, String> order : table(SUPERVISED_ORDERS))
        {
            if (matches(order, key) && "1".equals(order.get("OrderStatus")))
            {
                order.put("OrderStatus", "2");
                removed++;
                for (Map<String, String> page : table(SUPERVISED_PAGES))
                {
                    for (int n = 1; page.containsKey("OriginalMktOrdID#" + n); n++)
                    {
                        if (page.get("OriginalMktOrdID#" + n).equals(order.get("MktOrdID")))
                        {
                            page.put("OrderStatus#" + n, "2");
                        }
                    }
                }
            }
        }
        write(SUPERVISED_ORDERS + ".txt", table(SUPERVISED_ORDERS));
        write(SUPERVISED_PAGES + ".txt", table(SUPERVISED_PAGES));
        return removed;
    }

    /**
     * Keeps a mail a trader of the member sends (Submit.MM.Mail) in MM.Mail and returns it as its addressees get it: a
     * member's mail (MailType 0) from the member (MemberCode), stamped now; the member a mail to one member
     * (AddresseeType 2) is for comes as MemberCode and is kept as AddresseeMemberCode.
     */
    synchronized Map<String, String> sendMail(Map<String, String> fields, String member) throws IOException
    {
        Map<String, String> mail = new LinkedHashMap<String, String>(fields);
        if ("2".equals(fields.get("AddresseeType")))
        {
            mail.put("AddresseeMemberCode", fields.get("MemberCode"));
        }
        mail.put("MailType", "0");
        mail.put("MemberCode", member);
        mail.put("UPDATE_DATE_TIME", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS").format(new Date()));
        table(MAIL).add(mail);
        write(MAIL + ".txt", table(MAIL));
        return new LinkedHashMap<String, String>(mail);
    }

    /**
     * Keeps the notification settings a clearing firm saves (Submit{Email,Standard,Risk}Notifications[OBO]) in the table
     * its tool inquires them from ({@code name}): the fields sent replace those of the row that holds the same values in
     * the key fields (the firm's emails: one row; a standard notification: SubscriptionName; a risk one: also
     * MarginLimitName), or make a new row; what the gateway sets itself (EmailDomains) stays. The admin console's
     * settings and calendar are kept so too (a setting's Item, a link's Priority, a calendar's ExceptionsYear).
     */
    synchronized void saveNotifications(String name, Map<String, String> fields, String... keys) throws IOException
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        for (String k : keys)
        {
            if (fields.get(k) != null)
            {
                key.put(k, fields.get(k));
            }
        }
        List<Map<String, String>> rows = table(name);
        Map<String, String> row = null;
        for (Map<String, String> r : rows)
        {
            row = row == null && matches(r, key) ? r : row;
        }
        if (row == null)
        {
            rows.add(row = new LinkedHashMap<String, String>());
        }
        row.putAll(fields);
        write(name + ".txt", rows);
    }

    /**
     * Keeps a clearing firm's request on one of its positions (a rectification, a position transfer or a sub-account
     * transfer) in the table of its kind ({@code name}), stamped with today in {@code dateField}, with the market, series
     * and symbol of the position: the one Clearing.Positions holds for the AbiCode, AccountType, ISINCode and sub-account
     * sent (a sub-account transfer moves it from OrigSubAccount). Returns why it is refused when no such position is held.
     */
    synchronized String keepPositionRequest(String name, String dateField, Map<String, String> fields) throws IOException
    {
        String subAccount = fields.containsKey("OrigSubAccount") ? "OrigSubAccount" : "SubAccount";
        for (Map<String, String> position : table(POSITIONS))
        {
            if (Objects.equals(fields.get("AbiCode"), position.get("AbiCode"))
                && Objects.equals(fields.get("AccountType"), position.get("AccountType"))
                && Objects.equals(fields.get("ISINCode"), position.get("ISINCode"))
                && Objects.equals(fields.getOrDefault(subAccount, ""), position.getOrDefault("SubAccount", "")))
            {
                keep(name, dateField, fields, position);
                return null;
            }
        }
        return "No position of " + fields.get("AbiCode") + " " + fields.get("AccountType") + " in " + fields.get("ISINCode");
    }

    /**
     * Books a position transfer its receiver accepted (SubmitTransferPositionConfirm {@code confirm}, of the
     * Clearing.PositionTransfers row {@code transfer}): its Volume leaves the deliverer's position (DeliverAccountType and
     * the transfer's SubAccount), where Clearing.Positions holds it, on the side of its PositionType (L long, S short), and
     * comes to the receiver's position in the account type and sub-account the confirmation names (a new one where none
     * is held): opening (OpenClose 1) that side, closing (2) the other. Returns the positions changed.
     */
    synchronized List<Map<String, String>> bookTransfer(Map<String, String> transfer, Map<String, String> confirm) throws IOException
    {
        String side = "S".equals(transfer.get("PositionType")) ? "Short" : "Long";
        long volume = Long.parseLong(transfer.get("Volume"));
        Map<String, String> from = null, to = null, same = null;
        for (Map<String, String> position : table(POSITIONS))
        {
            if (Objects.equals(transfer.get("MarketId"), position.get("MarketId")) && Objects.equals(transfer.get("ISINCode"), position.get("ISINCode")))
            {
                same = position;
                from = from == null && position.get("AbiCode").equals(transfer.get("DeliverAbiCode"))
                    && position.get("AccountType").equals(transfer.get("DeliverAccountType"))
                    && position.getOrDefault("SubAccount", "").equals(transfer.getOrDefault("SubAccount", "")) ? position : from;
                to = to == null && position.get("AbiCode").equals(transfer.get("ReceiverAbiCode"))
                    && position.get("AccountType").equals(confirm.get("AccountType"))
                    && position.getOrDefault("SubAccount", "").equals(confirm.getOrDefault("SubAccount", "")) ? position : to;
            }
        }
        if (to == null)
        {
            to = new LinkedHashMap<String, String>(same != null ? same : transfer);
            if (same == null)
            {
                // no position in the series is held: the transfer names the series
                to.keySet().retainAll(Arrays.asList("MarketId", "ISINCode", "SeriesId", "Symbol", "ProductType"));
            }
            to.put("AbiCode", transfer.get("ReceiverAbiCode"));
            to.put("AccountType", confirm.get("AccountType"));
            to.put("SubAccount", confirm.getOrDefault("SubAccount", ""));
            for (String quantity : new String[] { "OpeningLong", "OpeningShort", "CurrentLong", "CurrentShort" })
            {
                to.put(quantity, "0");
            }
            table(POSITIONS).add(to);
        }
        List<Map<String, String>> changed = new ArrayList<Map<String, String>>();
        if (from != null)
        {
            from.put("Current" + side, String.valueOf(Long.parseLong(from.get("Current" + side)) - volume));
            changed.add(new LinkedHashMap<String, String>(from));
        }
        String received = "2".equals(confirm.get("OpenClose")) ? (side.equals("Long") ? "CurrentShort" : "CurrentLong") : "Current" + side;
        to.put(received, String.valueOf(Long.parseLong(to.get(received)) + ("2".equals(confirm.get("OpenClose")) ? -volume : volume)));
        changed.add(new LinkedHashMap<String, String>(to));
        write(POSITIONS + ".txt", table(POSITIONS));
        return changed;
    }

    /**
     * Keeps a clearing firm's request on one of the day's contracts (a transfer or give-up, an open/close or a client
     * code change) as {@link #keepPositionRequest} does, for the contract Clearing.Contracts holds of that ContractNumber,
     * ContractDate and Side (and MarketId where the request names one).
     */
    synchronized String keepContractRequest(String name, String dateField, Map<String, String> fields) throws IOException
    {
        for (Map<String, String> contract : table(CONTRACTS))
        {
            if (Objects.equals(fields.get("ContractNumber"), contract.get("ContractNumber"))
                && Objects.equals(fields.get("ContractDate"), contract.get("ContractDate"))
                && Objects.equals(fields.get("Side"), contract.get("Side"))
                && (fields.getOrDefault("MarketId", "").isEmpty() || fields.get("MarketId").equals(contract.get("MarketId"))))
            {
                // the request as the tool's tabs read it: stamped with its time (the changes' key); a transfer is
                // one this firm delivers, keyed by its request
                Map<String, String> request = new LinkedHashMap<String, String>(fields);
                String time = new SimpleDateFormat("HHmmss").format(new Date());
                request.put("RequestTime", time);
                if (name.endsWith("ContractTransfers"))
                {
                    request.put("RequestKey", contract.get("MarketId") + contract.get("ContractNumber") + fields.get("ContractDate") + time);
                    request.put("TransferType", "D");
                    request.put("DeliveredReceived", "D");
                    request.put("DeliverAbiCode", contract.get("AbiCode"));
                }
                keep(name, dateField, request, contract);
                return null;
            }
        }
        return "No contract " + fields.get("ContractNumber") + " of " + fields.get("ContractDate") + " " + fields.get("Side");
    }

    /**
     * Keeps an exercise request (SubmitEarlyExerciseRequest2 in Clearing.EarlyExercises, or SubmitExByExRequest2 at expiry
     * in Clearing.ExByEx, its quantity the RequestedQuantity) of the series Clearing.Series holds under the ISINCode sent in
     * {@code table}, as the exercise request history reads it: pending (P), keyed by its time.
     */
    synchronized String keepExerciseRequest(String table, Map<String, String> fields) throws IOException
    {
        for (Map<String, String> series : table("Clearing.Series"))
        {
            if (series.get("ISINCode").equals(fields.get("ISINCode")))
            {
                Map<String, String> request = new LinkedHashMap<String, String>(fields);
                String time = new SimpleDateFormat("HHmmss").format(new Date());
                request.put("RequestKey", "EE" + time);
                request.put("ExerciseDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                request.put("ExerciseTime", time);
                request.put("RequestTime", time);
                request.put("RequestedQuantity", fields.get("Quantity"));
                request.put("ExpirationDate", series.get("ExpiryPeriod"));
                request.put("StrikePrice", series.getOrDefault("StrikePrice", ""));
                request.put("PutCall", series.get("PutCall"));
                request.put("RequestState", "P");
                keep(table, "RequestDate", request, series);
                return null;
            }
        }
        return "No series " + fields.get("ISINCode");
    }

    /**
     * Keeps a split of one of the day's contracts (the one Clearing.Contracts holds of the ContractNumber, ContractDate and
     * Side sent) in Clearing.SplitContracts as the split tab reads it: the original contract and, per part i sent as
     * ContractSplitQuantity<i>, ClientCode<i> and ClientInfo<i>, a new contract number numbered on from the highest held.
     */
    synchronized String keepSplitRequest(Map<String, String> fields) throws IOException
    {
        int number = 0;
        Map<String, String> split = null;
        for (Map<String, String> contract : table(CONTRACTS))
        {
            number = Math.max(number, Integer.parseInt(contract.get("ContractNumber")));
            if (Objects.equals(fields.get("ContractNumber"), contract.get("ContractNumber"))
                && Objects.equals(fields.get("ContractDate"), contract.get("ContractDate"))
                && Objects.equals(fields.get("Side"), contract.get("Side")))
            {
                split = contract;
            }
        }
        if (split == null)
        {
            return "No contract " + fields.get("ContractNumber") + " of " + fields.get("ContractDate") + " " + fields.get("Side");
        }
        for (Map<String, String> row : table("Clearing.SplitContracts"))
        {
            for (int i = 1; row.containsKey("ContractNumber" + i); i++)
            {
                number = Math.max(number, Integer.parseInt(row.get("ContractNumber" + i)));
            }
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("RequestKey", split.get("MarketId") + split.get("ContractNumber") + fields.get("ContractDate")
                + new SimpleDateFormat("HHmmss").format(new Date()));
        for (String field : new String[] { "AbiCode", "ContractDate", "Side", "AccountType" })
        {
            row.put(field, split.get(field));
        }
        row.put("OrigContractNumber", split.get("ContractNumber"));
        row.put("MarketContractNumber", split.get("ContractNumber"));
        row.put("RequestState", "A");
        for (int i = 1; fields.containsKey("ContractSplitQuantity" + i); i++)
        {
            row.put("ContractNumber" + i, String.valueOf(++number));
            row.put("ContractQuantity" + i, fields.get("ContractSplitQuantity" + i));
            row.put("ClientCode" + i, fields.getOrDefault("ClientCode" + i, ""));
            row.put("ClientInfo" + i, fields.getOrDefault("ClientInfo" + i, ""));
        }
        keep("Clearing.SplitContracts", "RequestDate", row, split);
        return null;
    }

    private void keep(String name, String dateField, Map<String, String> fields, Map<String, String> held) throws IOException
    {
        Map<String, String> row = new LinkedHashMap<String, String>(fields);
        row.put(dateField, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        for (String field : new String[] { "MarketId", "SeriesId", "Symbol" })
        {
            row.put(field, held.get(field));
        }
        table(name).add(row);
        write(name + ".txt", table(name));
    }

    private List<Map<String, String>> userTools(String user)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> u : users)
        {
            if (u.get("User").equalsIgnoreCase(user))
            {
                List<String> names = Arrays.asList(u.get("Tools").split("\\s*,\\s*"));
                for (Map<String, String> tool : tools)
                {
                    if (names.contains(tool.get("ToolName")))
                    {
                        Map<String, String> granted = new LinkedHashMap<String, String>(tool);
                        if (u.containsKey("FunctionalityLevel"))
                        {
                            granted.put("ToolFunctionalityLevel", u.get("FunctionalityLevel"));
                        }
                        result.add(granted);
                    }
                }
            }
        }
        return result;
    }

    static boolean matches(Map<String, String> row, Map<String, String> criteria)
    {
        for (Map.Entry<String, String> c : criteria.entrySet())
        {
            String value = null;
            for (Map.Entry<String, String> field : row.entrySet())
            {
                value = field.getKey().equalsIgnoreCase(c.getKey()) ? field.getValue() : value;
            }
            if (value != null && !c.getValue().isEmpty() && !c.getValue().matches("\\*(ALL)?") && !value.equalsIgnoreCase(c.getValue()))
            {
                return false;
            }
        }
        return true;
    }

    /** The rows of the market data feed for the instruments of the order, after a change to it. */
    synchronized List<Map<String, String>> marketData(String feed, Map<String, String> order)
    {
        return PriceInfoFeed.changed(feed, order, orders, table(INSTRUMENTS), table(PriceInfoFeed.PRICE_INFO));
    }

    /** The rows of the on-behalf-of book's feed for the instrument of the order, after a change to it. */
    synchronized List<Map<String, String>> privilegedBookChanges(String feed, Map<String, String> order)
    {
        return privilegedBook.changed(feed, order, orders, table(INSTRUMENTS));
    }

    /** The bulletin board's rows that a change to the order makes (BulletinBoard.changed), by table. */
    synchronized Map<String, Map<String, String>> boardChanges(Map<String, String> order)
    {
        return BulletinBoard.changed(order, table(BulletinBoard.GROUPS), orders, table(INSTRUMENTS), table("System.UserLoadCriteria"));
    }

    /** Keeps a new order with the next PID and its time (TransTime) and matches it (TradingService); the outcome holds it first. */
    synchronized TradingService.Outcome createOrder(Map<String, String> fields, String user, String member)
        throws IOException
    {
        Map<String, String> order = new LinkedHashMap<String, String>();
        order.put("PID", (TradingService.waits(fields) ? TradingService.TRIGGER_PID : "") + (++lastOrderId));
        order.putAll(fields);
        // its market connection up (FSt U, as the trading window reads it): the care order window stops no order without one
        order.putIfAbsent("FSt", "U");
        // kept under the market's side code (0 a buy, as the desk reads it), whatever form of it the entry sent
        order.computeIfPresent("Side", (key, side) -> TradingService.isBuy(side) ? "0" : "1");
        order.put("User", user);
        order.put("Member", member);
        order.put("TransTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
        orders.add(order);
        return traded(order);
    }

    /**
     * Changes the fields of the user's member's open order with the PID given (the member order entry names it by its
     * MktOrdID) and matches it again; null when there is none.
     */
    synchronized TradingService.Outcome modifyOrder(Map<String, String> fields, String member) throws IOException
    {
        Map<String, String> order = findOrder(fields.getOrDefault("PID", fields.get("MktOrdID")), member);
        if (order == null)
        {
            return null;
        }
        // the board's change (the one that sends Reserve) sends as Size what is to be left of the order, the Size its list shows
        fields.computeIfPresent("Size", (key, size) -> fields.containsKey("Reserve") ? String.valueOf(Double.parseDouble(size) + Double.parseDouble(order.getOrDefault("ExeSize", "0"))) : size);
        order.putAll(fields);
        return traded(order);
    }

    /**
     * Puts the user's member's open order with the PID given under the user (its GMOperator), or releases it from its
     * operator when the user is null; the outcome holds it, or null when there is none.
     */
    synchronized TradingService.Outcome manageOrder(Map<String, String> fields, String user, String member) throws IOException
    {
        Map<String, String> order = findOrder(fields.get("PID"), member);
        if (order == null)
        {
            return null;
        }
        if (user == null)
        {
            order.remove("GMOperator");
        }
        else
        {
            order.put("GMOperator", user);
        }
        writeOrders();
        TradingService.Outcome outcome = new TradingService.Outcome();
        outcome.orders.add(new LinkedHashMap<String, String>(order));
        trading.record(outcome.orders);
        return outcome;
    }

    /** Takes the user's member's open order out of the book; the outcome holds it cancelled, or null when there is none. */
    synchronized TradingService.Outcome removeOrder(Map<String, String> fields, String member) throws IOException
    {
        Map<String, String> order = findOrder(fields.get("PID"), member);
        if (order == null)
        {
            return null;
        }
        orders.remove(order);
        writeOrders();
        order.put("Status", TradingService.CANCELLED);
        TradingService.Outcome outcome = new TradingService.Outcome();
        outcome.orders.add(order);
        trading.record(outcome.orders);
        return outcome;
    }

    /** The order entered and matched; the orders and trades written back. */
    private TradingService.Outcome traded(Map<String, String> order) throws IOException
    {
        TradingService.Outcome outcome = new TradingService.Outcome();
        trading.entered(order);
        trading.match(order, outcome);
        for (int t = 0; t < outcome.trades.size(); t++)
        {
            for (Map<String, String> fired : trading.fired(outcome.trades.get(t)))
            {
                trading.match(fired, outcome);
                outcome.orders.add(new LinkedHashMap<String, String>(fired));
            }
        }
        outcome.orders.add(0, new LinkedHashMap<String, String>(order));
        trading.record(outcome.orders);
        writeOrders();
        if (!outcome.trades.isEmpty())
        {
            write(TradingService.TRADES + ".txt", table(TradingService.TRADES));
            write(PriceInfoFeed.PRICE_INFO + ".txt", table(PriceInfoFeed.PRICE_INFO));
            write(TradingService.LAST_EXECUTIONS + ".txt", table(TradingService.LAST_EXECUTIONS));
        }
        return outcome;
    }

    private Map<String, String> findOrder(String pid, String member)
    {
        for (Map<String, String> order : orders)
        {
            if (order.get("PID").equals(pid) && order.get("Member").equals(member) && TradingService.isOpen(order))
            {
                return order;
            }
        }
        return null;
    }

    /**
     * Keeps what the user saves of a window: its settings (kind Frame, which replace those saved before under
     * its wndID, and its items) or one item of its data (kind Data, answered as WndID, Item and Data), or drops
     * the window and its items (kind RemoveFrame). False for another kind.
     */
    synchronized boolean saveSetting(String kind, Map<String, String> fields, String user) throws IOException
    {
        String window = fields.get("wndID");
        // the item's name, sent as "item" (the control panel sends "Item")
        String name = fields.containsKey("item") ? fields.get("item") : fields.get("Item");
        List<Map<String, String>> frames = table(FRAMES), items = table(FRAME_ITEMS);
        if (kind.equals("Data"))
        {
            items.removeIf(i -> user.equalsIgnoreCase(i.get("User")) && Objects.equals(window, i.get("WndID"))
                                && Objects.equals(name, i.get("Item")));
            Map<String, String> item = new LinkedHashMap<String, String>();
            item.put("User", user);
            item.put("WndID", window);
            item.put("Item", name);
            item.put("Data", fields.get("data"));
            items.add(item);
        }
        else if (kind.equals("Frame") || kind.equals("RemoveFrame"))
        {
            frames.removeIf(f -> user.equalsIgnoreCase(f.get("user")) && Objects.equals(window, f.get("wndID")));
            items.removeIf(i -> user.equalsIgnoreCase(i.get("User")) && Objects.equals(window, i.get("WndID")));
            if (kind.equals("Frame"))
            {
                frames.add(new LinkedHashMap<String, String>(fields));
            }
            write(FRAMES + ".txt", frames);
        }
        else
        {
            return false;
        }
        write(FRAME_ITEMS + ".txt", items);
        return true;
    }

    /**
     * Drops the windows a user of a member's group saved (Submit.System.RemoveUserSettings: RequestedMember, Group,
     * UserName of System.MemberUsers). Null when done; else why not.
     */
    synchronized String removeSettings(Map<String, String> fields) throws IOException
    {
        String user = fields.get("UserName");
        if (rowsOf(MEMBER_USERS, fields.get("RequestedMember"), fields.get("Group"), user).isEmpty())
        {
            return "No user " + user;
        }
        table(FRAMES).removeIf(f -> user.equalsIgnoreCase(f.get("user")));
        table(FRAME_ITEMS).removeIf(i -> user.equalsIgnoreCase(i.get("User")));
        write(FRAMES + ".txt", table(FRAMES));
        write(FRAME_ITEMS + ".txt", table(FRAME_ITEMS));
        return null;
    }

    /**
     * Sets the status field of the table's row whose key fields match the request's (a member's status on a market,
     * or one of its operators' there); returns the changed row, or null when the table has no such row.
     */
    synchronized Map<String, String> changeStatus(String name, Map<String, String> fields, String status, String... keys) throws IOException
    {
        for (Map<String, String> row : table(name))
        {
            boolean same = true;
            for (String key : keys)
            {
                same &= fields.get(key) != null && fields.get(key).equalsIgnoreCase(row.get(key));
            }
            if (same)
            {
                row.put(status, fields.get(status));
                write(name + ".txt", table(name));
                return new LinkedHashMap<String, String>(row);
            }
        }
        return null;
    }

    /**
     * Keeps a row a clearing tool submits as Submit<X>Parameter (also as ...Change and ...Delete: {@code change}) in its
     * table ({@code name}): the risk tools' portfolios, margin, position and trade limits, the give-up's give-outs and
     * take-ups, the sub-accounts; one a value of the {@code keys} (the fields that key the tool's rows). A new one must not
     * be held yet (a removed one gives way) and a margin limit needs its portfolio; a change takes the fields sent; a
     * delete marks it removed (R in {@code status}, the table's status field; A active). Null when done; else why not.
     */
    synchronized String keepParameter(String name, String status, String change, Map<String, String> fields, String... keys) throws IOException
    {
        Map<String, String> key = new LinkedHashMap<String, String>();
        for (String field : keys)
        {
            if (fields.getOrDefault(field, "").isEmpty())
            {
                return String.join(" and ", keys) + " needed";
            }
            key.put(field, fields.get(field));
        }
        Map<String, String> row = held(name, status, key);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        if (change.isEmpty())
        {
            if (row != null)
            {
                return key.values() + " exists";
            }
            if (name.equals("Clearing.MarginLimitParameters") && held("Clearing.StandardPortfolioParameters", "PortfolioStatus", key) == null
                && held("Clearing.CustomPortfolioParameters", "PortfolioStatus", key) == null)
            {
                return "No portfolio " + fields.get("PortfolioName");
            }
            table(name).removeIf(r -> r.entrySet().containsAll(key.entrySet()));
            table(name).add(row = new LinkedHashMap<String, String>());
            row.put("CreationDate", today);
        }
        else if (row == null)
        {
            return "No " + key.values();
        }
        // a date sent as 0 is one the change leaves as it was (the give-up's Modify)
        for (Map.Entry<String, String> field : fields.entrySet())
        {
            if (!(field.getKey().endsWith("Date") && field.getValue().equals("0")))
            {
                row.put(field.getKey(), field.getValue());
            }
        }
        row.put(status, change.equals("Delete") ? "R" : "A");
        row.put("ModifyDate", today);
        write(name + ".txt", table(name));
        return null;
    }

    /** The row of the table with the key's values that is not removed (R in its status field), or null. */
    private Map<String, String> held(String name, String status, Map<String, String> key)
    {
        for (Map<String, String> row : table(name))
        {
            if (row.entrySet().containsAll(key.entrySet()) && !"R".equals(row.get(status)))
            {
                return row;
            }
        }
        return null;
    }

    /**
     * Keeps what the throttling administration applies: its global settings (CS.GlobalThrottlingRules, the row of the
     * Service sent) or one of its user rules (CS.UserThrottlingRules, one a Member, Api and User; sent with the member as
     * MemberCode). Apply sends the whole set of user rules, the first with Chain 0: that one starts the set anew.
     */
    synchronized void keepThrottlingRule(String name, Map<String, String> fields) throws IOException
    {
        Map<String, String> rule = new LinkedHashMap<String, String>();
        fields.forEach((field, value) -> rule.put(field.equals("MemberCode") ? "Member" : field, value));
        rule.remove("GKMember");
        rule.remove("Chain");
        List<String> key = rule.containsKey("Service") ? List.of("Service") : List.of("Member", "Api", "User");
        if ("0".equals(fields.get("Chain")))
        {
            table(name).clear();
        }
        table(name).removeIf(r -> key.stream().allMatch(field -> Objects.equals(r.get(field), rule.get(field))));
        table(name).add(rule);
        write(name + ".txt", table(name));
    }

    /**
     * Carries out a change the admin console asks (Create/Modify/RemoveMember, Create/Modify/RemoveMemberGroup,
     * CreateUserPwd, ModifyUserPwd, EnableMemberUser: a modify that enables the user, RemoveUser, ChangeUserGroup) on the members
     * (System.Members: a new member takes the next MemberID), their groups (System.MemberGroups), the groups' users
     * (System.MemberUsers) and tools (System.MemberToolEx), which name their member as Member and RequestedMember; removing
     * a member or group removes what it holds. {@code by} is the administrator. Null when done; else why not.
     */
    synchronized String changeMembers(String change, Map<String, String> fields, String by) throws IOException
    {
        String member = fields.get("RequestedMember"), group = fields.get("Group"), user = fields.get("UserName");
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        Map<String, String> row = new LinkedHashMap<String, String>();
        if (change.equals("CreateMember"))
        {
            if (!rowsOf(MEMBERS, fields.get("MemberCode"), null, null).isEmpty())
            {
                return "Member " + fields.get("MemberCode") + " already exists";
            }
            row.put("MemberID", String.valueOf(table(MEMBERS).stream().mapToInt(m -> Integer.parseInt(m.getOrDefault("MemberID", "0"))).max().orElse(0) + 1));
            row.put("Member", fields.get("MemberCode"));
            row.put("MemberName", fields.get("MemberName"));
            row.put("MemberType", fields.get("MemberType"));
            row.put("CCGUsername", fields.get("CcgUsername"));
            row.put("CCGPassword", fields.get("CcgPassword"));
            row.put("EmailDomains", fields.get("EmailDomains"));
            table(MEMBERS).add(row);
        }
        else if (change.equals("CreateMemberGroup"))
        {
            if (rowsOf(MEMBERS, member, null, null).isEmpty() || !rowsOf(GROUPS, member, group, null).isEmpty())
            {
                return "Group " + group + " of member " + member + " already exists or has no member";
            }
            row.put("RequestedMember", member);
            row.put("Member", member);
            row.put("Group", group);
            row.put("GroupType", fields.get("Type"));
            row.put("GroupDS", fields.get("Description"));
            row.put("AvailableMarkets", "");
            row.put("GroupFunctionality", fields.get("GroupFunctionality"));
            table(GROUPS).add(row);
        }
        else if (change.equals("CreateUserPwd"))
        {
            List<Map<String, String>> groups = rowsOf(GROUPS, member, group, null);
            if (groups.isEmpty() || !rowsOf(MEMBER_USERS, member, null, user).isEmpty())
            {
                return "User " + user + " already exists or group " + group + " of member " + member + " does not";
            }
            row.put("RequestedMember", member);
            row.put("Member", member);
            row.put("Group", group);
            row.put("User", user);
            row.put("FirstName", fields.get("FirstName"));
            row.put("LastName", fields.get("LastName"));
            row.put("Note", fields.get("Description"));
            // as the console shows it: a temporary password, permanent in a group of type 2
            row.put("PwdState", "2".equals(groups.get(0).get("GroupType")) ? "Permanent" : "Temporary");
            row.put("PwdValidity", fields.get("Validity"));
            row.put("PwdExpiryDate", "");
            row.put("Status", "2");
            row.put("CreationDate", today);
            row.put("LastChangeDate", today);
            row.put("LastChangeBy", by);
            table(MEMBER_USERS).add(row);
        }
        else if (change.equals("ChangeUserGroup"))
        {
            // a user moved to another group of its member
            String to = fields.get("NewGroupName");
            List<Map<String, String>> held = rowsOf(MEMBER_USERS, member, null, user);
            if (held.isEmpty() || rowsOf(GROUPS, member, to, null).isEmpty())
            {
                return "No user " + user + " of member " + member + " or no group " + to;
            }
            row = held.get(0);
            row.put("Group", to);
            row.put("LastChangeDate", today);
            row.put("LastChangeBy", by);
        }
        else
        {
            List<Map<String, String>> held = change.endsWith("MemberGroup") ? rowsOf(GROUPS, member, group, null)
                : change.endsWith("Member") ? rowsOf(MEMBERS, member, null, null) : rowsOf(MEMBER_USERS, member, group, user);
            if (held.isEmpty())
            {
                return "No " + (user != null ? "user " + user : group != null ? "group " + group : "member " + member);
            }
            row = held.get(0);
            if (change.equals("RemoveMember") || change.equals("RemoveMemberGroup") || change.equals("RemoveUser"))
            {
                for (String name : new String[] { MEMBERS, GROUPS, MEMBER_USERS, MEMBER_TOOLS })
                {
                    table(name).removeAll(rowsOf(name, member, change.equals("RemoveMember") ? null : group, user));
                }
            }
            else if (change.equals("ModifyMember"))
            {
                for (String name : new String[] { GROUPS, MEMBER_USERS, MEMBER_TOOLS })
                {
                    for (Map<String, String> r : rowsOf(name, member, null, null))
                    {
                        r.put("RequestedMember", fields.get("NewMember"));
                        r.put("Member", fields.get("NewMember"));
                    }
                }
                row.put("Member", fields.get("NewMember"));
                row.put("MemberName", fields.get("NewMemberName"));
                row.put("MemberType", fields.get("NewMemberType"));
                row.put("CCGUsername", fields.get("NewCCGUsername"));
                row.put("CCGPassword", "1".equals(fields.get("SavePwd")) ? fields.get("NewCCGPassword") : row.get("CCGPassword"));
                row.put("EmailDomains", fields.get("EmailDomains"));
            }
            else if (change.equals("ModifyMemberGroup"))
            {
                for (Map<String, String> r : rowsOf(MEMBER_USERS, member, group, null))
                {
                    r.put("Group", fields.get("NewGroupName"));
                }
                for (Map<String, String> r : rowsOf(MEMBER_TOOLS, member, group, null))
                {
                    r.put("Group", fields.get("NewGroupName"));
                }
                row.put("Group", fields.get("NewGroupName"));
                row.put("GroupDS", fields.get("NewDescription"));
                row.put("GroupFunctionality", fields.get("GroupFunctionality"));
            }
            else
            {
                // the console sends user ids upper-cased, as the workstation's login does: the same id keeps its stored name
                row.put("User", String.valueOf(fields.get("NewUserName")).equalsIgnoreCase(row.get("User")) ? row.get("User") : fields.get("NewUserName"));
                row.put("FirstName", fields.get("NewFirstName"));
                row.put("LastName", fields.get("NewLastName"));
                row.put("Note", fields.get("NewDescription"));
                row.put("PwdState", fields.get("NewState"));
                row.put("PwdValidity", fields.get("NewValidity"));
                row.put("LastChangeDate", today);
                row.put("LastChangeBy", by);
                row.put("Status", change.equals("EnableMemberUser") ? "2" : row.get("Status"));
            }
        }
        row.replaceAll((key, value) -> value == null ? "" : value);
        for (String name : new String[] { MEMBERS, GROUPS, MEMBER_USERS, MEMBER_TOOLS })
        {
            write(name + ".txt", table(name));
        }
        return null;
    }

    /**
     * Gives a tool of the system (System.Tools) to a member's group, or changes its FunctionalityLevel, Markets and
     * Readonly there (SetMemberTool), or takes it from the group (RemoveMemberTool), in System.MemberToolEx: one row a
     * RequestedMember, Group and ToolID, in the Environment the desk's console names (the workstation's names none: the
     * desk's, 1). Null when done; else why not (no such group, tool, or tool of the group).
     */
    synchronized String changeMemberTool(String change, Map<String, String> fields) throws IOException
    {
        String member = fields.get("RequestedMember"), group = fields.get("Group"), tool = String.valueOf(fields.get("ToolID"));
        List<Map<String, String>> held = rowsOf(MEMBER_TOOLS, member, group, null);
        held.removeIf(r -> !tool.equals(r.get("ToolID")));
        if (rowsOf(GROUPS, member, group, null).isEmpty() || table("System.Tools").stream().noneMatch(t -> tool.equals(t.get("ToolID"))))
        {
            return "No group " + group + " of member " + member + " or no tool " + tool;
        }
        if (change.equals("RemoveMemberTool"))
        {
            if (held.isEmpty())
            {
                return "Group " + group + " has no tool " + tool;
            }
            table(MEMBER_TOOLS).removeAll(held);
        }
        else
        {
            Map<String, String> row = held.isEmpty() ? new LinkedHashMap<String, String>() : held.get(0);
            row.put("RequestedMember", member);
            row.put("Member", member);
            for (String key : new String[] { "Group", "ToolID", "FunctionalityLevel", "Markets", "Readonly" })
            {
                row.put(key, fields.getOrDefault(key, ""));
            }
            row.put("Environment", fields.getOrDefault("Environment", "1"));
            if (held.isEmpty())
            {
                table(MEMBER_TOOLS).add(row);
            }
        }
        write(MEMBER_TOOLS + ".txt", table(MEMBER_TOOLS));
        return null;
    }

    /** The rows of the table of the member (its Member code) and, where not null, of the group and of the user. */
    private List<Map<String, String>> rowsOf(String name, String member, String group, String user)
    {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        for (Map<String, String> row : table(name))
        {
            if (String.valueOf(member).equalsIgnoreCase(row.get("Member")) && (group == null || group.equalsIgnoreCase(row.get("Group")))
                && (user == null || user.equalsIgnoreCase(row.get("User"))))
            {
                result.add(row);
            }
        }
        return result;
    }

    /**
     * Keeps a point of a currency's interest rate curve (PS.UserInterestCurve: CurrencyID, Date, Interest) the pricing
     * settings submit one at a time: Chain 0 starts the curve anew (-1 sends a curve of that one point), 1 and 2 add the
     * points after it.
     */
    synchronized void saveInterestPoint(Map<String, String> fields) throws IOException
    {
        List<Map<String, String>> rows = table(INTEREST_CURVE);
        if (fields.get("Chain").equals("0") || fields.get("Chain").equals("-1"))
        {
            rows.removeIf(row -> fields.get("CurrencyID").equals(row.get("CurrencyID")));
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String key : new String[] { "CurrencyID", "Date", "Interest" })
        {
            row.put(key, fields.get(key));
        }
        rows.add(row);
        write(INTEREST_CURVE + ".txt", rows);
    }

    /** The table's rows that match the criteria give way to the rows given, written back (the strategy server's classes). */
    synchronized void replaceRows(String name, Map<String, String> criteria, List<Map<String, String>> rows) throws IOException
    {
        table(name).removeIf(row -> matches(row, criteria));
        for (Map<String, String> row : rows)
        {
            table(name).add(new LinkedHashMap<String, String>(row));
        }
        write(name + ".txt", table(name));
    }

    /** The fields sent set in the table's row whose key field matches, written back; the changed row, or null when none. */
    synchronized Map<String, String> changeRow(String name, Map<String, String> fields, String key) throws IOException
    {
        for (Map<String, String> row : table(name))
        {
            if (fields.get(key) != null && fields.get(key).equalsIgnoreCase(row.get(key)))
            {
                row.putAll(fields);
                write(name + ".txt", table(name));
                return new LinkedHashMap<String, String>(row);
            }
        }
        return null;
    }

    /** Hands the table's rows to the change and, when it returns null (no refusal), writes them back. */
    synchronized String changeRows(String name, java.util.function.Function<List<Map<String, String>>, String> change) throws IOException
    {
        String refusal = change.apply(table(name));
        if (refusal == null)
        {
            write(name + ".txt", table(name));
        }
        return refusal;
    }

    private List<Map<String, String>> table(String name)
    {
        return tables.computeIfAbsent(name, n -> new ArrayList<Map<String, String>>());
    }

    private void writeOrders() throws IOException
    {
        write("orders.txt", orders);
    }

    /** Writes the rows over the file, below the comment lines it starts with. */
    private void write(String file, List<Map<String, String>> rows) throws IOException
    {
        File f = new File(folder, file);
        List<String> lines = new ArrayList<String>();
        for (String line : f.exists() ? Files.readAllLines(f.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>())
        {
            if (!line.startsWith("#"))
            {
                break;
            }
            lines.add(line);
        }
        for (Map<String, String> row : rows)
        {
            lines.add(format(row));
        }
        File tmp = new File(folder, file + ".tmp");
        Files.write(tmp.toPath(), lines, StandardCharsets.UTF_8);
        Files.move(tmp.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    private static List<Map<String, String>> readRows(File file) throws IOException
    {
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        if (file.exists())
        {
            for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
            {
                if (!line.trim().isEmpty() && !line.startsWith("#"))
                {
                    rows.add(parse(line));
                }
            }
        }
        return rows;
    }

    /** "k1=v1;k2=v2" as an ordered map; a pair without '=' is skipped. */
    static Map<String, String> parse(String text)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        for (String pair : text.split(";"))
        {
            int eq = pair.indexOf('=');
            if (eq > 0)
            {
                row.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return row;
    }

    static String format(Map<String, String> row)
    {
        StringBuilder s = new StringBuilder();
        for (Map.Entry<String, String> e : row.entrySet())
        {
            s.append(s.length() == 0 ? "" : ";").append(e.getKey()).append('=').append(e.getValue());
        }
        return s.toString();
    }
}
