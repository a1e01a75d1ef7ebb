/*
 * Repopulates a single instrument row when run: it wraps the row in a one-element array and passes
 * it to the panel's order controller populate, with null as the second argument.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;

// Referenced classes of package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool:
//            OboOrderBookPanel

class RefreshRowTask
    implements Runnable
{

    @Override
    public void run()
    {
        // Looks up the controller when the task runs, not when it is built, so it uses whichever
        // controller the panel holds then.
        panel.getOrderPanelController().populate(new Instrument[] {
            row
        }, null);
    }

    final Instrument row;
    final OboOrderBookPanel panel;

    RefreshRowTask(OboOrderBookPanel orderbookpanel, Instrument instrument)
    {
        panel = orderbookpanel;
        row = instrument;
    }
}
