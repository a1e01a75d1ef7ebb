/*
 * Holds one ticker row's data: the delivered message, market, sub-market, free-text extra info and
 * a status code. The status starts at STATE_NO_STATE, and TickerCellColors reads it to pick a
 * row's colours. The other fields start null and are set and read through plain accessors with no
 * checks.
 */
package it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.ticker;

import unnamed.UnitDelivery2;

class TickerEntry
{
    private UnitDelivery2 messageInfo;
    private String market;
    private String subMarket;
    private int status;
    private String extraInfo;

    public TickerEntry()
    {
        setStatus(it.brilevik.gatemarket.gui.tool_package.util.commontoolframe.infoutilities.InfoUtilities.STATE_NO_STATE);
    }

    public String getMarket()
    {
        return market;
    }

    public void setMarket(String s)
    {
        market = s;
    }

    public String getSubMarket()
    {
        return subMarket;
    }

    public void setSubMarket(String s)
    {
        subMarket = s;
    }

    public UnitDelivery2 getMessageInfo()
    {
        return messageInfo;
    }

    public void setMessageInfo(UnitDelivery2 messageInfo)
    {
        this.messageInfo = messageInfo;
    }

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int i)
    {
        status = i;
    }

    public void setExtraInfo(String s)
    {
        extraInfo = s;
    }

    public String getExtraInfo()
    {
        return extraInfo;
    }
}
