/*
 * Dialog that shows one handover request, given as a semicolon-separated key=value string, lets
 * the operator add a note and answers it with Accept or Reject. The constructor stores the
 * listener and handover type, builds the table, header and button panels, then titles and shows
 * the window. parseParameters fills the user, message ID, market, id, server and order type
 * fields, which buildRequestString, acceptRequest and rejectRequest later read to build the reply.
 * Inbound types reply through submitInboundHandOverResponse and outbound ones through
 * submitOutboundHandOverResponse. Either answer ends in finish, which deregisters the frame by
 * type and message ID and hides it.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.ToolDialogBase;
import it.brilevik.gatemarket.gui.ui.customelements.NotesTextArea;
import it.brilevik.gatemarket.gui.util.IconLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A dialog showing a Handover request, its request parameters, and buttons
 * for answering that request.
 */

public class HandoverFrame extends ToolDialogBase
{

    /**
     * Message ID of the request being answered, set from the MessageID key; it goes back as
     * RequestMessageID and is the key finish uses to deregister the frame.
     */
    String requestMessageID;

    private String user;
    private String market;
    private String server;
    private String orderType = null;
    /**
     * Set from either the PID or the CID key; buildRequestString sends it under PID or CID
     * according to handoverType, not according to which key supplied it.
     */
    private String id = null;
    /**
     * One of the four CustomerFieldNames handover constants; it picks the title, header text and
     * icon, the PID or CID field name, and which listener method receives the reply.
     */
    private String handoverType;
    HandoverListener handoverListener;

    JButton buttonAccept;
    JButton buttonReject;

    private JTable table;
    private NotesTextArea txtArea;
    private JTextArea headerArea;

    //Local background color;
    private Color backColor = new Color(192, 192, 192);


    /**
     * hl and iniType are stored before initContentLayout because createHeaderPanel reads
     * handoverType; iniType must not be null, since every branch calls equals on it.
     */
    public HandoverFrame(HandoverListener hl, String dataString, String iniType)
    {
        super();
        this.handoverListener = hl;
        this.handoverType = iniType;

        initContentLayout(dataString);

        if(iniType.equals(CustomerFieldNames.HANDOVER_INBOUND))
        {
            setTitle(CustomerFieldNames.TITLE_HANDOVER_INBOUND);
        }
        else if(iniType.equals(CustomerFieldNames.HANDOVER_OUTBOUND))
        {
            setTitle(CustomerFieldNames.TITLE_HANDOVER_OUTBOUND);
        }
        else if(iniType.equals(CustomerFieldNames.HANDOVER_OUTBOUND_CID))
        {
            setTitle(CustomerFieldNames.TITLE_HANDOVER_OUTBOUND_CID);
        }
        else if (iniType.equals(CustomerFieldNames.HANDOVER_INBOUND_CID))
        {
            setTitle(CustomerFieldNames.TITLE_HANDOVER_INBOUND_CID);
        }

        // The window is shown before Accept requests focus, because a focus request only takes
        // effect on a visible, displayable component.
        show();
        buttonAccept.requestFocus();
        addWindowListener(new HandoverWindowListener(this, iniType));
        toFront();
    }


    //layout
    private void initContentLayout(String dataString)
    {
        setSize(370, 400);
        setResizable(false);
        setInCenterOfScreen();

        // The table panel is built before the header panel; the header text reads user, which in
        // this file only parseParameters assigns.
        JPanel panel1 = createTablePanel(dataString); //request parameters
        JPanel panel2 = createHeaderPanel(); //header
        JPanel panel3 = createButtonPanel(); //buttons accept and reject

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel2, BorderLayout.NORTH);
        getContentPane().add(panel1, BorderLayout.CENTER);
        getContentPane().add(panel3, BorderLayout.SOUTH);
    }

    public void setInCenterOfScreen()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // >> binds more loosely than -, so each coordinate is (screen - dialog) / 2; on a
        // 1280-wide screen the 370-wide dialog gets x = 910 >> 1 = 455.
        setLocation(screenSize.width - getSize().width >> 1,
                    screenSize.height - getSize().height >> 1);
    }

    //returns a JPanel with a JTable showing the received parameters, and a JTextArea
    private JPanel createTablePanel(String str)
    {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());

        //the table
        HandoverTableModel tablemodel = new HandoverTableModel(this, str);
        table = new JTable(tablemodel);
        // Disabled so rows cannot be selected or edited; the table only displays the request
        // parameters.
        table.setEnabled(false);
        table.setBackground(backColor);
        table.setDefaultRenderer(String.class, new StringCellRenderer());
        tablePanel.add(new JScrollPane(table),BorderLayout.CENTER);

        // the notesArea
        txtArea = new NotesTextArea();
        txtArea.setPreferredSize(new Dimension(435,100));
        Border b = BorderFactory.createLoweredBevelBorder();
        TitledBorder tb =
            new TitledBorder(b, "Notes");
        txtArea.setBorder(tb);
        tablePanel.add(txtArea,BorderLayout.SOUTH);

        return tablePanel;
    }

    /*
     * Input:  String representing request parameters (key=value) delimited by ";" semicolon.
     * Output: Object[][] (2-dimensional array of 2 columns)
     * Side effects:
     * - the values of user, requestMessageID, id, server, market, orderType are set if available
     */
    final Object[][] parseParameters(String dataString)
    {
        // One row per non-empty token: StringTokenizer skips empty fields, so "a=1;;b=2" gives two
        // rows and an empty string gives a zero-length array.
        StringTokenizer tokens = new StringTokenizer(dataString, ";");
        Object[][] data = new Object[tokens.countTokens()][2];

        String key;
        String value;
        int n;
        String item;
        String pid = "";
        String cid = "";

        for(int i = 0; tokens.hasMoreTokens(); i++)
        {
            item = tokens.nextToken();
            // Splits at the first '=': "Note=x=y" gives key "Note" and value "x=y"; a token with
            // no '=' makes n -1 and substring throws StringIndexOutOfBoundsException.
            n = item.indexOf('=');
            key = item.substring(0, n);
            value = item.substring(n + 1);

            // Unrecognised keys only reach the table; for a repeated key the last value wins in
            // the field, while every occurrence keeps its own row.
            if(key.equals("GMOperator"))
            {
                user = value;
            }
            else if(key.equals("MessageID"))
            {
                requestMessageID = value;
            }
            else if(key.equals("Market"))
            {
                market = value;
            }
            else if(key.equals("PID") || key.equals("CID"))
            {
                id = value;
            }
            else if(key.equals("ServerName"))
            {
                server = value;
            }
            else if(key.equals("OrderType"))
            {
                orderType = value;
            }

            data[i][0] = key;
            data[i][1] = value;
        }

        return data;
    }

    // button panel
    private JPanel createButtonPanel()
    {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setBorder(BorderFactory.createEtchedBorder());

        // Both buttons get the same key and mouse handler types bound to this frame; Accept is
        // added to the panel first, so it appears left of Reject.
        buttonReject = new JButton("Reject");

        buttonReject.addKeyListener(new KeyActionHandler(this));
        buttonReject.addMouseListener(new MouseActionHandler(this));

        buttonAccept = new JButton("Accept");
        buttonAccept.addKeyListener(new KeyActionHandler(this));
        buttonAccept.addMouseListener(new MouseActionHandler(this));
          
        buttonPanel.add(buttonAccept);
        buttonPanel.add(buttonReject);
        return buttonPanel;
    }


    /*
     * Common part for the processing of the HandoverFrame button responses ("Reject" or "Accept").
     *
     * The request string will contain the following attributes:
     * * RequestMessageID
     * * Market
     * * ResponseCode
     * * GMOperator
     * * RequestedGMOperator
     * * PID or CID
     */
    private String buildRequestString()
    {

        // Each field is written as key, KEY_VALUE_SEPARATOR, value, FIELD_SEPARATOR; a null field
        // such as an unset market is appended by StringBuffer as the text "null".
        StringBuffer buf = (new StringBuffer())
                           .append("RequestMessageID")
                           .append(Constants.KEY_VALUE_SEPARATOR)
                           .append(requestMessageID) // reply to the correct request ID
                           .append(Constants.FIELD_SEPARATOR)

                           .append("Market")
                           .append(Constants.KEY_VALUE_SEPARATOR)
                           .append(market)
                           .append(Constants.FIELD_SEPARATOR)

                           .append("ResponseCode")
                           .append(Constants.KEY_VALUE_SEPARATOR)
                           .append(CustomerFieldNames.RESPONSE_CODE)
                           .append(Constants.FIELD_SEPARATOR)

                           .append("GMOperator")
                           .append(Constants.KEY_VALUE_SEPARATOR)
                           .append(handoverListener.getUserName()) // the current operator
                           .append(Constants.FIELD_SEPARATOR)

                           .append("RequestedGMOperator")
                           .append(Constants.KEY_VALUE_SEPARATOR)
                           .append(user) // the operator who sent the request
                           .append(Constants.FIELD_SEPARATOR);

        // When handoverType matches none of the four constants, no PID or CID field is added.
        if(handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND) || handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND))
        {
            buf.append("PID")
               .append(Constants.KEY_VALUE_SEPARATOR)
               .append(id)
               .append(Constants.FIELD_SEPARATOR);
        }
        else if (handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND_CID) || handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND_CID))
        {
            buf.append("CID")
               .append(Constants.KEY_VALUE_SEPARATOR)
               .append(id)
               .append(Constants.FIELD_SEPARATOR);
        }
        return buf.toString();
    }

    /**
     * Prepares and sends the response for acceptance, then closes the Dialog.
     */
    final void acceptRequest()
    {
        // Returns without replying when Accept is disabled, for instance after
        // setButtonsEnabled(false) or when ToolCapability is not 0.
        if(buttonAccept.isEnabled() == false)
        {
            return;
        }

        String comCommonString = buildRequestString();

        if(comCommonString == null)
        {
            return;
        }

        String txtNotes = txtArea.getText();

        String rString = comCommonString
          + "UserResponse"
          + Constants.KEY_VALUE_SEPARATOR
          + CustomerFieldNames.USER_RESPONSE_ACCEPT
          + Constants.FIELD_SEPARATOR
          + "Note"
          + Constants.KEY_VALUE_SEPARATOR
          + txtNotes
          + Constants.FIELD_SEPARATOR;


        // Outbound types reply first and then releaseProposal receives market, id, server and the
        // requesting operator; inbound types also carry ServerName and OrderType. Any other type
        // sends nothing, though finish still runs.
        if (handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND) || handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND_CID))
        {
            sendResponseWithoutId(rString);

            handoverListener.releaseProposal(market, id, server, user);
        }
        else if (handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND) || handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND_CID))
        {
            rString = rString
              + "ServerName"
              + Constants.KEY_VALUE_SEPARATOR
              + server
              + Constants.FIELD_SEPARATOR
              + "OrderType"
              + Constants.KEY_VALUE_SEPARATOR
              + orderType
              + Constants.FIELD_SEPARATOR;
            sendResponse(rString);
        }

        finish();
    }

    final void rejectRequest()
    {
        if(buttonReject.isEnabled() == false)
        {
            return;
        }

        String comCommonString = buildRequestString();

        if(comCommonString == null)
        {
            return;
        }

        String txtNotes = txtArea.getText();

        // Unlike the accept reply, this string ends with the note text without a trailing
        // FIELD_SEPARATOR, and an inbound reject carries no ServerName or OrderType.
        String rString = comCommonString
          + "UserResponse"
          + Constants.KEY_VALUE_SEPARATOR
          + CustomerFieldNames.USER_RESPONSE_REJECT
          + Constants.FIELD_SEPARATOR
          + "Note"
          + Constants.KEY_VALUE_SEPARATOR
          + txtNotes;

           if (handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND) || handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND_CID))
        {
            sendResponseWithoutId(rString);
        }
        else if (handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND) || handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND_CID))
        {
            sendResponse(rString);
        }
        // An outbound reject does not call releaseProposal; only the reply is sent before the
        // frame is closed.
        finish();
    }


    //Calls to handoverListener
    private void sendResponse(String response)
    {
        handoverListener.submitInboundHandOverResponse(response, id);
    }


    private void sendResponseWithoutId(String response)
    {
        // Also passes id; it differs from sendResponse only in the listener method it calls.
        handoverListener.submitOutboundHandOverResponse(response, id);
    }


    /**
     * Notifies the listener and hides the Handover Window
     */
    private void finish()
    {
        // Deregisters with the listener before hiding; the window is only hidden here, not
        // disposed.
        this.handoverListener.removeHandOverFrame(handoverType, requestMessageID);
        setVisible(false);
    }

    private JPanel createHeaderPanel()
    {
        JPanel tablePanel = new JPanel();
        tablePanel.setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEtchedBorder());

        ImageIcon icHandover = null;
        String defaultName = "";

        // handoverType must be one of the four constants: otherwise icHandover stays null and
        // getImage below throws NullPointerException.
        if(handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND))
        {
            defaultName = CustomerFieldNames.HEADER_HANDOVER_INBOUND;
            icHandover = IconLoader.ICON_INBOUND_HAND_OVER;
        }
        else if(handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND))
        {
            defaultName = CustomerFieldNames.HEADER_HANDOVER_OUTBOUND;
            icHandover = IconLoader.ICON_OUTBOUND_HAND_OVER;
        }
        else if(handoverType.equals(CustomerFieldNames.HANDOVER_OUTBOUND_CID))
        {
            defaultName = CustomerFieldNames.HEADER_HANDOVER_OUTBOUND_CID;
            icHandover = IconLoader.ICON_OUTBOUND_HAND_OVER;
        }
        else if (handoverType.equals(CustomerFieldNames.HANDOVER_INBOUND_CID))
        {
            defaultName = CustomerFieldNames.HEADER_HANDOVER_INBOUND_CID;
            icHandover = IconLoader.ICON_INBOUND_HAND_OVER;
        }

        // Fills the <USER> placeholder with the requesting operator in angle brackets, so op1
        // becomes "<op1>"; a null user yields "<null>".
        defaultName = defaultName.replaceFirst("<USER>", '<' + user + '>');

        headerArea = new JTextArea(defaultName);
        // Disabled so the header cannot be edited; the disabled text colour is set to black to
        // keep it readable on the grey background.
        headerArea.setEnabled(false);
        headerArea.setLineWrap(true);
        headerArea.setWrapStyleWord(true);
        headerArea.setBackground(backColor);
        headerArea.setDisabledTextColor(Color.BLACK);

        JLabel label = new JLabel(" ", icHandover, JLabel.LEFT);

        setIconImage(icHandover.getImage());

        tablePanel.add(label, BorderLayout.WEST);
        tablePanel.add(headerArea, BorderLayout.CENTER);

        return tablePanel;
    }

    /**
     * Method setButtonsEnabled used to enable/disable buttons
     * @param b boolean
     */

    public void setButtonsEnabled(boolean b)
    {
        // Reject follows b alone; Accept is enabled only when b is true and the ToolCapability
        // tool property, fetched with 50 as second argument, is the Integer 0. A value that is not
        // an Integer throws ClassCastException.
        buttonReject.setEnabled(b);
        boolean capModEnabled
          = b && ((Integer)ToolFrame.service.getToolProperty("ToolCapability", 50)).intValue() == 0;
        buttonAccept.setEnabled(capModEnabled);
    }

    public void appendHeaderText(String newString)
    {
        // Each call appends a period, a newline and the new text, and turns the header red;
        // successive calls accumulate.
        headerArea.setText(headerArea.getText() + '.' + '\n' + newString);
        headerArea.setBackground(Color.RED);
    }


} //end HandoverFrame class
