package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyClass;
import it.brilevik.gatemarket.gui.util.ProgressRunner;

import java.awt.event.ActionEvent;
import java.util.Iterator;

/** View Class: the detail frame of each distinct class of the selected instances opens in turn. */
class ClassProgressTask implements ProgressRunner.Step {
    private final InstanceMapListener listener;
    private final ActionEvent event;
    private final Iterator classes;

    ClassProgressTask(InstanceMapListener listener, ActionEvent event, Iterator classes) {
        this.listener = listener;
        this.event = event;
        this.classes = classes;
    }

    public Object next(int index, Object previous) {
        if (!classes.hasNext()) {
            return null;
        }
        listener.frame.moniStatic.getTool().openClassDetailFrame((StgyClass) classes.next(), 0, -1, -1, false, null, listener.frame);
        return previous;
    }
}
