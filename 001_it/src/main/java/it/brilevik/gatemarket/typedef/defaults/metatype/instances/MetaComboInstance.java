package it.brilevik.gatemarket.typedef.defaults.metatype.instances;

import it.brilevik.gatemarket.typedef.MetaType;

/** A customisation of the combo template: its items are the choices of a drop-down list. */
public class MetaComboInstance extends MetaKeyValueInstance {

    public MetaComboInstance(MetaType metaType, String name) {
        super(metaType, name);
    }
}
