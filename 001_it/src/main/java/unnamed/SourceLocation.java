package unnamed;

/** A place in a strategy's source: a line and an offset in it. */
public class SourceLocation {

    private final int line;
    private final int offset;

    public SourceLocation(int line, int offset) {
        this.line = line;
        this.offset = offset;
    }

    public int getLine() {
        return line;
    }

    public int getOffset() {
        return offset;
    }
}
