/*
 * Swing test frame that builds seven Instrument records, five on the first market and two on the
 * second, and shows them in a DataCollection table with six typed columns. The constructor fills
 * three market-keyed maps, isin, sym and des, each listing the same instruments in its own order.
 * show() passes these maps as the settings of the Instrument column, sets up the other columns,
 * applies a null filter and hides Price. Column names and column class names are parallel lists
 * matched by index. The meaning of each slot in a column's Object settings array depends on that
 * column's type.
 */
package test;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.DateComparator;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JFrame;

import unnamed.DateTimeColumn;
import unnamed.EditableComboColumn;
import unnamed.FilterColumnSetup;
import unnamed.ListColumnComponent;
import unnamed.PriceColumn;
import unnamed.DataCollection;
import unnamed.Trade;

public class FilterTest extends JFrame {
    /**
     * Index 0 and 1 serve both as each instrument's Market property and as the keys of the three
     * maps.
     */
    private String[] mkts = {"MOT", "MTA"};
    
    /**
     * Each of these maps goes from market code to a List of Instruments and is filled only by the
     * constructor.
     */
    private Map des;
    private Map sym;
    private Map isin;
    
    public FilterTest() {
        super();
        Instrument i, b;
        List l1, l2;
        
        // Each Instrument gets a fresh Properties, so no key carries over from the previous
        // instrument.
        Properties p = new Properties();
        p.setProperty("InstrumentID", "UNO");
        p.setProperty("ISIN", "IS001");
        p.setProperty("Symbol", "S01");
        p.setProperty("Description", "Il primo strumento MOT");
        p.setProperty("Market", mkts[0]);
        i = new Instrument(p);
        
        p = new Properties();
        p.setProperty("InstrumentID", "DUE");
        p.setProperty("ISIN", "IS002");
        p.setProperty("Symbol", "S02");
        p.setProperty("Description", "Il secondo strumento MOT");
        p.setProperty("Market", mkts[0]);
        b = new Instrument(p);

        p = new Properties();
        p.setProperty("InstrumentID", "TRE");
        p.setProperty("ISIN", "IS003");
        p.setProperty("Symbol", "S03");
        p.setProperty("Description", "Il aterzo strumento MOT");
        p.setProperty("Market", mkts[0]);
        Instrument c = new Instrument(p);
        
        p = new Properties();
        p.setProperty("InstrumentID", "QUATTRO");
        p.setProperty("ISIN", "AAA");
        p.setProperty("Symbol", "AAA04");
        p.setProperty("Description", "Il zquarto strumento MOT");
        p.setProperty("Market", mkts[0]);
        Instrument d = new Instrument(p);

        p = new Properties();
        p.setProperty("InstrumentID", "CINQUE");
        p.setProperty("ISIN", "ZAB");
        p.setProperty("Symbol", "ZAA05");
        p.setProperty("Description", "Il quinto strumento MOT");
        p.setProperty("Market", mkts[0]);
        Instrument e = new Instrument(p);

        
        p = new Properties();
        p.setProperty("InstrumentID", "1");
        p.setProperty("ISIN", "MTA1");
        p.setProperty("Symbol", "MTA1");
        p.setProperty("Description", "Il primo strumento MTA");
        p.setProperty("Market", mkts[1]);
        Instrument i2 = new Instrument(p);

        p = new Properties();
        p.setProperty("InstrumentID", "2");
        p.setProperty("ISIN", "MTA2");
        p.setProperty("Symbol", "MTA2");
        p.setProperty("Description", "Il secondo strumento MTA");
        p.setProperty("Market", mkts[1]);
        Instrument b2 = new Instrument(p);

        
        // The isin lists are in ascending ISIN order: AAA, IS001, IS002, IS003, ZAB on the first
        // market and MTA1, MTA2 on the second.
        l1 = new ArrayList();
        l1.add(d); l1.add(i); l1.add(b); l1.add(c); l1.add(e);
        
        l2 = new ArrayList();
        l2.add(i2); l2.add(b2);
        isin = new HashMap();
        isin.put(mkts[0], l1);
        isin.put(mkts[1], l2);
        
        // A new list is made instead of clearing l1, because isin still holds the previous list.
        l1 = new ArrayList();
        l1.add(d); l1.add(c); l1.add(b); l1.add(i); l1.add(e);
        
        l2 = new ArrayList();
        l2.add(b2); l2.add(i2);
        sym = new HashMap();
        sym.put(mkts[0], l1);
        sym.put(mkts[1], l2);
        
        // The first-market order is the same as in isin; the second-market order matches sym.
        l1 = new ArrayList();
        l1.add(d); l1.add(i); l1.add(b); l1.add(c); l1.add(e);
        
        l2 = new ArrayList();
        l2.add(b2); l2.add(i2);
        des = new HashMap();
        des.put(mkts[0], l1);
        des.put(mkts[1], l2);
    }
    
    @Override
    public void show() {
        // The frame is shown before the table is built, and the DataCollection gets this frame as
        // its host.
        super.show();
        HeaderRenderer headerRenderer = new HeaderRenderer();
        CellRenderer cellRenderer = new CellRenderer();
        Object[] o;

        DataCollection view = new DataCollection(this, headerRenderer, cellRenderer);

        List columnsNameList = new ArrayList();
        columnsNameList.add("DateTime");
        columnsNameList.add("Text");
        columnsNameList.add("Instrument");
        columnsNameList.add("Combo");
        columnsNameList.add("EditableCombo");
        columnsNameList.add("Price");
        
        // Each class name sits at the same index as its column name; index 2, for example, pairs
        // "Instrument" with FilterColumnSetup.
        List columnsClassList = new ArrayList();
        columnsClassList.add(DateTimeColumn.class.getName());
        columnsClassList.add(Trade.class.getName());
        columnsClassList.add(FilterColumnSetup.class.getName());
        columnsClassList.add(ListColumnComponent.class.getName());
        columnsClassList.add(EditableComboColumn.class.getName());
        columnsClassList.add(PriceColumn.class.getName());

        view.setColumns(columnsNameList, columnsClassList);

        // Instrument settings are an empty list, the three market maps in isin, sym, des order,
        // and the string "Column".
        o = new Object[5];
        o[0] = new ArrayList(); //empty values
        o[1] = isin;
        o[2] = sym;
        o[3] = des;
        o[4] = "Column";
        view.setColumnSettings("Instrument", o);
        
        // The comparator reads whole dates by the "dd/MM/yyyy HH:mm" pattern; the last slot is the
        // column key.
        o = new Object[4]; 
        o[0] = new java.util.Date();
        o[1] = new java.util.Date();
        o[2] = new DateComparator("dd/MM/yyyy HH:mm");
        o[3] = "mm";
        view.setColumnSettings("DateTime", o);
        
        ArrayList editorArray = new ArrayList();
        editorArray.add("Error"); editorArray.add("Ok");
        ArrayList renderArray = new ArrayList();
        renderArray.add("1"); renderArray.add("2");
        // Combo settings are an empty list, null, the editor labels "Error" and "Ok", and the
        // render values "1" and "2" at matching indexes.
        o = new Object[4]; o[0] = new ArrayList(); o[1] = null; o[2] = editorArray; o[3] = renderArray;
        view.setColumnSettings("Combo", o);
        
        // The same array object is passed again, so EditableCombo gets exactly the Combo settings.
        view.setColumnSettings("EditableCombo", o);
        
        // o now points at a new array, so the array already passed for Combo and EditableCombo is
        // not refilled.
        o = new Object[3];
        o[0] = null; o[1] = null; o[2] = null;
        view.setColumnSettings("Price", o);

        view.applyFilter(null);
        // Price is given settings like the other columns and then hidden.
        Set s = new HashSet(); s.add("Price");
        view.setHiddenColumns(s);
    }

    
    public static void main(String args[]) {
        // show() is the override above, so the table is built right after the frame appears.
        new FilterTest().show();
    }
    
}
