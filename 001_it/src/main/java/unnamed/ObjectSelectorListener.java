package unnamed;

import java.util.List;

/** What an object selector offers for a market, and what is done with the user's pick. */
public interface ObjectSelectorListener {

    /** The objects of the category the market offers. */
    List getObjects(String marketKey, ObjectCategory category);

    /** The market, the object and the order type picked. */
    void objectSelected(String marketKey, String object, String orderType);
}
