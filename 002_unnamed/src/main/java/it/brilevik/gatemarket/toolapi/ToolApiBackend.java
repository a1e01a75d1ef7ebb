/*
 * Declares a backend lifecycle: initialize, register a MessageVisitor2 callback, send
 * BaseMessages, query SystemQuery, close, toggle recovery skipping.
 */
package it.brilevik.gatemarket.toolapi;

import unnamed.BaseMessage;
import unnamed.MessageVisitor2;

public interface ToolApiBackend {
	public void initialize();

	public void setCallBackListener(MessageVisitor2 l);

	public void send(BaseMessage msg);

	public SystemQuery getSystemInfo();

	public void close();

	public void skipRecovery(boolean skip);
}
