package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;

import java.util.Properties;

import net.infonode.tabbedpanel.Tab;

/** A line an instance writes (TIME, TEXT) goes to its output tab in its monitor, when open. */
class OutputNotifyRunnable implements Runnable {
    final StgyMonitorHub hub;
    final StgyMonitorToolFrame moni;
    final SubscribeMessageData msg;
    final Properties data;

    OutputNotifyRunnable(StgyMonitorHub hub, StgyMonitorToolFrame moni, SubscribeMessageData msg, Properties data) {
        this.hub = hub;
        this.moni = moni;
        this.msg = msg;
        this.data = data;
    }

    public void run() {
        Tab tab = moni.findOutputTab(msg.getUnit().getProperty("INSTANCE_ID"));
        if (tab != null && tab.getContentComponent() instanceof MonitorPanel) {
            ((MonitorPanel) tab.getContentComponent()).append(data.getProperty("TIME", ""), data.getProperty("TEXT", ""));
        }
    }
}
