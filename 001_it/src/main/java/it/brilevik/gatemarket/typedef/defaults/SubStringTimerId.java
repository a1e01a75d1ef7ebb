/*
 * String type named "Timer Identifier" that keeps TypeString formatting, lists TextChanged as its
 * only trigger event and has no refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringTimerId extends TypeString {


    public SubStringTimerId() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringTimerId(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Timer Identifier";
        triggerEvents.clear();
        triggerEvents.add("TextChanged");
        refreshEvent = null;
    }
}
