/*
 * Defines the callback interface through which each message's handle method dispatches itself. A
 * message casts the dispatcher to this type and calls the one visit method for its class, passing
 * the fields it has pulled out together with the message itself. Implementations receive the unit,
 * the delivery and message-specific data without parsing the encoding.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public interface MessageVisitor extends SerializableMessage {
  void visitDataMessage (ToolIdentifier unit, Delivery delivery, String [] columns, DataMessage2 dataMessage, 
                         String key, boolean recoveryMessage);
  
  void visitSubscribe (ToolIdentifier unit, Delivery delivery, String [] arguments, SubscribeMessage2 subscribeMessage, 
                       boolean notifyReceived, String elementName);
  
  void visitClassRequest (ToolIdentifier unit, Delivery delivery, String clazz, String [] arguments, 
                          unnamed.InquireErrorResponse error);
  
  void visitUnsubscribe (ToolIdentifier unit, Delivery delivery, UnsubscribeMessage2 unsubscribeMessage, 
                         String elementName);
  
  void visitSubmit (ToolIdentifier unit, Delivery delivery, String [] arguments, SubmitMessage2 submitMessage, 
                    String elementName);
  
  void visitDeliveryOptions (ToolIdentifier unit, Delivery delivery, String [] options, UserLoadCriteria inquireResponse, 
                             boolean varied, String elementName);

  void visitDeliveryData (ToolIdentifier unit, Delivery delivery, String [] options, TimeoutLoadCriteria inquireResponse);
  
  void visitLogin (ToolIdentifier unit, LoginMessage2 loginMessage);

  void visitDataAck (ToolIdentifier unit, Delivery delivery, String [] columns, DataAck dataAck, String key, boolean recoveryMessage);

  /**
   * Takes a ZippedByteCodeMessage, while ByteCodeMessage dispatches to a DataHandler instead of
   * this interface.
   */
  void visitByteCode (ToolIdentifier unit, Delivery delivery, String className, byte[] bytes, ZippedByteCodeMessage byteCodeMessage);
}
