package it.brilevik.gatemarket.gui.dock.impl.options;

/**
 * Display settings item (price and size grouping, size multiplier): listeners reformat their
 * values when it is in the changed options.
 */
public class DisplayOption extends OptionSource {

    public DisplayOption(Object data) {
        super(data);
    }
}
