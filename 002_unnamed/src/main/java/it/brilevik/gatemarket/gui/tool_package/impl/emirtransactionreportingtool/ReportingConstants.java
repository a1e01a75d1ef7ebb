package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import it.brilevik.gatemarket.gui.core.MessageDialog;

/**
 * The EMIR reporting tool's constants: only what its built files call (the release of an error dialog's details, the
 * member tree's icons, a report view's message, the export dialog's messages, the column its link cells name their row
 * by, the transaction activity view's columns, filters and state, a report table's colour key, the report files'
 * extensions, the fields every report must fill, and the files view's columns, fields and filter labels).
 * Its other members, most under one- or two-letter names, hide their text and are not written.
 */
public class ReportingConstants
{
	/**
	 * The member tree's icons: the root's, a member row's (even and odd rows) and a deactivated member's. No file holds
	 * their images, so each is a blank placeholder.
	 */
	public static ImageIcon emptyIcon = blankIcon();
	public static ImageIcon evenIcon = blankIcon();
	public static ImageIcon oddIcon = blankIcon();
	public static ImageIcon disabledEvenIcon = blankIcon();
	public static ImageIcon disabledOddIcon = blankIcon();

	private static ImageIcon blankIcon()
	{
		return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
	}

	/** A dialog's details, once its labels hold their text, are let go. */
	public static void releaseMetaData(Map metaData)
	{
		metaData.clear();
	}

	/** The column a report table's row is named by, which a link cell's click hands on. */
	public static final String ROW_ID_COLUMN = "RowID";

	/**
	 * Shows a report view's message (an export saved or failed) over the window: the message and, under it, each
	 * parameter as "name: value"; the type and options are JOptionPane's.
	 */
	public static void openReport(Window owner, String caption, Map params, String message, int messageType, int optionType)
	{
		JOptionPane.showOptionDialog(owner, messageText(message, params), caption, optionType, messageType, null, null, null);
	}

	/**
	 * The same message in the desk's modal message dialog (an export dialog's warnings), shown over its owner until
	 * the user closes it.
	 */
	public static MessageDialog createOptionDialog(Window owner, String caption, Map params, String message, int messageType, int optionType)
	{
		MessageDialog dialog = MessageDialog.getMessagePane(owner, true, caption, messageText(message, params), messageType, optionType);
		dialog.setVisible(true);
		return dialog;
	}

	private static String messageText(String message, Map params)
	{
		StringBuffer text = new StringBuffer(message);
		if (params != null)
		{
			for (Iterator it = params.entrySet().iterator(); it.hasNext();)
			{
				Map.Entry entry = (Map.Entry) it.next();
				text.append('\n').append(entry.getKey()).append(": ").append(entry.getValue());
			}
		}
		return text.toString();
	}

	/**
	 * The transaction activity view's columns and filters. No file holds their texts: each is its key's words; the
	 * status filter is the Status column's. No file names the actions or statuses a row may have: the lists are empty.
	 */
	public static final String ACTION_COLUMN = "Action";
	public static final String CREATION_DATE_COLUMN = "Creation Date";
	public static final String UPDATE_DATE_COLUMN = "Update Date";
	public static final String STATUS_COLUMN = "Status";
	public static final String REFERENCE_COLUMN = "Reference";
	public static final String FILE_COLUMN = "File";
	public static final String MESSAGE_COLUMN = "Message";
	public static final String STATUS_FILTER = STATUS_COLUMN;
	public static final List ACTION_VALUES = new ArrayList();
	public static final List STATUS_VALUES = new ArrayList();

	/** The activity rows' key field, named MessageID in the activity controller's log. */
	public static final String MESSAGE_ID_KEY = "MessageID";

	/** The view's title suffixes while a filter is on or off, as the plain transaction tool's. */
	public static final String FILTERED_LABEL = " (filter on)";
	public static final String UNFILTERED_LABEL = "";

	/** The key of the view's saved table settings and the table's preferred size (the plain tool's). */
	public static final String TABLE_STATE_KEY = "TableState";
	public static final Dimension TABLE_SIZE = new Dimension(500, 200);

	/**
	 * The column whose value names a row's colours in the table's colour map (its key's words), and the prefix of the
	 * foreground entries there (the plain transaction tool's).
	 */
	public static final String COLOR_KEY_COLUMN = "Color Key";
	public static final String FOREGROUND_KEY_PREFIX = "Foreground";

	/** The fields every report must fill, in order (the default validator's). No file holds their names: each is its key's words. */
	public static final String FIRST_DEFAULT_ENTRY = "First Default Entry";
	public static final String SECOND_DEFAULT_ENTRY = "Second Default Entry";
	public static final String THIRD_DEFAULT_ENTRY = "Third Default Entry";
	public static final String FOURTH_DEFAULT_ENTRY = "Fourth Default Entry";
	public static final String FIFTH_DEFAULT_ENTRY = "Fifth Default Entry";

	/**
	 * The files view's columns, the row fields its filters read and its filter state labels. No file holds their
	 * texts: each is its key's words. No file names the document status codes: the list is empty.
	 */
	public static final String COL_DOCUMENT_STATUS = "Document Status";
	public static final String COL_DELIVERY_STATUS = "Delivery Status";
	public static final String COL_UPLOAD_DATE = "Upload Date";
	public static final String COL_ACCEPTANCE_DATE = "Acceptance Date";
	public static final String COL_FIRST_TRANSACTION_SENT = "First Transaction Sent";
	public static final String COL_LAST_TRANSACTION_SENT = "Last Transaction Sent";
	public static final String COL_TRANSACTIONS_SENT = "Transactions Sent";
	public static final String COL_TRANSACTIONS_ACCEPTED = "Transactions Accepted";
	public static final String COL_TRANSACTIONS_FAILED = "Transactions Failed";
	public static final String COL_TRANSACTIONS_REJECTED = "Transactions Rejected";
	public static final String COL_REPOSITORY_FEEDBACK_STATUS = "Repository Feedback Status";
	public static final String FIELD_FILE = "File";
	public static final String FIELD_DOCUMENT_STATUS = "DocumentStatus";
	public static final String FIELD_TRANSACTIONS_SENT = "TransactionsSent";
	public static final String FIELD_TRANSACTIONS_ACCEPTED = "TransactionsAccepted";
	public static final String FIELD_TRANSACTIONS_FAILED = "TransactionsFailed";
	public static final String FIELD_TRANSACTIONS_REJECTED = "TransactionsRejected";
	public static final String FIELD_REPOSITORY_FEEDBACK_STATUS = "RepositoryFeedbackStatus";
	public static final List DOCUMENT_STATUS_CODES = new ArrayList();
	public static final String LABEL_NO_FILTERS = "No Filters";
	public static final String LABEL_SOME_FILTERS = "Some Filters";

	/** The column whose cells show an icon named by their value. */
	public static final String ICON_COLUMN_NAME = "Icon";

	/** The report files' extensions. */
	public static final String txt = "txt";
	public static final String csv = "csv";
	public static final String xml = "xml";

	/** A file's extension after its last dot, in lower case; null when the name has none. */
	public static String getExtension(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1).toLowerCase() : null;
	}

	/** The icon a cell value names; no file holds the images, so each is the blank placeholder. */
	public static Icon getIcon(String name)
	{
		return emptyIcon;
	}
}
