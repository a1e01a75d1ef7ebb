package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * <p> Base class for context request messages wrapping a ToolApi <code>SendMessage</code>.
 */

public abstract  class ContextRequestMessage extends ContextUserMessage {
	public abstract String getClassData();
	public abstract String getClassName();
	public abstract String[] getMessageParameter();
	public abstract SendMessage getMessage();
	private static final long serialVersionUID = 3876380321101598781L;

}
