/*
 * Builds and serves the margin limit form: a name, an initial margin and three integer limits on a
 * four-column grid with localized labels. isInputValid requires all five fields filled, a margin
 * that parses as a float and strictly rising limits. collectFormData and populate move the values
 * through a map under fixed keys. A pair of focus listeners on the first and last fields switches
 * a custom traversal order on and off through the shared enableNewCycle flag.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import it.brilevik.gatemarket.gui.util.FocusOrderPolicy;

public class MarginLimitPanel extends JPanel {
	private final String toolId;
	private JTextField initialMargin;
	private JTextField limit1;
	private JTextField limit2;
	private JTextField limit3;
	private JTextField marginLimitName;
	private Dimension preferredSizeLabel;
	private Dimension preferredSize;
	private GridBagConstraints gridBagConstraints;
	/**
	 * Shared with the two focus listeners. When false, the next focus on the name field skips
	 * installing the policy once and resets this flag to true.
	 */
	boolean enableNewCycle=true;
	/**
	 * Set by populate when the loaded name is empty; collectFormData reports it as "NEW" rather
	 * than "OLD".
	 */
	private boolean emptyMargin;
	public MarginLimitPanel(String toolId){
		this.toolId=toolId;
		preferredSizeLabel=new Dimension(120,18);
		preferredSize=new Dimension(220,24);
		gridBagConstraints=new GridBagConstraints();
		gridBagConstraints.insets=new Insets(5,5,5,5);
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(ResourceBundleRegistry.getString(this.toolId,MARGIN_LIMIT)));
		JLabel marginLimitNameLabel=createLabel(MARGIN_LIMIT_NAME);
		JLabel initialMarginLabel=createLabel(INITIAL_MARGIN);
		JLabel limit1Label=createLabel(LIMIT1);
		limit1Label.setToolTipText(ResourceBundleRegistry.getString(this.toolId,LIMIT1_PERCENT));
		JLabel limit2Label=createLabel(LIMIT2);
		limit2Label.setToolTipText(ResourceBundleRegistry.getString(this.toolId,LIMIT2_PERCENT));
		JLabel limit3Label=createLabel(LIMIT3);
		limit3Label.setToolTipText(ResourceBundleRegistry.getString(this.toolId,LIMIT3_PERCENT));
		marginLimitName=(JTextField)bindLabel(new JTextField(), marginLimitNameLabel);
		// The pattern given for the name excludes ';' and '='.
		marginLimitName.setDocument(new RestrictedTextDocument(20,"[^;=]*"));
		initialMargin=(JTextField)bindLabel(new JTextField(),initialMarginLabel);
		// The margin pattern admits partial input such as "-" or "12." as well as "-0.5" or
		// "1234.56": a sign or a nonzero first digit, up to 15 more digits and at most two
		// decimals.
		initialMargin.setDocument(new RestrictedTextDocument(20,"(-[1-9]?|[1-9])([0-9]{0,15})(\\.[0-9]{0,2})?"));
		limit1=(JTextField)bindLabel(new JTextField(),limit1Label);
		// The limit pattern admits integers from 1 to 999 without a leading zero, e.g. "50" but
		// not "05".
		limit1.setDocument(new RestrictedTextDocument(3,"[1-9]|[1-9][0-9]|[1-9][0-9][0-9]"));
		limit1.setToolTipText(limit1Label.getToolTipText());
		limit2=(JTextField)bindLabel(new JTextField(),limit2Label);
		limit2.setDocument(new RestrictedTextDocument(3,"[1-9]|[1-9][0-9]|[1-9][0-9][0-9]"));
		limit3=(JTextField)bindLabel(new JTextField(),limit3Label);
		limit3.setDocument(new RestrictedTextDocument(3,"[1-9]|[1-9][0-9]|[1-9][0-9][0-9]"));
		limit2.setToolTipText(ResourceBundleRegistry.getString(this.toolId,LIMIT2_SUGGESTION));
		limit3.setToolTipText(ResourceBundleRegistry.getString(this.toolId,LIMIT3_SUGGESTION));
		// Grid x is the column. Name and margin take columns 0–1 on rows 0–1; the limits take
		// columns 2–3 on rows 0–2.
		addToGridCell(marginLimitNameLabel,0,0);//Row 0
		addToGridCell(marginLimitName,1,0);//Row 0
		addToGridCell(initialMarginLabel,0,1);//Row 1
		addToGridCell(initialMargin,1,1);	//Row 1
		addToGridCell(limit1Label,2,0);//Row 0
		addToGridCell(limit1,3,0);//Row 0
		addToGridCell(limit2Label,2,1);//Row 1
		addToGridCell(limit2,3,1);//Row 1
		addToGridCell(limit3Label,2,2);//Row 2
		addToGridCell(limit3,3,2);//Row 2
		attachFocusPolicy();
	}
	/*<<<<<<<<<< FOCUS TRAVERSAL POLICY METHODS <<<<<<<<<<*/
	protected void attachFocusPolicy(){
			// This order, the name, then the margin, then limits 1 to 3, is the traversal order
			// given to FocusOrderPolicy.
			Vector v=new Vector(5);
			v.add(marginLimitName);
			v.add(initialMargin);
			v.add(limit1);
			v.add(limit2);
			v.add(limit3);
			FocusOrderPolicy policy = new FocusOrderPolicy(v);
			// The name field starts a cycle by installing the policy, and limit3 ends it by
			// removing it, which returns traversal to the enclosing container.
			marginLimitName.addFocusListener( new MarginFocusPolicyListener(this,policy));
			limit3.addFocusListener(new MarginFocusToggleListener(this));
			
	}	
	/*>>>>>>>>>>FOCUS TRAVERSAL POLICY METHODS >>>>>>>>>>*/
	/*<<<<<<<<<<<<<<<<< DATA RELATED METHODS <<<<<<<<<<<<<<<<<*/
	/**
	 * Performs validation of this panel's fields.
	 * */
	public boolean isInputValid(){
		String name=marginLimitName.getText();
		String margin=initialMargin.getText();
		String l1=limit1.getText();
		String l2=limit2.getText();
		String l3=limit3.getText();
		// Each check is chained onto complete, so one null or empty field makes the result false
		// and skips all parsing.
		boolean complete=name!=null&&!name.isEmpty();
		complete=complete&&margin!=null&&!margin.isEmpty();
		complete=complete&&l1!=null&&!l1.isEmpty();
		complete=complete&&l2!=null&&!l2.isEmpty();
		complete=complete&&l3!=null&&!l3.isEmpty();
		if(complete){
			try{
			    // Only parsability is tested here. A margin like "-" fails, is cleared, and the
			    // method returns false at once.
			    Float.parseFloat(margin);
			}catch(NumberFormatException e){
				initialMargin.setText("");
				return false;
			}
			// Limits must rise strictly: 10, 20, 30 is valid, while 10, 10, 30 returns false with
			// every field kept. Only an unparsable limit is cleared.
			int l1Int;int l2Int;int l3Int;
			try{
			 	 l1Int=Integer.parseInt(l1);
			 }catch(NumberFormatException e){
				 limit1.setText("");
				 return false;
			 }
			 try{
				 l2Int=Integer.parseInt(l2);
				 complete=complete&&l2Int>l1Int;
			 }catch(NumberFormatException e){
				 limit2.setText("");
				 return false;
			 }
			 try{
				 l3Int=Integer.parseInt(l3);
				 complete=complete&&l3Int>l2Int;
			 }catch(NumberFormatException e){
				 limit3.setText("");
				 return false;
				 
			 }
		 }
		return complete;
	}
	public void addDocumentListener(DocumentListener listener){
		marginLimitName.getDocument().addDocumentListener(listener);
		initialMargin.getDocument().addDocumentListener(listener);
		limit1.getDocument().addDocumentListener(listener);
		limit2.getDocument().addDocumentListener(listener);
		limit3.getDocument().addDocumentListener(listener);
	}
	public Map collectFormData(){
		Map map=new HashMap(5);
		map.put("MarginLimitName", marginLimitName.getText());
		map.put("InitialMargin",initialMargin.getText());
		map.put("Limit1", limit1.getText());
		map.put("Limit2",limit2.getText());
		map.put("Limit3", limit3.getText());
		// Before any populate the flag is false, so the result is "OLD".
		map.put("MARGIN_EXISTANCE", emptyMargin ? "NEW" : "OLD");
		return map;
		
	}
	public void populate(Map map){
		marginLimitName.setText((String) map.get("MarginLimitName"));
		// A missing or empty name (setText of null leaves the field empty) re-enables the name
		// field and marks the margin new. Otherwise the enabled state is left as it was.
		if(marginLimitName.getText().isEmpty()){marginLimitName.setEnabled(true);emptyMargin=true;}
		else emptyMargin=false;
		initialMargin.setText((String) map.get("InitialMargin"));
		limit1.setText((String) map.get("Limit1"));
		limit2.setText((String) map.get("Limit2"));
		limit3.setText((String) map.get("Limit3"));
	}
	public void setNameFieldEnabled(boolean value){
		marginLimitName.setEnabled(value);
	}
	/*>>>>>>>>>>>>>>>>>> DATA RELATED METHODS >>>>>>>>>>>>>>>>>*/
	/*<<<<<<<<<<<<<<<<<<<<<< PRIVATE METHODS <<<<<<<<<<<<<<<<<<<*/
	private JLabel createLabel(String labelName){
		JLabel label=new JLabel(ResourceBundleRegistry.getString(this.toolId,labelName));
		label.setPreferredSize(preferredSizeLabel);
		return label;
	}
	private JComponent bindLabel(JComponent field,JLabel label){
		label.setLabelFor(field);
		field.setPreferredSize(preferredSize);
		return field;
	}
	private void addToGridCell(Component component,int x,int y){
		addGridComponent(component,x,y,1,1);
	}
	/**
	 * Height comes before width in the parameters. One constraints object is reused for every
	 * call, which works because GridBagLayout copies the constraints on add.
	 */
	private void addGridComponent(Component component,int x,int y,int height,int width){		
		gridBagConstraints.fill=GridBagConstraints.HORIZONTAL;
		gridBagConstraints.gridx=x;
		gridBagConstraints.gridy=y;
		gridBagConstraints.gridheight=height;
		gridBagConstraints.gridwidth=width;
		add(component,gridBagConstraints);
	}
	/*>>>>>>>>>>>>>>>>>>>>>>>PRIVATE METHODS >>>>>>>>>>>>>>>>>>>>>*/
	/*<<<<<<<<<<<<<<<<<<<<<<<CONSTANTS FOR LABEL ID <<<<<<<<<<<<<<<<<<<<<<<*/
	private static final String MARGIN_LIMIT_NAME="MARGIN_LIMIT_NAME";
	private static final String INITIAL_MARGIN="INITIAL_MARGIN";
	private static final String LIMIT1="LIMIT1";
	private static final String LIMIT2="LIMIT2";
	private static final String LIMIT3="LIMIT3";
	private static final String MARGIN_LIMIT="MARGIN_LIMIT";
	private static final String LIMIT1_PERCENT = "LIMIT1_PERCENT";
	private static final String LIMIT2_PERCENT = "LIMIT2_PERCENT";
	private static final String LIMIT3_PERCENT = "LIMIT3_PERCENT";
	private static final String LIMIT2_SUGGESTION = "LIMIT2_SUGGESTION";
	private static final String LIMIT3_SUGGESTION = "LIMIT3_SUGGESTION";
	/*>>>>>>>>>>>>>>>>>>>>>>>>CONSTANTS FOR LABEL ID >>>>>>>>>>>>>>>>>>>>>>>>*/
}
