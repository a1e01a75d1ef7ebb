package edit;

/**
 * Hears the outcome of an editor's server action (ToggleForwarderOne): true when it succeeded.
 */
public interface ToggleHandler {
    void toggled(StgyEditor editor, boolean selected);
}
