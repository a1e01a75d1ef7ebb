package unnamed;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/**
 * A change of a parameter's value, sent by the field that holds it: the subjects of the change
 * ("ItemChanged", "ValueChanged" ...) with the new text.
 */
public class ParamEvent extends EventObject {

    private final Map properties = new HashMap();

    public ParamEvent(ValueChangeEvent source) {
        super(source);
    }

    public void setProperty(String subject, Object value) {
        properties.put(subject, value);
    }

    public Object getProperty(String subject) {
        return properties.get(subject);
    }

    public boolean hasParam(String subject) {
        return properties.containsKey(subject);
    }

    /** the field that sent the change */
    public ValueChangeEvent getTextComponent() {
        return (ValueChangeEvent) getSource();
    }
}
