/*
 * Holds the identifying fields of an order: market, sub-market, instrument code and ID, order ID,
 * trader and instrument group. The constructor checks each of the seven stored values for null or
 * empty before assigning any of them, so a key that exists has all seven filled. After that, the
 * values are read back only through the getters.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

public class OboOrderKey {
	  /**
	   * The fields are package-private and not final, so other code in the same package can
	   * reassign them after the constructor has checked them.
	   */
	  String market;
	  String subMarket;
	  String orderId;
	  String instrumentCode;
	  String instrumentID;
	  String traderId;
	  String instrGroup;
	  
	  /**
	   * The checks run in parameter order, so only the first bad argument is reported. For
	   * example, market "M" with an empty subMarket throws "SubMarket cannot be empty" before any
	   * instrument value is looked at.
	   */
	  public OboOrderKey(String market, String subMarket, String instrCode, 
			  String instrID, String ordID,String traderId, String spare, String instrGroup){
		  if (market==null||market.length()==0){
			  throw new IllegalArgumentException("Market cannot be empty");
		  }
		  if (subMarket==null||subMarket.length()==0){
			  throw new IllegalArgumentException("SubMarket cannot be empty");
		  }
		  if (instrCode==null||instrCode.length()==0){
			  throw new IllegalArgumentException("InstrumentCode cannot be empty");
		  }
		  if (instrID==null||instrID.length()==0){
			  throw new IllegalArgumentException("instrumentID cannot be empty");
		  }
		  if (ordID==null||ordID.length()==0){
			  throw new IllegalArgumentException("orderID cannot be empty");
		  }
		  if (traderId==null||traderId.length()==0){
			  throw new IllegalArgumentException("traderID cannot be empty");
		  }
		  if (instrGroup==null||instrGroup.length()==0){
			  throw new IllegalArgumentException("instrGroup cannot be empty");
		  }
		  // Assignment starts only after every check has passed, so a rejected call never yields a
		  // partly filled key.
		  this.market=market;
		  this.subMarket=subMarket;
		  this.instrumentCode=instrCode;
		  this.instrumentID=instrID;
		  this.orderId=ordID;
		  this.traderId=traderId;
		  this.instrGroup=instrGroup;
		  
	  }
	  
	  public String getInstrumentCode() {
		return instrumentCode;
	}

	public String getInstrumentID() {
		return instrumentID;
	}

	public String getInstrGroup() {
		return instrGroup;
	}

	public String getMarket() {
		  return market;
	  }
	  public String getOrderId() {
		  return orderId;
	  }
	  public String getSubMarket() {
		  return subMarket;
	  }
	  public String getTraderId() {
		  return traderId;
	  }

	
}
