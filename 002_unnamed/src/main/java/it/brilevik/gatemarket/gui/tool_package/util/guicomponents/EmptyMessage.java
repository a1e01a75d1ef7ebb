package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * appends the instrument's market to the property value
 */
public class EmptyMessage extends PropertyMatch {
    public EmptyMessage(String property) {
        super(property);
    }

    public String getString(Object item) {
        String txt;
        Instrument i;

        if (item == null) return ((String) null);

        txt = super.getString(item);

        i = (Instrument) item;

        // Example: property "ABC" and Market "MTA" give "ABC [MTA]".
        return (txt == null) ?
                ((String) null) :
                txt + " [" + i.getProperty("Market") + "]";
    }
}

// Local Variables:
// mode: java
// tab-width: 2
// indent-tabs-mode: nil
// End:
