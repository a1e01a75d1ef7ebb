package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni.StgyEditFrame;

/**
 * The strategy server made the new class (and locked it for its maker): its editor opens, drawn
 * from the class it was made from (if any), and the creation ends.
 */
class StrategyCreatedTask implements Runnable {

    private final StrategyCreateAction action;

    StrategyCreatedTask(StrategyCreateAction action) {
        this.action = action;
    }

    public void run() {
        action.end();
        action.moni.setStatusBarText("");
        action.tool.openClassDetailFrame(new StgyClass(action.className), StgyEditFrame.MODE_NEW, -1, -1, false, action.strategyRef,
                action.moni);
    }
}
