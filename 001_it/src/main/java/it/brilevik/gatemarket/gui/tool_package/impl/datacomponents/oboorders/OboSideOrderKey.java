/*
 * Holds the identifying fields of an order on one side: market, sub-market, instrument code and
 * ID, order ID, trader and side. The constructor rejects a null or empty value for any of the
 * seven parameters with an IllegalArgumentException that names the field. After that, the values
 * are read back only through the getters.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

public class OboSideOrderKey {
  /**
   * The fields are package-private and not final, so code in this package can change them after
   * construction.
   */
  String market;
  String subMarket;
  String orderId;
  String instrumentCode;
  String instrumentID;
  String traderId;
  String side;
  
  /**
   * Arguments are checked in the order they are declared, so the first bad one decides the
   * message. For example, all values filled except side gives "side cannot be empty".
   */
  public OboSideOrderKey(String market, String subMarket, String instrCode, String instrID, String ordID, String traderId, String side){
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
	  if (side==null||side.length()==0){
		  throw new IllegalArgumentException("side cannot be empty");
	  }
	  // Fields are assigned only after all seven checks pass, so a failed call leaves no partial
	  // key.
	  this.market=market;
	  this.subMarket=subMarket;
	  this.instrumentCode=instrCode;
	  this.instrumentID=instrID;
	  this.orderId=ordID;
	  this.traderId=traderId;
	  this.side=side;
  }
  
  public String getInstrumentCode() {
	return instrumentCode;
}

public String getInstrumentID() {
	return instrumentID;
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

  public String getSide(){
	  return side;
  }
}
