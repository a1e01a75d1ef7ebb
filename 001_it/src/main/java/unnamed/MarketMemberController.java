/*
 * Sends the member-list and own-member-code inquiries for a market and caches the replies in two
 * static maps that every instance shares. inquireMarket sends the requests through the listener.
 * Replies arrive at onInquireData, which parses the data text into properties and stores entries
 * according to the notify class name. The static getters read these caches, so they return null
 * until the matching replies have been stored. getInstance creates the controller on its first
 * call and returns that same instance afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;

import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class MarketMemberController extends DataComponent {
    /**
     * Key under which the market is put into each request's unit; onInquireData reads it back from
     * the reply's unit.
     */
    private String F_MARKET = "Market";
    /**
     * Market to a TreeMap from member code to MarketMemberKey, filled by storeMember.
     */
    private static Map marketMembers = new HashMap();
    /**
     * Market to its single own MarketMemberKey; a later reply for the same market replaces the
     * earlier one.
     */
    private static Map ownMarketMembers = new HashMap();
    public static String F_MEMBER_CODE = "MemberCode";
    public static String F_MEMBER_DS = "MemberDesc";
    public static MarketMemberController marketMemberController = null;
    /**
     * The Inquire names are sent in requests, and the Notify names are matched against each
     * reply's class name.
     */
    private static final String INQ_DS_MARKET_MEMBER = "Inquire.DS.MarketMember";
    private static final String NTF_DS_MARKET_MEMBER = "Notify.DS.MarketMember";
    private static final String INQ_DS_OWN_MARKET_MEMBER = "Inquire.DS.OwnMemberCode";
    private static final String NTF_DS_OWN_MARKET_MEMBER = "Notify.DS.OwnMemberCode";
    public static final String NAME = "MarketMemberController";

    private MarketMemberController(String name, SessionChannel listener, ToolIdentifier parameters) {
        super(name, listener, parameters);
    }

    /**
     * The arguments are used only on the first call; later calls ignore them and return the
     * existing instance.
     */
    public static MarketMemberController getInstance(String name, SessionChannel listener, ToolIdentifier parameters) {
        if (marketMemberController == null) {
            marketMemberController = new MarketMemberController(name, listener, parameters);
        }

        return marketMemberController;
    }

    public void inquireMarket(String market) {
        // Second target of both requests: "GKDisseminator", then NAME_SEPARATOR, then the market.
        String udpMarket = "GKDisseminator"+Constants.NAME_SEPARATOR+market;

        ToolIdentifier parameters = unit.copy();
        // OBJ_ID is the inquire name, a backslash and the market, for example
        // Inquire.DS.MarketMember\MTA for market MTA.
        parameters.setProperty("OBJ_ID", "Inquire.DS.MarketMember"+"\\"+market);
        parameters.setProperty(F_MARKET, market);

        InquireMessage imsg = new InquireMessage(parameters, new String[]{INQ_DS_MARKET_MEMBER, udpMarket});
        imsg.setDelivery(new Delivery("20",market,null));
        listener.send(this, imsg);
        // the own member code is not requested for BV
        if (!market.equals("BV")){
            // The second request gets its own parameters so that its OBJ_ID names the own-member
            // inquiry.
            parameters = unit.copy();
            parameters.setProperty("OBJ_ID", "Inquire.DS.OwnMemberCode"+"\\"+market);
            parameters.setProperty(F_MARKET, market);
            imsg = new InquireMessage(parameters, new String[]{INQ_DS_OWN_MARKET_MEMBER,udpMarket});
            imsg.setDelivery(new Delivery("20",market,null));
            listener.send(this, imsg);
        }
    }

    public void onInquireNotify(InquireMessageNotify inquireMsg) {
        super.onInquireNotify(inquireMsg);
    }

    public void onInquireData(InquireMessageData imsg) {
        // The superclass handling runs first, even for replies that are dropped below.
        super.onInquireData(imsg);

        String className = imsg.getClassName();
        // Replies that carry no result, or whose data is null or empty, are ignored without any
        // log entry.
        if (!imsg.isResult())
            return;
        String inquireDataMsg = imsg.getData();
        if (inquireDataMsg == null || inquireDataMsg.length() == 0)
            return;

        // The market comes from the reply's unit, not from the data; if that unit has no Market
        // property, market is null and HashMap stores the entries under a null key.
        Properties msg = PropertyParser.parse(inquireDataMsg, Constants.PROPERTY_SEPARATOR);
        String market = imsg.getUnit().getProperty(F_MARKET);
        // Both notify classes need a non-empty MemberCode and MemberDesc; if either is missing,
        // the reply is logged at SEVERE and dropped. Any other class name is ignored.
        if (className.equals(NTF_DS_MARKET_MEMBER)) {
            String memberCode = msg.getProperty(F_MEMBER_CODE);
            if (memberCode == null || memberCode.length() == 0) {
                listener.log(
                        Level.SEVERE,
                        "MarketMemberController::onInquireData. Missing field MemberCode. " + className + " -> "
                        + inquireDataMsg);
                return;
            }

            String memberDs = msg.getProperty(F_MEMBER_DS);
            if (memberDs == null || memberDs.length() == 0) {
                listener.log(
                        Level.SEVERE,
                        "MarketMemberController::onInquireData. Missing field MemberDesc. " + className + " -> "
                        + inquireDataMsg);
                return;
            }

            storeMember(market, memberCode, memberDs);
        }else if (className.equals(NTF_DS_OWN_MARKET_MEMBER)) {
            String memberCode = msg.getProperty(F_MEMBER_CODE);
            if (memberCode == null || memberCode.length() == 0) {
                listener.log(
                        Level.SEVERE,
                        "MarketMemberController::onInquireData. Missing field MemberCode. " + className + " -> "
                        + inquireDataMsg);
                return;
            }

            String memberDs = msg.getProperty(F_MEMBER_DS);
            if (memberDs == null || memberDs.length() == 0) {
                listener.log(
                        Level.SEVERE,
                        "MarketMemberController::onInquireData. Missing field MemberDesc. " + className + " -> "
                        + inquireDataMsg);
                return;
            }

            storeOwnMember(market, memberCode, memberDs);
        }
    }

    private void storeOwnMember(String market, String memberCode, String memberDs) {
        ownMarketMembers.put(market, new MarketMemberKey(market, memberCode, memberDs));
    }
    public static MarketMemberKey getOwnMember(String market) {
        return (MarketMemberKey)ownMarketMembers .get(market);
    }

    /**
     * The per-market TreeMap is created on the first member; a repeated member code replaces its
     * earlier entry.
     */
    private void storeMember(String market, String memberCode, String memberDs) {
        Map members = (Map)marketMembers.get(market);
        if (members == null) {
            members = new TreeMap();
            marketMembers.put(market, members);
        }

        members.put(memberCode, new MarketMemberKey(market, memberCode, memberDs));
    }

    /**
     * Returns null rather than an empty list for an unknown market. Otherwise it returns a new
     * list sorted by MarketMemberKey's natural ordering, so that class must be Comparable or
     * Collections.sort throws ClassCastException.
     */
    public static List getMembers(String market) {
        Map members = (Map)marketMembers.get(market);
        if (members == null) {
            return null;
        }

        Collection clMembers = members.values();
        List res = new ArrayList(clMembers);
        Collections.sort(res);
        return res;
    }

    /**
     * The market's member whose code is the firm's (null when unknown) and whether that firm is
     * the user's own member on the market, as a {MarketMemberKey, Boolean} pair.
     */
    public Object[] lookupFirm(String firmCode, String market) {
        MarketMemberKey own = getOwnMember(market);
        // Example: with own member code A1 stored, firmCode A1 gives {member A1 or null, TRUE};
        // with no own member stored the flag is always FALSE.
        return new Object[] { getMember(market, firmCode), Boolean.valueOf(own != null && own.getMemberCode().equals(firmCode)) };
    }

    /**
     * Returns null when the market has no members yet or the code is absent.
     */
    public static MarketMemberKey getMember(String market, String memberCode) {
        Map members = (Map)marketMembers.get(market);
        if (members == null) {
            return null;
        }
        return (MarketMemberKey)members.get(memberCode);
    }
}
