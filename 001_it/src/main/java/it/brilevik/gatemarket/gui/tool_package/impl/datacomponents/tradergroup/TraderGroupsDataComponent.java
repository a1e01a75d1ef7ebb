/*
 * Caches trader groups and members reported by inquire replies in static maps that every instance
 * shares, and answers lookups of trader-group names filtered by role. refreshMarkets starts the
 * requests. At the system functionality level it saves the markets and asks for members, and the
 * last member reply makes checkMarkets send one extended request per member and qualifying market;
 * otherwise it sends one request per qualifying market for the session's own member. onInquireData
 * parses each reply into two trees, each keyed by member and then market, with the last level
 * keyed by segment in one tree and by sub-market in the other. getTraderGroups and
 * getSubMarketTraderGroups read these trees back as sorted name lists.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.tradergroup;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;

import unnamed.Constants;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import unnamed.SessionChannel;
import unnamed.TraderGroup;

public class TraderGroupsDataComponent extends DataComponent
{
    /**
     * Keys that onInquireData reads from the data of a member reply.
     */
    public static final String MEMBER_ID_FIELD_NAME = "MemberID";
    public static final String MEMBER_NAME_FIELD_NAME = "MemberName";
    public static final String MEMBER_AUTH_FIELD_NAME = "Member";
    public static final String MEMBER_DESCR_FIELD_NAME = "Description";
    /**
     * Class names sent in trader-group requests and accepted back in onInquireData, in both the
     * plain and the Ex form.
     */
    private static String Inquire_System_MarketTraderGroup = "Inquire.System.MarketTraderGroup";
    private static String Notify_System_MarketTraderGroup = "Notify.System.MarketTraderGroup";
    private static String Inquire_System_MarketTraderGroupEx = "Inquire.System.MarketTraderGroupEx";
    private static String Notify_System_MarketTraderGroupEx = "Notify.System.MarketTraderGroupEx";
    public static final String INQUIRE_SYSTEM_MEMBERS = "Inquire.System.Members";
    public static final String NOTIFY_SYSTEM_MEMBERS = "Notify.System.Members";
    
    /**
     * Maps member code to TraderGroupMember; member replies fill it, and checkMarkets, getMembers
     * and findMember read it; it is a plain HashMap shared by all instances.
     */
    private static Map members = new HashMap();
    /**
     * Sentinel member with empty fields, stored under the empty code so findMember("") returns it;
     * checkMarkets skips it by identity.
     */
    public static TraderGroupMember emptyMember = new TraderGroupMember("", "", "", "");
    static 
    {
    	members.put("", emptyMember);
    }
    
    /**
     * Returns the live values view, so members added later appear in it, the sentinel included.
     */
    public static Collection getMembers()
    {
    	return members.values();
    }
    /**
     * Maps member, then market name, then segment name to a list of TraderGroup; onInquireData
     * fills it from the fourth element of each entry.
     */
    private static Map traderGroups; //per Member, per marcato.
    /**
     * Uses the same nesting, but the last key is the fifth element of each entry, the sub-market
     * name.
     */
    private static Map traderGroupsBySubMarket; //per Member, per submarcato.
    
    /**
     * Role bit flags; a group's role code may combine them, e.g. 3 is trading plus quoting, and
     * the getters test them as a mask.
     */
    public static final byte TRADING_ROLE = (byte)1;
    public static final byte QUOTING_ROLE = (byte)2;
    public static final byte SUPERVISOR_ROLE = (byte)4;
    public static final byte NAMED_ROLE = (byte)8;
    
	/**
	 * Markets saved by refreshMarkets at the system level until checkMarkets consumes them on the
	 * last member reply; null when nothing is pending.
	 */
	private List tmpMarketInfos;
    
	static
	{
		// Synchronized wrappers, like the nested maps, because replies write while the static
		// getters read; iterating a view still needs the map's own lock, which the getters take.
		traderGroups = Collections.synchronizedMap(new HashMap());
		traderGroupsBySubMarket = Collections.synchronizedMap(new HashMap());

	}
    /**
     * Passes its arguments to DataComponent; since the caches are static, a new instance sees
     * whatever earlier instances stored.
     */
    public TraderGroupsDataComponent(
        String dataComponentModelName,
        SessionChannel channel,
        ToolIdentifier ti)
    {
        super(dataComponentModelName, channel, ti);
    }

    /**
     * Serve per il SystemOBOM: richiede l'elenco dei membri.
     */
    private void requestMembers()
    {
    	// The members inquiry carries an empty option string; its replies arrive in onInquireData
    	// under the two members class names.
    	String[] controlArray = new String[] { INQUIRE_SYSTEM_MEMBERS, "" };
    	ToolIdentifier ti = this.unit.copy();
    	InquireMessage row = new InquireMessage(ti, controlArray);
    	this.listener.send(this, row);
    }
    public void requestTraderGroups(String marketName, String memberId)
    {
    	// Options hold a single MarketName pair (key, key-value separator, market name); the
    	// member appears only in the OBJ_ID tag of the copied identifier.
    	StringBuffer opzioni = new StringBuffer("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName);
    	String[] controlArray = new String[] { Inquire_System_MarketTraderGroup, opzioni.toString()};
        ToolIdentifier ti = this.unit.copy();
        ti.setProperty("OBJ_ID", "Member: " + memberId +", TraderGroup: " + marketName);
        InquireMessage row = new InquireMessage(ti, controlArray);
        this.listener.send(this, row);
    }
    public void requestTraderGroupsEx(String marketName, String memberId)
    {
    	// Like requestTraderGroups, but the options also name the member: a RequestedMember pair,
    	// the pair separator, then the MarketName pair; checkMarkets calls it for each member in
    	// turn.
    	StringBuffer opzioni = new StringBuffer("RequestedMember").append(Constants.KEY_VALUE_SEPARATOR).append(memberId).append(Constants.PAIR_SEPARATOR).append("MarketName").append(Constants.KEY_VALUE_SEPARATOR).append(marketName);
    	String[] controlArray = new String[] { Inquire_System_MarketTraderGroupEx, opzioni.toString()};
    	ToolIdentifier ti = this.unit.copy();
    	ti.setProperty("OBJ_ID", "Member: " + memberId +", TraderGroup: " + marketName);
    	InquireMessage row = new InquireMessage(ti, controlArray);
    	this.listener.send(this, row);
    }
    @Override
    public void onInquireData(InquireMessageData ref_data)
    {
    	// Routes by reply class name: the four trader-group names fill the caches, the two members
    	// names fill the members map, and any other class is ignored.
    	String className = ref_data.getClassName();
        if (Notify_System_MarketTraderGroupEx.equals(className)
        		
        		|| Inquire_System_MarketTraderGroupEx.equals(className)
        		
        		|| Notify_System_MarketTraderGroup.equals(className)
        		
        		|| Inquire_System_MarketTraderGroup.equals(className)
        				)
        {
        	boolean success = ref_data.isResult();
        	// Logged before the result check, so a failed reply leaves only this log entry.
        	this.listener.log(Level.INFO, ref_data.toString());
        	if (success)
        	{
        		/*
        		 * Aggiorno la struttura trader group
        		 */
        		String data = ref_data.getData();
        		// The reply must carry the group list, the market and the member; if any of them
        		// is missing or empty, it is logged and the whole reply is dropped before any
        		// cache map is created.
        		Properties props = PropertyParser.parse(data,Constants.PAIR_SEPARATOR);
        		// Replies of both the plain and the Ex kind are read through the TraderGroupListEx
        		// key.
        		String traderGroupList = props.getProperty("TraderGroupListEx");
        		if (traderGroupList == null || traderGroupList.length() == 0)
        		{
        			this.listener.log(Level.SEVERE,"TraderGroup. Missing field TraderGroupList. Data: <"+data+">");
        			return;
        		}
        		String marketName = props.getProperty("MarketName");
        		if (marketName == null || marketName.length() == 0)
        		{
        			this.listener.log(Level.SEVERE,"TraderGroup. Missing field MarketName. Data: <"+data+">");
        			return;
        		}
        		String memberId = props.getProperty("Member");
        		if (memberId == null || memberId.length() == 0)
        		{
        			this.listener.log(Level.SEVERE,"TraderGroup. Missing field Member. Data: <"+data+">");
        			return;
        		}
        		/*
        		 * TRADER GROUP DATA
        		 */
        		// TRADER GROUP MARKET
        		// 1. Aggiungo il memberId
        		Map marketsForThisMember = (Map)traderGroups.get(memberId);
        		// Member and market levels are created in both trees before any entry is parsed,
        		// so a reply whose entries are all rejected still leaves empty maps, and the
        		// getters then return an empty list.
        		if (marketsForThisMember == null)
        		{
        			marketsForThisMember = Collections.synchronizedMap(new HashMap());
        			traderGroups.put(memberId, marketsForThisMember);
        		}
        		// TRADER GROUP SUB MARKET FOR MEMBER
        		Map subMarketsForThisMember = (Map)traderGroupsBySubMarket.get(memberId);
        		if (subMarketsForThisMember == null)
        		{
        			subMarketsForThisMember = Collections.synchronizedMap(new HashMap());
        			traderGroupsBySubMarket.put(memberId, subMarketsForThisMember);
        		}
        		// 2. Aggiungo il marcato
        		Map traderGroupsMarketSegmentsMap = (Map)marketsForThisMember.get(marketName);
        		if (traderGroupsMarketSegmentsMap == null)
        		{
        			traderGroupsMarketSegmentsMap = Collections.synchronizedMap(new HashMap());
        			marketsForThisMember.put(marketName, traderGroupsMarketSegmentsMap);
        		}
        		//SUB MARKET FOR MEMBER
        		Map subMarketSegmentsMapForMember = (Map)subMarketsForThisMember.get(marketName);
        		if (subMarketSegmentsMapForMember == null)
        		{
        			subMarketSegmentsMapForMember = Collections.synchronizedMap(new HashMap());
        			subMarketsForThisMember.put(marketName, subMarketSegmentsMapForMember);
        		}

        		// 3. Aggiungo i trader groups
        		List singleTraderGroups = PropertyParser.split(traderGroupList, Constants.LIST_SEPARATOR);
        		for (Iterator iter = singleTraderGroups.iterator(); iter.hasNext();)
        		{
        			String singleTraderGroupStr = (String) iter.next();
        			try
        			{
        				List singleTraderGroupProperties = PropertyParser.split(singleTraderGroupStr,Constants.ELEMENT_SEPARATOR);
        				// An entry must split into exactly five elements: name, role code,
        				// quantity, segment sub-list and sub-market name; any other count is
        				// skipped without a message.
        				if (singleTraderGroupProperties == null || singleTraderGroupProperties.size() != 5)
        				{
        				}
        				else
        				{
        					String traderGroupName = (String)singleTraderGroupProperties.get(0);
        					if (traderGroupName == null)
        					{
        						continue;
        					}
        					String traderGroupRoleStr = (String)singleTraderGroupProperties.get(1);
        					if (traderGroupRoleStr == null)
        					{
        						continue;
        					}
        					// A non-numeric role or quantity throws NumberFormatException, caught
        					// at the end of the loop body, so only that entry is lost and parsing
        					// goes on.
        					long traderGroupRole = Long.parseLong(traderGroupRoleStr);
        					String traderGroupQtyStr = (String)singleTraderGroupProperties.get(2);
        					if (traderGroupQtyStr == null)
        					{
        						continue;
        					}
        					long traderGroupQty = Long.parseLong(traderGroupQtyStr);
        					String traderGroupSegments = (String)singleTraderGroupProperties.get(3);
        					// An entry with no segments is reported on standard error and skipped,
        					// so it reaches neither tree, not even under its sub-market.
        					if (traderGroupSegments == null || traderGroupSegments.length() == 0)
        					{
            					System.err.println("Missing Segments List for Trader Group: " + traderGroupName);
        						continue;
        					}
        					List segments = PropertyParser.split(traderGroupSegments, Constants.SUB_LIST_SEPARATOR);
        					if (segments == null || segments.isEmpty())
        					{
        						System.err.println("Segments List is empty for Trader Group: " + traderGroupName);
        						continue;
        					}
        					// A single TraderGroup object goes into every segment list and the
        					// sub-market list for this entry; the fourth constructor argument is
        					// null.
        					TraderGroup tg = new TraderGroup(traderGroupRole, traderGroupName, traderGroupQty, null);
        					
        					for (Iterator it = segments.iterator(); it.hasNext();)
        					{
        						// Segment names are trimmed, so a segment " B" is keyed as "B";
        						// the sub-market name below is not trimmed.
        						String name = ((String) it.next()).trim();
        						// 4. Metto il TG nei contenitori dei segmenti
        						List traderGroupsForSegment = (List)traderGroupsMarketSegmentsMap.get(name);
        						if (traderGroupsForSegment == null)
        						{
        							traderGroupsForSegment = new ArrayList();
        							traderGroupsMarketSegmentsMap.put(name, traderGroupsForSegment);
        						}
        						synchronized (traderGroupsForSegment)
        						{
        							// contains relies on TraderGroup's equals, so a group already
        							// listed for this segment by this or an earlier reply is not
        							// added twice; the list lock pairs with the getters' copy and
        							// merge.
        							if (!traderGroupsForSegment.contains(tg))
        								traderGroupsForSegment.add(tg);
        						}
        					}
        					// Has its own try so a failure while filing the sub-market entry does
        					// not undo the segment filing already done; the error is only printed.
        					try
        					{
        						// Fifth element, used as the key as it stands, even if empty.
        						String segmentName = (String)singleTraderGroupProperties.get(4);
        						List traderGroupsForSegment = (List)subMarketSegmentsMapForMember.get(segmentName);
        						if (traderGroupsForSegment == null)
        						{
        							traderGroupsForSegment = new ArrayList();
        							subMarketSegmentsMapForMember.put(segmentName, traderGroupsForSegment);
        						}
        						synchronized (traderGroupsForSegment)
        						{
        							if (!traderGroupsForSegment.contains(tg))
        							{
        								traderGroupsForSegment.add(tg);
        							}
        						}
        					}
        					catch (Exception e)
        					{
        						e.printStackTrace();
        					}
        				}
        			}
        			catch (NumberFormatException e)
        			{
        				e.printStackTrace();
        			}
        		}
        	}
        }
        else if (NOTIFY_SYSTEM_MEMBERS.equals(className)
        		|| INQUIRE_SYSTEM_MEMBERS.equals(className))
        {
			// Member replies are parsed with ';' as the pair separator rather than
			// Constants.PAIR_SEPARATOR; absent fields come back null and are passed on as such.
			String data = ref_data.getData();
			Properties props = PropertyParser.parse(data,';');
			String memberCode = props.getProperty(MEMBER_ID_FIELD_NAME);
			String memberName = props.getProperty(MEMBER_NAME_FIELD_NAME);
			String memberAuth = props.getProperty(MEMBER_AUTH_FIELD_NAME);
			String memberDescr = props.getProperty(MEMBER_DESCR_FIELD_NAME);
			TraderGroupMember aMember = new TraderGroupMember(memberCode, memberName, memberAuth, memberDescr);
			// HashMap put replaces, so a later reply with the same code overwrites the earlier
			// member.
			members.put(aMember.getCode(), aMember);
			// Only the last reply of a members inquiry triggers the trader-group requests, so
			// every member from that inquiry is stored first.
			if (ref_data.isLastOne())
			{
				checkMarkets();
			}
        }
    }
    /**
     * CHECK MARKETS
     * 
     * Si tratta di lanciare la richiesta per i market relativi ai members.
     * 
     * Solo in caso di SystemOBOMService.
     */
    private void checkMarkets()
	{
    	// Does nothing unless refreshMarkets saved markets; outside the system level this field
    	// stays null.
    	if (this.tmpMarketInfos == null)
    		return;
    	// Holds the keys already requested, each built as market name, a backslash and member
    	// code, e.g. M1\A; a pair is sent once even if the saved markets repeat a name, which can
    	// happen because addAll accumulates.
    	List memberMarketId = new ArrayList();
    	for (Iterator ite = members.values().iterator(); ite.hasNext();)
		{
			TraderGroupMember aMember = (TraderGroupMember) ite.next();
			if (aMember == emptyMember)
				continue;
			String memberId = aMember.getCode();
    		for (Iterator it = this.tmpMarketInfos.iterator(); it.hasNext();)
    		{
    			Market m = (Market)it.next();
    			String marketName = m.marketName;
    			// Applies the same market filter as refreshMarkets: only regular, special and
    			// extended markets are requested.
    			if (GuiConstants.isRegularMarket(marketName) || GuiConstants.isSpecialMarket(marketName) || GuiConstants.isExtendedMarket(marketName))
    			{
    				String pk = marketName + "\\" + memberId;
    				if (memberMarketId.contains(pk))
    					continue;
    				memberMarketId.add(pk);
    				this.requestTraderGroupsEx(marketName, memberId);
    			}
    		}
		}
    	// Clearing and nulling the saved markets means a further last members reply sends nothing
    	// until refreshMarkets saves markets again.
    	this.tmpMarketInfos.clear();
       	this.tmpMarketInfos = null;
       	memberMarketId.clear();
       	memberMarketId=null;
	}
	@Override
	public void onInquireNotify(InquireMessageNotify notification)
    {
    }

    /**
     * Reads the sub-market tree with the same steps as getTraderGroups, but the last key is the
     * sub-market name from each entry's fifth element.
     */
    public static List getSubMarketTraderGroups(String memberId, String marketName, String subMarketName, long requestedPermissions)
    {
        List result = new ArrayList();
        Map traderGroupsBySegmentsMap = (Map)traderGroupsBySubMarket.get(memberId);
        if (traderGroupsBySegmentsMap == null)
        {
            return result;
        }
        Map traderGroupsMarketSegmentsMap = (Map)traderGroupsBySegmentsMap.get(marketName);
        if (traderGroupsMarketSegmentsMap == null)
        {
            return result;
        }
        
        List traderGroupsForSegment = new SubMarketTraderGroupList();
        // subMarketName must not be null; "*" merges the lists of all sub-markets of the market,
        // dropping duplicates by equals, and the map lock is held because iterating a synchronized
        // map's view is not covered by its own locking.
        if (subMarketName.equals("*"))
        {
        	synchronized (traderGroupsMarketSegmentsMap)
        	{
        	for (Iterator it = traderGroupsMarketSegmentsMap.values().iterator(); it.hasNext();)
        	{
        		List aTgList = (List)it.next();
        		synchronized (aTgList)
        		{
        		for (Iterator inIte = aTgList.iterator(); inIte.hasNext();)
        		{
        			TraderGroup tg = (TraderGroup) inIte.next();
        			if (!traderGroupsForSegment.contains(tg))
        			{
        				traderGroupsForSegment.add(tg);
        			}
        		}
        		}
        	}
        	}
        }
        else
        {
        	// A copy taken under the cached list's lock, as a reply may add to it meanwhile.
        	List cached = (List)traderGroupsMarketSegmentsMap.get(subMarketName);
        	traderGroupsForSegment = null;
        	if (cached != null)
        	{
        		synchronized (cached)
        		{
        			traderGroupsForSegment = new ArrayList(cached);
        		}
        	}
        }
        if (traderGroupsForSegment == null || traderGroupsForSegment.isEmpty())
        {
            return result;
        }
        
        
        
        List sTraderGroups = new ArrayList();
        for (Iterator iter = traderGroupsForSegment.iterator(); iter.hasNext();)
        {
            TraderGroup tg = (TraderGroup)iter.next();
            long lRole = tg.getRoleCode();
            // A group passes only if its role has every requested bit: role 3 with request 2 gives
            // 3&2=2 and passes, role 1 gives 0 and fails, and a request of 0 lets every group
            // through.
            boolean permit = (lRole & requestedPermissions) == requestedPermissions;
            if (permit && !sTraderGroups.contains(tg))
            {
                sTraderGroups.add(tg);
            }
        }
        // Sorts by TraderGroup's natural ordering, then reduces the groups to names; the caller
        // gets a new list of its own.
        Collections.sort(sTraderGroups);
        for (Iterator iter = sTraderGroups.iterator(); iter.hasNext();)
        {
            TraderGroup aGroup = (TraderGroup)iter.next();
            String aTGName = aGroup.getName();
            result.add(aTGName);
        }
        return result;
    }

    
    
    /**
     * Returns the names of the member's trader groups in the market whose segment is
     * subMarketName, or any segment for "*", that have all requested role bits; an unknown member,
     * market or segment yields an empty list.
     */
    public static List getTraderGroups(String memberId, String marketName, String subMarketName, long requestedPermissions)
    {
        List result = new ArrayList();
        Map traderGroupsBySegmentsMap = (Map)traderGroups.get(memberId);
        if (traderGroupsBySegmentsMap == null)
        {
            return result;
        }
        Map traderGroupsMarketSegmentsMap = (Map)traderGroupsBySegmentsMap.get(marketName);
        if (traderGroupsMarketSegmentsMap == null)
        {
            return result;
        }
        
        List traderGroupsForSegment = new TraderGroupList();
        // For a single segment, a copy is taken so the filter below runs without holding the
        // cached list's lock.
        if (subMarketName.equals("*"))
        {
        	synchronized (traderGroupsMarketSegmentsMap)
        	{
        	for (Iterator it = traderGroupsMarketSegmentsMap.values().iterator(); it.hasNext();)
        	{
        		List aTgList = (List)it.next();
        		synchronized (aTgList)
        		{
        		for (Iterator inIte = aTgList.iterator(); inIte.hasNext();)
        		{
        			TraderGroup tg = (TraderGroup) inIte.next();
        			if (!traderGroupsForSegment.contains(tg))
        			{
        				traderGroupsForSegment.add(tg);
        			}
        		}
        		}
        	}
        	}
        }
        else
        {
        	// A copy taken under the cached list's lock, as a reply may add to it meanwhile.
        	List cached = (List)traderGroupsMarketSegmentsMap.get(subMarketName);
        	traderGroupsForSegment = null;
        	if (cached != null)
        	{
        		synchronized (cached)
        		{
        			traderGroupsForSegment = new ArrayList(cached);
        		}
        	}
        }
        if (traderGroupsForSegment == null || traderGroupsForSegment.isEmpty())
        {
            return result;
        }
        List sTraderGroups = new ArrayList();
        for (Iterator iter = traderGroupsForSegment.iterator(); iter.hasNext();)
        {
            TraderGroup tg = (TraderGroup)iter.next();
            long lRole = tg.getRoleCode();
            boolean permit = (lRole & requestedPermissions) == requestedPermissions;
            if (permit && !sTraderGroups.contains(tg))
            {
                sTraderGroups.add(tg);
            }
        }
        Collections.sort(sTraderGroups);
        for (Iterator iter = sTraderGroups.iterator(); iter.hasNext();)
        {
            TraderGroup aGroup = (TraderGroup)iter.next();
            String aTGName = aGroup.getName();
            result.add(aTGName);
        }
        return result;
    }
    
    /**
     * The int permissions widen to long, and "*" gathers every segment of the market.
     */
    public static List getAllTraderGroups(String memberId, String marketName, int requestedPermissions)
    {
        return getTraderGroups(memberId, marketName, "*", requestedPermissions);
    }

	public void refreshMarkets(Collection marketInfos)
	{
        /*
         * Verifico il livello di funzionalita' della tavola.
         */
        boolean bSys = false;
        // The level comes from tool 50's ToolFunctionalityLevel property; if the tool is
        // unavailable or the property is null, the own-member path below is taken.
        if (this.service.isToolAvailable(50))
        {
            Integer iTmp = (Integer)this.service.getToolProperty("ToolFunctionalityLevel", 50);
            if (iTmp != null)
            {
                bSys = iTmp.intValue() == ToolInstance.FUNCTIONALITY_LEVEL_SYSTEM_OBOM;
            }
        }
        /*
         * Se ho una tavola di sistema ho necessita' di lanciare le richieste per ogni membro
         */
        if (bSys)
        {
        	/*
        	 * Provvedo a salvare i markets della richiesta
        	 * e ad inviare una richiesta per il SystemOBOMService.
        	 */
        	
        	if (this.tmpMarketInfos == null)
        		this.tmpMarketInfos = new ArrayList();
        	/*
        	 * IMPORTANTE: agisco con addAll e non con nuova istanza!!!
        	 * Altrimenti la variabile di istanza cosi' come e' diventa un riferimento, non un dato.
        	 * 
        	 */
        	this.tmpMarketInfos.addAll(marketInfos);
        	
        	// Markets accumulate across calls until checkMarkets consumes them; an empty
        	// collection sends no members request.
        	if (!this.tmpMarketInfos.isEmpty())
        	{
        		this.requestMembers();
        	}
        }
        else
        {
        	/*
        	 * Richiedo i dati per il proprio membro
        	 */
            String memberId = this.service.getMemberName();
            // Below the system level only the session's own member, from getMemberName, is
            // requested, with one plain request per qualifying market and no members inquiry.
            for (Iterator iter = marketInfos.iterator(); iter.hasNext();)
            {
                Market aMarketInfo = (Market)iter.next();
                String marketName = aMarketInfo.marketName;
                if (GuiConstants.isRegularMarket(marketName) || GuiConstants.isSpecialMarket(marketName) || GuiConstants.isExtendedMarket(marketName))
                {
                    this.requestTraderGroups(marketName, memberId);
                }
            }        	
        }
	}

	public static TraderGroupMember findMember(String memberCode)
	{
		// Returns null for an unknown code; the empty code gives the sentinel unless a reply
		// replaced it.
		return (TraderGroupMember) members.get(memberCode);
	}
	/**
	 * Prints the OR and AND of each role code from 1 to 255 with QUOTING_ROLE (2), e.g. 3 gives OR
	 * 3 and AND 2, showing which codes hold the quoting bit; it touches none of the caches.
	 */
	public static void main(String[] args)
	{
		long requestedRole = QUOTING_ROLE;
		System.out.println("reqRole " + requestedRole);
		for (int i = 1; i < 256; i++)
		{
			long lRole = (long)i;
			System.out.println("\tTR Role " + lRole);
			System.out.println("\t\tlRole|reqRole : " + (lRole|requestedRole));
			System.out.println("\t\tlRole&reqRole : " + (lRole&requestedRole));
		}
	}
}
