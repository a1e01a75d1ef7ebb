package unnamed;

import java.util.ArrayList;

// ObservableList is a resizable array implementing an observable list
//  and notifying an ElementListener after modifications
public class ObservableList extends ArrayList {

    ElementListener listener;

    // Attach the listener to this observable list
    public void setListener(ElementListener listener) {
        this.listener = listener;
    }

    // After the add has completed notify the listener
    public boolean add(Object value) {
        boolean result = super.add(value);
        if ((listener != null) && result) {
            listener.addElement(value);
        }
        return true;
    }

    // After the remove has completed notify the listener
    public boolean remove(Object value) {
        boolean result = super.remove(value);
        if ((listener != null) && result) {
            listener.removeElement(value);
        }
        return result;
    }
}
