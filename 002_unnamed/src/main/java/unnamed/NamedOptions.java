/*
 * Holds an array of entry strings under a name. getEntries returns the stored array itself, so
 * changes made by callers show up here.
 */
package unnamed;

public class NamedOptions {
    protected String[] entries;
    protected String name;

    public NamedOptions(String[] entries, String name) {
        this.entries = entries;
        this.name = name;
    }

    public String[] getEntries() {
        return this.entries;
    }

    public String getName() {
        return this.name;
    }
}
