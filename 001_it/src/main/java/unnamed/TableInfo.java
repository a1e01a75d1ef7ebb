package unnamed;

/**
 * An expression a condition's argument refers to (a RefCell in the diagram), and the label its
 * text is shown under.
 */
public class TableInfo {

    private final Object expression;

    public TableInfo(Object expression) {
        this.expression = expression;
    }

    public Object getExpression() {
        return expression;
    }

    /** the label of a text: the text itself */
    public String formatLabel(String text) {
        return text;
    }
}
