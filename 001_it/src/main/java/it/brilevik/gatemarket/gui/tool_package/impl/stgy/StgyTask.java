package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/** A piece of work a monitor asks of the strategy servers; its callback hears when it is done. */
public abstract class StgyTask extends DataSourceListener {

    protected StgyTask(StgyMonitorToolFrame moni) {
        super(moni);
    }

}
