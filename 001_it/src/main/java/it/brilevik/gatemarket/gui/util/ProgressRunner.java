package it.brilevik.gatemarket.gui.util;

/**
 * Runs a task a given number of steps, one after the other; each step is handed what the step
 * before gave back (the first one, the value given to execute). A step that gives back null ends
 * the run.
 */
public class ProgressRunner {

    /** One step of the run. */
    public interface Step {
        Object next(int index, Object previous);
    }

    private final Step step;

    public ProgressRunner(Step step) {
        this.step = step;
    }

    public void execute(int steps, Object first) {
        Object previous = first;
        for (int i = 0; i < steps && previous != null; i++) {
            previous = step.next(i, previous);
        }
    }
}
