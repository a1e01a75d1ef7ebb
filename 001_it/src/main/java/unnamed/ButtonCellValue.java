package unnamed;

/**
 * The value of a monitor's external link cell, drawn as buy/sell buttons: the market data value
 * the cell shows (none: the buttons are off).
 */
public class ButtonCellValue {

    private final String value;
    private boolean pressed;
    private boolean armed;

    public ButtonCellValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public boolean isPressed() {
        return pressed;
    }

    public boolean isArmed() {
        return armed;
    }

    @Override
    public String toString() {
        return value == null ? "" : value;
    }
}
