package ui;

import javax.swing.BoundedRangeModel;

/**
 * One step of a released smooth slider on its way back to its centre (0): the value shrinks with a
 * 0.1 s time constant (a step counts at least 20 ms), and the model's change schedules the next
 * step, until the value is 0.
 */
final class SmoothScrollStep implements Runnable {

    final long startTime;
    final double startValue;
    final BoundedRangeModel model;

    SmoothScrollStep(long startTime, double startValue, BoundedRangeModel model) {
        this.startTime = startTime;
        this.startValue = startValue;
        this.model = model;
    }

    public void run() {
        double dt = Math.max(System.currentTimeMillis() - startTime, 20) / 1000d;
        model.setValue((int) (startValue * Math.exp(-dt / 0.1)));
    }
}
