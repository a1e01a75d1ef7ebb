package unnamed;

/**
 * Shows texts in the status bar fields of a window (TYPE, VALUE, ...).
 */
public interface MessageSink {

    void setStatusText(String field, String text);
}
