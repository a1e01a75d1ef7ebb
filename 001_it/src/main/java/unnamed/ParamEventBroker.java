package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.stgy.StgyParam;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Passes the changes of a strategy's parameter fields to the fields that listen to them: a
 * parameter whose type listens to an event subject takes its values from the parameter it refers
 * to, whose type fires that subject.
 */
public class ParamEventBroker {

    /** the subjects a parameter's value change is sent under */
    public static final String[] eventSubjects = { "ItemChanged", "ValueChanged", "TextChanged",
        "MarketChanged", "InstrumentChanged" };

    /** field -> its parameter, in registration order */
    private final Map params = new LinkedHashMap();
    /** parameter -> the holders listening to it */
    private final Map listeners = new HashMap();

    /** the field that holds the parameter's value; it sends its changes here */
    public void register(ValueChangeEvent field, StgyParam param) {
        params.put(field, param);
        field.setEventBroker(this);
    }

    /** the listener is told of every change of the parameter's field */
    public void addListener(StgyParam param, ValueChangeEvent listener) {
        List list = (List) listeners.get(param);
        if (list == null) {
            list = new ArrayList();
            listeners.put(param, list);
        }
        list.add(listener);
    }

    /**
     * Sends the change to the listeners of the sending field's parameter, and to origin when a
     * change was asked for by it.
     */
    public void dispatch(ParamEvent event, ValueChangeEvent origin) {
        List list = (List) listeners.get(params.get(event.getSource()));
        List targets = list == null ? new ArrayList() : new ArrayList(list);
        if (origin != null && !targets.contains(origin)) {
            targets.add(origin);
        }
        for (int i = 0; i < targets.size(); i++) {
            ((ValueChangeEvent) targets.get(i)).handleParamEvent(event);
        }
    }

    /** each registered field sends its current value, so that its listeners start from it */
    public void fireInitialEvents() {
        Object[] fields = params.keySet().toArray();
        for (int i = 0; i < fields.length; i++) {
            ((ValueChangeEvent) fields[i]).refresh();
        }
    }

    public void clear() {
        params.clear();
        listeners.clear();
    }
}
