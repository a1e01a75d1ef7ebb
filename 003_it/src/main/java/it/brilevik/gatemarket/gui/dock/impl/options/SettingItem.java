package it.brilevik.gatemarket.gui.dock.impl.options;

/**
 * Setting container item.
 * */
public class SettingItem extends OptionSource {

    /**
     * A basic constructor
     *
     * @param data
     *            The item data
     * */
    public SettingItem(Object data) {

        super(data);
    }

}
