package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A contribution class of the quoting server (ContributionClass: ClassName, ClassID, QuotingType,
 * ClassRole): the kind of quote a market takes. The classes are registered once for the quoting
 * tool, by name; a quote works on its own clone.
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

	public int getClassType() {
		return role;
	}

	@Override
	public ContribClass clone() throws CloneNotSupportedException {
		return (ContribClass) super.clone();
	}

	@Override
	public String toString() {
		return className;
	}
}
