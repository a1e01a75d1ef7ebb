package unnamed;

/**
 * Callback for the outcome of an asynchronous action; info explains a failure.
 */
public interface ActionCallback {
    
    /**
     * Reports the result of an operation.
     * @param isNew indicates if the event is new
     * @param info if any
     * @param success if true then operation is ok; if false then operation failed, see info for more description
     */
    public void onResult(boolean isNew, String info, boolean success);
}
