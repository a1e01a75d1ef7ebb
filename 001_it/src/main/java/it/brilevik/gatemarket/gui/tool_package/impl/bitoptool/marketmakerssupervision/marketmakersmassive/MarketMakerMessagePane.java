/*
 * Shows market maker messages in a vertical split pane. The top half is a table backed by
 * MessageTableModel, and the bottom half is a read-only styled text pane with a Clear All button
 * under it. New messages go through addMessage, which runs an AddMessageTask on the event dispatch
 * thread: directly if the caller is already on it, otherwise through invokeLater. destroy follows
 * the same route with a DestroyMessageTask, after it detaches the button listener. The pane passes
 * itself to its model, table, renderer and tasks, which can reach its package-visible fields.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * The MarketMakerMessagePane class acts as a split pane holding both the message
 * table and the message detail area of the Market Maker Message window.
 */
public class MarketMakerMessagePane extends JSplitPane implements ActionListener
{
	/**
	 * These fields are package-visible so that the helper classes that receive this pane can reach
	 * the model, table and detail area.
	 */
	MessageTableModel dataModel;
	MessageTable table;
	JTextPane messagesArea;
	MarketMakerMessageUI mmMsgUI;
	
	private JButton clearAll;
	
    public MarketMakerMessagePane(MarketMakerMessageUI mmMessageUi)
    {
        super(JSplitPane.VERTICAL_SPLIT);
        this.mmMsgUI = mmMessageUi;
        init();
    }
    
    private void init()
    {
        // The model is created before the table so it can be installed right after the table
        // exists.
        dataModel = new MessageTableModel(this);
        table = new MessageTable(this);
        table.setShowGrid(false);
        table.setModel(dataModel);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

        TableCellRenderer cellRenderer = new MessageCellRenderer(this);

        // Every column of the model reports String, so registering the renderer for column 0's
        // class applies it to all three columns.
        Class columnClass = table.getColumnClass(0);
        table.setDefaultRenderer(columnClass, cellRenderer);

        // Columns are looked up by identifier, which defaults to the header name from
        // getColumnName. The constant must therefore equal the matching entry in the model's
        // column names.
        TableColumn column = table.getColumn(MessageTableModel.MSGTYPE);
        // Capping the widths pins Type at 50 and Time at 75 pixels, so resizing only changes the
        // Message column.
        column.setPreferredWidth(50);
        column.setMaxWidth(50);

        column = table.getColumn(MessageTableModel.TIME);
        column.setPreferredWidth(75);
        column.setMaxWidth(75);
        
        this.setOneTouchExpandable(true);

        JScrollPane topPanel = new JScrollPane(table);
        topPanel.setPreferredSize(new Dimension(400, 150));
        setTopComponent(topPanel);

        messagesArea = new JTextPane();
        messagesArea.setEditable(false);
        // Must run after messagesArea exists, because it reads that pane's font and document.
        initStyles();
        
        JScrollPane bottomPanel = new JScrollPane(messagesArea);
        bottomPanel.setPreferredSize(new Dimension(400, 100));
        bottomPanel.setBorder(BorderFactory.createTitledBorder("Message Detail"));
        
        JPanel bottomWrapper = new JPanel(new BorderLayout()); 
        bottomWrapper.add(bottomPanel, BorderLayout.CENTER);
        
        JPanel buttonWrapper =  new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        clearAll = new JButton("Clear All");
        buttonWrapper.add(clearAll);
        clearAll.addActionListener(this);
        
        bottomWrapper.add(buttonWrapper, BorderLayout.SOUTH);
        setBottomComponent(bottomWrapper);

        // The resize weight gives the table 40% of any extra height, and the divider starts at 40%
        // of the pane.
        setResizeWeight(.4);
        setDividerLocation(.4);
    }
    
    /**
     * Clears the table rows, which fires a delete event, and blanks the detail text. Unlike
     * addMessage, it runs on the calling thread.
     */
    public void clearMessages()
    {
        dataModel.clearRows();
        messagesArea.setText(null);
    }
    
    /**
     * Registers three named styles on the detail document, each copying the text pane's font
     * family and size. Styles "1" and "2" use the default text field colours. Style "3" is bold
     * italic red on the text field background. Each is created with no parent, so none inherits
     * from another.
     */
    private void initStyles()
    {
        Font font = messagesArea.getFont();
        String fontName = font.getName();
        int fontSize = font.getSize();

        StyledDocument document = (StyledDocument)messagesArea.getDocument();
        Style style = document.addStyle("1", null);
        StyleConstants.setItalic(style, false);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, fontName);
        StyleConstants.setFontSize(style, fontSize);
        StyleConstants.setBackground(style, UIManager.getColor("TextField.background"));
        StyleConstants.setForeground(style, UIManager.getColor("TextField.foreground"));

        style = document.addStyle("3", null);
        StyleConstants.setItalic(style, true);
        StyleConstants.setBold(style, true);
        StyleConstants.setFontFamily(style, fontName);
        StyleConstants.setFontSize(style, fontSize);
        StyleConstants.setBackground(style, UIManager.getColor("TextField.background"));
        StyleConstants.setForeground(style, Color.RED);

        style = document.addStyle("2", null);
        StyleConstants.setItalic(style, false);
        StyleConstants.setBold(style, false);
        StyleConstants.setFontFamily(style, fontName);
        StyleConstants.setFontSize(style, fontSize);
        StyleConstants.setBackground(style, UIManager.getColor("TextField.background"));
        StyleConstants.setForeground(style, UIManager.getColor("TextField.foreground"));
    }

    public void addMessage(MarketMakerMessage message)
    {
        // Declared final so the anonymous runnable below can capture it.
        final Runnable addMessageTask = new AddMessageTask(this, message);
     
        if(SwingUtilities.isEventDispatchThread())
            addMessageTask.run();
        else
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // When the task is queued, it is skipped if dataModel is null by the time the
                    // event dispatch thread runs it.
                    if(dataModel != null)
                        addMessageTask.run();
                }
            });
    }
    
    /**
     * Destroy method invoked to clean up any resource associated with
     * the message pane during close action.
     */
    public void destroy()
    {
        // The listener is removed at once on the calling thread, so a later Clear All press no
        // longer reaches this pane, even before the cleanup task runs.
        clearAll.removeActionListener(this);
        Runnable destroyMessageTask = new DestroyMessageTask(this);
        
        if(SwingUtilities.isEventDispatchThread())
            destroyMessageTask.run();
        else
            SwingUtilities.invokeLater(destroyMessageTask);        
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Clear All does not empty the pane itself. It asks the owning message UI to reset, and is
        // ignored when there is none.
        if(mmMsgUI != null)
            mmMsgUI.resetState();
    }
}
