package unnamed;

/**
 * What a book window offers its filter panel and its books: the filter the user applied, whether
 * the data shown still matches the fields, and the wait state while a request is out.
 */
public interface StatusListener2 {

    /** A null user or instrument means all of them. */
    void applyFilter(String user, String market, String instrCode);

    void updateDataStatus(boolean inconsistent);

    void setWaitStateWithStatus(boolean ready, String status);
}
