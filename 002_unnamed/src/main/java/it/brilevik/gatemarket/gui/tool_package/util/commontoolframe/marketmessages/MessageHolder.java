/*
 * A mutable holder tied to its frame. It carries a market string, a text, a UnitDeliveryKey
 * record, a status and a list of strings that grows through add.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.marketmessages;

import java.util.ArrayList;
import java.util.List;

import unnamed.UnitDeliveryKey;

class MessageHolder
{

    /**
     * Has no accessors; it is read and written directly within the package.
     */
    String status;

    final MarketMessagesToolFrame frame;

    public MessageHolder(MarketMessagesToolFrame marketmessagestoolframe)
    {
        frame = marketmessagestoolframe;
        // Created at construction, so add and getList never meet a null list.
        list = new ArrayList();
    }

    public String getMarket()
    {
        return market;
    }

    public void setMarket(String s)
    {
        market = s;
    }

    public UnitDeliveryKey getRecord()
    {
        return rec;
    }

    public void setRecord(UnitDeliveryKey userecord)
    {
        rec = userecord;
    }

    public void setText(String s)
    {
        text = s;
    }

    public String getText()
    {
        return text;
    }

    public void add(String s)
    {
        list.add(s);
    }

    public List getList()
    {
        // Returns the holder's own list, so changes made by the caller show up in the holder.
        return list;
    }

    //Stringa del Mercato
    private String market;
    
    private String text;
    
    private UnitDeliveryKey rec;
    
    // Lista delle stringhe aggiunte con add().
    private List list;
}
