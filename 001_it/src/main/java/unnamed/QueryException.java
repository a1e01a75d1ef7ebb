package unnamed;

/**
 * A query that cannot be sent as the user filled it in (no sub-market chosen, an unknown member, a
 * start time after the end time); its message is the text shown to the user.
 */
public class QueryException extends Exception {

    private static final long serialVersionUID = 1L;

    public QueryException(String message) {
        super(message);
    }
}
