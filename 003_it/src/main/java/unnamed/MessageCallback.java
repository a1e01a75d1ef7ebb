package unnamed;

/**
 * Receives the progress of a request sent without blocking (a report download): the server's
 * answer to the request, then each piece of data, with the handle that stops the request.
 */
public interface MessageCallback {

    public void handleProgress(Message eventMessage, RequestStopper reply);
}
