/*
 * Waits about 300 ms, then clears the target's focusGain flag; an interrupt only cuts the wait
 * short.
 */
package unnamed;

class FocusGainResetTask implements Runnable {


    final FocusTarget target;

    FocusGainResetTask(FocusTarget target) {
        super();

        this.target = target;
    }

    @Override
    public void run() {

        try {
            Thread.sleep(300);
        } catch (InterruptedException ex) {
        }
        target.focusGain = false;
    }
}
