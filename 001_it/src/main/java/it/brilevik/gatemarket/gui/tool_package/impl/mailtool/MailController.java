/*
 * Bridges the mail window and the market session. A single shared instance, built on the first
 * call to create, collects market names for the recipient list and opens the GMailFrame.
 * sendMessage turns each recipient into a separator-delimited record, shows it in the frame, and
 * submits it partitioned by market. subscribeMarket requests one market's mail feed. Incoming data
 * callbacks decode records back into maps for the frame, and a successful submit notification
 * hands the mail key to setPanelMailAddress.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.mailtool;

import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.MarketMemberKey;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import unnamed.MarketOperatorsComponent;
import unnamed.MarketService;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import it.brilevik.gatemarket.messages.toolapi.msg.SubscribeMessage;
import unnamed.SessionChannel;

public class MailController extends DataComponent
        implements MailServiceListener
{


	private static final String TYPE_MAIL = "Mail";
	/**
	 * Shared instance. create builds it once, and every later call returns it and ignores its
	 * arguments.
	 */
	private static MailController gMailController;
	private GMailFrame gMailFrame;
	public static final String SUBSCRIBE_MAIL = "Subscribe.MM.Mail";
	public static final String NOTIFY_MAIL = "Notify.MM.Mail";

	public static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
	private static final String SUBMIT_MAIL = "Submit.MM.Mail";
	/**
	 * Sequence for outgoing mail keys, incremented once per recipient, so each key in a run ends
	 * in a new number.
	 */
	private static int count = 0;
	public static String SEND_MAIL_ID = "OBJ_ID";
	private static SimpleDateFormat serversdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.SSS");
	/**
	 * Market names, filled once in the constructor and returned as this same list by
	 * getRecipients.
	 */
	private List markets;

	private MailController(String s, SessionChannel channel, ToolIdentifier identifier,int tradingCostCaption)
	{
		super(s, channel, identifier);
		
		List ll = service.getMarkets(tradingCostCaption);
		
		markets = new ArrayList();
		
		// A null market list leaves markets empty instead of failing.
		if (ll != null) {
			for (Iterator it = ll.iterator(); it.hasNext();){
				Market market =(Market) it.next();
				markets.add(market.marketName);
			}
		}
		
		// Runs after markets is filled, so anything the new frame reads through getRecipients is
		// already in place.
		initFrame();
		
	}

	public static MailController create(String s, SessionChannel channel, ToolIdentifier identifier,int tradingCostCaption)
	{
		// Only the first call's arguments are used; afterwards the existing instance comes back
		// unchanged.
		if (gMailController == null) {
            identifier = identifier.copy();
            gMailController = new MailController(s, channel, identifier,tradingCostCaption);
        }
		return gMailController;
	}

	private void initFrame()
	{
		gMailFrame = new GMailFrame(this);

		gMailFrame.setIcon((ImageIcon)ResourceLoader.getProperty(unit.getToolId(), "gif_Mail"));
		gMailFrame.setType("Mail");
	}

	public GMailFrame getGMailFrame()
	{
		return gMailFrame;
	}

	/**
	 * Subscribes to one market's mail. For mct "M1", OBJ_ID becomes Subscribe.MM.Mail\M1 and the
	 * filter field is GKMarket, the value separator, M1, then the field separator. The request is
	 * routed by a Delivery keyed on that market.
	 */
	public void subscribeMarket(String mct)
	{
		ToolIdentifier identifier = unit.copy();
		identifier.setProperty("OBJ_ID","Subscribe.MM.Mail\\"+mct);
		identifier.setProperty("GKMarket",mct);
		String s = new StringBuffer().append("GKMarket").append(Constants.VALUE_SEPARATOR).append(mct).append(Constants.FIELD_SEPARATOR).toString();
		String as[] = {
         "Subscribe.MM.Mail", s
     };
     SubscribeMessage tslrequest = new SubscribeMessage(identifier, as);
     Delivery partitionkey = new Delivery("60", mct, null);
     tslrequest.setDelivery(partitionkey);
     listener.send(this, tslrequest);
	}

	@Override
	public void onSubscribeData(SubscribeMessageData tslresponse)
	{
		// Only successful Notify.MM.Mail data is handled; other classes and failed results are
		// dropped without a log.
		if(tslresponse.isResult()&&tslresponse.getClassName().equals(NOTIFY_MAIL)){
			String data = tslresponse.getData();
			
			if(data==null){
				listener.log(Level.SEVERE,"GMailController::onSubscribeData. Invalid Data: "+tslresponse.toString());
				
			}else{
				Map mail = PropertyParser.parse(data,Constants.FIELD_SEPARATOR);
				String mkt = tslresponse.getUnit().getProperty("GKMarket");
				String text = (String) mail.get("MailText");
				// Reverses the escaping done in sendMessage. The characters '\036' and '\034' are
				// turned back into the field and value separators that the text could not carry
				// raw.
				if(text!=null&&text.length()!=0)
					mail.put("MailText",text.replaceAll(String.valueOf('\036'),String.valueOf(Constants.FIELD_SEPARATOR)).replaceAll(String.valueOf('\034'), String.valueOf(Constants.VALUE_SEPARATOR)));
				
				String subject = (String) mail.get("MailSubject");
				if(subject!=null&&subject.length()!=0)
					mail.put("MailSubject",subject.replaceAll(String.valueOf('\036'),String.valueOf(Constants.FIELD_SEPARATOR)).replaceAll(String.valueOf('\034'), String.valueOf(Constants.VALUE_SEPARATOR)));
				
				// The numeric market id is mapped back to a name: 4 gives CMF, 5 gives MMF, and
				// any other non-empty value gives an empty string. When the id is absent or empty,
				// the record's own GKMarket is used.
				String mktid = (String) mail.remove("AddresseeMarketId");
				if(mktid!=null&&mktid.length()!=0)
					mail.put("AddresseeMarketId",(mktid.equals("4")?"CMF":mktid.equals("5")?"MMF":""));
				else
					mail.put("AddresseeMarketId",mail.get("GKMarket"));
				gMailFrame.setPanelNamedMap(mkt,mail);
			}
		}
	}

	@Override
	public void onSubscribeNotify(SubscribeMessageNotify tsiresponse)
	{
		gMailFrame.onRequestAnswer(tsiresponse);
	}

	@Override
	public void onSubmitNotify(SubmitMessageNotify tcresponse)
	{
		gMailFrame.onRequestAnswer(tcresponse);
		// Every notify reaches the frame first. Only a successful Submit.MM.Mail answer also
		// passes its OBJ_ID, the mail key built in sendMessage, to setPanelMailAddress.
		if(tcresponse.getClassName().equals(SUBMIT_MAIL)&&tcresponse.isResult()){
			String mailkey = tcresponse.getUnit().getProperty("OBJ_ID");
			gMailFrame.setPanelMailAddress(mailkey);
		}
	}

	@Override
	public void log(Level level, String s)
	{
		listener.log(level,s);
	}

	
	@Override
	public synchronized void sendMessage(Object[] arg,String subject,String mailtext, String market,
			String type)
	{
		
		// Separator characters inside the text and subject are swapped for '\036' and '\034' so
		// they cannot split the record; onSubscribeData undoes this. A null text or subject throws
		// here, before anything is sent.
		String safeMailText = mailtext.replaceAll(String.valueOf(Constants.FIELD_SEPARATOR), String.valueOf('\036')).replaceAll(String.valueOf(Constants.VALUE_SEPARATOR), String.valueOf('\034'));
		String safeMailSubject = subject.replaceAll(String.valueOf(Constants.FIELD_SEPARATOR), String.valueOf('\036')).replaceAll(String.valueOf(Constants.VALUE_SEPARATOR), String.valueOf('\034'));
		
		
		// Each recipient gets its own record and submit message. For String and AddresseeType
		// recipients, a type of CMF or MMF adds AddresseeMarketId 4 or 5; any other type adds
		// nothing.
		for(int i=0;i<arg.length;i++){
			StringBuilder sb = new StringBuilder( );
			Object recipient = arg[i];
			// AddresseeType codes: a String recipient gets 0, an AddresseeType object gets 3 plus
			// its profile id, and a MarketMemberKey gets 2 plus its member code.
			if(recipient instanceof String){
				sb.append("AddresseeType").append(Constants.VALUE_SEPARATOR).append('0').append(Constants.FIELD_SEPARATOR);
				if(type!=null)
					if(type.equals("CMF")){
						sb.append("AddresseeMarketId").append(Constants.VALUE_SEPARATOR).append('4').append(Constants.FIELD_SEPARATOR);
					}else if(type.equals("MMF")){
						sb.append("AddresseeMarketId").append(Constants.VALUE_SEPARATOR).append('5').append(Constants.FIELD_SEPARATOR);
					}
			}else 
				if(recipient instanceof AddresseeType){
					sb.append("AddresseeType").append(Constants.VALUE_SEPARATOR).append('3').append(Constants.FIELD_SEPARATOR);
					AddresseeType mmgk = (AddresseeType)recipient;
					sb.append("AddresseeMemberProfile").append(Constants.VALUE_SEPARATOR).append(mmgk.getId()).append(Constants.FIELD_SEPARATOR);
					if(type!=null)
						if(type.equals("CMF"))
							sb.append("AddresseeMarketId").append(Constants.VALUE_SEPARATOR).append('4').append(Constants.FIELD_SEPARATOR);
						else if(type.equals("MMF"))
							sb.append("AddresseeMarketId").append(Constants.VALUE_SEPARATOR).append('5').append(Constants.FIELD_SEPARATOR);
				}else if(recipient instanceof MarketMemberKey){
					sb.append("AddresseeType").append(Constants.VALUE_SEPARATOR).append('2').append(Constants.FIELD_SEPARATOR);
					MarketMemberKey mmkey = (MarketMemberKey)recipient;
					sb.append("MemberCode").append(Constants.VALUE_SEPARATOR).append(mmkey.getMemberCode()).append(Constants.FIELD_SEPARATOR);
				}else{
					// An unknown recipient kind shows a dialog and is skipped, and the remaining
					// recipients are still sent.
					JOptionPane.showMessageDialog(gMailFrame,"It is impossible to send message");
					continue;
				}
			
			String name = MarketOperatorsComponent.getUserMarketOperator(market);
			sb.append("TraderName").append(Constants.VALUE_SEPARATOR).append(name).append(Constants.FIELD_SEPARATOR);
			sb.append("MailText").append(Constants.VALUE_SEPARATOR).append(safeMailText).append(Constants.FIELD_SEPARATOR);
			sb.append("MailSubject").append(Constants.VALUE_SEPARATOR).append(safeMailSubject).append(Constants.FIELD_SEPARATOR);
			sb.append("GKMarket").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
			String s = sb.toString();
			// Key example: on server S, user U, with count going from 2 to 3, the key is
			// S\U\Submit.MM.Mail\3.
			count++;
			MarketService service = getService();
			String mailkey = new StringBuilder().append(service.getServerId()).append('\\').append(service.getUserName()).append('\\').append(SUBMIT_MAIL).append('\\').append(count).toString();
			
			// The frame's copy is parsed from the wire record. It then gets a timestamp, the key,
			// and the unescaped text and subject, and an AddresseeMarketId of 4 or 5 becomes CMF
			// or MMF while other values are kept.
			Map mailinfo = PropertyParser.parse(s,Constants.FIELD_SEPARATOR);
			mailinfo.put( "UPDATE_DATE_TIME" , serversdf.format(new Date()));
			mailinfo.put(MailConstants.mailKey,mailkey);
			mailinfo.put("MailText",mailtext);
			mailinfo.put("MailSubject",subject);
			String amrkId = (String) mailinfo.remove("AddresseeMarketId");
			if(amrkId!=null&&amrkId.length()!=0)
				mailinfo.put("AddresseeMarketId",amrkId.equals("4")?"CMF":amrkId.equals("5")?"MMF":amrkId);
			// The frame is updated before the request is sent, so the mail appears locally
			// whatever the later answer.
			gMailFrame.setPanelMapData(mailinfo);
			
			String as[] = {
		         SUBMIT_MAIL, s
		     };
		     // OBJ_ID carries the mail key so that onSubmitNotify can hand it back to the frame,
		     // and the Delivery again partitions by market.
		     ToolIdentifier identifier = unit.copy();
		     identifier.setProperty("OBJ_ID",mailkey);
		     identifier.setProperty("Data",s);
		     SubmitMessage tcrequest = new SubmitMessage(identifier, as);
		     
		     Delivery partitionkey = new Delivery("60", market, null);
		     tcrequest.setDelivery(partitionkey);
		     listener.send(this, tcrequest);
			
		}
	}

	@Override
	public List getRecipients()
	{
		return markets;
	}

}
