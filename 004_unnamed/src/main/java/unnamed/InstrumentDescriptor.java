package unnamed;

/**
 * Holds an instrument's descriptive fields as strings, all of them optional. Ordering is by symbol
 * only.
 */
public class InstrumentDescriptor implements Comparable {
    
    private String symbol, 
                    type,
                    code,
                    description,
                    marketId,
                    reference,
                    tickSize,
                    lotSize,
                    currency,
                    country,
                    category,
                    sector,
                    industry,
                    segment,
                    subType;
    
    /**
     * All fields start null, so compareTo on an instance built here throws until a symbol is set.
     */
    public InstrumentDescriptor() {
        symbol = null;
        type = null;
        code = null;
        description = null;
        marketId = null;
        reference = null;
        tickSize = null;
        lotSize = null;
        currency = null;
        country = null;
        category = null;
        sector = null;
        industry = null;
        segment = null;
        subType = null;
    }
    
    /**
     * Arguments are taken in declaration order with no checks, so two adjacent strings swapped by
     * a caller go unnoticed.
     */
    public InstrumentDescriptor(
                    String symbol, 
                    String type,
                    String code,
                    String description,
                    String marketId,
                    String reference,
                    String tickSize,
                    String lotSize,
                    String currency,
                    String country,
                    String category,
                    String sector,
                    String industry,
                    String segment,
                    String subType) {
        
        this.symbol = symbol;
        this.type = type;
        this.code = code;
        this.description = description;
        this.marketId = marketId;
        this.reference = reference;
        this.tickSize = tickSize;
        this.lotSize = lotSize;
        this.currency = currency;
        this.country = country;
        this.category = category;
        this.sector = sector;
        this.industry = industry;
        this.segment = segment;
        this.subType = subType;
    }
    
    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMarketId() {
        return marketId;
    }

    public void setMarketId(String marketId) {
        this.marketId = marketId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getTickSize() {
        return tickSize;
    }

    public void setTickSize(String tickSize) {
        this.tickSize = tickSize;
    }

    public String getLotSize() {
        return lotSize;
    }

    public void setLotSize(String lotSize) {
        this.lotSize = lotSize;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSector() {
        return sector;
    }

    public void setSector(String sector) {
        this.sector = sector;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getSegment() {
        return segment;
    }

    public void setSegment(String segment) {
        this.segment = segment;
    }

    /**
     * Comparison ignores leading and trailing whitespace, so " ABC" and "ABC" compare as 0. A null
     * symbol on either side throws NullPointerException. An argument that is not an InstrumentDescriptor
     * throws ClassCastException.
     */
    public int compareTo(Object o) {
        
        InstrumentDescriptor oi = (InstrumentDescriptor)o;
        
        // Both symbols are compared lexically after trimming, so "10" sorts before "9".
        return this.symbol.trim().compareTo(oi.getSymbol().trim());
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }
}
