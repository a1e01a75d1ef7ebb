package it.brilevik.gatemarket.gui.dock.impl.options;

/**
 * Shortcut container item.
 * */
public class ShortcutItem extends OptionSource {

    /**
     * A basic constructor
     *
     * @param data
     *            The item data
     * */
    public ShortcutItem(Object data) {

        super(data);

    }

}
