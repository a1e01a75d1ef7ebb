/*
 * Adds a class name and a tool-identifier setter to ReceiveMessage, and prints both message IDs
 * and the class name ahead of the base fields.
 */
package it.brilevik.gatemarket.messages.toolapi.cback;

import it.brilevik.gatemarket.util.ToolIdentifier;

abstract public class NotifyMessage extends ReceiveMessage {

    /**
     * Starts as an empty string, but the subclass constructors assign whatever className they
     * receive, null included.
     */
    protected String className = "";

    public NotifyMessage() {
    }

    public void setToolIdentifier( ToolIdentifier toolIdentifier ) {
        this.unit = toolIdentifier;
    }

    public String getClassName() {
        return className ;
    }
    public void setClassName( String className ) {
        this.className = className ;
    }

    /**
     * Notifica
     * @return stringa
     */
    @Override
    public String toString() {
        // sendMessageID is labelled msgID and this message's own messageID is labelled cBackMsgID.
        return new StringBuffer().
                   append("msgID <").append(sendMessageID).append("> ").
                   append("cBackMsgID <").append(messageID).append("> ").
                   append("className <").append(className).append("> ").
                   append(super.toString()).
                   toString();
    }
}
