/*
 * Table filter for the early-exercise-by-positions table: a row passes only if the value under the
 * inherited name key is in the configured list, its instrument is in transfer state "A", and its
 * position is exercisable. An empty list lets every row through. getProperties returns a static
 * map shared by all instances.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import it.brilevik.gatemarket.clearing.tools.datastorage.ClearingDataStore;
import it.brilevik.gatemarket.gui.ui.table.GTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractNamedTableValue;
import unnamed.ContractRecord;

public class EarlyExerciseByPositionsHiddenFilter extends AbstractNamedTableValue {

    /**
     * Static, so every instance returns the same map from getProperties; it holds the single entry
     * 0 → 0.
     */
    private static HashMap defaultSettings = new HashMap();
    protected List list = new ArrayList();
    static{
        defaultSettings.put(0, 0);
    }          
    
    
    /**
     * Replaces the list contents with lt's elements, keeping the same list object.
     */
    public void setList(List lt) {
        list.clear();
        list.addAll(lt);
    }

    @Override
    public boolean accept(Map e, Object op, GTable otc) {
        if (list == null || list.isEmpty()) {
            return true;
        }
        // The value is cast to String and used as the product type in the instrument lookup.
        Object val = e.get(name);
        // Regola di filtraggio:
        // - Il PRODUCT_TYPE del record è presente nella lista
        // - Il simbolo è in trasferimento
        // - La posizione netta è "esercitabile"
        return list.contains(val) && 
               hasInTransferSymbol(e, (String) val) && 
               isExercisablePosition(e);
    }

    
    @Override
    public void setValues(Object[] o){
        
    }
    
    @Override
    public void setValue(Object o){
        
    }
    
    /**
     * Looks up the instrument by MarketId, Symbol and productType in the ClearingDataStore
     * singleton; an unknown instrument fails the filter.
     */
    private boolean hasInTransferSymbol(Map e, String productType) {
        String mktId = (String) e.get("MarketId");
        String isin = (String) e.get("Symbol");
        ContractRecord instr = ClearingDataStore.getInstance().getInstrument(mktId, isin, productType);
        return (instr != null && "A".equals(instr.getTransferState()));
    }
    
    private boolean hasLongPosition(Map e) {
        String lPos = (String) e.get("CurrentLong");
        if (lPos == null || lPos.isEmpty())
            return false;
        return Double.parseDouble(lPos) > 0;
    }
    
    /**
     * Restituisce true se la posizione netta del movimento BO è "esercitabile".
     */
    private boolean isExercisablePosition(Map e) {
        boolean  isValid;
        String   act = (String) e.get("AccountType");
        String   cl  = (String) e.get("CurrentLong");
        
        // Account type P nets CurrentLong against CurrentShort, e.g. 5 and 3 give 2, which passes;
        // C uses CurrentLong alone; any other type fails. Missing or non-integer counts, such as
        // "2.0", print to stderr and fail.
        if("P".equals(act)){
            String cs = (String)e.get("CurrentShort");
            try {
                int totCL = Integer.parseInt(cl);
                int totCS = Integer.parseInt(cs);
                isValid = (totCL - totCS > 0);
            } catch (NumberFormatException nfex) {
                System.err.println("EarlyExerciseByPositionsHiddenFilter: Not a valid number for Current Long / Current Short");
                isValid = false;
            }
        } else if("C".equals(act)){
            try {
                int totCL = Integer.parseInt(cl);
                isValid = totCL > 0;
            } catch (NumberFormatException nfex) {
                System.err.println("EarlyExerciseByPositionsHiddenFilter: Not a valid number for Current Long");
                isValid = false;
            }
        }else
            isValid = false;
        
        return isValid;
    }

    @Override
    public Map getProperties() {
        return defaultSettings;
    }
}
