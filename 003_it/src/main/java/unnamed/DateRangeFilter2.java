package unnamed;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.RowFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * Filter tab for a date column: the panel supplies bounds as Dates, which are passed on to the row
 * filter as epoch milliseconds.
 */
public class DateRangeFilter2 extends AbstractFilterTab {
    
    protected Comparator comparator;
    protected String key2;
    

    /**
     * Computed once when the class loads, so after midnight they still hold the earlier day until
     * the JVM restarts.
     */
    protected static Date startOfDay;
    protected static Date endOfDay;
    
    static{
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0); // Ora a zero  
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        startOfDay = c.getTime();
        Calendar c1 = Calendar.getInstance();
        c1.set(Calendar.HOUR_OF_DAY, 23); // Ora a ventitre  
        c1.set(Calendar.MINUTE, 59);
        c1.set(Calendar.SECOND, 59);
        endOfDay = c1.getTime();
    }
    

    public DateRangeFilter2(ContainerSettings cs, TableConfig ts,String key, ChangeCallback listener) {
        super(cs, ts, key,listener);
        init(cs,ts,key);
    }
    
   
    
    protected void init(ContainerSettings cs, TableConfig ts,String key){
        
        createFilter();
    }
    
    
    @Override
    protected void createFilter(){
        filter = new DateRangeRowFilter();
    }


    @Override
    protected void createPanel(ContainerSettings cs, TableConfig ts,String key){
        panel = new NullableDateRangePanel(cs,ts,key,this);
    }

    /**
     * Returns null while inactive. Otherwise the current panel bounds are copied into the shared
     * filter instance on every call, and that instance is returned.
     */
    @Override
    public RowFilter getRowFilter() {
        if(!isActive())return null;
        if(panel!=null){
            Date min = null;
            Date max = null;
            Date[] dates = ((NullableDateRangePanel)panel).getDates();
            min = dates[0];
            max = dates[1];
            Long a = null;
            Long b = null;
            // An unchecked bound stays null, meaning no limit on that side.
            if(min!=null)a=new Long(min.getTime());
            if(max!=null)b=new Long(max.getTime());
            ((DateRangeRowFilter)filter).setRange(a,b,((NullableDateRangePanel)panel).getNullMode().booleanValue());
        }
        return filter;
    }
    
    
    @Override
    public void setValues(Object[] v) {
        super.setValues(v);
        comparator = (Comparator)v[2];
        key2 = (String)v[3];
    }
    
    /**
     * Layout: [0] lower Date, [1] upper Date, [2] comparator, [3] key2, [4] null mode, [5] today.
     * DateRangeRowFilter.setValues reads the same positions.
     */
    @Override
    public Object[] getObjects() {
        Object[] o = new Object[6];
        
        Date[] dates = ((NullableDateRangePanel)panel).getDates();
        o[0] = dates[0];
        o[1] = dates[1];
        o[2] = comparator;
        o[3] = key2;

        o[4] =  ((NullableDateRangePanel)panel).getNullMode();
        o[5] =  ((NullableDateRangePanel)panel).isToday();
        
        return o;
    }


    @Override
    public void fillList(String name, List list) {
        TableFactory.fillList(name, getValues(), list);
    }


    protected Object[] lookupValues(String key) {
        return TableFactory.lookupValues(key);
    }
    
    @Override
    protected Object parseValue(String key) {
        return lookupValues(key);
    }
    
}
