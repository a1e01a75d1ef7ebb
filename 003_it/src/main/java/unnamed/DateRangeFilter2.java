package unnamed;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import it.brilevik.gatemarket.gui.ui.table.TableFilter;
import it.brilevik.gatemarket.gui.util.TableFactory;

/**
 * Filter tab for a date column: the panel supplies bounds as Dates, which are passed on to the row
 * filter as epoch milliseconds.
 */
public class DateRangeFilter2 extends AbstractFilterPanel {
    
    protected NullableDateRangePanel panel;
    protected DateRangeRowFilter filter;
    protected Comparator comparator;
    protected String key2;
    

    /**
     * Computed when the class loads and again each time the today bounds are taken, so they
     * follow the current day.
     */
    protected static Date startOfDay;
    protected static Date endOfDay;
    
    static{
        refreshDay();
    }

    static void refreshDay(){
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
    

    public DateRangeFilter2(ContainerSettings cs, TextSettings ts,String key, ValueChangeListener listener) {
        super(cs, ts, key,listener);
        // The panel is built first; the subclasses' init and createFilter then see it.
        createPanel(cs,ts,key);
        init(cs,ts,key);
    }
    
   
    
    protected void init(ContainerSettings cs, TextSettings ts,String key){
        
        createFilter();
    }
    
    
    protected void createFilter(){
        filter = new DateRangeRowFilter();
    }


    protected void createPanel(ContainerSettings cs, TextSettings ts,String key){
        panel = new NullableDateRangePanel(cs,ts,key,this);
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public boolean isActive() {
        return panel.isActive();
    }

    @Override
    public void setActive(boolean active) {
        super.setActive(active);
        panel.setActive(active);
    }

    /**
     * Returns null while inactive. Otherwise the current panel bounds are copied into the shared
     * filter instance on every call, and that instance is returned.
     */
    @Override
    public TableFilter getFilter() {
        if(!isActive())return null;
        if(panel!=null){
            Date min = null;
            Date max = null;
            Date[] dates = panel.getDates();
            min = dates[0];
            max = dates[1];
            Long a = null;
            Long b = null;
            // An unchecked bound stays null, meaning no limit on that side.
            if(min!=null)a=new Long(min.getTime());
            if(max!=null)b=new Long(max.getTime());
            filter.setRange(a,b,panel.getNullMode().booleanValue());
        }
        return filter;
    }
    
    
    /**
     * The panel shows the values and the row filter takes its bounds, comparator and column from
     * them.
     */
    @Override
    public void setObjects(Object[] v) {
        panel.setValues(v);
        filter.setValues(v);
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
        
        Date[] dates = panel.getDates();
        o[0] = dates[0];
        o[1] = dates[1];
        o[2] = comparator;
        o[3] = key2;

        o[4] =  panel.getNullMode();
        o[5] =  panel.isToday();
        
        return o;
    }


    @Override
    public void writeFilter(String name, List list) {
        TableFactory.appendDateRange(name, getObjects(), list);
    }


    protected Object[] lookupValues(String key) {
        return TableFactory.parseDateFilter(key);
    }
    
    /**
     * A saved line holds the two bounds, the null mode and today; the panel takes them in the
     * layout of getObjects.
     */
    @Override
    public void loadFromString(String key) {
        Object[] values = lookupValues(key);
        panel.setValues(new Object[] {values[0], values[1], comparator, key2, values[2], values[3]});
        filter.setValue(values);
    }
    
}
