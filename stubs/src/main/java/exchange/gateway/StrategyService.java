/*
 * Part of the exchange gateway stand-in: the exchange's strategy server (service 200, market ALL) is outside code that
 * can't be had. It keeps the strategy classes in the tables the desk inquires and subscribes to: SM.StrategiesInfo (a
 * row a class: STGY_NAME, STGY_VERSION, COT_VISIBLE, LOCKED_BY, TEMPLATE Y for the templates new classes start from),
 * SM.InputVars, SM.StatusVars, SM.Relations, SM.Events (a row an item, the fields the editor submits, with STGY_NAME)
 * and SM.Functions (STGY_NAME, FUNC_CODE: the class's source). Its instances are the rows of SM.SubsInstsInfo.
 * A class is edited by one user at a time: Submit.SM.LockStrategy (or Submit.SM.CreateStrategy for a new one) opens
 * the edit for the session, the SetVersion, SetStgyProperties, SetInputVar, SetStatusVar, SetRelation, SetEvent and
 * SetFunctions submits gather the class anew, and Submit.SM.EditStrategy with COMMIT=Y keeps it (written back and
 * pushed to the SM.StrategiesInfo subscribers with CMD=ADD or MOD), COMMIT=N drops it; Submit.SM.UnlockStrategy
 * ends the edit; Submit.SM.RemoveStrategy removes a class no one else edits (pushed CMD=DEL). Submit.SM.CreateInstance (STGY_NAME and the input values P#n) makes a new instance, Stopped (its acceptance
 * names its INSTANCE_ID);
 * Submit.SM.StartInstance, SuspendInstance, ResumeInstance, StopInstance and RemoveInstance set its STATE (Started,
 * Suspended, Started, Stopped, Removed; stopped with UNSUBSCRIBE=Y, Removed; RemoveInstance of a Started or Suspended instance refused), Submit.SM.ModInpVarsVal (NAME#k/VALUE#k) and Submit.SM.SetInstProperties its input
 * values and properties (INSTANCE_ID names it); written back and pushed to the SM.SubsInstsInfo subscribers. A
 * hedger started holds the hedge of one unit of its ETF, each instrument of the basket's side, size and price as the
 * variables NAME_("market","code") of that instrument (hedge). A pricer started raises an alert (SM.InstanceAlertMsg) for
 * each instrument of its ETF's basket without a best bid and ask (price).
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StrategyService
{
    static final String CLASSES = "SM.StrategiesInfo", INSTANCES = "SM.SubsInstsInfo", FUNCTIONS = "SM.Functions",
        ALERTS = "SM.InstanceAlertMsg";
    /** The tables of a class's items, by the submit that sets one item. */
    private static final Map<String, String> ITEMS = Map.of("SetInputVar", "SM.InputVars", "SetStatusVar", "SM.StatusVars",
                                                            "SetRelation", "SM.Relations", "SetEvent", "SM.Events");

    /** The state an instance command leaves the instance in. */
    private static final Map<String, String> STATES = Map.of("StartInstance", "Started", "SuspendInstance", "Suspended",
                                                             "ResumeInstance", "Started", "StopInstance", "Stopped",
                                                             "RemoveInstance", "Removed");

    private final Store store;
    private final GatewayServer server;
    private final String user;
    /** The class the session edits, its row and its items as submitted so far; null when it edits none. */
    private String editing;
    private Map<String, String> classRow;
    private final Map<String, List<Map<String, String>>> items = new LinkedHashMap<String, List<Map<String, String>>>();
    private final StringBuilder source = new StringBuilder();
    /** The id of the instance the last Submit.SM.CreateInstance made: the text of its acceptance. */
    String created;

    StrategyService(Store store, GatewayServer server, String user)
    {
        this.store = store;
        this.server = server;
        this.user = user;
    }

    /** Carries out a Submit.SM.<change>; returns the refusal, or null when it is done. */
    String submit(String change, String data) throws IOException
    {
        if (change.equals("SetFunctions"))
        {
            // the source travels in pieces, its fields separated by 0x04 (a source holds ';')
            for (String field : data.split("\u0004"))
            {
                source.append(field.startsWith("FUNC_CODE=") ? field.substring("FUNC_CODE=".length()) : "");
            }
            return editing == null ? "No strategy in edit" : null;
        }
        Map<String, String> fields = Store.parse(data);
        String name = fields.get("STGY_NAME");
        if (change.equals("CreateStrategy") || change.equals("LockStrategy"))
        {
            List<Map<String, String>> held = store.rows(CLASSES, key("STGY_NAME", name), user);
            String owner = held.isEmpty() ? null : held.get(0).get("LOCKED_BY");
            String refusal = name == null || name.isEmpty() ? "No strategy name"
                : change.equals("CreateStrategy") && !held.isEmpty() ? "Strategy " + name + " exists"
                : change.equals("LockStrategy") && held.isEmpty() ? "No strategy " + name
                : owner != null && !owner.isEmpty() && !owner.equalsIgnoreCase(user) ? "Strategy " + name + " locked by " + owner : null;
            if (refusal == null)
            {
                open(name, held.isEmpty() ? null : held.get(0));
            }
            return refusal;
        }
        if (change.equals("RemoveStrategy"))
        {
            // a class no one edits goes, with its items; its subscribers hear CMD=DEL
            List<Map<String, String>> held = store.rows(CLASSES, key("STGY_NAME", name), user);
            String owner = held.isEmpty() ? null : held.get(0).get("LOCKED_BY");
            if (held.isEmpty())
            {
                return "No strategy " + name;
            }
            if (owner != null && !owner.isEmpty() && !owner.equalsIgnoreCase(user))
            {
                return "Strategy " + name + " locked by " + owner;
            }
            for (String table : new java.util.LinkedHashSet<String>(ITEMS.values()))
            {
                store.replaceRows(table, key("STGY_NAME", name), new ArrayList<Map<String, String>>());
            }
            store.replaceRows(FUNCTIONS, key("STGY_NAME", name), new ArrayList<Map<String, String>>());
            store.replaceRows(CLASSES, key("STGY_NAME", name), new ArrayList<Map<String, String>>());
            Map<String, String> pushed = key("CMD", "DEL");
            pushed.put("STGY_NAME", name);
            server.published(CLASSES, pushed);
            return null;
        }
        if (change.equals("UnlockStrategy"))
        {
            if (name != null && name.equalsIgnoreCase(editing))
            {
                close();
            }
            return null;
        }
        if (change.equals("CreateInstance"))
        {
            // a new instance of a class held, stopped until started
            if (store.rows(CLASSES, key("STGY_NAME", name), user).isEmpty())
            {
                return "No strategy " + name;
            }
            fields.put("INSTANCE_ID", String.valueOf(store.rows(INSTANCES, new LinkedHashMap<String, String>(), user).stream()
                .mapToLong(row -> Long.parseLong(row.get("INSTANCE_ID"))).max().orElse(0) + 1));
            fields.put("STATE", "Stopped");
            fields.put("GMOperator", user);
            fields.putIfAbsent("SERVER_NAME", "GATEWAY");
            store.replaceRows(INSTANCES, key("INSTANCE_ID", fields.get("INSTANCE_ID")), List.of(fields));
            created = fields.get("INSTANCE_ID");
            server.published(INSTANCES, fields);
            return null;
        }
        if (change.equals("RemoveInstance"))
        {
            // a running instance (Started or Suspended) is stopped before it is removed
            List<Map<String, String>> held = store.rows(INSTANCES, key("INSTANCE_ID", fields.get("INSTANCE_ID")), user);
            String state = held.isEmpty() ? null : held.get(0).get("STATE");
            if ("Started".equals(state) || "Suspended".equals(state))
            {
                return "Instance " + fields.get("INSTANCE_ID") + " is " + state.toLowerCase() + ": stop it first";
            }
        }
        if (STATES.containsKey(change))
        {
            // an instance started, suspended, resumed, stopped or removed: its new state; one stopped with its
            // subscription (UNSUBSCRIBE=Y, the desk's removal of a running instance) is removed
            fields.put("STATE", "Y".equals(fields.remove("UNSUBSCRIBE")) ? "Removed" : STATES.get(change));
            change = "SetInstProperties";
        }
        if (change.equals("ModInpVarsVal"))
        {
            inputValues(fields);
        }
        if (change.equals("SetInstProperties") && "Started".equals(fields.get("STATE")))
        {
            hedge(fields);
            price(fields);
        }
        if (change.equals("ModInpVarsVal") || change.equals("SetInstProperties"))
        {
            Map<String, String> instance = store.changeRow(INSTANCES, fields, "INSTANCE_ID");
            if (instance == null)
            {
                return "No instance " + fields.get("INSTANCE_ID");
            }
            server.published(INSTANCES, instance);
            return null;
        }
        if (editing == null)
        {
            return "No strategy in edit";
        }
        if (change.equals("SetVersion") || change.equals("SetStgyProperties"))
        {
            classRow.putAll(fields);
        }
        else if (ITEMS.containsKey(change))
        {
            Map<String, String> item = key("STGY_NAME", editing);
            item.putAll(fields);
            items.get(ITEMS.get(change)).add(item);
        }
        else if (change.equals("EditStrategy"))
        {
            if ("Y".equalsIgnoreCase(fields.get("COMMIT")))
            {
                keep();
            }
            else
            {
                open(editing, null);
            }
        }
        else
        {
            return "Invalid Class";
        }
        return null;
    }

    /** Starts the edit of the class: its row as held, kept locked by the user (a new one for a new class) and no items yet. */
    private void open(String name, Map<String, String> held) throws IOException
    {
        editing = name;
        classRow = held != null ? held : new LinkedHashMap<String, String>(key("STGY_NAME", name));
        classRow.put("LOCKED_BY", user);
        if (held != null)
        {
            store.replaceRows(CLASSES, key("STGY_NAME", name), List.of(classRow));
        }
        items.clear();
        for (String table : ITEMS.values())
        {
            items.put(table, new ArrayList<Map<String, String>>());
        }
        source.setLength(0);
    }

    /** The class as gathered replaces the one held, in every table. */
    private void keep() throws IOException
    {
        boolean added = store.rows(CLASSES, key("STGY_NAME", editing), user).isEmpty();
        for (Map.Entry<String, List<Map<String, String>>> table : items.entrySet())
        {
            store.replaceRows(table.getKey(), key("STGY_NAME", editing), table.getValue());
        }
        Map<String, String> code = key("STGY_NAME", editing);
        code.put("FUNC_CODE", source.toString());
        store.replaceRows(FUNCTIONS, key("STGY_NAME", editing), List.of(code));
        classRow.putIfAbsent("STGY_VERSION", "1");
        classRow.putIfAbsent("COT_VISIBLE", "N");
        classRow.put("TEMPLATE", "N");
        store.replaceRows(CLASSES, key("STGY_NAME", editing), List.of(classRow));
        System.out.println("gateway: " + user + " keeps strategy " + editing + " version " + classRow.get("STGY_VERSION"));
        Map<String, String> pushed = key("CMD", added ? "ADD" : "MOD");
        pushed.putAll(classRow);
        server.published(CLASSES, pushed);
    }

    /** Ends the edit: the class is no longer locked. */
    private void close() throws IOException
    {
        List<Map<String, String>> held = store.rows(CLASSES, key("STGY_NAME", editing), user);
        if (!held.isEmpty())
        {
            held.get(0).put("LOCKED_BY", "");
            store.replaceRows(CLASSES, key("STGY_NAME", editing), held);
            Map<String, String> pushed = key("CMD", "MOD");
            pushed.putAll(held.get(0));
            server.published(CLASSES, pushed);
        }
        editing = null;
    }

    /**
     * An instance's changed input values come as NAME#k/VALUE#k (a string quoted, no value None); they are kept as the
     * instance's P#n, n the input variable's ORDER_NUM in its class.
     */
    private void inputValues(Map<String, String> fields) throws IOException
    {
        List<Map<String, String>> instance = store.rows(INSTANCES, key("INSTANCE_ID", fields.get("INSTANCE_ID")), user);
        if (instance.isEmpty())
        {
            return;
        }
        List<Map<String, String>> inputs = store.rows(ITEMS.get("SetInputVar"), key("STGY_NAME", instance.get(0).get("STGY_NAME")), user);
        for (int k = 1; fields.containsKey("NAME#" + k); k++)
        {
            String name = fields.remove("NAME#" + k), value = fields.remove("VALUE#" + k);
            value = value == null || value.equals("None") ? "" : value.replaceAll("^\"(.*)\"$", "$1");
            for (int n = 0; n < inputs.size(); n++)
            {
                if (name.equals(inputs.get(n).get("NAME")))
                {
                    fields.put("P#" + inputs.get(n).getOrDefault("ORDER_NUM", String.valueOf(n + 1)), value);
                }
            }
        }
    }

    /**
     * A hedger started (an instance of a class with the status variables HdgSide, HdgSize and HdgPrice whose input is an
     * ETF, ("market","code")) holds the hedge of one unit of the ETF: each instrument of the ETF's basket (its last
     * version) sold (side 1) in its units in the basket at its best bid (DS.PriceInfo), as the variables of that
     * instrument, NAME_("market","code").
     */
    private void hedge(Map<String, String> fields)
    {
        basket(fields, "HdgSize", (unit, instrument, prices) -> {
            String sub = "_(\"" + instrument.get("Market") + "\",\"" + instrument.get("InstrumentCode") + "\")";
            fields.put("HdgSide" + sub, "1");
            fields.put("HdgSize" + sub, unit.get("UnitsInBasket"));
            fields.put("HdgPrice" + sub, prices.isEmpty() ? "" : prices.get(0).getOrDefault("BidPrice", ""));
        });
    }

    /**
     * A pricer started (an instance of a class with the status variable ETFBidPrice whose input is an ETF) prices the ETF
     * from its basket's best prices: an instrument of the basket without a best bid and ask (DS.PriceInfo) raises its
     * alert, SM.InstanceAlertMsg (INSTANCE_ID, TIME, TEXT), kept and pushed to its subscribers.
     */
    private void price(Map<String, String> fields) throws IOException
    {
        List<Map<String, String>> alerts = new ArrayList<Map<String, String>>();
        basket(fields, "ETFBidPrice", (unit, instrument, prices) -> {
            if (prices.isEmpty() || prices.get(0).getOrDefault("BidPrice", "").isEmpty() || prices.get(0).getOrDefault("AskPrice", "").isEmpty())
            {
                Map<String, String> alert = key("INSTANCE_ID", fields.get("INSTANCE_ID"));
                alert.put("TIME", java.time.LocalTime.now().withNano(0).toString());
                alert.put("TEXT", "No price for " + instrument.get("InstrumentCode"));
                alerts.add(alert);
            }
        });
        List<Map<String, String>> held = store.rows(ALERTS, key("INSTANCE_ID", fields.get("INSTANCE_ID")), user);
        List<Map<String, String>> kept = new ArrayList<Map<String, String>>(held == null ? List.of() : held);
        kept.addAll(alerts);
        if (!alerts.isEmpty())
        {
            store.replaceRows(ALERTS, key("INSTANCE_ID", fields.get("INSTANCE_ID")), kept);
        }
        for (Map<String, String> alert : alerts)
        {
            server.published(ALERTS, alert);
        }
    }

    /** What is done with an instrument of an ETF's basket: its basket row, its instrument and its prices. */
    private interface BasketStep
    {
        void on(Map<String, String> unit, Map<String, String> instrument, List<Map<String, String>> prices);
    }

    /**
     * Each instrument of the basket (its last version) of the ETF that is the instance's input, when the instance's class
     * has that status variable.
     */
    private void basket(Map<String, String> fields, String variable, BasketStep step)
    {
        List<Map<String, String>> instance = store.rows(INSTANCES, key("INSTANCE_ID", fields.get("INSTANCE_ID")), user);
        Map<String, String> owner = key("STGY_NAME", instance.isEmpty() ? null : instance.get(0).get("STGY_NAME"));
        owner.put("NAME", variable);
        java.util.regex.Matcher etf = java.util.regex.Pattern.compile("\\(\"(.*)\",\"(.*)\"\\)")
            .matcher(instance.isEmpty() ? "" : instance.get(0).getOrDefault("P#1", ""));
        if (store.rows(ITEMS.get("SetStatusVar"), owner, user).isEmpty() || !etf.matches())
        {
            return;
        }
        Map<String, String> code = key("Market", etf.group(1));
        code.put("InstrumentCode", etf.group(2));
        for (Map<String, String> held : store.rows(Store.INSTRUMENTS, code, user))
        {
            Map<String, String> basket = key("MarketName", held.get("Market"));
            basket.put("InstrumentID", held.get("InstrumentID"));
            basket.put("Version", "-1");
            for (Map<String, String> unit : store.rows(EtfConfigurations.COMPOSITION, basket, user))
            {
                Map<String, String> stock = key("Market", unit.get("MarketName"));
                stock.put("InstrumentID", unit.get("InstrumentID"));
                for (Map<String, String> instrument : store.rows(Store.INSTRUMENTS, stock, user))
                {
                    Map<String, String> price = key("GKDisseminator", instrument.get("Market"));
                    price.put("InstrumentID", instrument.get("InstrumentID"));
                    step.on(unit, instrument, store.rows(PriceInfoFeed.PRICE_INFO, price, user));
                }
            }
        }
    }

    private static Map<String, String> key(String field, String value)
    {
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put(field, value);
        return row;
    }
}
