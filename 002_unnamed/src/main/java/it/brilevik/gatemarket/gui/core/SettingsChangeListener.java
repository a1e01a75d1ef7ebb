/*
 * Broker listener that, on any broker message, tells its tool frame through updateDispatchState
 * whether the current thread is the MessageBroker dispatch thread.
 */
package it.brilevik.gatemarket.gui.core;

import unnamed.BrokerMessage;
import unnamed.MessageBroker;
import unnamed.BrokerListener;

class SettingsChangeListener implements BrokerListener {
    final ToolFrame toolFrame;

    public SettingsChangeListener(ToolFrame frame) {
        toolFrame = frame;
    }

    @Override
    public void brokerMessage(BrokerMessage msg) {
        boolean isServer = MessageBroker.isDispatchThread();
        toolFrame.updateDispatchState(isServer);
    }
}
