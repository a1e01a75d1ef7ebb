/*
 * A MarketDataCell whose text form is its static value. Its clone copies the market, class, field,
 * service, value, row and instrument fields into a new ObjectReference.
 */
package unnamed;

public class ObjectReference extends MarketDataCell{

  @Override
  public String toString() {
    return this.staticValue;
  };
  
  @Override
  protected Object clone(){
    MarketDataCell md = new ObjectReference();
    md.marketID = this.marketID;
    md.clazzName = this.clazzName;
    md.clazzData = this.clazzData;
    md.fieldName = this.fieldName;
    md.serviceID = this.serviceID;
    md.staticValue = this.staticValue;
    md.rowID = this.rowID;
    md.insrumentID = this.insrumentID;
    
    return md;
  }
}
