package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.Properties;

import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.Constants;

/**
 * Class used to contain some of the fields contained in a section associated with an InstrumentCode, BondProperties section.
 * 
 */
public class InstrumentInfo {
	/**
	 * Every String field starts as "" and the constructor maps a missing key back to "", so
	 * getters return "" rather than null unless a setter is given null.
	 */
	private String pkQtyMultiplier = "";
	private String maturityDate = "";
	private String redemptionPrice = "";
	private String settlementDate = "";
	private String yieldTick = "";
	private String market = "";
	private String visibleCode = "";
	private String instrumentId = "";
	private String description = "";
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
	 * Raw lists holding String entries; toString casts each element to String, so adding anything
	 * else makes it throw ClassCastException.
	 */
	private java.util.ArrayList quotingSubmarkets = new java.util.ArrayList();
	private java.util.ArrayList tradingSubmarkets = new java.util.ArrayList();
	private String isTreasury = "";
	private String isQuotable = "";
	private String isTradable = "";
	private String maxPrice = "";
	private String isin = "";
	
	public String getIsin() {
		return isin;
	}
	public void setIsin(String isin) {
		this.isin = isin;
	}
	public String getMaxPrice() {
		return maxPrice;
	}
	public void setMaxPrice(String maxPrice) {
		this.maxPrice = maxPrice;
	}
	public String getMinimumQuoteLot() {
		return minimumQuoteLot;
	}
	public void setMinimumQuoteLot(String minimumQuoteLot) {
		this.minimumQuoteLot = minimumQuoteLot;
	}
	public String getSideQuotingType() {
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
	/**
	 * @param tradingType The tradingType to set.
	 */
	public void setTradingType(String tradingType) {
		this.tradingType = tradingType;
	}
	/**
	 * @param currency The currency to set.
	 */
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	/**
	 * @return Returns the instrumentCode.
	 */
	public String getInstrumentCode() {
		return instrumentCode;
	}
	/**
	 * @param instrumentCode The instrumentCode to set.
	 */
	public void setInstrumentCode(String instrumentCode) {
		this.instrumentCode = instrumentCode;
	}
	/**
	 * @return Returns the priceYieldIndicator.
	 */
	public String getPriceYieldIndicator() {
		return priceYieldIndicator;
	}
	/**
	 * @param priceYieldIndicator The priceYieldIndicator to set.
	 */
	public void setPriceYieldIndicator(String priceYieldIndicator) {
		this.priceYieldIndicator = priceYieldIndicator;
	}
	/**
	 * @return Returns the yieldFormulaId.
	 */
	public String getYieldFormulaId() {
		return yieldFormulaId;
	}
	/**
	 * @param yieldFormulaId The yieldFormulaId to set.
	 */
	public void setYieldFormulaId(String yieldFormulaId) {
		this.yieldFormulaId = yieldFormulaId;
	}
	/**
	 * @return Returns the settlFormula.
	 */
	public String getSettlFormula() {
		return settlFormula;
	}
	/**
	 * @param settlFormula The settlFormula to set.
	 */
	public void setSettlFormula(String settlFormula) {
		this.settlFormula = settlFormula;
	}
	/**
	 * @return Returns the pkQtyMultiplier.
	 */
	public String getPkQtyMultiplier() {
		return pkQtyMultiplier;
	}
	/**
	 * @param pkQtyMultiplier The pkQtyMultiplier to set.
	 */
	public void setPkQtyMultiplier(String pkQtyMultiplier) {
		this.pkQtyMultiplier = pkQtyMultiplier;
	}
	/**
	 * @return Returns the maturityDate.
	 */
	public String getMaturityDate() {
		return maturityDate;
	}
	/**
	 * @param maturityDate The maturityDate to set.
	 */
	public void setMaturityDate(String maturityDate) {
		this.maturityDate = maturityDate;
	}
	/**
	 * @return Returns the redemptionPrice.
	 */
	public String getRedemptionPrice() {
		return redemptionPrice;
	}
	/**
	 * @param redemptionPrice The redemptionPrice to set.
	 */
	public void setRedemptionPrice(String redemptionPrice) {
		this.redemptionPrice = redemptionPrice;
	}
	/**
	 * @return Returns the settlementDate.
	 */
	public String getSettlementDate() {
		return settlementDate;
	}
	/**
	 * @param settlementDate The settlementDate to set.
	 */
	public void setSettlementDate(String settlementDate) {
		this.settlementDate = settlementDate;
	}
	/**
	 * @return Returns the yieldTick.
	 */
	public String getYieldTick() {
		return yieldTick;
	}
	/**
	 * @param yieldTick The yieldTick to set.
	 */
	public void setYieldTick(String yieldTick) {
		this.yieldTick = yieldTick;
	}
	/**
	 * @return Returns the category.
	 */
	public String getCategory() {
		return category;
	}
	/**
	 * @param category The category to set.
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * @return Returns the referencePrice.
	 */
	public String getReferencePrice() {
		return referencePrice;
	}
	/**
	 * @param referencePrice The referencePrice to set.
	 */
	public void setReferencePrice(String referencePrice) {
		this.referencePrice = referencePrice;
	}
	/**
	 * @return Returns the visibleCode.
	 */
	public String getVisibleCode() {
		return visibleCode;
	}
	/**
	 * @param visibleCode The visibleCode to set.
	 */
	public void setVisibleCode(String visibleCode) {
		this.visibleCode = visibleCode;
	}
	/**
	 * @return Returns the instrumentType.
	 */
	public String getInstrumentType() {
		return instrumentType;
	}
	/**
	 * @param instrumentType The instrumentType to set.
	 */
	public void setInstrumentType(String instrumentType) {
		this.instrumentType = instrumentType;
	}
	/**
	 * @return Returns the quotingSubmarkets.
	 */
	public java.util.ArrayList getQuotingSubmarkets() {
		// Returns the live list, so changes made by the caller show up in this object and in
		// toString.
		return quotingSubmarkets;
	}
	/**
	 * @param quotingSubmarkets The quotingSubmarkets to set.
	 */
	public void setQuotingSubmarkets(java.util.ArrayList quotingSubmarkets) {
		this.quotingSubmarkets = quotingSubmarkets;
	}
	/**
	 * @return Returns the tradingSubmarkets.
	 */
	public java.util.ArrayList getTradingSubmarkets() {
		return tradingSubmarkets;
	}
	/**
	 * @param tradingSubmarkets The tradingSubmarkets to set.
	 */
	public void setTradingSubmarkets(java.util.ArrayList tradingSubmarkets) {
		this.tradingSubmarkets = tradingSubmarkets;
	}
	/**
	 * Constructor.
	 * The String parameter contains all the fields associated with an InstrumentCode, BondProperties.
	 * The fields contained in this section will be filtered.
	 * @param market
	 * @param instrumentId
	 * @param instrumentCode
	 * @param visibleCode
	 * @param bpString
	 * @param isTradable
	 * @param isQuotable
	 */
	public InstrumentInfo(String market, String instrumentId, String instrumentCode, String visibleCode, String bpString, String isTradable, String isQuotable){
		// Scratch holders for the optional submarket keys read near the end of the constructor.
		String tmpTMParray = "";
		String tmpQMParray = "";
		// These six values come straight from the arguments and are not read from bpString.
		this.market = market;
		this.instrumentCode = instrumentCode;
		this.visibleCode = visibleCode;
		this.instrumentId = instrumentId;
		this.isQuotable = isQuotable;
		this.isTradable = isTradable;
		// Read Instruments' details...
		Properties pSystemProperties = PropertyParser.parse(
				bpString.replace(Constants.EQUALS_REPLACEMENT, '='),
				Constants.PROPERTY_SEPARATOR);
		// Each key absent from the section becomes "", keeping the non-null invariant of the field
		// defaults.
		this.description = pSystemProperties.getProperty("Description");
		if( this.description == null ) this.description = "";
		this.priceTick = pSystemProperties.getProperty("Tick");
		if( this.priceTick == null ) this.priceTick = "";
		this.minimumOrderLot = pSystemProperties.getProperty("MinimumOrderLot");
		if( this.minimumOrderLot == null ) this.minimumOrderLot = "";
		this.marketCodes = pSystemProperties.getProperty("MarketList");
		if( this.marketCodes == null ) this.marketCodes = "";
		this.instrumentType = pSystemProperties.getProperty("MarketInstrumentType");
		if( this.instrumentType == null ) this.instrumentType = "";
		this.referencePrice = pSystemProperties.getProperty("ReferencePrice");
		if( this.referencePrice == null ) this.referencePrice = "";
		this.category = pSystemProperties.getProperty("Category");
		if( this.category == null ) this.category = "";
		this.pkQtyMultiplier = pSystemProperties.getProperty("PKQtyMultiplier");
		if( this.pkQtyMultiplier == null ) this.pkQtyMultiplier = "";
		this.maturityDate = pSystemProperties.getProperty("MaturityDate");
		if( this.maturityDate == null ) this.maturityDate = "";
		this.redemptionPrice = pSystemProperties.getProperty("RedemptionPrice");
		if( this.redemptionPrice == null ) this.redemptionPrice = "";
		this.settlementDate = pSystemProperties.getProperty("SettlementDate");
		if( this.settlementDate == null ) this.settlementDate = "";
		this.yieldTick = pSystemProperties.getProperty("YieldTick");
		if( this.yieldTick == null ) this.yieldTick = "";
		this.priceYieldIndicator = pSystemProperties.getProperty("PriceYieldIndicator");
		if( this.priceYieldIndicator == null ) this.priceYieldIndicator = "";
		this.yieldFormulaId = pSystemProperties.getProperty("YieldFormulaID");
		if( this.yieldFormulaId == null ) this.yieldFormulaId = "";
		this.settlFormula = pSystemProperties.getProperty("SettlFormula");
		if( this.settlFormula == null ) this.settlFormula = "";		
		this.currency = pSystemProperties.getProperty("Currency");
		if( this.currency == null ) this.currency = "";		
		this.tradingType = pSystemProperties.getProperty("TradingType");
		if( this.tradingType == null ) this.tradingType = "";		
		this.sizeTick = pSystemProperties.getProperty("SizeTick");
		if( this.sizeTick == null ) this.sizeTick = "";		
		this.maturityDays = pSystemProperties.getProperty("MaturityDays");
		if( this.maturityDays == null ) this.maturityDays = "";		
		this.minimumQuoteLot = pSystemProperties.getProperty("MinimumQuoteLot");
		if( this.minimumQuoteLot == null ) this.minimumQuoteLot = "";		
		this.sideQuotingType = pSystemProperties.getProperty("SideQuotingType");
		if( this.sideQuotingType == null ) this.sideQuotingType = "";
		// Each trading submarket key adds at most one entry, and only when present and non-empty;
		// the domestic market always comes before the EBM one.
		tmpTMParray = pSystemProperties.getProperty("TRDomesticMarket");
		if( tmpTMParray != null ){
			if( tmpTMParray.length()!= 0 ) this.tradingSubmarkets.add(tmpTMParray);
		}
		tmpTMParray = pSystemProperties.getProperty("TREBMMarket");
		if( tmpTMParray != null ){
			if( tmpTMParray.length()!= 0 ) this.tradingSubmarkets.add(tmpTMParray);
		}
		// Quoting submarkets follow the same rule, so either list can end up with zero, one or two
		// entries.
		tmpQMParray = pSystemProperties.getProperty("QUDomesticMarket");
		if( tmpQMParray != null ){
			if( tmpQMParray.length()!= 0 ) this.quotingSubmarkets.add(tmpQMParray);
		}
		tmpQMParray = pSystemProperties.getProperty("QUEBMMarket");
		if( tmpQMParray != null ){
			if( tmpQMParray.length()!= 0 ) this.quotingSubmarkets.add(tmpQMParray);
		}
		this.isTreasury = pSystemProperties.getProperty("IsTreasury");
		if( this.isTreasury == null ) this.isTreasury = "";
		this.maxPrice = pSystemProperties.getProperty("MaxPrice");
		if(this.maxPrice == null) this.maxPrice = "";
		this.isin = pSystemProperties.getProperty("ISIN");
		if(this.isin == null) this.isin = "";		
	}	

	
	/**
	 * @return Returns the isQuotable.
	 */
	public String getIsQuotable() {
		return isQuotable;
	}
	/**
	 * @param isQuotable The isQuotable to set.
	 */
	public void setIsQuotable(String isQuotable) {
		this.isQuotable = isQuotable;
	}
	/**
	 * @return Returns the isTradable.
	 */
	public String getIsTradable() {
		return isTradable;
	}
	/**
	 * @param isTradable The isTradable to set.
	 */
	public void setIsTradable(String isTradable) {
		this.isTradable = isTradable;
	}
	/**
	 * @return Returns the isTreasury.
	 */
	public String getIsTreasury() {
		return isTreasury;
	}
	/**
	 * @param isTreasury The isTreasury to set.
	 */
	public void setIsTreasury(String isTreasury) {
		this.isTreasury = isTreasury;
	}
	/**
	 * @return Returns the instrumentId.
	 */
	public String getInstrumentId() {
		return instrumentId;
	}
	/**
	 * @param instrumentId The instrumentId to set.
	 */
	public void setInstrumentId(String instrumentId) {
		this.instrumentId = instrumentId;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return Returns the priceTick.
	 */
	public String getPriceTick() {
		return priceTick;
	}
	/**
	 * @param priceTick The priceTick to set.
	 */
	public void setPriceTick(String priceTick) {
		this.priceTick = priceTick;
	}
	/**
	 * @return Returns the minimumOrderLot.
	 */
	public String getMinimumOrderLot() {
		return minimumOrderLot;
	}
	/**
	 * @param minimumOrderLot The minimumOrderLot to set.
	 */
	public void setMinimumOrderLot(String minimumOrderLot) {
		this.minimumOrderLot = minimumOrderLot;
	}
	/**
	 * @return Returns the marketCodes.
	 */
	public String getMarketCodes() {
		return marketCodes;
	}
	/**
	 * @param marketCodes The marketCodes to set.
	 */
	public void setMarketCodes(String marketCodes) {
		this.marketCodes = marketCodes;
	}
	/**
	 * @return Returns the market.
	 */
	public String getMarket() {
		return market;
	}
	/**
	 * @param marketList The market to set.
	 */
	public void setMarket(String marketList) {
		this.market = marketList;
	}
	/**
	 * @return Returns the currency.
	 */
	public String getCurrency() {
		return currency;
	}
	/**
	 * @return the tradingType
	 */
	public String getTradingType() {
		return tradingType;
	}

	
	/**
	 * @return the maturityDays
	 */
	public String getMaturityDays() {
		return maturityDays;
	}
	/**
	 * @param maturityDays the maturityDays to set
	 */
	public void setMaturityDays(String maturityDays) {
		this.maturityDays = maturityDays;
	}
	/**
	 * @inheritDoc
	 * @return a String containing all the fields contained in the object.
	 */
	public String toString(){
		// Each submarket is followed by "-", so ["A","B"] gives "A-B-" and an empty list gives "".
		String tmpTS = "";
		for( int i = 0 ; i < this.tradingSubmarkets.size() ; i++ )
			tmpTS = tmpTS + (String)this.tradingSubmarkets.get(i) + "-";
		String tmpQS = "";
		for( int i = 0 ; i < this.quotingSubmarkets.size() ; i++ )
			tmpQS = tmpQS + (String)this.quotingSubmarkets.get(i) + "-";
		// pkQtyMultiplier is printed under the LotSize label and yieldFormulaId under
		// YieldFormula, so the labels differ from the field names.
		return new StringBuffer().
		append("Market: ").append(this.market).append(
		";VisibleCode: ").append(this.visibleCode).append(
		";InstrumentCode: ").append(this.instrumentCode).append(
		";InstrumentID: ").append(this.instrumentId).append(
		";Description: ").append(this.description).append(
		";LotSize: ").append(this.pkQtyMultiplier).append(
		";MaturityDate: ").append(this.maturityDate).append(
		";RedemptionPrice: ").append(this.redemptionPrice).append(
		";SettlementDate: ").append(this.settlementDate).append(
		";YieldTick: ").append(this.yieldTick).append(

		";PriceTick: ").append(this.priceTick).append(
		";MinimumOrderLot: ").append(this.minimumOrderLot).append(
		";MinimumQuoteLot: ").append(this.minimumQuoteLot).append(
		";InstrumentType: ").append(this.instrumentType).append(
		";MarketCodes: ").append(this.marketCodes).append(

		";ReferencePrice: ").append(this.referencePrice).append(
		";Category: ").append(this.category).append(
		";PriceYieldIndicator: ").append(this.priceYieldIndicator).append(
		";YieldFormula: ").append(this.yieldFormulaId).append(
		";SettlFormula: ").append(this.settlFormula).append(

		";Currency: ").append(this.currency).append(
		";TradingType: ").append(this.tradingType).append(
		";SizeTick: ").append(this.sizeTick).append(
		";MaturityDays: ").append(this.maturityDays).append(
		";SideQuotingType: ").append(this.sideQuotingType).append(

		";IsTreasury: ").append(this.isTreasury).append(
		";IsQuotable: ").append(this.isQuotable).append(
		";IsTradable: ").append(this.isTradable).append(
		";TradingSubmarkets: ").append(tmpTS).append(
		";QuotingSubmarkets: ").append(tmpQS).
		toString();
	}

}
