/*
 * A timer task that reports elapsed whole seconds, counted from an offset, to a Proposal with a
 * flag of 1 on each run. Cancelling it zeroes its state and sends one final report with 0.
 */
package unnamed;

import java.util.TimerTask;

class ElapsedTimeTask extends TimerTask {

    int tickValue;

    private int offset = 0;

    private long startTime;

    final Proposal listener;

    public ElapsedTimeTask(Proposal listener, int tick, int offset) {
        this.listener = listener;
        this.tickValue = tick;
        setOffset(offset);
    }

    public boolean cancel() {
        boolean cancelled = super.cancel();
        this.tickValue = this.offset = 0;
        this.listener.notifyUpdateListeners(this.offset, this.tickValue, 0);
        return cancelled;
    }

    public void run() {
        try {
            long now = System.currentTimeMillis();
            // Elapsed milliseconds are divided by 1000 and truncated; for example, offset 30 with
            // 4500 ms elapsed gives 30 + 4 = 34.
            int timePassed = this.offset + (int) ((now - this.startTime) / 1000);
            this.listener.notifyUpdateListeners(timePassed, this.tickValue, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
        // The clock restarts here, so counting resumes from the new offset.
        this.startTime = System.currentTimeMillis();
    }
}
