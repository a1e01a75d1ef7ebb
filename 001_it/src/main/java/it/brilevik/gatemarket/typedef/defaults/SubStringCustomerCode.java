/*
 * String type named "Customer Code" that keeps TypeString formatting, lists ItemChanged as its
 * only trigger event and has no refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

public class SubStringCustomerCode extends TypeString {

    public SubStringCustomerCode() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringCustomerCode(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        name = "Customer Code";
        triggerEvents.clear();
        triggerEvents.add("ItemChanged");
        refreshEvent = null;
    }
}
