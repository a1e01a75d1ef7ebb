package unnamed;

/** The class could not be unlocked after its refresh: the monitor says so. */
class UnlockReplyTask implements Runnable {
    final StgyLockAction action;

    UnlockReplyTask(StgyLockAction action) {
        this.action = action;
    }

    public void run() {
        action.moni.setStatusBarText("Refreshing " + action.stgyClass.getName() + ": not unlocked");
        action.end();
    }
}
