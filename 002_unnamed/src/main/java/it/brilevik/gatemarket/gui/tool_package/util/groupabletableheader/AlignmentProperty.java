/*
 * Holds an "alignment" cell property as a two-int array and converts it to and from two decimal
 * strings.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public class AlignmentProperty extends CellProperty {

    public AlignmentProperty(String index, String columnGroup) {
        super("alignment", index, columnGroup);
    }

    @Override
    public String[] toStrings() {
        int array[] = (int[]) getValue();
        return new String[] { String.valueOf(array[0]), String.valueOf(array[1]) };
    }

    @Override
    public void fromStrings(String[] args) {
        // Only args[0] and args[1] are read, and both must parse as ints.
        int array[] = new int[2];
        array[0] = Integer.parseInt(args[0]);
        array[1] = Integer.parseInt(args[1]);
        setValue(array);
    }
}
