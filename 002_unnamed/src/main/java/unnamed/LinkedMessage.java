/*
 * Base for messages that form a sequence: adds a linkedMessageID, -1 until set, prints it ahead of
 * the NamedMessage text in toString, and requires subclasses to report whether they are last and
 * to copy themselves.
 */
package unnamed;

public abstract class LinkedMessage extends NamedMessage {
    protected long linkedMessageID = -1;

    public void setLinkedMessageID(long linkedMessageID) {
        this.linkedMessageID = linkedMessageID;
    }

    protected String linkedMessageIdText() {
        return new StringBuffer("lnkMsgID <")
                .append(linkedMessageID).append("> ")
                .toString();
    }

    public String toString() {
        return new StringBuffer()
                .append(linkedMessageIdText())
                .append(super.toString())
                .toString();
    }
    public abstract boolean isLastOne();
    public abstract LinkedMessage copy();
}
