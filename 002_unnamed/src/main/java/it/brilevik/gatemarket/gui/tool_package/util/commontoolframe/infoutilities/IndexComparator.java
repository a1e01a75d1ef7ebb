/*
 * Orders elements by their reverse position in the list given to setOrder, which must be called
 * first: with order [A,B], compare(B,A) is -1, so B sorts first. Elements missing from the list
 * get index -1 and sort last.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities;

import java.util.Comparator;
import java.util.List;

public class IndexComparator implements Comparator {

    private List order;

    public void setOrder(List order) {
        this.order = order;
    }

    @Override
    public int compare(Object elemToOrder, Object elemToCompare) {

        int orderValueOfElemToOrder = order.indexOf(elemToOrder);
        int		orderValueOfElementToCompare = order.indexOf (elemToCompare);

        if(orderValueOfElemToOrder > orderValueOfElementToCompare)
            return -1;
        else if(orderValueOfElemToOrder == orderValueOfElementToCompare)
            return 0;
        return 1;
    }



}
