package it.brilevik.gatemarket.gui.dock.impl.options;

/**
 * Base class representing an item in the registry. This class contains generic
 * data that can be read in the registry.
 * */
public class OptionSource {

    /**
     * Payload of any type; subclasses only mark the kind of item, which the registry uses as the
     * key.
     */
    Object data;

    /**
     * @param data
     *            Generic data to be stored in this item
     * */
    public OptionSource(Object data) {

        this.data = data;

    }

    /**
     * @return Data
     * */
    public Object getData() {
        return data;
    }

}
