/*
 * String type named "Clearing Instruction" that lists ItemChanged as its only trigger event and
 * InstrumentChanged as its refresh event, and keeps TypeString formatting.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringClearingInstruction extends TypeString {

    public SubStringClearingInstruction() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringClearingInstruction(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Clearing Instruction";
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = "InstrumentChanged";
    }
}
