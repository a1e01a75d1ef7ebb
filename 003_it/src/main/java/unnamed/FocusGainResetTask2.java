package unnamed;

/**
 * Clears the focus-gain flag of the text field 300 ms after it gained focus.
 */
class FocusGainResetTask2 implements Runnable {
    final SelectAllTextField textField;

    FocusGainResetTask2(SelectAllTextField textField) {
        super();
        this.textField = textField;
    }

    @Override
    public void run() {
        try {
            // An interrupt only shortens the wait; the flag is still cleared afterwards.
            Thread.sleep(300L);
        } catch (InterruptedException interruptedException) {
        }
        // This is written from a non-Swing thread without synchronization.
        textField.focusGain = false;
    }
}
