/*
 * Requests a market's trader groups through the listener and caches the parsed replies in one
 * static map that every instance shares and the static getTraderGroupNames reads.
 * requestTraderGroup sends an inquire naming the market. When the reply arrives, handleInquireData
 * parses it and files each trader group under its member code, its market name and every segment
 * it lists. getTraderGroupNames therefore returns an empty list until a reply for that member and
 * market has been handled. Roles are bit flags: a group matches a requested role when it has all
 * of that role's bits set.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.DataComponentListener;
import unnamed.Inquire;
import unnamed.InquireData;
import unnamed.InquireRequest;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class TraderGroupsDataComponent extends DataComponent {

    private static String Inquire_System_MarketTraderGroup = "Inquire.System.MarketTraderGroup";

    // member code -> market name -> segment name -> list of trader groups
    private static Map traderGroups = Collections.synchronizedMap(new HashMap());

    /**
     * Bit flags combined in a group's role; a role of 3 holds both flags, so it matches a request
     * for either one.
     */
    public static final byte TRADING_ROLE = 1;
    public static final byte QUOTING_ROLE = 2;

    public TraderGroupsDataComponent(String id, DataComponentListener dataComponentListener, ToolIdentifier gateTradingInterfaceUnit) {
        super(id, dataComponentListener, gateTradingInterfaceUnit);
    }

    /**
     * Builds the second request argument from MarketName, the equals sign constant and the market
     * name, and sets OBJ_ID on the unit returned by copy(), not on super.unit.
     */
    public void requestTraderGroup(String marketName, String dirtyMemberCode) {
        String marketNamePrefix = new StringBuffer().append("MarketName").append(Constants.equalsSign).append(marketName).toString();
        ToolIdentifier unit = super.unit.copy();
        unit.setProperty("OBJ_ID", "TraderGroup " + marketName);
        InquireRequest req = new InquireRequest(unit, new String[] {Inquire_System_MarketTraderGroup, marketNamePrefix});
        listener.sendRequest(this, req);
    }

    /**
     * Only a successful reply is parsed; a failed one is logged at INFO, as every reply is, and
     * otherwise ignored. The reply must carry non-empty TraderGroupListEx, MarketName and Member
     * properties, or it is logged as SEVERE and dropped before the cache is touched.
     */
    public void handleInquireData(InquireData inquireData) {
        boolean successful = inquireData.isSuccessful();
        listener.log(Level.INFO, inquireData.toString());
        if (successful) {
            String inquireDataInfo = inquireData.getData();

            Properties properties = PropertyParser.parse(inquireDataInfo, Constants.semicolonSign);
            String traderGroupData = properties.getProperty("TraderGroupListEx");
            if ( traderGroupData == null || traderGroupData.length() == 0) {
                listener.log(Level.SEVERE, "TraderGroup. Missing field TraderGroupList. Data: <" + inquireDataInfo + ">");
                return;
            }

            String marketName = properties.getProperty("MarketName");
            if ( marketName == null || marketName.length() == 0) {
                listener.log(Level.SEVERE, "TraderGroup. Missing field MarketName. Data: <" + inquireDataInfo + ">");
                return;
            }

            String memberCode = properties.getProperty("Member");
            if ( memberCode == null || memberCode.length() == 0) {
                listener.log(Level.SEVERE, "TraderGroup. Missing field Member. Data: <" + inquireDataInfo + ">");
                return;
            }
            // Member and market maps are created on first use; nothing in this class removes
            // entries, so each reply only adds to the cache.
            Map forMember = (Map) traderGroups.get(memberCode);
            if (forMember == null) {
                forMember = Collections.synchronizedMap(new HashMap());
                traderGroups.put(memberCode, forMember);
            }
            Map forMarket = (Map) forMember.get(marketName);
            if (forMarket == null) {
                forMarket = Collections.synchronizedMap(new HashMap());
                forMember.put(marketName, forMarket);
            }

            // Each entry is split into fields and used only when it has exactly five; an entry
            // with a null name, code or role, or with no segments, is skipped and the rest
            // continue.
            List tgrps = PropertyParser.split(traderGroupData, Constants.fieldTypeSeparator);

            Iterator it = tgrps.iterator();
            while (it.hasNext()) {
                String gfields = (String) it.next();
                try {
                    List fields = PropertyParser.split(gfields, Constants.fieldNameSeparator);
                    if (fields != null && fields.size() == 5) {
                        String tgname = (String) fields.get(0);
                        if (tgname == null) continue;
                        String tgcode = (String) fields.get(1);
                        if (tgcode == null) continue;
                        // A non-numeric code or role throws NumberFormatException, which is caught
                        // below and drops only this entry.
                        long tgrptid = Long.parseLong(tgcode);
                        String role = (String) fields.get(2);
                        if (role == null) continue;
                        long trole = Long.parseLong(role);
                        String segments = (String) fields.get(3);
                        if (segments == null || segments.length() == 0) {
                            System.err.println("Missing Segments List for Trader Group: "+tgname);
                            continue;
                        }
                        List segmentsList = PropertyParser.split(segments, Constants.fieldDescSeparator);
                        if (segmentsList == null || segmentsList.isEmpty()) {
                            System.err.println("Segments List is empty for Trader Group: "+tgname);
                            continue;
                        }

                        // One TraderGroup object is shared by every segment it names, and segment
                        // names are trimmed, so " A" and "A" share one list.
                        TraderGroup trg = new TraderGroup(this, tgrptid, tgname, trole);
                        for (Iterator iterator = segmentsList.iterator(); iterator
                                .hasNext();) {
                            String segname = (String) iterator.next();
                            String _segname = segname.trim();
                            List ltg = (List) forMarket.get(_segname);
                            if (ltg == null){
                                ltg = new ArrayList();
                                forMarket.put(_segname, ltg);
                            }
                            // Segment lists are plain ArrayLists guarded by their own monitor, the
                            // same lock getTraderGroupNames takes when it reads them; contains
                            // relies on TraderGroup.equals to keep a group from entering one list
                            // twice.
                            synchronized (ltg) {
                                if (!ltg.contains(trg))
                                    ltg.add(trg);
                            }
                        }

                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            System.out.println(traderGroups);

        }
    }

    public void handleInquire(Inquire request) {
    }

    /**
     * Never returns null: an unknown member or market, a missing segment, or no group matching the
     * role gives an empty list. segmentName must not be null, and "*" merges the groups of all
     * segments of the market.
     */
    public static List getTraderGroupNames(String memberCode, String marketName, String segmentName, long reqRole) {
        List out = new ArrayList();
        Map forMember = (Map) traderGroups.get(memberCode);
        if (forMember == null){
            return out;
        }
        Map forMarket = (Map) forMember.get(marketName);
        if (forMarket == null){
            return out;
        }
        List forSegment = new TraderGroupList();

        if (segmentName.equals("*")){
            // Iterating a synchronized map's values view needs the map's own lock, held here so a
            // concurrent put cannot break the loop.
            synchronized (forMarket) {
                Iterator iterator = forMarket.values().iterator();
                while (iterator.hasNext()) {
                    List val = (List) iterator.next();
                    synchronized (val) {
                        for (Iterator iterator2 = val.iterator(); iterator2
                                .hasNext();) {
                            TraderGroup _tgg = (TraderGroup) iterator2.next();
                            if (!forSegment.contains(_tgg)) {
                                forSegment.add(_tgg);
                            }
                        }
                    }
                }
            }
        }
        else {
            // This takes a copy of the cached list under its lock; the copy is only read below.
            List cached = (List) forMarket.get(segmentName);
            if (cached == null) {
                forSegment = null;
            } else {
                synchronized (cached) {
                    forSegment = new ArrayList(cached);
                }
            }
        }

        if (forSegment == null || forSegment.isEmpty()){
            return out;
        }

        List out_tg = new ArrayList();
        Iterator iterator  = forSegment.iterator();
        while (iterator.hasNext()) {
            TraderGroup _tg = (TraderGroup) iterator.next();
            // A group passes when it has every bit of reqRole: role 3 with reqRole 2 gives 3 & 2 =
            // 2, a match; role 1 gives 0, no match; reqRole 0 lets every group through.
            boolean addIt = (_tg.getRole() & reqRole) == reqRole;
            if (addIt && !out_tg.contains(_tg)){
                out_tg.add(_tg);
            }
        }

        // Sorts by TraderGroup's natural ordering, so the names come back in that order and not in
        // the order the replies listed them.
        Collections.sort(out_tg);

        Iterator iterator2 = out_tg.iterator();
        while (iterator2.hasNext()) {
            TraderGroup _tg = (TraderGroup) iterator2.next();
            out.add(_tg.getName());
        }

        return out;
    }
    /**
     * Same lookup, taken across all segments of the market.
     */
    public static List getTraderGroupNames(String memberCode, String marketName, int reqRole) {
        return getTraderGroupNames(memberCode, marketName, "*", reqRole);
    }

    /**
     * Prints, for each x from 1 to 255, x OR the quoting role and x AND the quoting role; for x =
     * 3 these are 3 and 2.
     */
    public static void main(String[] args) {
        long l = QUOTING_ROLE;
        System.out.println("reqRole "+l);
        for (int x = 1; x < 256; x++) {
            System.out.println("\tTR Role "+x);
            System.out.println("\t\tlRole|reqRole : "+(x | l));
            System.out.println("\t\tlRole&reqRole : "+(x & l));
        }
    }
}
