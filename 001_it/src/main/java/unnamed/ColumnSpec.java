package unnamed;

import java.text.Format;

/**
 * A field of the bulletin board's orders as the book views show it: its name in the order rows, its
 * title, and the format its values are shown with (none shows them as they come).
 */
public class ColumnSpec {
    private final String name;
    private final String title;
    private Format format;

    public ColumnSpec(String name, String title, Format format) {
        this.name = name;
        this.title = title;
        this.format = format;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public Format getFormat() {
        return format;
    }

    public void setFormat(Format format) {
        this.format = format;
    }
}
