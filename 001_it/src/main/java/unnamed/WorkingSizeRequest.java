package unnamed;

/**
 * One request to the working size notifier's thread: its type (0 add the publisher to the key's, 1 notify the key's
 * publishers of the bid and ask texts, 2 remove the publisher), the instrument side's key, the publisher and the texts.
 */
class WorkingSizeRequest {

    private final int type;

    private final InstrumentKey key;

    private final MessagePublisher publisher;

    private final String text1;

    private final String text2;

    WorkingSizeRequest(int type, InstrumentKey key, MessagePublisher publisher, String text1, String text2) {
        this.type = type;
        this.key = key;
        this.publisher = publisher;
        this.text1 = text1;
        this.text2 = text2;
    }

    int getType() {
        return type;
    }

    InstrumentKey getKey() {
        return key;
    }

    MessagePublisher getPublisher() {
        return publisher;
    }

    /** The bid's text. */
    String getText1() {
        return text1;
    }

    /** The ask's text. */
    String getText2() {
        return text2;
    }

    @Override
    public String toString() {
        return "WorkingSizeRequest[type=" + type + ", key=" + key + ", bid=" + text1 + ", ask=" + text2 + ']';
    }
}
