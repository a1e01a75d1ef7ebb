package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyMonitorToolFrame;

/**
 * Opens a class's detail frame for editing from a monitor, as ClassEditorStarter opens its editor:
 * locked at the strategy server, loaded anew, then shown by SelfLockChecker.
 */
public class ClassDetailRefresher extends ClassEditorStarter {

    public ClassDetailRefresher(StgyMonitorToolFrame moni, StgyClass stgyClass) {
        super(moni, stgyClass, null);
    }

    @Override
    protected Runnable runner() {
        return new SelfLockChecker(this);
    }
}
