package unnamed;

/** A menu item of a {@link MenuGroup}: the action it sends to the group's handler, and the text it shows. */
public class ActionMenuEntry {

    private final String action;
    private final String name;

    public ActionMenuEntry(String action, String name) {
        this.action = action;
        this.name = name;
    }

    public String getAction() {
        return action;
    }

    public String getName() {
        return name;
    }
}
