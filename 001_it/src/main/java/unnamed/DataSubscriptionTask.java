package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

class DataSubscriptionTask implements Runnable
{

    /**
     * Keeps the data string and tool identifier so subscribeData can run with them later.
     */
    public void run()
    {
        presenter.subscribeData(data, context);
    }

    final  InstrumentFilterPresenter presenter;
    final String data;
    final  ToolIdentifier context;

    DataSubscriptionTask(InstrumentFilterPresenter instrumentfilterpresenter, String s, ToolIdentifier toolidentifier)
    {
        
        presenter = instrumentfilterpresenter;
        data = s;
        context = toolidentifier;
    }
}
