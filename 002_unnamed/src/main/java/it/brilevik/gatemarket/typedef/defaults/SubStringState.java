/*
 * String type for state cells whose comparator is an EnumValueMapper built from the values table,
 * and whose cells align left.
 */
package it.brilevik.gatemarket.typedef.defaults;

import it.brilevik.gatemarket.gui.ui.table.EnumValueMapper;

import java.util.Comparator;

public class SubStringState extends TypeString{

    /**
     * Entries alternate a long state name and its short code, 15 pairs in 30 strings; keep them in
     * pairs when adding states.
     */
    protected static String[] values = 
    {
            "PendingCreation", "P",
            "Active", "A",
            "Inactive", "I",
            "NotTriggered", "NT",
            "DoneForDay", "DD",
            "Closed", "CL",
            "Cancelled", "CA",
            "Expired", "EX",
            "Rejected", "RJ",
            "NotFilled", "NF",
            "PartiallyFilled", "PF",
            "TotallyFilled", "TF",
            "HandedOver", "HO",
            "Released","RL",
            "Destroyed","DS"
    };

    public SubStringState() {
        this(Integer.valueOf(-1), Integer.valueOf(-1));
    }

    public SubStringState(Integer alignmentCode, Integer sizeCode) {
        super(alignmentCode, sizeCode);
        comparator = new EnumValueMapper(values);
    }

    @Override
    public Comparator getComparator(){
        // Only defers to the inherited implementation.
        return super.getComparator();
    }

    @Override
    public Integer getAlignment(){
        return ALIGN_LEFT;
    }

}
