/*
 * Describes one member of a market by an id plus naming fields, with an exchange code settable
 * only through its setter. Members sort by id, numerically when both ids parse as long values and
 * as text otherwise, and are equal when their ids match, regardless of market.
 */
package unnamed;

public class MarketMember implements Comparable {
    
    /**
     * Exchange code is left out of both constructors, so it stays null until setExchangeCode is
     * called.
     */
    private String id,
                    name,
                    description,
                    mnemonic,
                    shortName,
                    marketId,
                    type,
                    memberCode,
                    exchangeCode;
            
    public MarketMember() {
        id = null;
        name = null;
        description = null;
        mnemonic = null;
        shortName = null;
        marketId = null;
        type = null;
        memberCode = null;
    }
    
    public MarketMember(String id, String name, String description, String mnemonic, String shortName, String marketId, String type, String memberCode) {
        
        this.id = id;
        this.name = name;
        this.description = description;
        this.mnemonic = mnemonic;
        this.shortName = shortName;
        this.marketId = marketId;
        this.type = type;
        this.memberCode = memberCode;
    }
        
    /**
     * Joins id and market id as text, for example "12" and "7" give "127"; a null part appears as
     * the word "null".
     */
    public String getCompositeKey() {
        return id + this.marketId;
    }
    
    public String getId() {
        return id;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setId(String id) {
        this.id = id;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getMnemonic() {
        return mnemonic;
    }
    
    public void setMnemonic(String mnemonic) {
        this.mnemonic = mnemonic;
    }
    
    public String getShortName() {
        return shortName;
    }
    
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }
    
    public String getMarketId() {
        return marketId;
    }
    
    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }
    
    public String getType() {
        return this.type;
    }
    
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Both ids must be non-null and the argument a MarketMember.
     */
    public int compareTo(Object o) {
        
        /*
         * Try to compare as long numbers
         */
        try {
            // Numeric comparison puts "9" before "10", which plain text comparison would reverse.
            return(new Long(Long.parseLong(this.id)).compareTo(
                            new Long(Long.parseLong(((MarketMember)o).getId()))));
        /*
         * Else, treat both codes as strings
         */
        } catch (NumberFormatException e) {
            // Reached when either id is not a valid long, for example "A1", so ordering falls back
            // to character order for that pair.
            return (this.id.compareTo(((MarketMember)o).getId()));
        }
    }
    
    public boolean equals(Object obj) {
        
        if (obj == null)
            return false;
        
        /*
         * Check if is the same kind
         */
        if (!(obj instanceof MarketMember))
            return false;
        
        // Only the id decides equality, and a member whose id is null makes this call throw
        // NullPointerException.
        return (((MarketMember)obj).getId().equals(this.id));
    }
    
    /**
     * Returns the description as the display text, or null when none was set.
     */
    public String toString() {
        return description;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public void setExchangeCode(String exchangeCode) {
    	this.exchangeCode = exchangeCode;
    }

    public String getExchangeCode() {
    	return exchangeCode;
    }
}
