/*
 * String type named "Level" that formats values through an IndexedValuesFormatter built from the
 * bounds and labels that defineLevels returns. The formatter is static and built by the first
 * constructor call, so a subclass that overrides defineLevels takes effect only if it is
 * constructed first.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.IndexedValuesFormatter;

import java.text.Format;

public class SubStringLevel extends TypeString {

    public final static int MIN_LEVEL = 1;
    public final static int MAX_LEVEL = 3;

    public final static String MIN_LABEL = "Min";
    public final static String MID_LABEL = "Mid";
    public final static String MAX_LABEL = "Max";

    public static IndexedValuesFormatter levelFormatter;


    public SubStringLevel() {
        this( Integer.valueOf(-1), Integer.valueOf(-1) );
    }


    public SubStringLevel(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Level";
        //
        if (levelFormatter == null) {
            int[] min = new int[1]; // by ref to return the value from defineLevels
            int[] max = new int[1];
            String[] fmts = defineLevels(min, max);
            levelFormatter = new IndexedValuesFormatter(min[0], max[0], fmts);
        }
        //
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }


    @Override
    public Format getFormatter() {
        return levelFormatter;
    }


    @Override
    public String formatValue(Object value) {
        // Non-String input, including null, gives null.
        if (!(value instanceof String)) return null;
        return levelFormatter.format(value);
    }


    /**
     * Writes the bounds through the one-element arrays and returns the labels in order: here 1 to
     * 3 with Min, Mid and Max.
     */
    protected String[] defineLevels(int[] min, int[] max) {
        min[0] = MIN_LEVEL;
        max[0] = MAX_LEVEL;
        return new String[] {MIN_LABEL,MID_LABEL,MAX_LABEL};
    }
}
