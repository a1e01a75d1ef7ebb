/*
 * Represents one member's connection to one market through a server service. It carries a byte
 * status code that indexes STATUS_TEXTS for display. Its identity is a composite key built from
 * server, member, service name and market, and equals and hashCode use that key. compareTo orders
 * entries by member, then server, service name and market. ServerConfigParser builds these in
 * READY state, one per market.
 */
package unnamed;

public class MarketConnection implements Comparable {
    public static final String   WARNING_TEXT     = "Warning";
    public static final String   ACTIVE_TEXT      = "Active";
    public static final String   DOWN_TEXT        = "Down";
    public static final String   READY_TEXT       = "Ready";
    public static final String   UNREACHABLE_TEXT = "Server unreachable";
    public static final String   CRASH_TEXT       = "Crash";
    public static final byte READY_CODE       = 0;
    public static final byte ACTIVE_CODE      = 1;
    public static final byte DOWN_CODE        = 2;
    public static final byte WARNING_CODE     = 3;
    public static final byte UNREACHABLE_CODE = 4;
    public static final byte CRASH_CODE       = 5;
    /**
     * Each *_CODE value is the index of its text here, so a new code needs its text appended at
     * the same position.
     */
    public static final String[] STATUS_TEXTS     = { READY_TEXT, ACTIVE_TEXT, DOWN_TEXT, WARNING_TEXT, UNREACHABLE_TEXT, CRASH_TEXT };
    /**
     * Must stay within 0..5, because getStatusText uses it directly as an index into STATUS_TEXTS.
     */
    private byte status;
    private String serviceID;
    private String server;
    private String serviceName;
    private String memberCode;
    private String market;
    private String member;
    /**
     * Computed once in the constructor. serviceID and memberCode are not part of it, so
     * setMemberCode never changes equality or hashing.
     */
    private final String key;
    
    public MarketConnection(String member, String server, String serviceName, String serviceId, String market, String memberCode) {
        super();
        
        this.member = member;
        this.server = server;
        this.serviceName = serviceName;
        this.serviceID = serviceId;
        this.market = market;
        this.memberCode = memberCode;
        this.status = MarketConnection.READY_CODE;
        // Backslash-joined: for example server S1, member M, service Q and market X give S1\M\Q\X.
        // A null part appears as the text null.
        this.key = server+"\\"+member+"\\"+serviceName+"\\"+market;
    }
    
    public String getStatusText() {
        return MarketConnection.STATUS_TEXTS[this.status];
    }
    
    public byte getStatusCode() {
        return this.status;
    }
    
    public void setStatus(byte status) {
        this.status = status;
    }
    
    public String getServiceID() {
        return this.serviceID;
    }
    
    public String getMarket() {
        return this.market;
    }
    
    public String getServer() {
        return this.server;
    }
    
    public String getServiceName() {
        return this.serviceName;
    }
    
    public String getMemberCode() {
        return this.memberCode;
    }
    
    public void setMemberCode( String memberCode ) {
        this.memberCode = memberCode;
    }
    
    @Override
    public String toString() {
        // The display text is the status text, so a table cell holding this object shows, for
        // example, Active.
        return getStatusText();
    }
    
    public String getMember()
    {
        return this.member;
    }
    
    public int compareEntries(MarketConnection entry)
    {
        // Compares the same four fields that make up the key, in member, server, service, market
        // order. All four must be non-null in both entries, since compareTo is called on them.
        if (this == entry)
            return 0;
        
        int compare = this.member.compareTo(entry.member);
        
        if (compare == 0)
            compare = this.server.compareTo(entry.server);
        if (compare == 0)
            compare = this.serviceName.compareTo(entry.serviceName);
        if (compare == 0)
            compare = this.market.compareTo(entry.market);
        
        return compare;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if ((obj == null) || (getClass() != obj.getClass()))
            return false;
        
        MarketConnection entry = (MarketConnection)obj;

        // Equality follows the key, so two entries that differ only in serviceID, memberCode or
        // status are equal.
        return this.key.equals(entry.key);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
    
    public String getKey() {
    	return key;
    }
    
    // Comparable Interface Methods
    
    @Override
    public int compareTo(Object o)
    {
        // The argument must be a MarketConnection, otherwise the cast throws ClassCastException.
        return compareEntries((MarketConnection)o);
    }
}
