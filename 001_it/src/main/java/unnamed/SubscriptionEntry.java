package unnamed;

/**
 * One subscriber of a field of a SubscriptionRecord: several entries may share the key (the
 * field), and the field stays subscribed while one of them is left.
 */
public class SubscriptionEntry {

    private final String key;

    public SubscriptionEntry(String key) {
        this.key = key;
    }

    /** the field this entry subscribes */
    public String getKey() {
        return key;
    }
}
