package unnamed;

/**
 * An item that the combo boxes and list renderers show: its id, its description, and the text
 * shown for it in a combo box.
 */
public interface DescribedItem {

    String getId();

    String getDescription();

    String getDisplayText();
}
