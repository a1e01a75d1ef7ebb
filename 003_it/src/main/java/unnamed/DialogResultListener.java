package unnamed;

/**
 * Listener to generate a callback to code
 */
public interface DialogResultListener {
    void onCancel();

    /**
     * The flag is true when the string came from the search field rather than the selection.
     */
    void submit(String filterString, boolean fromTextField);
}
