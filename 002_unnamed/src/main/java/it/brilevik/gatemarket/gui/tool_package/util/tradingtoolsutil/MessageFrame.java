/*
 * Builds a fixed 400 by 220 frame showing an icon, a header, market, instrument and side values, a
 * wrapped message and an OK button. Callers fill it through the setters and may center it. The OK
 * button's key and mouse listeners close it by reading the dispose flag: when the flag is true
 * they dispose the frame, otherwise they only hide it, so a hidden frame can be refilled and shown
 * again.
 */
package it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Toolkit;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

import unnamed.Constants;
import unnamed.UiResources;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.GcOnCloseFrame;

public class MessageFrame extends GcOnCloseFrame {

    private JLabel marketValue = new JLabel();
    private JLabel instrumentValue = new JLabel();
    private JLabel sideValue = new JLabel();
    private JTextArea txtMsg = new JTextArea();
    private JButton okButton;
    private GridBagPanel panel;
    private JTextArea txtHeader;
    public String INFORMATION_TYPE = "Info";
    public String ERROR_TYPE = "Error";
    private JLabel iconLabel;
    /**
     * OkButtonKeyListener and OkButtonMouseListener read this flag directly. Its default, false,
     * keeps the frame alive after OK so it can be reused.
     */
    boolean dispose = false;

    public void setDisposeOnClose(boolean b){

        dispose = b;

    }

    public MessageFrame() {

        super();
        initComponents();
        getContentPane().add(panel);
        setSize(400,220);
        setResizable(false);

    }

    /**
     * Rows 0 to 3 pair a caption in column 0 with its value in column 1. The message and the OK
     * button take rows 4 and 5 with wider spans.
     */
    private void initComponents(){

         Font textFont = Constants.DEFAULT_FONT;

         panel = new GridBagPanel();

         okButton = new JButton("OK");
         okButton.setPreferredSize(new Dimension(250,30));
         // Both listeners receive this frame so they can hide or dispose it.
         okButton.addKeyListener(new OkButtonKeyListener(this));
         okButton.addMouseListener(new OkButtonMouseListener(this));

         txtHeader = new JTextArea();
         txtHeader.setFont(new Font("Dialog",Font.PLAIN,15));
         // Disabled so the header can't be edited. The disabled text colour set below keeps the
         // text black instead of the greyed default.
         txtHeader.setEnabled(false);
         txtHeader.setBackground(new Color(192,192,192));
         txtHeader.setDisabledTextColor(Color.BLACK);

         iconLabel = new JLabel(" ",SwingConstants.LEFT);

         JLabel market = new JLabel("Market");
         JLabel instrument = new JLabel("Instrument");
         JLabel side = new JLabel("Side");

         txtMsg.setFont(textFont);
         txtMsg.setEnabled(false);
         txtMsg.setPreferredSize(new Dimension(380,50));
         txtMsg.setBackground(new Color(192,192,192));
         txtMsg.setDisabledTextColor(Color.BLACK);

         panel.addComponentSpanning(iconLabel,0,0,GridBagConstraints.WEST,1,1);
         panel.addComponentSpanning(txtHeader,1,0,GridBagConstraints.WEST,1,1);

         panel.addComponentSpanning(market,0,1,GridBagConstraints.WEST,1,1);
         panel.addComponentSpanning(marketValue,1,1,GridBagConstraints.WEST,1,1);

         panel.addComponentSpanning(instrument,0,2,GridBagConstraints.WEST,1,1);
         panel.addComponentSpanning(instrumentValue,1,2,GridBagConstraints.WEST,1,1);

         panel.addComponentSpanning(side,0,3,GridBagConstraints.WEST,1,1);
         panel.addComponentSpanning(sideValue,1,3,GridBagConstraints.WEST,1,1);

         panel.addComponentSpanning(txtMsg,0,4,GridBagConstraints.WEST,2,1);

         panel.addComponentSpanning(okButton,0,5,GridBagConstraints.CENTER,3,1);
    }


    /**
     * Uses the current size, so call it after any resize. For example, a 1920 by 1080 screen puts
     * the 400 by 220 frame at 760, 430.
     */
    public void centerOnScreen(){

        Dimension scrDimension = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation( ( scrDimension.width - getSize().width     ) / 2,
                          ( scrDimension.height - getSize().height ) / 2 );

    }

    public void setMarketValue(String value){

        marketValue.setText(value);

    }

    public void setInstrumentValue(String value){

        instrumentValue.setText(value);

    }

    public void setSideValue(String value){

        sideValue.setText(value);

    }

    /**
     * Word wrap is switched on at each call so long messages break at word boundaries inside the
     * 380 by 50 area.
     */
    public void setMessage(String value){

        txtMsg.setText(value);
        txtMsg.setLineWrap(true);
        txtMsg.setWrapStyleWord(true);
    }

    public void setHeaderText(String value){

        txtHeader.setText(value);

    }

    /**
     * Compares value with the three type fields using equals, so value must not be null, and any
     * other string leaves the icon unchanged. The chosen icon is shown in the label and also used
     * as the frame's window icon.
     */
    public void setIconType(String value){

        // Returns without change if the label has not yet been built.
        if(iconLabel == null){
            return;
        }


        if(value.equals(INFORMATION_TYPE)){

            iconLabel.setIcon(UiResources.infoIcon);
            setIconImage(UiResources.infoIcon.getImage());

        }else if(value.equals(ERROR_TYPE)){

            iconLabel.setIcon(UiResources.genericErrorIcon);
            setIconImage(UiResources.genericErrorIcon.getImage());

        }else if(value.equals(WARNING_TYPE)){

            iconLabel.setIcon(UiResources.genericWarningIcon);
            setIconImage(UiResources.genericWarningIcon.getImage());

        }

    }
    public String WARNING_TYPE = "Warning";

}
