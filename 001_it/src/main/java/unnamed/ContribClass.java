package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.quoting.FieldOptions;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A contribution class of the quoting server (ContributionClass: ClassName, ClassID, QuotingType,
 * ClassRole): the kind of quote a market takes, and its fields (ContributionClassField). The
 * classes are registered once for the quoting tool, by name; a quote works on its own clone, whose
 * fields carry that quote's values.
 */
public class ContribClass implements Cloneable {

	private static final Map classes = new HashMap();

	private static boolean protectionLimitRequested;

	private final String className;

	private final String classId;

	/** QuotingType: 1 a quote of one side, 2 of both sides. */
	private final int type;

	/** ClassRole: 2 a class whose quotes go in pairs (each names the other, RelatedQID). */
	private final int role;

	/** Field id to its FieldOptions, in the server's order. */
	private Map fields = new LinkedHashMap();

	public ContribClass(String className, String classId, int type, int role) {
		this.className = className;
		this.classId = classId;
		this.type = type;
		this.role = role;
	}

	public static void register(ContribClass contribClass) {
		synchronized (classes) {
			classes.put(contribClass.getClassName(), contribClass);
		}
	}

	public static ContribClass findByName(String className) {
		if (className == null) {
			return null;
		}
		synchronized (classes) {
			return (ContribClass) classes.get(className);
		}
	}

	public static ContribClass find(String className) {
		return findByName(className);
	}

	public static ContribClass getByName(String className) {
		return findByName(className);
	}

	/** Whether the protection limits were asked for (once for all classes). */
	public static boolean isProtectionLimitRequested() {
		return protectionLimitRequested;
	}

	public static void setProtectionLimitRequested(boolean requested) {
		protectionLimitRequested = requested;
	}

	public String getClassName() {
		return className;
	}

	public String getClassId() {
		return classId;
	}

	public int getType() {
		return type;
	}

	/** The sides a quoting window of this class shows: 1 one, 2 both. */
	public int getFrameType() {
		return type;
	}

	public int getQuotingType() {
		return type;
	}

	public int getClassType() {
		return role;
	}

	public boolean hasField(String id) {
		return fields.containsKey(id);
	}

	/** Adds the field, or replaces the one of its id. */
	public void addField(FieldOptions field) {
		fields.put(field.getId(), field);
	}

	public void putField(FieldOptions field) {
		addField(field);
	}

	/** Its fields, in the server's order. */
	public java.util.Collection getFields() {
		return fields.values();
	}

	public FieldOptions getField(String id) {
		return (FieldOptions) fields.get(id);
	}

	public FieldOptions getFieldOptions(String id) {
		return getField(id);
	}

	public FieldOptions findField(String id) {
		return getField(id);
	}

	@Override
	public ContribClass clone() throws CloneNotSupportedException {
		ContribClass copy = (ContribClass) super.clone();
		copy.fields = new LinkedHashMap();
		for (Iterator it = fields.values().iterator(); it.hasNext();) {
			copy.addField(((FieldOptions) it.next()).clone());
		}
		return copy;
	}

	@Override
	public String toString() {
		return className;
	}
}
