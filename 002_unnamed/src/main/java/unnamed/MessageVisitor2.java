/*
 * Visitor with one visit overload per message type; each message's handle casts its argument to
 * this interface and calls visit(this), so the overload is chosen by the message's own class.
 */
package unnamed;

public interface MessageVisitor2 extends SerializableMessage {
    public void visit (Inquire inquire);
    public void visit (InquireData inquireData);
    public void visit (Submit submit);
    public void visit (SubscribeMessageStatus2 messageStatus);
    public void visit (SubscribeData data);
    public void visit (Subscribe subscribe);
    public void visit (UnsubscribeResponse unsubscribe);
    public void visit (StatusMessage status);
    public void visit (Connect connect);
    public void visit (LinkEvent event);
    public void visit (String s);
    public void visit (SubmitBinData data);
}
