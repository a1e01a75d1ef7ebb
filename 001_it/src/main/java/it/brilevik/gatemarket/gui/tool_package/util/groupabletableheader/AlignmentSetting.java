/*
 * Holds a two-int alignment value under the property name "alignment" and converts it to and from
 * a two-element array of decimal strings.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public class AlignmentSetting extends PropertySetting {

    public AlignmentSetting(String group, String key) {
        super("alignment", group, key);
    }

    @Override
	public String[] getValueAsStrings() {
        int[] align = (int[])(int[])getValue();
        return new String[] {String.valueOf(align[0]),
            String.valueOf(align[1])};
    }

    @Override
	public void setValueFromStrings(String[] props) {
        // Only the first two entries of props are read, and non-numeric text throws
        // NumberFormatException.
        int[] align = new int[2];
        align[0] = Integer.parseInt(props[0]);
        align[1] = Integer.parseInt(props[1]);
        setValue(align);
    }

}
