package unnamed;

/**
 * A message of a make that the Make view links: to the place of the source it is about, and/or to
 * a fix that can be applied from there.
 */
public class CheckMessage {

    private final String text;
    private final SourceLocation location;
    private final Runnable fix;
    private final String fixDescription;

    public CheckMessage(String text, SourceLocation location, Runnable fix, String fixDescription) {
        this.text = text;
        this.location = location;
        this.fix = fix;
        this.fixDescription = fixDescription;
    }

    public String getText() {
        return text;
    }

    /** where in the source the message points, null if nowhere */
    public SourceLocation getLocation() {
        return location;
    }

    /** what applying the fix does, null when it says nothing more than "Fix" */
    public String getFixDescription() {
        return fixDescription;
    }

    public Runnable getFix() {
        return fix;
    }

    @Override
    public String toString() {
        return text;
    }
}
