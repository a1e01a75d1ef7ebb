/*
 * Shows news as a table of id, origin time, security and headline rows above a read-only text pane
 * that holds the selected item's text. NewsTool calls setupFrame and then requestSubscribe, which
 * sends the subscription through the stored tool. Rows arrive through addNewsRow, keyed and
 * deduplicated by serial number. setSubscriptionStatus colours the text pane and feeds
 * getSubscriptionStatusByField. getFrameData and setFrameDataSetting save and restore the table
 * settings and divider position, and onDestroy unsubscribes before releasing its references.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.news;

import it.brilevik.gatemarket.gui.core.OptionListenerToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.DataConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.NumberParser;
import unnamed.RowStatusSource;
import unnamed.TableDescriptor;
import it.brilevik.trsp.TrspEvent;

public class NewsToolFrame extends OptionListenerToolFrame implements RowStatusSource{

	/**
	 * Keys of the saved frame data: DT names the entry, and inside its encoded map, TD holds the
	 * table settings and ID the divider position.
	 */
	private static final String SAVE_DATA = "DT";
    private static final String TABLE_DATA = "TD";
    private static final String INNER_DATA = "ID";
    /**
     * Collects each saved value whose name starts with DT until setFrameDataSetting decodes them
     * together; onDestroy sets it to null.
     */
    private List saveData = new ArrayList();

    //*** Costanti utilizzate per la definizione della struttura della tabella ***//
    private static final String COL_SN          = "SN";
    private static final String COL_ID          = "ID";
    private static final String COL_ORIGTIME = "ORIGTIME";
    private static final String COL_SECURITY = "SECURITY";
    /**
     * This column's cell holds a NewsRecord, not a string, and showSelectedNews reads the text and
     * direction from it.
     */
    public static final String COL_HEAD_OBJ = "HEAD_OBJ";

    private NewsTool newsTool;

    private KeyedTableModel model;
    
    GTable table;
    private JTextPane ta;
    private StyledDocument textAreaDoc;
    private JSplitPane split;

    JScrollPane scrollText;
    /**
     * Background of the text scroll pane as first built, restored when the status is null or
     * CONNECTION_UP.
     */
    private Color normalScrollTextBck;

    private Style defStyle;

    /**
     * Last status passed to setSubscriptionStatus, returned for every field by
     * getSubscriptionStatusByField.
     */
    private String newsSubscrStatus;

    /**
     * public class NewsToolFrame represent the tool frame
     */
    public NewsToolFrame() {}

     /*****************************************\
      *                                       *
      *    PRIVATE FRAME INIT                 *
      *                                       *
     \*****************************************/

    /**
     * The tool will initialize all frame's components
     *
     * - status bar
     * - common table with custom cell renderer
     */
    public void setupFrame(NewsTool lrManager) {

        // newsTool must be set here before requestSubscribe, which calls newsTool.sendSubscribe.
        newsTool = lrManager;

        setTitle(ToolInstance.getI18NString(toolIdentifier, "TITLE_NEWS"));
        setIcon((ImageIcon) ToolInstance.getToolProperty(toolIdentifier,
                "gif_news"));

        // NewsTool compares against this type when it creates frames from FRAME_OPEN_SPEC inquire
        // data.
        setType(NewsTool.TOOLFRAME_TYPE_NEWS);

        createStatusBar();

        initComponents();
    }

    public void requestSubscribe() {

        newsTool.sendSubscribe();
    }

    /**
     * Init components of the frame
     */
    private void initComponents() {

        getContentPane().setLayout(new BorderLayout());

        //*** News table ***//
        TableDescriptor newsTableDescriptor = service.createDefaultTable();

        //news id
        ServiceTool.createColumn(
                newsTableDescriptor,
                COL_ID,
                ToolInstance.getI18NString(
                        getToolIdentifier(),
                        COL_ID),
                1,
                -1
        );

        //news date
        ServiceTool.createColumn(
                newsTableDescriptor,
                COL_ORIGTIME,
                ToolInstance.getI18NString(
                        getToolIdentifier(),
                        COL_ORIGTIME),
                1,
                -1
        );

        //security
        ServiceTool.createColumn(
                newsTableDescriptor,
                COL_SECURITY,
                ToolInstance.getI18NString(
                        getToolIdentifier(),
                        COL_SECURITY),
                1,
                -1
        );

        //headline
        ServiceTool.createColumn(
                newsTableDescriptor,
                COL_HEAD_OBJ,
                ToolInstance.getI18NString(
                        getToolIdentifier(),
                        "HEADLINE"),
                1,
                -1
        );

        // COL_SN is passed as the key column, which addNewsRow uses through
        // model.getValueAt(serialNo, COL_SN), even though no visible column is created for it.
        table = TableFactory.createTable(newsTableDescriptor, COL_SN, false, null, null, true);

        model = (KeyedTableModel) table.getModel();

        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        // Preferred widths add up to 40 + 155 + 150 + 452 = 797 pixels, and
        // AUTO_RESIZE_LAST_COLUMN lets the headline column absorb any resizing.
        table.getColumn(COL_ID).setPreferredWidth(40);
        table.getColumn(COL_ORIGTIME).setPreferredWidth(155);
        table.getColumn(COL_SECURITY).setPreferredWidth(150);
        
        table.getColumn(COL_HEAD_OBJ).setPreferredWidth(452);

        table.setRowController(new HeaderMouseHandler(table));

        NumberParser.setRowHeight(table, 27);

        table.setDefaultCellRenderer(new NewsCellRenderer(this));

        NewsTableMouseListener mouseListener = new NewsTableMouseListener(this);
        table.addMouseListener(mouseListener);

        table.getSelectionModel().addListSelectionListener(
                new NewsSelectionListener(this));

        //*** Text area ***//
        ta = new JTextPane();
        ta.setEditable(false);
        ta.setOpaque(true);
        ta.setBackground(new Color(232, 232, 232));

        textAreaDoc = (StyledDocument) ta.getDocument();

        // defStyle is the pane's logical style; showSelectedNews changes its alignment for each
        // item it shows.
        defStyle = ta.addStyle("default", null);
        StyleConstants.setFontFamily(defStyle, "Bitstream Cyberbit");
        StyleConstants.setFontSize(defStyle, 14);

        ta.setLogicalStyle(defStyle);

        scrollText = new JScrollPane(ta);
        normalScrollTextBck = scrollText.getBackground();

        String textBoxTitle = null;
        // When NewsTool found no windows-1256 charset, the text box title gets the TEXT_WRN note
        // appended in parentheses.
        if (NewsTool.CHARSET != null){
            textBoxTitle = ToolInstance.getI18NString(getToolIdentifier(), "TEXT");
        }else{
            textBoxTitle = ToolInstance.getI18NString(getToolIdentifier(), "TEXT")
            + " (" + ToolInstance.getI18NString(getToolIdentifier(), "TEXT_WRN") + ")";
        }
        TitledBorder border = BorderFactory.createTitledBorder(
               textBoxTitle
        );
        scrollText.setBorder(border);

        //*** Split pane ***//

        split = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        split.setTopComponent(new JScrollPane(table));
        split.setBottomComponent(scrollText);
        // The table sits on top and the text below, with the divider starting 175 pixels down;
        // setFrameDataSetting may move it to a saved position.
        split.setDividerLocation(175);

        getContentPane().add(split, BorderLayout.CENTER);

    }

    /**
     * Shows the text of the first selected row. The view index is mapped to a model index through
     * the row controller, and the method stops on an empty selection or when the mapping returns
     * -1.
     */
    final void showSelectedNews() {
        int[] rows = table.getSelectedRows();
        
        if (rows.length == 0)
            return;
        
        int rowIdx = table.getRowController().toModelRow(rows[0]);
        if (rowIdx == -1)
        	return;
        

        Map row = model.getRow(rowIdx);
        
        NewsRecord headObj = (NewsRecord) row.get(COL_HEAD_OBJ);

        // Right-to-left items are right-aligned and all others left-aligned, set on defStyle
        // before the text is inserted.
        boolean isRtl = headObj.isRightToLeft();
        StyleConstants.setAlignment(defStyle,
                                    isRtl? StyleConstants.ALIGN_RIGHT
                                            : StyleConstants.ALIGN_LEFT);
        
        // Clearing the pane makes getLength return 0, so the insert puts the new text at the
        // start.
        ta.setText("");
        
        try {
            textAreaDoc.insertString(textAreaDoc.getLength(), headObj.getText(),
	                    textAreaDoc.getStyle(StyleContext.DEFAULT_STYLE));
        } catch (BadLocationException e1) {
            e1.printStackTrace();
        }

        // Scrolling to the top is queued with invokeLater so it runs after the pane has taken the
        // new text.
        SwingUtilities.invokeLater(
        	new ScrollToTopTask(this)
        );
    }
    

    public void logFrame(Level level, String content){
        AppLogger.log(NewsTool.NEWS , level ,
                      content + " frame id <" + this.getToolName() +'>' + '\n');      
    }

	public void send(SendMessage m) {
		newsTool.send(m);
	}

	public void addNewsRow(
            String serialNo,
            String id,
            String dte,
            String customer,
            String head,
            String textNews
    ) {
        
        // A serial number already present in the model returns at once, so the same item delivered
        // twice gives one row.
        if (model.getValueAt(serialNo, COL_SN) != null){
            //news already included
            return;
        }

        //add row
        try {
              Map row = new HashMap();
              
              row.put(COL_SN, serialNo);
              row.put(COL_ID, id);
              row.put(COL_ORIGTIME, dte);
              row.put(COL_SECURITY, customer);
              // The customer argument fills the security column, while headline and text travel
              // together in a NewsRecord under COL_HEAD_OBJ.
              row.put(COL_HEAD_OBJ, new NewsRecord(head, textNews));
              
              model.addRow(row);
              
              // When the table was empty before this add, the new row is selected right away.
              if (model.getRowCount() == 1){
            	  
            	  table.getSelectionModel().setSelectionInterval(0,0);
              }
        } catch(TableException te) {
            te.printStackTrace();
        }
    }

    
    /**
     * Stores the status, repaints the table, and colours the text pane background: null or
     * CONNECTION_UP restores the original colour, CONNECTION_WARNING gives WARNING_COLOR, and any
     * other value gives DOWN_COLOR.
     */
    public void setSubscriptionStatus(String status) {
        newsSubscrStatus = status;
        table.repaintTable();        
        
        Color bkColor;
        if(newsSubscrStatus == null 
                || newsSubscrStatus.equals("CONNECTION_UP")) {
            bkColor = normalScrollTextBck;
        } else {
            if(newsSubscrStatus.equals("CONNECTION_WARNING")) {
                bkColor = GuiConstants.WARNING_COLOR;
            } else {
                bkColor = GuiConstants.DOWN_COLOR;
            }
        }
        scrollText.setBackground(bkColor);
    }
    
    /**
     * METHOD INVOKED BEFORE DESTROING A TOOL FRAME
     *
     * REMOVE ALL REFERENCES TO OBJECT
     */
	public void onDestroy() {

        // Unsubscribe goes first, while newsTool is still set; the later steps empty the model,
        // destroy the table and drop the remaining references.
        newsTool.sendUnsubscribe();

        if (saveData!= null){
            saveData.clear();
            saveData = null;
        }

        if (model != null){
        	model.clearRows();
        	model = null;
        }
        
        if (table != null){
            table.destroy();
            table = null;
        }

        if (ta != null){
        	ta.setText(null);
            ta = null;
        }

        if (scrollText != null){
        	scrollText.setViewportView(null);
            scrollText = null;
        }
        
        newsTool = null;

        textAreaDoc = null;
        split = null;
        defStyle = null;
        newsSubscrStatus = null;
    }

    
	public void handleTransportEvent(TrspEvent event) {
        // The status bar is locked while the event id is LNK_DOWN and unlocked for any other id,
        // showing the event description in both cases.
        setStatusBarLocked("LNK_DOWN".equals(event.getEventId()), event.getDescription());
    }

	public void onStatusText(String text){
        
    }

    @Override
	public String[] getFrameData() {
        Map data = new HashMap();
        Map settings = new HashMap();

        // Table settings and divider position go into one map, which DataConverter encodes and
        // which is stored under DT.
        settings.put(TABLE_DATA, table.getGTableSettings());
        settings.put(INNER_DATA, "" + split.getDividerLocation());
        data.put(SAVE_DATA, DataConverter.encode(settings));

        return getFrameDataStrings(data);
    }

    @Override
	public void setFrameData(String name, String value) {
        // Only names starting with DT are kept, and each match is appended, so all of them reach
        // DataConverter.decode together; these calls must come before setFrameDataSetting.
        if (name.startsWith(SAVE_DATA)){
            saveData.add(value);
        }
    }

    @Override
	public void setFrameDataSetting() {
        super.setFrameDataSetting();
        // Empty or missing TD and ID entries leave the table and divider as built.
        if (!saveData.isEmpty()){
             Map settings = (Map)DataConverter.decode(saveData);

                String strValue = (String) settings.get(TABLE_DATA);
                if (strValue != null && strValue.length() != 0)
                 table.setGTableSettings(strValue);

             strValue = (String)settings.get(INNER_DATA);
             if (strValue != null && strValue.length() != 0)
                 split.setDividerLocation(Integer.parseInt(strValue));
        }
    }

	@Override
	public String getInstrumentStatusByRow(Object key, Object key2, GTable table) {
		// No per-row instrument status is given; cell status comes only from
		// getSubscriptionStatusByField, which returns the last value passed to
		// setSubscriptionStatus for any key.
		return null;
	}

	@Override
	public String getSubscriptionStatusByField(Object key, Object key2,
			GTable table) {
		return newsSubscrStatus;
	}
}
