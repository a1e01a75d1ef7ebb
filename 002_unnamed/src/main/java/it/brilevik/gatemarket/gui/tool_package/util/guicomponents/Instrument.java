/*
 * Holds the attributes of one financial instrument as strings, most of them parsed from a details
 * string in the constructor. The constructor turns each field-name separator into '=', parses the
 * result with PropertyParser, copies named keys into fields and stores "" for any key that is
 * absent; submarket keys fill two lists instead. toString writes the fields back as
 * semicolon-separated "Name: value" pairs. The remaining members are getters and setters without
 * checks.
 */
package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.ArrayList;
import java.util.Properties;

import unnamed.Constants;
import it.brilevik.gatemarket.util.PropertyParser;

/** Definisce uno specifico strumento finanziario.
 */
public class Instrument {
	/**
	 * The "" initializers are all replaced in the constructor: parsed fields fall back to "" when
	 * their key is missing, while the six fields copied from arguments keep whatever is passed,
	 * null included.
	 */
	private String lotSize = "";
	private String maturityDate = "";
	private String redemptionPrice = "";
	private String settlementDate = "";
	private String yieldTick = "";
	private String market = "";
    private String visibleCode = "";
    private String instrumentId = "";
    private String description = "";
    /**
     * Ticks, prices, lots and dates are kept as the raw strings from the details, with no number
     * parsing or range checks.
     */
    private String priceTick = "";
    private String minimumOrderLot = "";
    private String minimumQuoteLot = "";
    private String instrumentType = "";
    private String marketCodes = "";
    private String referencePrice = "";
    private String category = "";
    private String priceYieldIndicator = "";
    private String yieldFormulaId = "";
    private String settlFormula = "";
    private String instrumentCode = "";
    private String currency = "";
    private String tradingType = "";
    private String sizeTick = "";
    private String maturityDays = "";
    private String sideQuotingType = "";
    /**
     * Quoting submarket codes from the details, QUDomesticMarket before QUEBMMarket, so the list
     * holds at most two entries after construction; the getter hands out this same list object.
     */
    private ArrayList quotingSubmarkets =  new ArrayList();
    /**
     * Trading submarket codes, filled the same way as quotingSubmarkets from TRDomesticMarket and
     * then TREBMMarket.
     */
    private ArrayList tradingSubmarkets =  new ArrayList();
    /**
     * Flags are kept as the strings given, not converted to boolean.
     */
    private String isTreasury = "";
    private String isQuotable = "";
    private String isTradable = "";
    private String maxPrice = "";
    private String isin = "";
    
    
	/**
	 * Filled from the "ISIN" key; toString leaves it out, as it does maxPrice.
	 */
	public String getIsin(){
		return isin;
    }
    public void setIsin(String isin){
    	this.isin = isin;
    }
    public String getMaxPrice(){
		return maxPrice;
    }
    public void setMaxPrice(String maxPrice){
    	this.maxPrice = maxPrice;
    }
	public String getMinimumQuoteLot(){
		return minimumQuoteLot;
    }
    public void setMinimumQuoteLot(String minimumQuoteLot){
    	this.minimumQuoteLot = minimumQuoteLot;
    }
	public String getSideQuotingType(){
		return sideQuotingType;
    }
	public void setSideQuotingType(String sideQuotingType) {
		this.sideQuotingType = sideQuotingType;
	}
	public String getSizeTick() {
		return sizeTick;
	}
	public void setSizeTick(String sizeTick) {
		this.sizeTick = sizeTick;
	}
	public void setTradingType(String tradingType) {
		this.tradingType = tradingType;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getInstrumentCode() {
		return instrumentCode;
	}
	public void setInstrumentCode(String instrumentCode) {
		this.instrumentCode = instrumentCode;
	}
	public String getPriceYieldIndicator() {
		return priceYieldIndicator;
	}
	public void setPriceYieldIndicator(String priceYieldIndicator) {
		this.priceYieldIndicator = priceYieldIndicator;
	}
	public String getYieldFormulaId() {
		return yieldFormulaId;
	}
	public void setYieldFormulaId(String yieldFormulaId) {
		this.yieldFormulaId = yieldFormulaId;
	}
	public String getSettlFormula() {
		return settlFormula;
	}
	public void setSettlFormula(String settlFormula) {
		this.settlFormula = settlFormula;
	}
	/**
	 * lotSize is read from the "PKQtyMultiplier" key, not from a key with its own name.
	 */
	public String getLotSize() {
		return lotSize;
	}
	public void setLotSize(String lotSize) {
		this.lotSize = lotSize;
	}
	public String getMaturityDate() {
		return maturityDate;
	}
	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}
	public String getRedemptionPrice() {
		return redemptionPrice;
	}
	public void setRedemptionPrice(String redemptionPrice) {
		this.redemptionPrice = redemptionPrice;
	}
	public String getSettlementDate() {
		return settlementDate;
	}
	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}
	public String getYieldTick() {
		return yieldTick;
	}
	public void setYieldTick(String yieldTick) {
		this.yieldTick = yieldTick;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getReferencePrice() {
		return referencePrice;
	}
	public void setReferencePrice(String referencePrice) {
		this.referencePrice = referencePrice;
	}
	public String getVisibleCode() {
        return this.visibleCode;
    }
	public void setVisibleCode(String visibleCode){
    	this.visibleCode = visibleCode;
    }
	public String getInstrumentType() {
		return instrumentType;
	}
	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}
	/**
	 * Returns the live list, so a caller's changes show up in toString.
	 */
	public ArrayList getQuotingSubmarkets() {
		return quotingSubmarkets;
	}
	/**
	 * Replaces the list object; a null list makes toString throw NullPointerException.
	 */
	public void setQuotingSubmarkets(ArrayList quotingSubmarkets) {
		this.quotingSubmarkets = quotingSubmarkets;
	}
	public ArrayList getTradingSubmarkets() {
		return tradingSubmarkets;
	}
	public void setTradingSubmarkets(ArrayList tradingSubmarkets) {
		this.tradingSubmarkets = tradingSubmarkets;
	}
	public Instrument(	String market,
						String instrumentId,
						String instrumentCode,
						String visibleCode,
						String details,
						String isTradable,
						String isQuotable ){
		
		
		// Argument fields are stored first and are not touched by the details. getProperty gives
		// null for a missing key, which each following check turns into "". details must not be
		// null, since replace is called on it.
		this.market = market;
        this.instrumentId = instrumentId;
        this.instrumentCode = instrumentCode;
		this.isQuotable = isQuotable;
        this.isTradable = isTradable;
		/* Parse della stringa contenente i dettagli */
        Properties details_props =  PropertyParser.parse(	details.replace(Constants.fieldNameSeparator,'='),
				Constants.fieldTypeSeparator);
		
		
		this.visibleCode = visibleCode;
        // Keys are case-sensitive and matched by exact name: "Tick" fills priceTick and
        // "MarketInstrumentType" fills instrumentType. If the details lack a "Tick" entry,
        // priceTick becomes "".
        this.description = details_props.getProperty("Description");
        if (description == null) description = "";
        this.priceTick = details_props.getProperty("Tick");
        if (priceTick == null) priceTick = "";
        this.minimumOrderLot = details_props.getProperty("MinimumOrderLot");
        if (minimumOrderLot == null) minimumOrderLot = "";
        // The whole "MarketList" value is kept as one string; it is not split here.
        this.marketCodes = details_props.getProperty("MarketList");
        if (marketCodes == null) marketCodes = "";
        this.instrumentType = details_props.getProperty("MarketInstrumentType");
        if (instrumentType == null) instrumentType = "";
        this.referencePrice = details_props.getProperty("ReferencePrice");
        if (referencePrice == null) referencePrice = "";
        this.category = details_props.getProperty("Category");
        if (category == null) category = "";
        this.lotSize = details_props.getProperty("PKQtyMultiplier");
        if (lotSize == null) lotSize = "";
        this.maturityDate = details_props.getProperty("MaturityDate");
        if (maturityDate == null) maturityDate = "";
        this.redemptionPrice = details_props.getProperty("RedemptionPrice");
        if (redemptionPrice == null) redemptionPrice = "";
        this.settlementDate = details_props.getProperty("SettlementDate");
        if (settlementDate == null) settlementDate = "";
        this.yieldTick = details_props.getProperty("YieldTick");
        if (yieldTick == null) yieldTick = "";
        this.priceYieldIndicator = details_props.getProperty("PriceYieldIndicator");
        if (priceYieldIndicator == null) priceYieldIndicator = "";
        this.yieldFormulaId = details_props.getProperty("YieldFormulaID");
        if (yieldFormulaId == null) yieldFormulaId = "";
        this.settlFormula = details_props.getProperty("SettlFormula");
        if (settlFormula == null) settlFormula = "";
        this.currency = details_props.getProperty("Currency");
        if (currency == null) currency = "";
        this.tradingType = details_props.getProperty("TradingType");
        if (tradingType == null) tradingType = "";
        this.sizeTick = details_props.getProperty("SizeTick");
        if (sizeTick == null) sizeTick = "";
        this.maturityDays = details_props.getProperty("MaturityDays");
        if (maturityDays == null) maturityDays = "";
        this.minimumQuoteLot = details_props.getProperty("MinimumQuoteLot");
        if (minimumQuoteLot == null) minimumQuoteLot = "";
        this.sideQuotingType = details_props.getProperty("SideQuotingType");
        if (sideQuotingType == null) sideQuotingType = "";
        
        // Submarket values are only added when present and non-empty: with TRDomesticMarket empty
        // and TREBMMarket set, tradingSubmarkets holds just the EBM code.
        String tr_domestic = details_props.getProperty("TRDomesticMarket");
        if(tr_domestic != null && tr_domestic.length() != 0){
        	tradingSubmarkets.add(tr_domestic) ;
        }
        String tr_ebm = details_props.getProperty("TREBMMarket");
        if(tr_ebm != null && tr_ebm.length() != 0){
        	tradingSubmarkets.add(tr_ebm);
        }

        // Quoting submarkets follow the same rule, domestic first, and go to their own list.
        String qu_domestic = details_props.getProperty("QUDomesticMarket");
        if(qu_domestic != null && qu_domestic.length() != 0){
        	quotingSubmarkets.add(qu_domestic) ;
        }
        String qu_ebm = details_props.getProperty("QUEBMMarket");
        if(qu_ebm != null && qu_ebm.length() != 0){
        	quotingSubmarkets.add(qu_ebm);
        }
        // These three keys come last but follow the same missing-key rule; isQuotable and
        // isTradable come from the arguments instead.
        this.isTreasury = details_props.getProperty("IsTreasury");
        if (isTreasury == null) isTreasury = "";
        this.maxPrice = details_props.getProperty("MaxPrice");
        if (maxPrice == null) maxPrice = "";
        this.isin = details_props.getProperty("ISIN");
        if (isin == null) isin = "";
	}
	
	/**
	 * Set from the constructor argument, not from the details.
	 */
	public String getIsQuotable() {
		return isQuotable;
	}
	public void setIsQuotable(String isQuotable) {
		this.isQuotable = isQuotable;
	}
	public String getIsTradable() {
		return isTradable;
	}
	public void setIsTradable(String isTradable) {
		this.isTradable = isTradable;
	}
    
    public String getIsTreasury() {
		return isTreasury;
	}
	public void setIsTreasury(String isTreasury) {
		this.isTreasury = isTreasury;
	}

    public String getInstrumentId() {
		return instrumentId;
	}
	public void setInstrumentId(String instrumentId) {
		this.instrumentId = instrumentId;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getPriceTick() {
		return priceTick;
	}
	public void setPriceTick(String priceTick) {
		this.priceTick = priceTick;
	}
	public String getMinimumOrderLot() {
		return minimumOrderLot;
	}
	public void setMinimumOrderLot(String minimumOrderLot) {
		this.minimumOrderLot = minimumOrderLot;
	}
	public String getMarketCodes() {
		return marketCodes;
	}
	public void setMarketCodes(String marketCodes) {
		this.marketCodes = marketCodes;
	}
	/**
	 * Market is the constructor's first argument and is kept as given.
	 */
	public String getMarket() {
		return market;
	}
	public void setMarket(String market) {
		this.market = market;
	}
	public String getCurrency() {
		return currency;
	}
	public String getTradingType() {
		return tradingType;
	}
	/**
	 * Read from the "MaturityDays" key as text; nothing here converts it to a number.
	 */
	public String getMaturityDays() {
		return maturityDays;
	}
	public void setMaturityDays(String maturityDays) {
		this.maturityDays = maturityDays;
	}
	
	/**
	 * Each submarket list is joined with a '-' after every code: codes A and B give "A-B-", and an
	 * empty list gives "". Fields then follow in a fixed order as ';'-separated "Name: value"
	 * pairs, starting with Market with no leading ';'. maxPrice and isin are not written.
	 */
	public String toString(){
		String qMarkets = "";
		String tMarkets = "";
		for(int i = 0 ; i<tradingSubmarkets.size();i++ ){
			tMarkets = tMarkets + (String)tradingSubmarkets.get(i)+"-";
		}
		for(int i = 0 ; i<quotingSubmarkets.size() ; i++){
			qMarkets = qMarkets + (String)quotingSubmarkets.get(i)+"-";
		}
		StringBuffer ret = new StringBuffer();
		ret.append("Market: " + market );
		ret.append(";VisibleCode: " + visibleCode );
		ret.append(";InstrumentCode: " + instrumentCode );
		ret.append(";InstrumentID: " + instrumentId );
		ret.append(";Description: "+description);
		// LotSize shows the value read from PKQtyMultiplier.
		ret.append(";LotSize: " + lotSize);
		ret.append(";MaturityDate: " + maturityDate );
		ret.append(";RedemptionPrice: " + redemptionPrice) ;
		ret.append(";SettlementDate: "+settlementDate);
		ret.append(";YieldTick: "+yieldTick );
		ret.append(";PriceTick: "+priceTick );
		ret.append(";MinimumOrderLot: "+minimumOrderLot );
		ret.append(";MinimumQuoteLot: "+minimumQuoteLot );
		ret.append(";InstrumentType: "+instrumentType );
		ret.append(";MarketCodes: "+marketCodes );
		ret.append(";ReferencePrice: "+referencePrice );
		ret.append(";Category: "+category );
		ret.append(";PriceYieldIndicator: "+priceYieldIndicator );
		// The label here is "YieldFormula", which differs from both the field name and the key
		// name.
		ret.append(";YieldFormula: "+ yieldFormulaId);
		ret.append(";SettlFormula: "+ settlFormula);
		ret.append(";Currency: "+ currency);
		ret.append(";TradingType: "+tradingType );
		ret.append(";SizeTick: "+sizeTick );
		ret.append(";MaturityDays: " + maturityDays );
		ret.append(";SideQuotingType: "+ sideQuotingType);
		ret.append(";IsTreasury: "+isTreasury);
		ret.append(";IsQuotable: "+isQuotable);
		ret.append(";IsTradable: "+isTradable);
		ret.append(";TradingSubmarkets: "+tMarkets);
		ret.append(";QuotingSubmarkets: "+qMarkets);
		return ret.toString();
	} 
}
