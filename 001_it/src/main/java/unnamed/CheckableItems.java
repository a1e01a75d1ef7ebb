/*
 * Holds an ordered set of items keyed by their toString value, with a checked flag for each key.
 * Insertion order lives in keys, flags in states and the original objects in objectsByKey, so
 * getSelectedObjects returns checked objects in the order they were added. setChecked refuses any
 * change that would leave no item checked, and reports the outcome both in its return value and in
 * changed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CheckableItems
{
	protected Map states;
	private Map objectsByKey;
	private List keys;
	protected boolean changed = true;

	public CheckableItems()
	{
		states = new HashMap();
		objectsByKey = new HashMap();
		keys = new ArrayList();
	}

	public CheckableItems(Object[] items)
	{
		this();
		for (Object item : items) {
			// Items passed in the array start unchecked.
			addEntry(item, false);
		}
	}

	/** Whether it holds any item. */
	public boolean isAvailable()
	{
		return !keys.isEmpty();
	}

	public List getList()
	{
		return Collections.unmodifiableList(keys);
	}
	
	public void addEntry(Object o,boolean b){
		// Items with equal toString values share one key: the later item replaces the flag and the
		// object, while keys receives the string a second time.
		states.put(o.toString(),b);
		objectsByKey.put(o.toString(), o);
		keys.add(o.toString());
	}
	
	public boolean setChecked(String key,boolean b){
		states.put(key, b);
		// Counts the checked items after applying the change, and restores the old value if none
		// are left; for example, with only A checked, setChecked("A", false) gives sum 0, sets A
		// back to true and returns false.
		int sum=0;
		for(Boolean bb:(Collection<Boolean>)(states.values())){
			sum+=bb.booleanValue()?1:0;
		}
		if(sum==0){
			states.put(key, !b);
			System.out.println("tutte le check box non possono essere nulle");
		}
		changed=(sum==0)?false:true;
		return  (sum==0)?false:true;
	}

	public boolean isChanged() {
		return changed;
	}
	
	public List getSelectedObjects(){
		List result=new ArrayList();
		for(String ite:(List<String> )keys){
			if(isSelected(ite)){
				result.add(objectsByKey.get(ite));
			}
		}
		return result;
	}
	
	public boolean isSelected(String key)
	{
		// Unknown keys read as unchecked.
		Boolean valObj =  (Boolean)states.get(key);
                if(valObj!=null){
                   return valObj.booleanValue();
                }else{
                   return false;
                }
	}
	
	@Override
	public String toString(){
		StringBuilder stringBuilder=new StringBuilder();
		// Follows HashMap order, not insertion order.
		for(Map.Entry ite:(Set<Map.Entry>)states.entrySet()){
			stringBuilder.append('[')
			.append((String)ite.getKey())
			.append(" -> ").append(ite.getValue())
			.append(']');
		}
		return stringBuilder.toString();
	}
}
