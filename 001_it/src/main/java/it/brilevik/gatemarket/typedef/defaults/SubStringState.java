/*
 * String type that orders values with a StateTableModel built from the static table of state names
 * and codes. It aligns left and has no trigger event or refresh event.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.StateTableModel;

import java.util.Comparator;

public class SubStringState extends TypeString {

    // pairs of state name and short code
    protected static String[] values = {
        "PendingCreation"  ,"P" ,
        "Active"           ,"A" ,
        "Inactive"         ,"I" ,
        "NotTriggered"     ,"NT",
        "DoneForDay"       ,"DD",
        "Closed"           ,"CL",
        "Cancelled"        ,"CA",
        "Expired"          ,"EX",
        "Rejected"         ,"RJ",
        "NotFilled"        ,"NF",
        "PartiallyFilled"  ,"PF",
        "TotallyFilled"    ,"TF",
        "HandedOver"       ,"HO",
        "Released"         ,"RL",
        "Destroyed"        ,"DS"
    };


    public SubStringState() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }


    public SubStringState(Integer minWidth, Integer maxWidth) {
        super(minWidth, maxWidth);
        // The flat array holds 15 pairs, 30 entries in all, with each name at an even index and
        // its code right after it, so "Active" is at 2 and "A" at 3.
        comparator = new StateTableModel(values);
        triggerEvents.clear();
        refreshEvent = null;
    }


    @Override
    public Comparator getComparator() {
        // Adds nothing to TypeString's comparator lookup.
        return super.getComparator();
    }


    @Override
    public Integer getAlignment() {
        return ALIGN_LEFT;
    }

}
