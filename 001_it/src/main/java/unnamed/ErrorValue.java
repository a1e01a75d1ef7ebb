package unnamed;

/**
 * A price quotation cell that holds an error instead of a value: the pane shows its title and
 * message in an error dialog (DerivativesTableTool.showMessage).
 */
public class ErrorValue {

    private final String title;
    private final String message;

    public ErrorValue(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return title;
    }
}
