package unnamed;

/**
 * Interface to decouple dialog events to FilterDialogManager.
 *
 */
public interface DialogActions
{
    /**
     * Sends the current rules, then hides the dialog.
     */
    public void confirm();

    /**
     * Sends the current rules and leaves the dialog open.
     */
    public void apply();

    /**
     * Tells listeners, then hides the dialog.
     */
    public void cancel();
}
