/*
 * Describes one market entry by id, names, codes and type, with extraCode set only through its
 * setter. Identity rests on id alone: equals and hashCode use only id, and compareTo orders by id,
 * numerically when both ids parse as long. toString returns the description, so default Swing
 * renderers display that text for the entry.
 */
package unnamed;
import it.brilevik.gatemarket.util.Market;

public class MarketEntry implements Comparable{
  
  private String id=null;
  private String shortName=null;
  private String description=null;
  private String mnemonic=null;
  private String parentCode=null;
  private String marketId=null;
  private String type=null;
  private String memberCode=null;
  private String extraCode;
  

  /**
   * Leaves all fields null, including extraCode, which neither constructor sets.
   */
  public MarketEntry() {
    id=null;
    shortName=null;
    description=null;
    mnemonic=null;
    parentCode=null;
    marketId=null;
    type=null;
    memberCode=null;
    

  }

  public MarketEntry(String id, String shortName, String description,
                     String mnemonic, String parentCode, String marketId,
                     String type, String memberCode) {
    this.id = id;
    this.shortName = shortName;
    this.description = description;
    this.mnemonic = mnemonic;
    this.parentCode = parentCode;
    this.marketId = marketId;
    this.type = type;
    this.memberCode = memberCode;
  }

  /**
   * Concatenates id and marketId with no separator: "12" and "3" give "123", and a null part
   * becomes the text "null".
   */
  public String getCompositeKey(){
	  return id+marketId;
  }
  
  
  public String getId() {
    return id;
  }
  
  public String getShortName() {
    return shortName;
  }

  public void setShortName(String shortName) {
    this.shortName = shortName;
  }

  public void setId(String id) {
    this.id=id;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description=description;
  }

  public String getMnemonic() {
    return mnemonic;
  }

  public void setMnemonic(String mnemonic) {
    this.mnemonic=mnemonic;
  }

  public String getParentCode() {
    return parentCode;
  }

  public void setParentCode(String parentCode) {
    this.parentCode=parentCode;
  }

  public String getMarketId() {
    return marketId;
  }

  public void setMarketId(String marketId) {
    this.marketId=marketId;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type=type;
  }

  /**
   * Numeric when both ids parse as long, so "9" sorts before "10". If either fails to parse, it
   * falls back to String order, where "10" sorts before "9". A null id on either side ends in
   * NullPointerException in the fallback.
   */
  public int compareTo(Object o) {
    try{
      return (new Long(Long.parseLong(id))).compareTo(new Long(Long.parseLong(((MarketEntry)o).getId())));
    }
    catch(NumberFormatException e){
      return id.compareTo(((MarketEntry)o).getId());
    }
  }


  /**
   * Compares only id. A MarketEntry argument with a null id throws NullPointerException, while a
   * null id here with a non-null one there gives false.
   */
  public boolean equals(Object obj) {
    if(obj == null) return(false);
    if(!(obj instanceof MarketEntry)) return(false);
    return(((MarketEntry)obj).getId().equals(id));
  }

  /**
   * Uses id, matching equals, with 0 for a null id.
   */
  public int hashCode() {
    return id == null ? 0 : id.hashCode();
  }

  public String toString() {
    return description;
  }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }
    
  
    public void setExtraCode(String extraCode) {
    	this.extraCode = extraCode;
    }
    
    
    public String getExtraCode() {
    	return this.extraCode;
    }
    
}
