package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

/**
 * What a drag carries (InstructionTransferable's data): its named objects, such as the list of
 * instruments under "Instrs", the text given where only text is taken, and the component the drag
 * started from. It is the Map that InstructionTransferable's flavor announces.
 */
public class DndTransferData extends HashMap {

    private final String text;
    private final JComponent sourceComponent;

    public DndTransferData(Map objects, String text, JComponent sourceComponent) {
        super(objects);
        this.text = text;
        this.sourceComponent = sourceComponent;
    }

    public Object getObject(String key) {
        return get(key);
    }

    public Map getObjects() {
        return this;
    }

    /** Empties the named object; the name stays. */
    public void clearField(String key) {
        put(key, null);
    }

    public String getText() {
        return text;
    }

    public JComponent getSourceComponent() {
        return sourceComponent;
    }
}
