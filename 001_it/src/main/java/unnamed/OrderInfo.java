/*
 * Holds the state of one order: a few typed fields, an attribute snapshot, and its proposals keyed
 * by id. updateFromMap is the main way in. It copies the keys it recognises into the fields, looks
 * up the instrument once, adds instrument data to the incoming map, and then merges that map into
 * the attributes while keeping the earlier "prxx" value. Proposal ids come from nextProposalId,
 * and destroy releases the proposals.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

/**
 * Holder class, OrderInfo contains order data and its proposals, keyed by
 * proposal id
 */
public class OrderInfo
{
    /**
     * Status codes. None of them is referenced here, and setStatus accepts any string.
     */
    public static final String STATUS_DONE_FOR_DAY = "DD";

    public static final String STATUS_PENDING = "P";

    public static final String STATUS_REJECTED = "RJ";

    public static final String STATUS_IN_PROGRESS = "I";

    public static final String STATUS_NOT_TRANSMITTED = "NT";

    public static final String STATUS_ACCEPTED = "A";

    public static final String STATUS_PENDING_MODIFY = "PM";

    public static final String STATUS_PENDING_CANCEL = "PC";

    public static final String STATUS_CANCELLED = "CA";

    public static final String STATUS_EXPIRED = "EX";

    public static final String STATUS_CLOSED = "CL";

    public static final String STATUS_COMPLETED = "C";

    public static final String STATUS_HELD = "HO";

    public static final String STATUS_RELEASED = "RL";

    public static final String STATUS_DISABLED = "DS";

    public static final String STATUS_NOT_FOUND = "NF";
    
    public static final String STATUS_PARTIALLY_FILLED = "PF";
    
    public static final String STATUS_TOTALLY_FILLED = "TF";

    /**
     * The full order id, set once by the constructor; there is no public setter.
     */
    private String CID;

    
    /**
     * status, market, side, server and gmOperator start as empty strings, so their getters return
     * "" rather than null until a value is set. instrument, subMarket and extStatus start null.
     */
    private String status = "";

    private Instrument instrument;

    private String market = "";
    private String side = "";
    
    private String server = "";
    
    /**
     * Written only by updateFromMap, from the "SubMarketEx" key.
     */
    private String subMarket;

	private String shortCid;

    /**
     * Each incoming map ends up here in full, including the keys that addInstrumentInfo adds to
     * it.
     */
    private OrderSnapshot attributes = new OrderSnapshot();

    /**
     * A TreeMap with String keys orders getProposals by text, not by number: "X-10" sorts before
     * "X-2".
     */
    private Map mapOfProposals = new TreeMap();

    /**
     * Advanced only by nextProposalId; addProposal never changes it.
     */
    private int proposalCounter = 0;

    private String extStatus;

    private String gmOperator = "";

    public String getGmOperator()
    {
        return gmOperator;
    }

    /**
     * Creates a new OrderInfo for the specified cid.
     * @param cid
     *            The order cid
     */
    public OrderInfo(String cid)
    {
        setCID(cid);
    }

    private void setCID(String cid)
    {
        this.CID = cid;
        // Keeps the text after the last '-'. For example, "AB-3-17" gives "17". With no '-',
        // lastIndexOf gives -1, so the start is 0 and the whole cid is kept. A null cid throws
        // NullPointerException.
        shortCid = cid.substring(cid.lastIndexOf('-') + 1);
    }
    
	public String getShortCid() {
		return shortCid;
	}

    public String getCid()
    {
        return CID;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public Instrument getInstrument()
    {
        return instrument;
    }

    public void setInstrument(Instrument instrument)
    {
        this.instrument = instrument;
    }

    public String getMarket()
    {
        return market;
    }

    public void setMarket(String market)
    {
        this.market = market;
    }

    public String getSide()
    {
        return side;
    }

    public void setSide(String side)
    {
        this.side = side;
    }

    public void putAttribute(String name, String value)
    {
        attributes.put(name, value);
    }

    public String getValue(String name)
    {
        return (String) attributes.getValue(name);
    }

    public Map getAttributes()
    {
        return attributes.toMap();
    }

    private void setExtStatus(String extStatus)
    {
        this.extStatus = extStatus;
    }

    public String getExtStatus()
    {
        return extStatus;
    }

    /**
     * update internal Collections with a new Map coming from system
     * @param map
     *            incoming map coming from the system
     */
    public void updateFromMap(Map map)
    {
        // Each field is overwritten only when its key is present and non-null, so a partial update
        // keeps earlier values. A non-String value under any of these keys throws
        // ClassCastException.
        String updateField = (String) map.get("Status");
        if (updateField != null)
            setStatus(updateField);

        updateField = (String) map.get("ESt");
        if (updateField != null)
            setExtStatus(updateField);

        String marketValue = (String) map.get("Market");
        if (marketValue != null)
            setMarket(marketValue);
        
        String value = (String) map.get("SubMarketEx");
        if ( value != null )
            subMarket = value;

        value = (String) map.get("Server");
        if (value != null)
            setServer(value);

        value = (String) map.get("InstrumentID");
        // The instrument is resolved only once, and only when "Market" is in the same map. The
        // incoming market value is used, not the stored one. So a map that has "InstrumentID" but
        // no "Market" leaves instrument null, even if a market was stored earlier.
        if (value != null && marketValue != null && instrument == null)
        {
            Instrument instr = InstrumentRegistry.getInstrument(marketValue, value);
            setInstrument(instr);
        }

        value = (String) map.get("GMOperator");
        if (value != null)
            setGmOperator(value);
        
        value = (String) map.get("Side");
        if (value != null)
            setSide(value);

        // Writes the derived keys into the caller's map, so they become attributes in the putAll
        // below and the caller sees the changes too.
        addInstrumentInfo(map);
        
        // Saves "prxx" before the merge and puts it back afterwards, so an incoming map can never
        // replace that attribute.
        String prxx = getValue( "prxx" );

        attributes.putAll(map);

        putAttribute( "prxx", prxx );
    }

    protected void setGmOperator(String value)
    {
        gmOperator = value;
    }

    private void setServer(String value)
    {
        server = value;
    }

    private void addInstrumentInfo(Map map)
    {
        // With no instrument yet, only "MarketInfo" is added, copied from a non-empty "Market"; an
        // empty or missing market adds nothing.
        if (instrument == null)
        {
            String marketField = (String) map.get("Market");
            if (marketField != null && marketField.length() != 0)
                map.put("MarketInfo", marketField);
            return;
        }

        String ucode;
        ucode = instrument.getProperty("ISIN");
        if (ucode != null && ucode.length() != 0)
            map.put("ISIN", ucode);
        ucode = instrument.getProperty("InstrumentAltCode");
        if (ucode != null && ucode.length() != 0)
            map.put("InstrumentAltCode", ucode);
        ucode = instrument.getProperty("Symbol");
        if (ucode != null && ucode.length() != 0)
            map.put("Symbol", ucode);
        ucode = instrument.getProperty("Description");
        if (ucode != null && ucode.length() != 0)
            map.put("Description", ucode);
        // Uses the stored side, which updateFromMap has already taken from this same map when it
        // had one.
        if (side != null && side.length() != 0)
            map.put("Side", side);
        ucode = instrument.getProperty("StrikePrice");
        if (ucode != null && ucode.length() != 0)
            map.put("StrikePrice", ucode);
        ucode = instrument.getProperty("ExpireDate");
        // Stored under a different name, "InstrExpireDate", than the instrument property it comes
        // from.
        if (ucode != null && ucode.length() != 0)
            map.put("InstrExpireDate", ucode);
        // Unlike the keys above, this one has no empty check and replaces any "MarketInfo" the map
        // already holds.
        map.put("MarketInfo", instrument.getMarket().toString());
    }

    public Collection getProposals()
    {
        return mapOfProposals.values();
    }

    public void addProposal( Proposal proposal)
    {
        String id = proposal.getPID();
        // A duplicate id is ignored, so the first proposal stored under an id is kept.
        if (mapOfProposals.containsKey(id))
            return;
        mapOfProposals.put(id, proposal);
    }
    
    public String nextProposalId()
    {
        // Incremented before use, so for cid "A-7" the first id is "A-7", then ID_SEPARATOR, then
        // "1", and the next ends in "2".
        proposalCounter ++;
        return getCid() + CustomerFieldNames.ID_SEPARATOR + proposalCounter; 
    }

    public Proposal getProposal(String proposalId)
    {
        return (Proposal) mapOfProposals.get(proposalId);
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("CID=").append(CID);
        sb.append(" Status=").append(getAttributes());
        return sb.toString();
    }

    public String getServer()
    {
        return server;
    }
    
    /**
     * Call this last: the proposal map is set to null, so getProposals, addProposal and
     * getProposal must not be used afterwards. A second call does nothing.
     */
    public void destroy()
    {
        if ( mapOfProposals != null )
        {
            mapOfProposals.clear();
            mapOfProposals = null;
        }
    }
}
