package it.brilevik.gatemarket.typedef.defaults.metatype.instances;

import it.brilevik.gatemarket.typedef.MetaType;

/**
 * A customisation of the radio group template: its items are the buttons of the group, the
 * selected one being the default value.
 */
public class MetaRadioGroupInstance extends MetaKeyValueInstance {

    public MetaRadioGroupInstance(MetaType metaType, String name) {
        super(metaType, name);
    }

    /** selects the button of the code */
    public void setSelectedCode(String code) {
        setDefaultValue(code);
    }

    /** the label of the selected button, null when none is selected */
    public String getSelectedItemName() {
        Object code = getDefaultValue();
        return code == null ? null : (String) getKeyValues().get(code);
    }
}
