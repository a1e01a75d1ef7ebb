/*
 * Chooses the filter editor for each orders field. InstrumentCode, Symbol and Description get no
 * editor. Fields with a non-empty value map in OrderUtils.values get a FilterPanelFactory combo
 * editor, and every other field falls back to FilterState's defaults. Both overrides apply the
 * same three-way test on the field name, so the editor class and its arguments always agree.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.companysupervisorMIT.frame;

import java.util.ArrayList;
import java.util.Map;

import unnamed.FilterState;
import unnamed.FilterPanelFactory;
import unnamed.OrderUtils;
import unnamed.ValidationException;

class OrdersLookupProvider extends FilterState {

    final CompanySupervisorOrdersFrame frame;
    
    OrdersLookupProvider(CompanySupervisorOrdersFrame frame) {
        this.frame = frame;
    }

    @Override
    protected String getEditorClassName(int arg0, int arg1, String arg2, String arg3) throws ValidationException {
        // arg2 is the field name, used both for this exclusion test and as the key into
        // OrderUtils.values.
        if (arg2.equals("InstrumentCode") || arg2.equals("Symbol") || arg2.equals("Description")) {
            return null;
        }
        
        Map data = (Map) OrderUtils.values.get(arg2);
        
        // A missing or empty map defers to the superclass, so a field with zero lookup values gets
        // the default editor.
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
        
        // Only the map's values are kept, in the map's iteration order; its keys are dropped.
        ArrayList values = new ArrayList(data.values());
        
        // Ritorna una terna. Il primo elemento indica i campi da escludere
        // Il secondo il nome del campo oggetto del lookup e il terzo la lista dei valori
        // che vogliamo compaiano nella combobox
        return new Object[] { new ArrayList(), arg2, values };        
    }



} /*@jve:decl-index=0:visual-constraint="8,10"*/
