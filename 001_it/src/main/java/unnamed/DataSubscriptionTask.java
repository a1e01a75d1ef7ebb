/*
 * Runnable that defers a call to the presenter's subscribeData, passing the string and tool
 * identifier captured at construction, so the subscription runs on whichever thread executes it.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

class DataSubscriptionTask implements Runnable
{

    public void run()
    {
        presenter.subscribeData(data, context);
    }

    final  InstrumentFilterPresenter presenter;
    final String data;
    final  ToolIdentifier context;

    DataSubscriptionTask(InstrumentFilterPresenter instrumentFilterPresenter, String s, ToolIdentifier toolIdentifier)
    {
        
        presenter = instrumentFilterPresenter;
        data = s;
        context = toolIdentifier;
    }
}
