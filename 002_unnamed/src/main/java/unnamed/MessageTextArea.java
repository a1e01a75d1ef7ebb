/*
 * Scrollable, word-wrapping text area on a gray background. Disabled text stays black, and getText
 * returns a cleaned, length-capped copy.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MessageTextArea extends JScrollPane{
	JTextArea txtArea=new JTextArea();
	
	
	
	public MessageTextArea() {
		 
		 txtArea.setFont(Constants.DEFAULT_FONT);
		   txtArea.setOpaque(false);
		   txtArea.setEnabled(true);
		   txtArea.setLineWrap(true);
		   txtArea.setWrapStyleWord(true);
		   txtArea.setBackground(new Color(192, 192, 192));
		   txtArea.setDisabledTextColor(Color.BLACK);
		   setViewportView(txtArea);
	}
	/**
	 * 텍스트를 190자로 자르고 ';' 와 '=' 문자를 치환하여 돌려준다.
	 */
	 public String getText() {
		 String text=txtArea.getText();
		 // A null text yields "" rather than null.
		 if(text==null) return "";
		 if(text.length()>190){
			 // Truncation happens before the character swaps. Each swap replaces one char with one
			 // char, so the result is at most 190 chars. For example, "a=b;c" becomes "a¦b,c".
			 text=text.substring(0,190);
		 }
		 return text.replace(';',',').replace('=', '¦');
	 }
	 public void setText(String txt){
		 // Text is stored as given; the cleanup applies only when reading back.
		 txtArea.setText(txt);
	 }
		 
	
	 public void  setAreaEnabled( boolean enabled){
			   txtArea.setEnabled(enabled);
			}
			public void  setAreaFont( Font font){
			   txtArea.setFont(font);
			}  
	 
			public void  setAreaOpaque( boolean  isOpaque){
			   txtArea.setOpaque(isOpaque);
			}
			public void  setAreaBackground( Color ccc){
			   txtArea.setBackground(ccc);
			}
}
