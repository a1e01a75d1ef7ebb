/*
 * Read-only message panel with a wrapping text area in a scroll pane filling the center. When
 * metadata is given, a two-column grid of bold keys and plain values sits above it. The layout is
 * built before the message is appended, since appendMessage writes into the text area that
 * buildLayout creates.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.util;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;

public class AlignmentRenderer extends JPanel
{

    public AlignmentRenderer(String msg, Map metaData)
    {
        buildLayout(metaData);
        appendMessage(msg);
    }

    public void appendMessage(final String str)
    {
        // Appends the text as is, with no newline added.
        msgArea.append(str);
    }

    private void buildLayout(Map metaData)
    {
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
        ((DefaultCaret)msgArea.getCaret()).setUpdatePolicy(1);

        if (metaData != null)
        {
            JLabel key;
            JLabel value;
            north = new JPanel(new GridLayout(metaData.size(), 2, 0, 5));

            // One grid row per map entry; keys and values are cast to String, so any other type
            // fails here.
            for (Map.Entry entrySet : (Set<Map.Entry>) metaData.entrySet())
            {
                key = new JLabel((String) entrySet.getKey());
                key.setFont(key.getFont().deriveFont(Font.BOLD));

                north.add(key);

                String str = (String) entrySet.getValue();
                // Values pass through EmirTextUtils.unescapeDelimiters before display.
                value = new JLabel(EmirTextUtils.unescapeDelimiters(str));
                value.setFont(value.getFont().deriveFont(Font.PLAIN));

                north.add(value);
            }

            // Called only after every entry has been read into labels.
            ReportingConstants.releaseMetaData(metaData);
            add(north, BorderLayout.NORTH);
        }
    }

    private JPanel north;
    JScrollPane scroll;
    JTextArea msgArea;
}
