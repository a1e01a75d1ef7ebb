/*
 * Holds a java.awt.Font under the property name "font" and converts it to and from a three-string
 * array of font name, numeric style and point size.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Font;

public class FontSetting extends PropertySetting {

    public FontSetting(String group, String key) {
        super("font", group,key);
    }

    @Override
	public String[] getValueAsStrings() {
        Font font = (java.awt.Font) getValue();
        return new String[] {font.getName(),
                String.valueOf(font.getStyle()),
                String.valueOf(font.getSize())};
    }

    @Override
	public void setValueFromStrings(String[] props) {
        String name = props[0];
        // Style and size go through Integer.parseInt, so non-numeric text throws
        // NumberFormatException before any font is set.
        int style = Integer.parseInt(props[1]);
        int size = Integer.parseInt(props[2]);
        setValue(new java.awt.Font(name,style,size));
    }
}
