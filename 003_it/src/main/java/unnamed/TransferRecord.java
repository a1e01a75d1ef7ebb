/*
 * Holds one transfer row as seventeen String fields, amounts such as volume and price included, so
 * nothing is parsed or checked. compareTo orders rows by trimmed contract number and also accepts
 * an Instrument, compared by its short name. Every field starts null and stays null until its
 * setter runs.
 */
package unnamed;

public class TransferRecord implements Comparable{
  
  private String clientCode=null;
  private String deliverAccountType=null;
  private String contractNumber=null;
  private String deliverInfo=null;
  private String receiverCode=null;
  private String receiverInfo=null;
  
  private String abiCode=null;

  private String status=null;
  private String accountType=null;
  private String subAccount=null;
  private String symbol=null;
  private String seriesId=null;
  
  private String side=null;

  /**
   * Amounts are kept as text exactly as set; callers must parse them before any arithmetic.
   */
  private String volume=null;
  private String price=null;
  private String strikePrice=null;
  private String transferPrice=null;

  /**
   * A new record has all seventeen fields null; the four amounts assigned here are null too.
   */
  public TransferRecord() {
    volume=null;
    price=null;
    strikePrice=null;
    transferPrice=null;

  }



  public String getClientCode() {
    return clientCode;
  }

  public void setClientCode(String clientCode) {
    this.clientCode=clientCode;
  }


  public String getContractNumber() {
    return contractNumber;
  }

  public void setContractNumber(String contractNumber) {
    this.contractNumber=contractNumber;
  }

  public String getDeliverInfo() {
    return deliverInfo;
  }

  public void setDeliverInfo(String deliverInfo) {
    this.deliverInfo=deliverInfo;
  }

  public String getReceiverCode() {
    return receiverCode;
  }

  public void setReceiverCode(String receiverCode) {
    this.receiverCode=receiverCode;
  }

  public String getReceiverInfo() {
    return receiverInfo;
  }

  public void setReceiverInfo(String receiverInfo) {
    this.receiverInfo=receiverInfo;
  }

  
  
  public String getAbiCode() {
	return abiCode;
}



public void setAbiCode(String abiCode) {
	this.abiCode = abiCode;
}



public String getStatus() {
    return status;
  }

  public void setStatus(String status) {
    this.status=status;
  }

  public String getAccountType() {
    return accountType;
  }

  public void setAccountType(String accountType) {
    this.accountType=accountType;
  }


  public String getSubAccount() {
    return subAccount;
  }

  public void setSubAccount(String subAccount) {
    this.subAccount=subAccount;
  }

  public String getSymbol() {
    return symbol;
  }

  public void setSymbol(String symbol) {
    this.symbol=symbol;
  }

  public String getSeriesId() {
    return seriesId;
  }

  public void setSeriesId(String seriesId) {
    this.seriesId=seriesId;
  }

  public String getSide() {
    return side;
  }

  public void setSide(String side) {
    this.side=side;
  }

  public String getDeliverAccountType() {
    return deliverAccountType;
  }

  public void setDeliverAccountType(String deliverAccountType) {
    this.deliverAccountType=deliverAccountType;
  }

  public String getVolume() {
    return volume;
  }

  public void setVolume(String volume) {
    this.volume=volume;
  }

  public String getPrice() {
    return price;
  }

  public void setPrice(String price) {
    this.price=price;
  }

  public String getStrikePrice() {
    return strikePrice;
  }

  public void setStrikePrice(String strikePrice) {
    this.strikePrice=strikePrice;
  }

  public String getTransferPrice() {
    return transferPrice;
  }

  public void setTransferPrice(String transferPrice) {
    this.transferPrice=transferPrice;
  }



  /**
   * An Instrument argument compares this contract number with the instrument's trimmed short name.
   * Anything else is cast to TransferRecord, so other types throw ClassCastException. Both sides
   * are trimmed: "0042 " against " 0042" returns 0. A null contract number or short name throws
   * NullPointerException. String order applies, so "100" sorts before "99".
   */
  public int compareTo(Object o) {
    if(o instanceof Instrument) {
      Instrument orig=(Instrument)o;
      return(this.contractNumber.trim().compareTo(orig.getShortName().trim()));
    }

    TransferRecord th=(TransferRecord)o;
    return(this.contractNumber.trim().compareTo(th.getContractNumber().trim()));
  }




}
