package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader.ColumnGroup;
import java.awt.Color;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import java.util.HashMap;
import java.util.Map;

/**
 * The Excel listener's rules for its range tables: the rows' keys and filter values (a member's
 * user: member and user joined), the rows' statuses, the values typed or pasted in a cell (the
 * sheet's column, as a number or, in A1 reference style, as letters), the workbook's file name,
 * and the colours of a changed value (settings of the quoting tool).
 */
public final class ValueConverter {

	/** A row the quoting server holds, as loaded. */
	public static final Integer STATUS_HIDDEN = Integer.valueOf(1);

	public static final Integer DEFAULT_STATUS = STATUS_HIDDEN;

	/** A row the server holds and has subscribed. */
	public static final Integer STATUS_SUBSCRIBED = Integer.valueOf(0);

	/** A row added in the window, not yet sent. */
	public static final Integer STATUS_NEW = Integer.valueOf(2);

	/** A row of the server taken away in the window, not yet sent. */
	public static final Integer STATUS_REMOVED = Integer.valueOf(3);

	/** A row whose refresh the server has not answered yet. */
	public static final Integer WAITING = Integer.valueOf(4);

	/** Above the last column of a sheet. */
	public static final int MAX_COLUMN_INDEX = 256;

	private static final String SEP = "|";

	/** The background of a field whose text differs from its value. */
	public static final Color MODIFIED_BACKGROUND = Color.YELLOW;

	/** Whether the sheet's columns may be given (the XLS columns of the tables). */
	public static boolean xlsSupported = true;

	/** Columns given as letters (A, B, ... AA) rather than numbers. */
	public static boolean referenceStyleA1 = true;

	/** The colour of a changed cell, and how much of it is mixed into the cell's own colour. */
	public static Color modifyColor = Color.YELLOW;

	public static double mixedColorConst = 0.75;

	private static String invalidFileNameChars = "\\/:*?\"<>|";

	private static String fileNameExtension = ".xls";

	/** Told with the file name refused: the characters a file name may not hold. */
	public static String FILE_NAME_HINT = " " + invalidFileNameChars;

	private static int rowCount;

	/** A range's key in the order sent to the server, to the key its row holds. */
	private static final Map renamedRowKeys = new HashMap();

	private ValueConverter() {
	}

	/** The characters a workbook's name may not hold (setting NOT_VALID_FILENAME_CHAR). */
	public static void setInvalidFileNameChars(String chars) {
		if (chars != null) {
			invalidFileNameChars = chars;
			FILE_NAME_HINT = " " + chars;
		}
	}

	/** The workbooks' extension (setting FILE_NAME_EXTENSION). */
	public static void setFileNameExtension(String extension) {
		if (extension != null) {
			fileNameExtension = extension;
		}
	}

	public static boolean isValidFileName(String name) {
		for (int i = 0; i < name.length(); i++) {
			if (invalidFileNameChars.indexOf(name.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	public static boolean hasValidExtension(String name) {
		return name.toLowerCase().endsWith(fileNameExtension.toLowerCase());
	}

	/** The filter value of a member's user: its rows show under it. */
	public static String buildFilterValue(String member, String user) {
		return member + SEP + user;
	}

	public static String buildFilterColumn(String member, String user) {
		return buildFilterValue(member, user);
	}

	public static String buildFilterKey(String member, String user) {
		return buildFilterValue(member, user);
	}

	public static String userKey(String member, String user) {
		return buildFilterValue(member, user);
	}

	/** The key of a range row: its filter value and its range number. */
	public static String rangeKey(String filterValue, String rangeNo) {
		return filterValue + SEP + rangeNo;
	}

	/** The key of the row of a range the server numbers, as the row holds it. */
	public static String normalize(String key) {
		String k = key.trim();
		synchronized (renamedRowKeys) {
			String held = (String) renamedRowKeys.get(k);
			return held == null ? k : held;
		}
	}

	/** Sent as newKey (its place in the window), the range's row keeps oldKey. */
	public static void renameRowKey(String newKey, String oldKey) {
		synchronized (renamedRowKeys) {
			renamedRowKeys.put(newKey, oldKey);
		}
	}

	/** The key under which a subscription's table view is kept. */
	public static String keyFor(SubscriptionClass subscription) {
		return buildFilterValue(subscription.getMemberId(), subscription.getUser()) + SEP + subscription.getClassId();
	}

	public static String buildRowKey(String filterValue, String rowNo) {
		return normalize(rangeKey(filterValue, rowNo));
	}

	/** The suffix of a row added in the window, unique in the program. */
	public static synchronized String newRowKeySuffix() {
		return SEP + "new" + (++rowCount);
	}

	public static boolean toBoolean(String value) {
		return "1".equals(value) || "Y".equalsIgnoreCase(value) || Boolean.parseBoolean(value);
	}

	/** The key columns of a table must be filled. */
	public static boolean isRequiredColumn(SelectionTable table, String column) {
		return table.hasKeyColumn(column);
	}

	/** A value edited in the window and not yet applied (written back as its text once applied). */
	public static boolean isReplaceable(Object value) {
		return isEditableValue(value);
	}

	public static boolean isEditableValue(Object value) {
		return value instanceof EditableValue;
	}

	/** The editor of a range's column: a number (a row) when numeric, else a text. */
	public static TableCellEditor getEditor(boolean numeric) {
		return new RangeEditor(numeric, false);
	}

	/** The editor of a sheet's column: a number, or letters in A1 reference style. */
	public static TableCellEditor getXlsEditor() {
		return new RangeEditor(true, true);
	}

	/** A value typed in a range table and not yet applied: its text, until the window applies it. */
	private static final class RangeValue implements EditableValue {

		private String value;

		private boolean checked;

		private TimedKeyedItem state;

		private ColumnGroup header, parentHeader;

		RangeValue(String value) {
			this.value = value;
		}

		public boolean isChecked() {
			return checked;
		}

		public void setChecked(boolean checked) {
			this.checked = checked;
		}

		public TimedKeyedItem getState() {
			return state;
		}

		public void setState(TimedKeyedItem state) {
			this.state = state;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public ColumnGroup getHeader() {
			return header;
		}

		public ColumnGroup getParentHeader() {
			return parentHeader;
		}

		public void setHeader(ColumnGroup currentHeader) {
			header = currentHeader;
		}

		public void setParentHeader(ColumnGroup parentHeader) {
			this.parentHeader = parentHeader;
		}

		@Override
		public String toString() {
			return value;
		}
	}

	/** Its value, an EditableValue, is refused when it should be a number and is not. */
	private static final class RangeEditor extends DefaultCellEditor {

		private final boolean numeric;

		private final boolean column;

		RangeEditor(boolean numeric, boolean column) {
			super(new JTextField());
			this.numeric = numeric;
			this.column = column;
		}

		@Override
		public Object getCellEditorValue() {
			String text = super.getCellEditorValue().toString().trim();
			return new RangeValue(column ? convert(text) : text);
		}

		@Override
		public boolean stopCellEditing() {
			String text = getCellEditorValue().toString();
			if (numeric && text.length() != 0 && !text.chars().allMatch(Character::isDigit)) {
				return false;
			}
			return super.stopCellEditing();
		}
	}

	/** A value typed or pasted in a sheet's column: its number (from letters in A1 style). */
	public static String convert(String value) {
		String v = value.trim().toUpperCase();
		if (!referenceStyleA1 || v.length() == 0 || !v.chars().allMatch(Character::isLetter)) {
			return v;
		}
		int column = 0;
		for (int i = 0; i < v.length(); i++) {
			column = column * 26 + (v.charAt(i) - 'A' + 1);
		}
		return String.valueOf(column);
	}

	/** A pasted value of a sheet's column; the cell keeps its value when none is pasted. */
	public static Object convertNumeric(String pasted, Object cellValue) {
		return pasted == null || pasted.length() == 0 ? cellValue : convert(pasted);
	}

	/** A pasted value of another column, upper-cased unless the column keeps its case. */
	public static Object convertValue(String pasted, Object cellValue, boolean upperCase) {
		if (pasted == null) {
			return cellValue;
		}
		return upperCase ? pasted.toUpperCase() : pasted;
	}
}
