package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.util.ArrayList;
import java.util.Map;

import unnamed.FilterState;
import unnamed.FilterPanelFactory;
import unnamed.OrderUtils;
import unnamed.ValidationException;

/**
 * Supplies the trades filter editors, using a lookup combo for columns that have non-empty values
 * in OrderUtils.values.
 */
class TradesLookupProvider extends FilterState {

    final CompanySupervisorTradesFrame frame;

    TradesLookupProvider(CompanySupervisorTradesFrame frame) {
        this.frame = frame;
    }

    @Override
    protected String getEditorClassName(int arg0, int arg1, String arg2, String arg3) throws ValidationException {
        // These three columns never get an editor.
        if (arg2.equals("InstrumentCode") || arg2.equals("Symbol") || arg2.equals("Description")) {
            return null;
        }

        Map data = (Map) OrderUtils.values.get(arg2);

        // No lookup values means the default editor is used.
        if (data == null || data.size() <= 0) {
            return super.getEditorClassName(arg0, arg1, arg2, arg3);
        }

        return FilterPanelFactory.class.getName();
    }

    @Override
    protected Object[] getEditorArguments(int arg0, int arg1, String arg2, String arg3) throws ValidationException {
        if (arg2.equals("InstrumentCode") || arg2.equals("Symbol") || arg2.equals("Description")) {
            return null;
        }

        Map data = (Map) OrderUtils.values.get(arg2);

        if (data == null || data.size() <= 0) {
            return super.getEditorArguments(arg0, arg1, arg2, arg3);
        }

        // The combo is filled from the map's values in iteration order.
        ArrayList values = new ArrayList(data.values());

        // Ritorna una terna. Il primo elemento indica i campi da escludere
        // Il secondo il nome del campo oggetto del lookup e il terzo la lista dei valori
        // che vogliamo compaiano nella combobox
        return new Object[] { new ArrayList(), arg2, values };
    }

} /*@jve:decl-index=0:visual-constraint="10,10"*/
