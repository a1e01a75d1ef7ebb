/*
 * Treats text as the value itself: stringToValue returns the text unchanged, and valueToString
 * maps null to the empty string.
 */
package unnamed;

import javax.swing.text.InternationalFormatter;

class SimpleStringFormatter extends InternationalFormatter {

    public SimpleStringFormatter() {
        super();
    }

    @Override
    public Object stringToValue(String text) {
        return text;
    }

    @Override
    public String valueToString(Object value) {
        return (value != null) ? value.toString() : "";
    }

}
