package it.brilevik.gatemarket.typedef.defaults.metatype.instances;

import it.brilevik.gatemarket.typedef.MetaType;

/**
 * A customisation of the radio group template: its items are the buttons of the group, and its
 * layout (the editor's Layout row: code "0" Vertical, "1" Horizontal) how they stand.
 */
public class MetaRadioGroupInstance extends MetaKeyValueInstance {

    private String layoutCode;

    public MetaRadioGroupInstance(MetaType metaType, String name) {
        super(metaType, name);
    }

    /** sets the layout's code */
    public void setSelectedCode(String code) {
        layoutCode = code;
    }

    /** the layout's code, null while none is chosen */
    public String getSelectedItemName() {
        return layoutCode;
    }

    /** the buttons stand one under the other (layout "0"); else side by side */
    public boolean isVertical() {
        return "0".equals(layoutCode);
    }
}
