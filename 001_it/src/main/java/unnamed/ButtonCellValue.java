package unnamed;

/**
 * The value of a monitor's external link cell, drawn as buy/sell buttons: the market data value
 * the cell shows (none: the buttons are off), a price of the market to the order its buttons open.
 */
public class ButtonCellValue extends PriceEntry {

    private boolean pressed;
    private boolean armed;

    /** pressed: a value its buttons trade at (a price, not a size) */
    public ButtonCellValue(String value, boolean pressed) {
        super(value, null);
        this.pressed = pressed;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isArmed() {
        return armed;
    }

    @Override
    public String toString() {
        return getValue() == null ? "" : getValue();
    }
}
