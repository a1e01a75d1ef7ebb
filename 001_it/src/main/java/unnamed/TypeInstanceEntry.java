package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

/** A customised type of a strategy editor, as its palette lists it. */
public class TypeInstanceEntry {

    private final MetaTypeInstance instance;

    public TypeInstanceEntry(MetaTypeInstance instance, StgyEditor editor) {
        this.instance = instance;
    }

    public MetaTypeInstance getInstance() {
        return instance;
    }
}
