/*
 * Adds a class name, empty by default, and a unit setter to ResultMessage2; toString prints
 * sendMessageID under msgID and messageID under cBackMsgID, then the ResultMessage2 text.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
public abstract class NamedMessage extends ResultMessage2 {
    protected String className="";

    public void setUnit(ToolIdentifier unit) {
        this.unit = unit;
    }
    public String getClassName() {
        return className;
    }
    public void setClassName(String className) {
        this.className = className;
    }
    public String toString() {
        return new StringBuffer()
            .append("msgID <").append(sendMessageID).append("> ")
            .append("cBackMsgID <").append(messageID).append("> ")
            .append("className <").append(className).append("> ")
            .append(super.toString()).toString();
    }
}
