package it.brilevik.gatemarket.gui.core;

import unnamed.Message;
import unnamed.MessageBroker;
import unnamed.MessageListener;

class SettingsChangeListener implements MessageListener {
    final ToolFrame toolFrame;

    public SettingsChangeListener(ToolFrame frame) {
        toolFrame = frame;
    }

    @Override
    public void onMessage(Message msg) {
        // Reports whether the message arrived on the broker's dispatch thread; the message content
        // is not read.
        boolean isServer = MessageBroker.isDispatchThread();
        toolFrame.updateDispatchState(isServer);
    }
}
