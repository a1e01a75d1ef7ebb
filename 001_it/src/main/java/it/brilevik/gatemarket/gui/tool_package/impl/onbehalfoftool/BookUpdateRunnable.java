package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

import unnamed.BrokerMessage;
import unnamed.EventBus;

/**
 * An instrument chosen elsewhere on the desk (OBO_BOOK) goes to the on-behalf-of books that
 * follow the desk's choice: they listen for it as BookListener.
 */
class BookUpdateRunnable implements Runnable
{
    BookUpdateRunnable(OnBehalfOfTool onbehalfoftool, Instrument instrument)
    {
        super();
        tool = onbehalfoftool;
        this.instrument = instrument;
    }

    @Override
    public void run()
    {
        if (instrument == null || !tool.isInstrumentEnabled(instrument.getMarket()))
            return;
        BrokerMessage message = new BrokerMessage("BookListener");
        message.put("InstrumentID", instrument.getProperty("InstrumentID"));
        message.put("Market", instrument.getMarket().marketName);
        EventBus.post(message);
    }

    final OnBehalfOfTool tool;
    final Instrument instrument;
}
