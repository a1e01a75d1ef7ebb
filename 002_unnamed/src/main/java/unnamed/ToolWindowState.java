/*
 * Describes a tool window as a tool id, a set of string properties and a separate set of extra
 * info; WND_ID and OBJ_ID among the properties build composite keys. equals, hashCode and copy
 * cover only the tool id and the properties. writeTo and readFrom convert the id and properties to
 * text, using TagSpec separators at one depth for the id and property block and the next depth for
 * each key and value.
 */
package unnamed;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class ToolWindowState implements Serializable, TagSpec {

	private static final long serialVersionUID = -7967218163341597850L;

	private static int counter = 0;

	public static final String WND_ID = "WND_ID";

	public static final String OBJ_ID = "OBJ_ID";

	private String toolID;

	private Properties prop = new Properties();

	private Properties extraInfo = new Properties();

	public ToolWindowState() {
	}

	public String getToolId() {
		return toolID;
	}

	public void setToolId(String id) {
		this.toolID = id;
	}

	public String getWindowId() {
		return prop.getProperty(WND_ID);
	}

	public void setWindowId(String wndId) {
		setProperty(WND_ID, wndId);
	}

	public String getQualifiedId() {
		String wndId = getProperty(WND_ID);
		// Without a window id the result is just the tool id; tool "ed" with window "3" gives
		// "ed_3". The string is interned, and a null tool id appears as "null".
		if (wndId == null)
			return new StringBuffer().append(getToolId()).toString().intern();
		else
			return new StringBuffer().append(getToolId()).append("_")
					.append(wndId).toString().intern();
	}

	public String getObjectKey() {
		// A missing OBJ_ID appends the text "null", giving for example "ed_3_null".
		return new StringBuffer(getQualifiedId()).append("_").append(
				getProperty(OBJ_ID)).toString();
	}

	public void setProperty(String key, String value) {
		// Null values are skipped rather than passed to Properties, which rejects them, so a key
		// cannot be cleared here.
		if (value != null)
			prop.setProperty(key, value);
	}

	public void setExtraInfo(String key, String value) {
		if (value != null)
			extraInfo.setProperty(key, value);
	}

	public String getProperty(String key) {
		return prop.getProperty(key);
	}

	public String getExtraInfo(String key) {
		return extraInfo.getProperty(key);
	}

	public ToolWindowState copy() {
		ToolWindowState clone = new ToolWindowState();
		clone.setToolId(getToolId());
		// The copy gets its own Properties table, so later setProperty calls on either object do
		// not affect the other.
		clone.prop = copyProperties();
		return clone;
	}

	private boolean equalsProperties(Object object) {
		if (object == this) {
			return true;
		}
		if (!(object instanceof Map)) {
			return false;
		}

		Map m = (Map) object;
		if (m.size() != prop.size()) {
			return false;
		}

		try {
			Iterator i = prop.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry e = (Map.Entry) i.next();
				Object key = e.getKey();
				Object value = e.getValue();
				if (value == null) {
					if (!(m.get(key) == null && m.containsKey(key))) {
						return false;
					}
				} else {
					if (!value.equals(m.get(key))) {
						return false;
					}
				}
			}
		} catch (ClassCastException unused) {
			return false;
		} catch (NullPointerException unused) {
			return false;
		}

		return true;
	}

	private Properties copyProperties() {
		Properties p = new Properties();
		Enumeration keys = prop.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			p.put(key, prop.getProperty(key));
		}
		return p;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		} else if (o == null || getClass() != o.getClass()) {
			return false;
		}

		ToolWindowState state = (ToolWindowState) o;

		if (toolID != null ? !toolID.equals(state.toolID)
				: state.toolID != null) {
			return false;
		} else {
			return prop != null ? prop.equals(state.prop) : state.prop == null;
		}
	}

	@Override
	public int hashCode() {
		int result = ((toolID != null) ? toolID.hashCode() : 0);
		result = 31 * result + ((prop != null) ? prop.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return paramString();
	}

	public String paramString() {
		StringBuffer endl = new StringBuffer("toolID=<").append(getToolId())
				.append(">");
		StringBuffer buf = null;
		// buf stays null only when there are no properties, and then the loop below runs zero
		// times.
		if (!prop.isEmpty()) {
			buf = new StringBuffer();
		}
		Iterator it = prop.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry e = (Map.Entry) it.next();
			buf.append(" ").append(e.getKey()).append("=<").append(
					e.getValue()).append(">");
		}
		if (buf != null) {
			endl.append(buf);
		}
		return (endl.toString());
	}

	@Override
	public void writeTo(StringBuffer b, int depth) {
		if (toolID != null)
			b.append(toolID);
		else
			b.append(NULL_TAG);
		b.append(SEPARATORS[depth]);

		Enumeration keys = prop.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			b.append(key).append(SEPARATORS[depth + 1]);
			b.append(prop.getProperty(key)).append(SEPARATORS[depth + 1]);
		}
		b.append(SEPARATORS[depth]);

	}

	@Override
	public int readFrom(String s, int startPos, int depth) {

		int nextPos = startPos, nextSep, endPos;

		if (CODEC.matchesTag(s, nextPos, depth)) {
			toolID = null;
			// skip the null tag and its separator
			nextPos += 2;
		} else {
			nextSep = s.indexOf(SEPARATORS[depth], nextPos);
			toolID = s.substring(nextPos, nextSep);
			nextPos = nextSep + 1;
		}

		// endPos is the separator closing the property block; pairs read before it are added to
		// the existing properties without clearing them first.
		endPos = s.indexOf(SEPARATORS[depth], nextPos);

		while (nextPos < endPos) {
			nextSep = s.indexOf(SEPARATORS[depth + 1], nextPos);
			String key = s.substring(nextPos, nextSep);
			nextPos = nextSep + 1;
			nextSep = s.indexOf(SEPARATORS[depth + 1], nextPos);
			String value = s.substring(nextPos, nextSep);
			nextPos = nextSep + 1;
			prop.setProperty(key, value);
		}
		nextPos = endPos;
		// Returns the position just past the closing separator; reading "tAwB1BA" from 0 finds
		// endPos 6 and returns 7.
		return nextPos + 1;
	}

}
