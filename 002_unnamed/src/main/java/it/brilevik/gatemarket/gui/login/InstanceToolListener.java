/*
 * Collects tool instances during startup and reacts to the "INSTANCE_TOOL_END" message by
 * unsubscribing itself. For each collected instance, it then removes the setting-loader redirect
 * and passes on the message's RESULT flag. Finally it empties its own list and the login tool's
 * map of instanced tools.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;
import java.util.List;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrame;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

import unnamed.InstrumentListener;
import unnamed.BrokerMessage;
import unnamed.EventBus;
import unnamed.BrokerListener;

/**
 * Listener for the instance tools. Called when all the instance tools are over.
 * 
 */
class InstanceToolListener implements BrokerListener {
	private List instances;

	final LoginTool loginTool;

	public InstanceToolListener(LoginTool loginTool) {
		this.loginTool = loginTool;
		instances = new ArrayList();
	}

	public void addInstance(ToolInstance instance) {
		instances.add(instance);
	}

	@Override
	public void brokerMessage(BrokerMessage m) {
		// RESULT must hold a Boolean. If it is missing, unboxing throws before the listener
		// unsubscribes.
		boolean result = ((Boolean) m.get("RESULT")).booleanValue();
		// turns of the listener
        EventBus.unsubscribe("INSTANCE_TOOL_END", this);
		for (int i = 0; i < instances.size(); i++) {
			ToolInstance inst = (ToolInstance) instances.get(i);
			inst.setDataSettingLoaderRedirect((InstrumentListener) null);
			if (LogFrame.isLoggingEnabled()) {
				LogFrame
						.log(
								"TOOL STARTUP END",
								LogPanel.INFO,
								"Sending TOOL STARTUP END signal to "
										+ inst.getToolUnit().getToolId(),
								false);
			}
			inst.instanceToolPhaseEnd(result);
		}
		instances.clear();
		loginTool.mapOfInstancedTool.clear();
		// From here on the listener serves only one startup, since addInstance or a second message
		// would reach a null list.
		instances = null;
	}
}
