/*
 * Gives empty bodies for MessageVisitor2's visit methods and for visitPacketType, so subclasses
 * override only the message types they handle. Any visit a subclass does not override does nothing
 * and raises no error.
 */
package unnamed;

public class MessageVisitorAdapter implements MessageVisitor2 {
    /**
     * Receives the packet type name; empty here like every visit method.
     */
    public void visitPacketType(String pktType) {
    }

    @Override
    public void visit(String message) {
    }

    @Override
    public void visit(InquireData inq) {
    }

    @Override
    public void visit(Inquire inq) {
    }

    @Override
    public void visit(Connect connect) {

    }

    @Override
    public void visit(Submit submit) {

    }

    @Override
    public void visit(SubscribeData subData) {

    }

    @Override
    public void visit(Subscribe subscribe) {

    }

    @Override
    public void visit(SubscribeMessageStatus2 subscribeMessageStatus2) {

    }

    @Override
    public void visit(LinkEvent linkEvent) {

    }

    @Override
    public void visit(StatusMessage statusMessage) {

    }

    @Override
    public void visit(UnsubscribeResponse unsubscribeResponse) {

    }

    @Override
    public void visit(SubmitBinData binData) {

    }

}
