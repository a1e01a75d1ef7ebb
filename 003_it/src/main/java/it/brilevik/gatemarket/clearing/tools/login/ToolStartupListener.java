/*
 * Collects tool instances and waits for one broker message. On that message it reads the RESULT
 * flag and unsubscribes itself from INSTANCE_TOOL_END. It then clears each instance's data-setting
 * loader redirect and passes the flag to instanceToolPhaseEnd. The listener is single-use: its
 * list is dropped afterwards.
 */
package it.brilevik.gatemarket.clearing.tools.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;
import it.brilevik.gatemarket.gui.util.TextEventListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventBus;
import unnamed.BrokerMessage;
import unnamed.BrokerListener;

class ToolStartupListener implements BrokerListener {

	/**
	 * Raw list of ToolInstance. addInstance must be called before the message arrives, because the
	 * list is null afterwards.
	 */
	private List instances;
	final LoginTool loginTool;

    public ToolStartupListener(LoginTool lt) {
    	loginTool = lt;
        instances = new ArrayList();
    }

    public void addInstance(ToolInstance toolinstance) {
        instances.add(toolinstance);
    }

    @Override
    public void brokerMessage(BrokerMessage eventmessage) {
        // RESULT must be present and a Boolean, or this cast or unboxing throws.
        boolean result = ((Boolean) eventmessage.get("RESULT")).booleanValue();
        // Unsubscribed before the loop, so no later message reaches this listener once the list is
        // null.
        EventBus.unsubscribe("INSTANCE_TOOL_END", this);
        for (int j = 0; j < instances.size(); j++) {
            ToolInstance toolinstance = (ToolInstance) instances.get(j);
            // The loader redirect is cleared before each instance is told its startup phase has
            // ended.
            toolinstance.setDataSettingLoaderRedirect((TextEventListener) null);
            if (LogFrame.isLogEnabled()) {
                LogFrame.log("TOOL STARTUP END", LogPanel.INFO, "Sending TOOL STARTUP END signal to " + toolinstance.getToolUnit().getToolId(), false);
            }
            toolinstance.instanceToolPhaseEnd(result);
        }

        // Releases the instance references once every instance has been signalled.
        instances.clear();
        instances = null;
    }
}
