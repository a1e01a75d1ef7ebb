package unnamed;

/**
 * Visitor for request messages. Each message's handle method casts the visitor it receives to this
 * type, so a visitor of another type fails with ClassCastException.
 */
public interface MessageVisitor3 extends SerializableMessage {
	public void visitSubscribe(ToolWindowState unit, ServiceIdentifier delivery, String[] data,SubscribeRequest subscribe);
	public void visitInquire(ToolWindowState unit, ServiceIdentifier delivery, String[] data,InquireRequest inquire);
	public void visitInquireTerminal(InquireRequest inquire);
	public void visitUnsubscribe(ToolWindowState unit, ServiceIdentifier delivery,UnsubscribeRequest unsubscribe);
	public void visitSubmit(ToolWindowState unit, ServiceIdentifier delivery,String[] data,SubmitRequest submit);
	public void visitInfo(ToolWindowState unit, ServiceIdentifier delivery, String[] data, InfoRequest infoRequest);
	public void visitDelivery(ToolWindowState unit, ServiceIdentifier delivery);
	public void visitStartup(ToolWindowState unit, boolean isSuccess);
	public void visitConnect(ToolWindowState unit, ConnectRequest connectRequest);
	/**
	 * The submit message number passed here is the request's own message id.
	 */
	public void visitSubmitBinary(ToolWindowState unit, ServiceIdentifier delivery, String className, long submitMessageNumber,SubmitBinaryRequest submitBinaryRequest);
}
