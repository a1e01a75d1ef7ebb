/*
 * Part of the exchange gateway stand-in (the exchange's gateway is outside code that can't be had).
 * The desk admin tool's changes beside members, groups and users: a member's portfolios and customers, kept in its
 * System.Members row as the Portfolios and Customers texts the tool reads (each id, '\u001C', its description, then
 * '\u001D'); the customer scopes of a member, group or user (MemberCustomerList, GroupCustomerList and UserCustomerList of
 * their rows); a member's market operators (System.MarketOperators: Member, MarketName, OperatorName, OperatorDescription);
 * a user's portfolios (System.UserPortfolioAdmin: RequestedMember, UserName, PortfolioList) and operator on a market
 * (System.UserMarketOperators: RequestedMember, RequestedGMOperator and GMOperator the user, MarketName, MarketOperator); the markets' data
 * and trading connections, their servers and the services allocation (System.DSMarketConnections, TRXMarketConnections,
 * DSAvailableServers, TRXMemberAvailableServers, ServicesAllocation; a connection's password is not kept; a trading
 * connection or a member's servers for a member that System.Members lacks are refused, else kept with its Member); a market's
 * counterparties (System.MarketFirms: MarketName, FirmID, MktMemberID, MktMemberDescription); the recovery attempts of a
 * member's market context (RecoveryAttempts of its System.MemberMarketContextStatusEx row, found by its GKXContextName); a
 * customer's parent customer (Submit.CS.ParentCustomer: CS.MemberSubCustomer, RequestedMember, Customer the parent, SubCustomer);
 * a market's no global cancellation instrument groups (System.NoGlobalCancellationInstrumentGroups: MarketID,
 * InstrumentGroup; OperationType 0 adds, 2 removes); the members' and users' trader groups on a market (see storeTraderGroup).
 */
package exchange.gateway;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DeskAdministration
{
    static final String OPERATORS = "System.MarketOperators", CONTEXTS = "System.MemberMarketContextStatusEx",
        SUB_CUSTOMERS = "CS.MemberSubCustomer";

    private static final char NAME = '\u001C', PAIR = '\u001D';

    private DeskAdministration()
    {
    }

    static boolean serves(String className)
    {
        return className.equals("Submit.CS.ParentCustomer") || className.matches("Submit\\.System\\.((Create|Modify|Remove)(Portfolio|Customer|MarketOperator)|AddCustomerTo(Member|Group|User)|"
                                 + "(Member|Group|User)CustomerScope|SetUserPortfolio|(Set|Remove)UserMarketOperator|(Set|Remove)(DS|TRX)MarketConnection|"
                                 + "SetDSAvailableServers|SetTRXMemberAvailableServers|ModifyServiceAllocation|MarketFirm|SetRecoveryAttemptsEx|NoGlobalCancellationInstrumentGroup|"
                                 + "(Store|Remove)(Member|User)Tradergroup)");
    }

    /** Carries out the change named by the class (less "Submit.System."); returns the refusal, or null. */
    static String submit(Store store, String change, Map<String, String> fields) throws IOException
    {
        String member = fields.get("RequestedMember");
        fields.remove("Password");
        if (change.matches("(Create|Modify|Remove)Portfolio|(Create|Modify|Remove)Customer|AddCustomerTo(Member|Group|User)"))
        {
            boolean portfolio = change.endsWith("Portfolio");
            String kind = portfolio ? "Portfolio" : "Customer", list = portfolio ? "Portfolios" : "Customers";
            return store.changeRows(Store.MEMBERS, rows -> {
                Map<String, String> row = rows.stream().filter(r -> String.valueOf(member).equals(r.get("Member"))).findFirst().orElse(null);
                if (row == null)
                {
                    return "No member " + member;
                }
                Map<String, String> pairs = pairs(row.get(list));
                String id = fields.get(kind + "Name"), newId = fields.getOrDefault("New" + kind + "Name", id);
                if (change.startsWith("AddCustomerTo") && pairs.containsKey(id))
                {
                    return null;
                }
                if (change.startsWith("Remove") || change.startsWith("Modify") ? !pairs.containsKey(id)
                    : pairs.containsKey(id) || id == null || id.isEmpty())
                {
                    return change.startsWith("Create") || change.startsWith("Add") ? kind + " " + id + " already exists" : "No " + kind.toLowerCase() + " " + id;
                }
                if (change.startsWith("Modify") && !newId.equals(id) && pairs.containsKey(newId))
                {
                    return kind + " " + newId + " already exists";
                }
                Map<String, String> kept = new LinkedHashMap<String, String>();
                pairs.forEach((k, v) -> {
                    if (!k.equals(id))
                        kept.put(k, v);
                    else if (change.startsWith("Modify"))
                        kept.put(newId, fields.get("New" + kind + "Description"));
                });
                if (!change.startsWith("Remove") && !change.startsWith("Modify"))
                {
                    kept.put(id, fields.get(kind + "Description"));
                }
                StringBuilder text = new StringBuilder();
                kept.forEach((k, v) -> text.append(k).append(NAME).append(v == null ? "" : v).append(PAIR));
                row.put(list, text.toString());
                return null;
            });
        }
        if (change.endsWith("CustomerScope"))
        {
            String level = change.substring(0, change.length() - "CustomerScope".length());
            String table = level.equals("Member") ? Store.MEMBERS : level.equals("Group") ? Store.GROUPS : Store.MEMBER_USERS;
            String name = level.equals("Group") ? fields.get("GroupName") : fields.get("RequestedGMOperator");
            return store.changeRows(table, rows -> {
                for (Map<String, String> row : rows)
                {
                    if (String.valueOf(member).equals(row.get("Member"))
                        && (level.equals("Member") || String.valueOf(name).equals(row.get(level.equals("Group") ? "Group" : "User"))))
                    {
                        row.put(level + "CustomerList", fields.getOrDefault("CustomerList", ""));
                        return null;
                    }
                }
                return "No " + level.toLowerCase() + " " + (level.equals("Member") ? member : name);
            });
        }
        if (change.endsWith("MarketOperator") && !change.endsWith("UserMarketOperator"))
        {
            fields.put("Member", member);
            String action = change.startsWith("Create") ? "A" : change.startsWith("Remove") ? "D" : "M";
            return store.changeRows(OPERATORS, rows -> {
                if (action.equals("M") && !fields.get("NewOperatorName").equals(fields.get("OperatorName"))
                    && rows.stream().anyMatch(r -> TraderAdministration.same(r, fields, "Member", "MarketName")
                                                   && fields.get("NewOperatorName").equals(r.get("OperatorName"))))
                {
                    return "Operator " + fields.get("NewOperatorName") + " already exists";
                }
                String refusal = TraderAdministration.keep(rows, fields, action, new String[] { "RequestedMember", "Member", "MarketName",
                    "OperatorName", "OperatorDescription" }, "Member", "MarketName", "OperatorName");
                for (Map<String, String> row : rows)
                {
                    if (action.equals("M") && TraderAdministration.same(row, fields, "Member", "MarketName", "OperatorName"))
                    {
                        row.put("OperatorName", fields.get("NewOperatorName"));
                        row.put("OperatorDescription", fields.get("NewOperatorDescription"));
                    }
                }
                return refusal == null ? null : "Operator " + fields.get("OperatorName") + " on " + fields.get("MarketName") + ": " + refusal;
            });
        }
        if (change.endsWith("UserMarketOperator"))
        {
            fields.put("RequestedGMOperator", fields.get("UserName"));
            fields.put("GMOperator", fields.get("UserName"));
            fields.put("MarketOperator", fields.get("OperatorName"));
            return store.changeRows("System.UserMarketOperators", rows -> {
                rows.removeIf(r -> TraderAdministration.same(r, fields, "RequestedMember", "RequestedGMOperator", "MarketName"));
                return change.startsWith("Remove") ? null : TraderAdministration.keep(rows, fields, "A", new String[] {
                    "RequestedMember", "RequestedGMOperator", "GMOperator", "MarketName", "MarketOperator" }, "RequestedMember", "RequestedGMOperator", "MarketName");
            });
        }
        if (change.equals("ParentCustomer"))
        {
            // a customer's parent customer: one row a member's customer with a parent (none when ParentCustomer is empty)
            return store.changeRows(SUB_CUSTOMERS, rows -> {
                rows.removeIf(r -> String.valueOf(member).equals(r.get("RequestedMember")) && String.valueOf(fields.get("CustomerName")).equals(r.get("SubCustomer")));
                if (fields.get("ParentCustomer") != null && !fields.get("ParentCustomer").isEmpty())
                {
                    Map<String, String> row = new LinkedHashMap<String, String>();
                    row.put("RequestedMember", member);
                    row.put("Customer", fields.get("ParentCustomer"));
                    row.put("SubCustomer", fields.get("CustomerName"));
                    rows.add(row);
                }
                return null;
            });
        }
        if (change.equals("SetRecoveryAttemptsEx"))
        {
            return store.changeRows(CONTEXTS, rows -> {
                for (Map<String, String> row : rows)
                {
                    if (String.valueOf(member).equals(row.get("Member")) && String.valueOf(fields.get("MarketName")).equals(row.get("MarketName"))
                        && String.valueOf(fields.get("ContextName")).equals(row.get("GKXContextName")))
                    {
                        row.put("RecoveryAttempts", fields.get("RecoveryAttempts"));
                        return null;
                    }
                }
                return "No context " + fields.get("ContextName") + " of " + member + " on " + fields.get("MarketName");
            });
        }
        if (change.equals("MarketFirm"))
        {
            // a market's counterparty: OperationType 0 added, 1 changed, 2 removed
            String operation = fields.remove("OperationType");
            String refusal = store.changeRows("System.MarketFirms", rows -> TraderAdministration.keep(rows, fields, "0".equals(operation) ? "A"
                : "2".equals(operation) ? "D" : "M", new String[] { "MarketName", "FirmID", "MktMemberID", "MktMemberDescription" }, "MarketName", "FirmID"));
            return refusal == null ? null : "Firm " + fields.get("FirmID") + " on " + fields.get("MarketName") + ": " + refusal;
        }
        if (change.equals("NoGlobalCancellationInstrumentGroup"))
        {
            String operation = fields.remove("OperationType");
            String refusal = store.changeRows("System.NoGlobalCancellationInstrumentGroups", rows -> TraderAdministration.keep(rows, fields,
                "2".equals(operation) ? "D" : "A", new String[] { "MarketID", "InstrumentGroup" }, "MarketID", "InstrumentGroup"));
            return refusal == null ? null : "Group " + fields.get("InstrumentGroup") + " on market " + fields.get("MarketID") + ": " + refusal;
        }
        if (change.matches("(Store|Remove)(Member|User)Tradergroup"))
        {
            return storeTraderGroup(store, change.contains("User"), change.startsWith("Remove"), fields);
        }
        if (change.matches("SetTRX(MarketConnection|MemberAvailableServers)"))
        {
            List<Map<String, String>> members = store.rows(Store.MEMBERS, new LinkedHashMap<String, String>(Map.of("Member", String.valueOf(member))), null);
            if (members == null || members.isEmpty())
            {
                return "No member " + member;
            }
            fields.put("Member", member);
        }
        String[] keys = change.equals("SetUserPortfolio") ? new String[] { "RequestedMember", "UserName" }
            : change.equals("SetTRXMemberAvailableServers") ? new String[] { "MarketID", "RequestedMember" }
            : change.equals("SetDSAvailableServers") ? new String[] { "MarketID" }
            : change.equals("ModifyServiceAllocation") ? new String[] { "ServerName", "ServiceID", "MarketID" } : new String[] { "MarketID", "ConnectionID" };
        String table = change.equals("SetUserPortfolio") ? "System.UserPortfolioAdmin"
            : change.equals("ModifyServiceAllocation") ? "System.ServicesAllocation" : "System." + change.replaceFirst("^(Set|Remove)", "") + (change.endsWith("Connection") ? "s" : "");
        List<String> kept = new ArrayList<String>(fields.keySet());
        return store.changeRows(table, rows -> TraderAdministration.keep(rows, fields, change.startsWith("Remove") ? "D"
            : change.startsWith("Modify") ? "M" : rows.stream().anyMatch(r -> TraderAdministration.same(r, fields, keys)) ? "M" : "A",
            kept.toArray(new String[0]), keys));
    }

    /**
     * Keeps a member's (or, for a user's own, the user's) trader group on a market in System.MemberTraderGroup (or
     * UserTraderGroup, with the user as RequestedGMOperator) as the tools read it back: TraderGroup, TraderGroupProperty
     * (the member's MemberID, the role, the priority and the segment group, comma separated), UserList (comma separated)
     * and ConnectionID for the desk admin tool, TraderGroupListEx (the group, the role, the priority, the MemberID and
     * the segment group, separated by 0x1C) for the LEI admin tool. OperationType 0 adds a group (refused where the
     * member has it), 1 changes one (refused where not); without it (the LEI admin tool's) a group is added or changed.
     * A removal takes the group away (refused where the member does not have it).
     */
    private static String storeTraderGroup(Store store, boolean user, boolean remove, Map<String, String> fields) throws IOException
    {
        String member = fields.get("RequestedMember"), group = fields.get("TradergroupCode");
        List<Map<String, String>> members = store.rows(Store.MEMBERS, new LinkedHashMap<String, String>(Map.of("Member", String.valueOf(member))), null);
        if (members == null || members.isEmpty())
        {
            return "No member " + member;
        }
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("RequestedMember", member);
        row.put("MarketName", fields.get("MarketName"));
        if (user)
        {
            row.put("RequestedGMOperator", fields.containsKey("UserList") ? fields.get("UserList") : fields.get("RequestedGMOperator"));
        }
        row.put("TraderGroup", group);
        row.put("TraderGroupProperty", members.get(0).get("MemberID") + "," + fields.get("TraderGroupRole") + "," + fields.get("Priority") + ","
            + fields.get("SegmentGroupID"));
        row.put("UserList", String.join(",", String.valueOf(fields.get("UserList")).split("\\|")));
        row.put("ConnectionID", fields.getOrDefault("ConnectionID", ""));
        row.put("TraderGroupListEx", String.join("\u001C", group, fields.get("TraderGroupRole"), fields.get("Priority"), members.get(0).get("MemberID"),
            fields.get("SegmentGroupID")));
        boolean add = "0".equals(fields.get("OperationType"));
        return store.changeRows(user ? "System.UserTraderGroup" : "System.MemberTraderGroup", rows -> {
            Map<String, String> held = rows.stream().filter(r -> TraderAdministration.same(r, row, "RequestedMember", "MarketName", "TraderGroup")
                && (!user || TraderAdministration.same(r, row, "RequestedGMOperator"))).findFirst().orElse(null);
            if (remove || !fields.containsKey("OperationType"))
            {
                if (held == null && remove)
                {
                    return "No trader group " + group;
                }
            }
            else if (add == (held != null))
            {
                return add ? "Trader group " + group + " already exists" : "No trader group " + group;
            }
            if (held != null)
            {
                rows.remove(held);
            }
            if (!remove)
            {
                rows.add(row);
            }
            return null;
        });
    }

    /** The users of a member holding trader groups of their own on a market (RequestedMember, MarketName, username). */
    static List<Map<String, String>> privateTraderGroupUsers(List<Map<String, String>> userGroups, Map<String, String> criteria)
    {
        List<Map<String, String>> users = new ArrayList<Map<String, String>>();
        for (Map<String, String> group : userGroups)
        {
            Map<String, String> user = new LinkedHashMap<String, String>();
            user.put("RequestedMember", group.get("RequestedMember"));
            user.put("MarketName", group.get("MarketName"));
            user.put("username", group.get("RequestedGMOperator"));
            if (Store.matches(user, criteria) && !users.contains(user))
            {
                users.add(user);
            }
        }
        return users;
    }

    /** The id and description pairs of a member's Portfolios or Customers text, in order. */
    private static Map<String, String> pairs(String text)
    {
        Map<String, String> pairs = new LinkedHashMap<String, String>();
        for (String pair : String.valueOf(text == null ? "" : text).split(String.valueOf(PAIR)))
        {
            if (!pair.isEmpty())
            {
                int at = pair.indexOf(NAME);
                pairs.put(at < 0 ? pair : pair.substring(0, at), at < 0 ? "" : pair.substring(at + 1));
            }
        }
        return pairs;
    }
}
