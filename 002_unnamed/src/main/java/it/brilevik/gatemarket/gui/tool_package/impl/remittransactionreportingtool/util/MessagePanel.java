/*
 * A non-focusable panel shows a message in a read-only, wrapping text area. Above it can sit a
 * two-column grid of label pairs built from a map. The constructor builds the layout first, so the
 * text area exists before the first appendMessage call. Later calls add text after what is already
 * shown.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.util;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.RemitTransactionReportingTool;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

public class MessagePanel extends JPanel {

	/**
	 * Created in buildLayout, so appendMessage works only after construction.
	 */
	JTextArea msgArea;

	JScrollPane scroll;

	private JPanel north;

	public MessagePanel(String message, Map fields) {
		buildLayout(fields);
		appendMessage(message);
	}

	public void appendMessage(String msg) {
		msgArea.append(msg);
	}

	private void buildLayout(Map map) {
		setFocusable(false);
		setLayout(new BorderLayout(0, 20));
		msgArea = new JTextArea(4, 35);
		msgArea.setFocusable(false);
		msgArea.setLineWrap(true);
		msgArea.setEditable(false);
		scroll = new JScrollPane(msgArea);
		scroll.setFocusable(false);
		scroll.setAutoscrolls(false);
		add(scroll, BorderLayout.CENTER);
		((DefaultCaret) msgArea.getCaret())
				.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
		if (map != null) {
			// One grid row per map entry, holding a bold key label and a plain value label. An
			// empty map gives zero rows, which GridLayout sizes from the two columns.
			north = new JPanel(new GridLayout(map.size(), 2, 0, 5));
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				JLabel key = new JLabel((String) entry.getKey());
				key.setFont(key.getFont().deriveFont(Font.BOLD));
				north.add(key);
				// Keys and values must be Strings or the casts fail. Values pass through
				// restoreSeparators before display.
				String str = (String) entry.getValue();
				str = FieldNameMapper.restoreSeparators(str);
				JLabel val = new JLabel(str);
				val.setFont(val.getFont().deriveFont(Font.PLAIN));
				north.add(val);
			}
			// The labels are built before the map is handed to clearMap.
			RemitTransactionReportingTool.clearMap(map);
			add(north, BorderLayout.NORTH);
		}
	}
}
