package unnamed;

/**
 * Ends the progress of a request sent without blocking: its callback gets no more of its replies.
 */
public interface RequestStopper {

    /**
     * @param requestId id of the request to stop
     * @param interrupted true when the request ends without its data
     * @param toolId the tool that sent it
     * @param className the notify class of its data
     */
    public void stopRequest(long requestId, boolean interrupted, String toolId, String className);
}
