/*
 * Declares a list model of ListElement items with Swing list-data listeners, plain, net and gross
 * totals, and element updates. insertElementAt takes the index first, while setElementAt takes it
 * last.
 */
package unnamed;

import javax.swing.event.ListDataListener;

public interface  TotalledListModel
{
    ListElement getElementAt(int index);
    
    int getSize();
 
    void addListDataListener(ListDataListener listener);
    
    void removeListDataListener(ListDataListener listener);
    
    double getTotal();
    
    void addElement(Object newBid);
    
    void insertElementAt(int i, Object dummyBid);
    
    void setElementAt(Object bid, int index);
    
    double getNetTotal();
    
    double getGrossTotal();
}
