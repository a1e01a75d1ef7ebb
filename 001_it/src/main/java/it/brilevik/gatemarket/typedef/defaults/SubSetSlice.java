/*
 * Non-empty set type named "Slices" over TypeString elements, rendered by a SlicerParamsFormatter
 * and triggered only by ValueChanged. initialize must run before getTimePattern or
 * getFormatterType give useful results, because it copies TypeTime.pattern and hands the registry
 * to the formatter.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.formatter.out.SlicerParamsFormatter;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;

public class SubSetSlice extends TypeSet {


    private String timePattern;


    public SubSetSlice() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubSetSlice(Integer min, Integer max) {
        super( min, max );
        name = "Slices";
        this.listFormat = new SlicerParamsFormatter();
        setAllowEmpty(false);
        triggerEvents.clear();
        triggerEvents.add("ValueChanged");
        refreshEvent = null;
    }


    @Override
    public void initialize(TypeRegistry tr) {
        timePattern = TypeTime.pattern;
        // The element type is set before the registry reaches the formatter, and the cast on the
        // next line relies on listFormat still holding the SlicerParamsFormatter installed by the
        // constructor.
        setElementType( tr.getType(TypeString.class.getName() ));
        ((SlicerParamsFormatter) listFormat).setTypeForSize(tr);
    }


    public String getTimePattern() {
        return timePattern;
    }


    /**
     * Returns whatever type the formatter was given in initialize.
     */
    public TypeDefinition getFormatterType() {
        return ((SlicerParamsFormatter) listFormat).getTypeForSize();
    }

}
