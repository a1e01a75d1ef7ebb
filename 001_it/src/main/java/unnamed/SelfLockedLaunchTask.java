/*
 * Finishes a strategy-creation launch: builds a class descriptor with an empty version, ends the
 * launcher, clears its status bar, then opens the class detail frame with the launcher's strategy
 * reference and monitor.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;

class SelfLockedLaunchTask implements Runnable{
    final StrategyCreateAction launcher;

    SelfLockedLaunchTask(StrategyCreateAction launcher){
        this.launcher=launcher;
    }

    public void run() {
        StgyClass sc=new StgyClass(launcher.className,"Self Locked");
        sc.setVersion("");
        launcher.end();
        launcher.moni.setStatusBarText("");

        launcher.tool.openClassDetailFrame(
                sc,
                2,
                -1,-1,
                false,
                launcher.strategyRef,
                launcher.moni);
    }
}
