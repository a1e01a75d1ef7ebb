/*
 * Tool message that carries a data string for a subscribe-data notification. It is dispatched
 * through a visitor and copied with clone.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

public class SubscribeDataMessage extends ToolMessage implements Cloneable {

  String data = "";
   
  public SubscribeDataMessage(ToolIdentifier unit, Delivery delivery, boolean result, String specification, String className, String data, long sendMessageID) {
    this.unit = unit;
    this.result = result;
    this.specification = specification;
    setClassName(className);
    this.data = data;
    this.sendMessageID = sendMessageID;
    // A new messageID is generated on every construction, separate from the sendMessageID passed
    // in.
    this.messageID = generateMessageID();
    this.delivery = delivery;
  }

  public String getData()
  {
    return data;
 }

  public void setData(String data)
  {
    this.data = data;
  }
  
  /**
   * Only a MessageDispatcher visitor works here; any other visitor type fails the cast.
   */
  @Override
  public void accept(MessageVisitor visitor) {
    ((MessageDispatcher) visitor).visit(this);
  }
  @Override
  public String getTypeName() {
    // The trailing spaces are part of the name and appear before "dta <" in toString.
    return "ON_SUBSCRIBE_DATA   ";
  }
  
  @Override
  public String toString(){
    String tmp = getTypeName();
    String info = super.toString();
    // Capacity is only an initial size guess: each null part counts 4, plus 10 for the literal
    // text. The buffer grows if the guess is short.
    StringBuffer buffer = new StringBuffer((tmp != null ? tmp.length() : 4)+((data != null ? data.length() :  4)+(info !=null ? info.length() : 4)+10));
    buffer.append(tmp).append("dta <").append(data).append("> ").
    append(info);
    return buffer.toString();
  }

  /**
   * Built through the constructor, so the copy gets its own messageID from generateMessageID
   * instead of this message's.
   */
  @Override
  public Object clone(){
    return new SubscribeDataMessage(
        unit, delivery, result, specification, className, data, sendMessageID);
  }

}
