package unnamed;

public interface MessageVisitor extends SerializableMessage {
  void visitDataMessage (ToolWindowState unit, ServiceIdentifier delivery, String [] columns, DataMessage2 dataMessage, 
                         String key, boolean recoveryMessage);
  
  void visitSubscribe (ToolWindowState unit, ServiceIdentifier delivery, String [] arguments, SubscribeMessage2 subscribeMessage, 
                       boolean notifyReceived, String elementName);
  
  void visitClassRequest (ToolWindowState unit, ServiceIdentifier delivery, String clazz, String [] arguments, 
                          unnamed.InquireErrorResponse error);
  
  void visitUnsubscribe (ToolWindowState unit, ServiceIdentifier delivery, UnsubscribeMessage2 unsubscribeMessage, 
                         String elementName);
  
  void visitSubmit (ToolWindowState unit, ServiceIdentifier delivery, String [] arguments, SubmitMessage2 submitMessage, 
                    String elementName);
  
  void visitDeliveryOptions (ToolWindowState unit, ServiceIdentifier delivery, String [] options, UserLoadCriteria inquireResponse, 
                             boolean varied, String elementName);

  void visitDeliveryData (ToolWindowState unit, ServiceIdentifier delivery, String [] options, TimeoutLoadCriteria inquireResponse);
  
  void visitLogin (ToolWindowState unit, LoginMessage2 loginMessage);

  void visitDataAck (ToolWindowState unit, ServiceIdentifier delivery, String [] columns, DataAck dataAck, String key, boolean recoveryMessage);

  void visitByteCode (ToolWindowState unit, ServiceIdentifier delivery, String className, byte[] bytes, ZippedByteCodeMessage byteCodeMessage);
}
