/*
 * Runnable that, when run, calls the controller's processData with the data string and tool
 * identifier captured at construction.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

class ProcessDataTask implements Runnable
{
    final String data;
    final ToolIdentifier properties;
    final HandoverController owner;

    ProcessDataTask(HandoverController owner, String data, ToolIdentifier properties)
    {
        this.owner = owner;
        this.data = data;
        this.properties = properties;
    }

    public void run()
    {
        owner.processData(data, properties);
    }
}
