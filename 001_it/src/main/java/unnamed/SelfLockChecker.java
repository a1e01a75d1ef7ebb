package unnamed;

/**
 * Runs the strategy once only if a "Self Locked" setting exists for its class; the task is ended
 * on both paths.
 */
class SelfLockChecker implements Runnable {
    final StrategyStartTask owner;

    SelfLockChecker(StrategyStartTask owner) {
      this.owner=owner;
    }
    @Override
    public void run() {
      boolean selfLocked=owner.tool.getStrategySettings().getSetting(owner.stgyClass.getName(), "Self Locked")!=null;
      if (!selfLocked) {
        owner.end();
        return;
      }
      // Not in a finally block, so an exception here skips owner.end().
      owner.tool.executeStrategy(owner.stgyClass,1,-1,-1,false,null,owner.moni);
      owner.end();
    }
  }
