package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingFlagHolder;
import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingUsable;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.typedef.TypeDefinition;

/*
 * Registry for construction of Number Cell Formatter objects
 * 
 */
public class FormatterFactory {
	/**
	 * This map is static, so it is shared by the whole JVM. Its keys are TypedValue type codes and
	 * each value is a List of registered instances, and only NUMBER gets a list.
	 */
	static private Map registry = new HashMap();

	static {
		registry.put(new Integer(TypedValue.NUMBER), new ArrayList());
	}
	
	/**
	 * Method used to unregister a number cell formatter for safe removal
	 * @param o an object that implements the TypedValue interface
	 */
	public static boolean unregister(TypedValue o) {
		boolean aRet = false;

		int type = o.getType();
		// Types other than NUMBER have no list, so they simply report false.
		List l = (List) registry.get(new Integer(type));
		
		if (l != null) {
			aRet = l.remove(o);
		}
		return aRet;
	}
	
	
	/**
	 * Method used to create an object
	 * @param o an object for which to create the new type
	 * @param params minimum and maximum fraction digits, significant digits check and grouping flag
	 */
	public static TypedValue create(TypedValue o, Object... params) {
		TypedValue aRet = null;

		int type = o.getType();
		switch (type) {
		case TypedValue.NUMBER: 
			List l = (List) registry.get(new Integer(type));
			
			// params must hold Integer, Integer, Boolean and Boolean in that order. A wrong type
			// throws ClassCastException and too few entries throw ArrayIndexOutOfBoundsException.
			int minimumFractionDigits = (Integer)params[0];
			int maximumFractionDigits = (Integer)params[1];
			boolean checkSignificant = (Boolean)params[2];
			boolean groupingUsed = (Boolean)params[3];
			// a formatter grouped by a plain flag gets a flag of its own (set below)
			GroupingUsable oGrouping = new GroupingFlagHolder();
			NumberFormatter2 oToClone = (NumberFormatter2) o;
			GroupingUsable oGroup = oToClone.getTypeDefinition();
			
			// if grouping is set, reconstruct it
			if (oGroup instanceof TypeDefinition) {
				// clone the grouping
				TypeDefinition oG = (TypeDefinition) oToClone.getTypeDefinition();
				// The grouping class must have a public (Integer, Integer) constructor. If the
				// copy fails, the stack trace is printed and oGrouping stays a plain flag.
				Class[] _CtorAgs = new Class[] { Integer.class, Integer.class };
						  
				Object[] args = new Object[] { oG.getId(), oG.getSecondaryId() };
				
				try {
					oGrouping = (GroupingUsable) oG.getClass().getConstructor(_CtorAgs).newInstance(args);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				}
			}

			aRet = new NumberFormatter2(oGrouping, minimumFractionDigits, maximumFractionDigits);
			((NumberFormatter2)aRet).setCheckSignificantFractionDigits(checkSignificant);
			((NumberFormatter2)aRet).setGroupingUsed(groupingUsed);
			
			// Every created formatter is kept in the list until it is removed through unregister
			// or unregisterAll.
			l.add(aRet);
			break;
		}
		return aRet;
	}

	public static void unregisterAll(int type, List lCells) {
		switch (type) {
		case TypedValue.NUMBER:{
			List l = (List) registry.get(new Integer(type));
			
			for (Iterator i = lCells.iterator(); i.hasNext();) {
				TypedValue e = (TypedValue) i.next();
				l.remove(e);
			}
			break;
		}
		}
	}
	
	
	/**
	 * Provide an iterator for the specific type of cell formatter
	 * @param type the cell formatter type
	 * @return iterator over the registered formatters, or null for an unknown type
	 */
	public static Iterator getFormatters(int type) {
		Iterator iRet = null;
		
		switch (type) {
		case TypedValue.NUMBER:
			List l = (List) registry.get(new Integer(type));
			// For NUMBER this iterates the live list, so changing the registry while iterating may
			// throw ConcurrentModificationException.
			iRet = l.iterator();
			break;
		}
		
		
		return iRet;
	}

}
