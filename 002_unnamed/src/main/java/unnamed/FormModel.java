/*
 * Declares the operations a form model offers; no behavior lives here, so every result, including
 * whether null can come back, is set by the implementing class.
 */
package unnamed;

import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.Iterator;
import java.util.List;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;

/**
 * Model behind a form. Since it extends ComponentListener2, it can be attached directly to the
 * components whose changes it tracks.
 */
public interface FormModel extends ComponentListener2 {
   public void addModelListener(DataComponent component);
   
   /**
    * List and Iterator are raw types, so element types are fixed only by implementations and
    * callers must cast what they read.
    */
   public List getChildrenList(String name);
   
   public int indexOf(String name);
   
   public Iterator iterator2(String name);
   
   /**
    * findFieldA to findFieldE, and findFieldF further down, share one key-and-value signature, so
    * the compiler cannot catch a call to the wrong letter.
    */
   public Instrument findFieldA(String key, String value);
   
   public Instrument findFieldC(String key, String value);
   
   public Instrument findFieldD(String key, String value);
   
   public Instrument findFieldE(String key, String value);
   
   public Instrument findFieldB(String key, String value);
   
   /**
    * Each MatchingTable lookup takes one string, selected by name, key, code or label.
    */
   public MatchingTable getComboByName(String name);
   
   public MatchingTable getComboByKey(String key);
   
   public MatchingTable getComboByCode(String code);
   
   public MatchingTable getComboByLabel(String label);
   
   public String[] getOptionsA(String name);
   
   public String[] getOptionsB(String name);
   
   public String[] getOptionsC(String name);
   
   public String[] getOptionsD(String name);
   
   public List listValuesA(String key, String value);
   
   /**
    * buildList, resolveComponent and resolveNames take the same three strings and list, returning
    * a list, a MatchingTable and a name array.
    */
   public List buildList(String first, String second, String third, List values);
   
   public boolean isReady();
   
   public TableDescriptor queryA(String key, String value);
   
   public TableDescriptor queryDefault();
   
   public Instrument findFieldF(String key, String value);
   
   public String getTitle();
   
   public String getDescriptionText();
   
   /**
    * isEnabledAt, matchesAt and hasValueAt address entries by int position rather than by name.
    */
   public boolean isEnabledAt(int index);
   
   public void setAllSelected(List items, boolean selected);
   
   public boolean isValid(String name);
   
   public boolean checkPair(String key, String value);
   
   public boolean matchesAt(int index, String value);
   
   public MatchingTable resolveComponent(String first, String second, String third, List values);
   
   public String[] resolveNames(String first, String second, String third, List values);
   
   public boolean hasValueAt(int index, String value);
   
   public List listValuesB(String key, String value);
   
   public Market getFieldInfo(String name);
   
   public List getAllItems();
   
   public void refresh();
   
   public void select(int first, int second);
   
   public Instrument findByNames(String[] names);
   
   public boolean isAnyMatch(String[] names);
   
   public ToolIdentifier getMarketSession();
}
