package unnamed;

/** The outcome of one check of a strategy element, as the Make view lists it. */
public class CheckResult {

    /** 1 ok, 0 warning, -1 error, as the elements' states */
    private final int state;
    private final String text;

    public CheckResult(int state, String text) {
        this.state = state;
        this.text = text;
    }

    public boolean isOk() {
        return state == 1;
    }

    public boolean hasWarning() {
        return state == 0;
    }

    public boolean hasError() {
        return state == -1;
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
