package unnamed;

import edit.StgyEditor;
import it.brilevik.gatemarket.typedef.MetaTypeInstance;

/** A customised type of a strategy editor, as its palette lists it. */
public class InstanceChecker {

    private final MetaTypeInstance instance;

    public InstanceChecker(MetaTypeInstance instance, StgyEditor editor) {
        this.instance = instance;
    }

    public MetaTypeInstance getInstance() {
        return instance;
    }
}
