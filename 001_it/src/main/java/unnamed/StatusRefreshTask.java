package unnamed;

/** The class is loaded anew: the monitor's class buttons follow it. */
class StatusRefreshTask implements Runnable {
    final StgyLockAction action;

    StatusRefreshTask(StgyLockAction action) {
        this.action = action;
    }

    public void run() {
        action.moni.setStatusBarText(""); action.moni.updateClassButtons();
        action.end();
    }
}
