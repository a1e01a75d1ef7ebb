/*
 * Callback set for request dispatch: each request's handle method casts its visitor argument to
 * this interface and calls the visit method for its own type. It passes unpacked fields such as
 * unit, delivery and data along with the request itself. Extending SerializableMessage lets a
 * visitor travel as that parameter type.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
public interface MessageVisitor3 extends SerializableMessage {
	public void visitSubscribe(ToolIdentifier unit, Delivery delivery, String[] data,SubscribeRequest subscribe);
	public void visitInquire(ToolIdentifier unit, Delivery delivery, String[] data,InquireRequest inquire);
	public void visitInquireTerminal(InquireRequest inquire);
	public void visitUnsubscribe(ToolIdentifier unit, Delivery delivery,UnsubscribeRequest unsubscribe);
	public void visitSubmit(ToolIdentifier unit, Delivery delivery,String[] data,SubmitRequest submit);
	public void visitInfo(ToolIdentifier unit, Delivery delivery, String[] data, InfoRequest infoRequest);
	public void visitDelivery(ToolIdentifier unit, Delivery delivery);
	public void visitStartup(ToolIdentifier unit, boolean isSuccess);
	public void visitConnect(ToolIdentifier unit, ConnectRequest connectRequest);
	public void visitSubmitBinary(ToolIdentifier unit, Delivery delivery, String className, long submitMessageNumber,SubmitBinaryRequest submitBinaryRequest);
}
