/*
 * Collects the tool instances started during login. When the end-of-startup broker message
 * arrives, it tells each instance the startup result. It handles one message only: it unsubscribes
 * itself, clears the login tool's map of instanced tools and drops its own list, so addInstance
 * must not be called afterwards.
 */
package it.brilevik.gatemarket.gui.login;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;
import java.util.List;

import it.brilevik.gatemarket.gui.dock.impl.logframe.LogFrameUtils;
import it.brilevik.gatemarket.gui.dock.impl.logframe.LogPanel;

import unnamed.BrokerListener;
import unnamed.EventBus;
import unnamed.BrokerMessage;

class InstanceEndListener implements BrokerListener {
    private List instances;
    final LoginTool loginTool;

    public InstanceEndListener(LoginTool tool) {
        this.loginTool = tool;
        this.instances = new ArrayList();
    }

    public void addInstance(ToolInstance instance) {
        this.instances.add(instance);
    }

    @Override
    public void brokerMessage(BrokerMessage evt) {
        // The message must carry a Boolean RESULT. If the value is missing, unboxing throws before
        // the listener unsubscribes.
        boolean result = (Boolean)evt.get("RESULT");
        EventBus.unsubscribe("INSTANCE_TOOL_END", this);
        for (int i = 0; i < this.instances.size(); ++i) {
            ToolInstance instance = (ToolInstance)this.instances.get(i);
            // Each instance has its data setting loader redirect cleared before it is told that
            // the phase has ended.
            instance.setDataSettingLoaderRedirect(null);
            if (LogFrameUtils.isLoggingEnabled()) {
                LogFrameUtils.log("TOOL STARTUP END", LogPanel.INFO, "Sending TOOL STARTUP END signal to " + instance.getToolUnit().getToolId(), false);
            }
            instance.instanceToolPhaseEnd(result);
        }
        this.instances.clear();
        this.loginTool.mapOfInstancedTool.clear();
        this.instances = null;
    }
}
