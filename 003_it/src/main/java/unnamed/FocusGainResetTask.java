package unnamed;

/**
 * Clears the focus-gain flag of the password field 300 ms after it gained focus.
 */
class FocusGainResetTask implements Runnable {
    final SelectAllPasswordField passwordField;

    FocusGainResetTask(SelectAllPasswordField passwordField) {
        super();
        this.passwordField = passwordField;
    }

    @Override
    public void run() {
        try {
            // An interrupt only shortens the wait; the flag is cleared either way.
            Thread.sleep(300L);
        } catch (InterruptedException interruptedException) {
        }
        // This is written from a non-Swing thread without synchronization.
        passwordField.focusGain = false;
    }
}
