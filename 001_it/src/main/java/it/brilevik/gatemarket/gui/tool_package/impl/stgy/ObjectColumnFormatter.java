package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/** An instance in its class's tab: its id. */
public class ObjectColumnFormatter extends Format {

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        if (obj instanceof Instance) {
            Instance instance = (Instance) obj;
            toAppendTo.append(instance.getId());
        } else if (obj != null) {
            toAppendTo.append(obj);
        }
        return toAppendTo;
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return null;
    }
}
