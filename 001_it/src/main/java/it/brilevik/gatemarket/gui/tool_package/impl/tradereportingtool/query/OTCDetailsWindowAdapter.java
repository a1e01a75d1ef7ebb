package it.brilevik.gatemarket.gui.tool_package.impl.tradereportingtool.query;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class OTCDetailsWindowAdapter extends WindowAdapter {
    final OTCDetailsToolFrame this$0;

    OTCDetailsWindowAdapter(OTCDetailsToolFrame frame) {
        super();
        this$0 = frame;
    }

    @Override
    public void windowClosing(WindowEvent event) {
        this$0.onWindowClosing(event);
    }
}
