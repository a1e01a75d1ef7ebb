package ui;

class EmptyRunnable implements Runnable {
    final TradingWindowTask task;
    EmptyRunnable(final TradingWindowTask newTask){ super(); task=newTask; }
    /**
     * Does nothing when run.
     */
    public void run(){}
}
