/*
 * Holds one contract row as fifteen nullable strings, set through the full constructor or the
 * setters and read through getters. Records sort by symbol alone: compareTo trims both symbols and
 * compares them as strings, ignoring every other field. No field is parsed or validated, so
 * numbers and codes stay in whatever text form they were given.
 */
package unnamed;

public class ContractRecord implements Comparable{
  
  private String symbol=null;
  private String type=null;
  private String isinCode=null;
  private String description=null;
  private String marketId=null;
  private String contractNumber=null;
  private String productType=null;
  private String openClose=null;
  private String putCall=null;
  private String orderNumber=null;
  private String clientCode=null;
  private String transferMode=null;
  private String transferState=null;
  private String opResult=null;
  private String subType=null;

  /**
   * Leaves all fifteen fields null, so compareTo throws NullPointerException on this record until
   * setSymbol is called.
   */
  public ContractRecord() {
    symbol=null;
    type=null;
    isinCode=null;
    description=null;
    marketId=null;
    contractNumber=null;
    productType=null;
    openClose=null;
    putCall=null;
    orderNumber=null;
    clientCode=null;
    transferMode=null;
    transferState=null;
    opResult=null;
    subType=null;


  }

	
  /**
   * All fifteen parameters are Strings, so two swapped arguments compile without complaint. They
   * are stored in this order with no null check or trimming.
   */
  public ContractRecord(String symbol, String type,
			String isinCode, String description,
			String marketId, String contractNumber,
			String productType, String openClose,
			String putCall, String orderNumber,
			String clientCode, String transferMode,
			String transferState, String opResult, String subType) {

		this.symbol=symbol;
    	this.type=type;
    	this.isinCode=isinCode;
    	this.description=description;
    	this.marketId=marketId;
    	this.contractNumber=contractNumber;
    	this.productType=productType;
    	this.openClose=openClose;
    	this.putCall=putCall;
    	this.orderNumber=orderNumber;
    	this.clientCode=clientCode;
    	this.transferMode=transferMode;
    	this.transferState=transferState;
    	this.opResult=opResult;
    	this.subType=subType;
	}


  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol=symbol;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type=type;
  }

  public String getIsinCode() {
    return isinCode;
  }

  public void setIsinCode(String isinCode) {
    this.isinCode=isinCode;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description=description;
  }

  public String getMarketId() {
    return marketId;
  }

  public void setMarketId(String marketId) {
    this.marketId=marketId;
  }

  public String getContractNumber() {
    return contractNumber;
  }

  public void setContractNumber(String contractNumber) {
    this.contractNumber=contractNumber;
  }

  public String getProductType() {
    return productType;
  }

  public void setProductType(String productType) {
    this.productType=productType;
  }

  public String getOpenClose() {
    return openClose;
  }

  public void setOpenClose(String openClose) {
    this.openClose=openClose;
  }

  public String getPutCall() {
    return putCall;
  }

  public void setPutCall(String putCall) {
    this.putCall=putCall;
  }

  public String getOrderNumber() {
    return orderNumber;
  }

  public void setOrderNumber(String orderNumber) {
    this.orderNumber=orderNumber;
  }

  public String getClientCode() {
    return clientCode;
  }

  public void setClientCode(String clientCode) {
    this.clientCode=clientCode;
  }

  public String getTransferMode() {
    return transferMode;
  }

  public void setTransferMode(String transferMode) {
    this.transferMode=transferMode;
  }

  public String getTransferState() {
    return transferState;
  }

  public void setTransferState(String transferState) {
    this.transferState=transferState;
  }

  public String getOpResult() {
    return opResult;
  }

  public void setOpResult(String opResult) {
    this.opResult=opResult;
  }

  /**
   * Casts to ContractRecord, so any other type throws ClassCastException; a null symbol on either
   * side throws NullPointerException. Surrounding spaces are ignored: " ABC" against "ABD "
   * compares "ABC" with "ABD" and returns a negative value. Since equals is not overridden, two
   * records with matching trimmed symbols compare as 0 yet stay unequal, and a TreeSet keeps only
   * one of them.
   */
  public int compareTo(Object o) {
    ContractRecord th=(ContractRecord)o;
    return(this.symbol.trim().compareTo(th.getSymbol().trim()));
  }


public String getSubType() {
	return subType;
}


public void setSubType(String subType) {
	this.subType = subType;
}


}
