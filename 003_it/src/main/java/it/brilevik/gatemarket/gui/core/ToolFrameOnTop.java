package it.brilevik.gatemarket.gui.core;

import java.awt.Frame;

import it.brilevik.gatemarket.util.ToolIdentifier;

import unnamed.Constants;

/**
 * Classe tipo finestra che alla visualizzazione la riporta in primo piano se iconizzata. */
public class ToolFrameOnTop extends OptionListenerToolFrame{
/** Istanzia il frame con il gestore, il messaggio e il frame genitore */
public ToolFrameOnTop(FrameManager mngr,ToolIdentifier msg,ToolFrame parentWnd){
	super(mngr,msg,parentWnd);
}
/** Istanzia il frame */
public ToolFrameOnTop(){
	super();
}
/** Setta la visibilita' del componente
@param visibility TRUE = shown */
@Override
public void setVisible(boolean visibility){
	super.setVisible(visibility);
	// A frame that is already visible but iconified is also restored and brought to the front when
	// shown again.
	if(visibility&&getState()==Frame.ICONIFIED){
		setState(Frame.NORMAL);
		toFront();
	}	
}
/** Setta lo stato di attivazione o disattivazione del frame 
@param enabled stato di attivazione 
@see #setWaitState(boolean) */
@Override
public void setEnabled(boolean enabled){
	// Enabling is handed to setBusy, and super.setEnabled is never called.
	setWaitState(enabled);
}
/** Crea i parametri per la richiesta di carico informazioni 
@param oid codice del dato richiesto
@param type tipo dell'ogg selezionato
@param container nome del contenitore
@return il buffer con i parametri */
protected StringBuffer buildItemParams(String oid,int type,String container){
	String userName = getToolFrameListener().getUserName();
	long nr = getToolFrameSerialNumber();		
	StringBuffer key = new StringBuffer();
	
	key.append("userName").append(Constants.OPEN_DELIMITER).append(userName).append(Constants.CLOSE_DELIMITER);
	key.append("wndID").append(Constants.OPEN_DELIMITER).append(nr).append(Constants.CLOSE_DELIMITER);
	// Unlike buildDataParams, Item here holds container and type, and Data holds the oid.
	key.append("Item").append(Constants.OPEN_DELIMITER).append(container).append("_").append(type).append(Constants.CLOSE_DELIMITER);
	key.append("Data").append(Constants.OPEN_DELIMITER).append(oid).append(Constants.CLOSE_DELIMITER);
	return key;
}
/** Crea i parametri per la richiesta di modifiche dati
@param oid codice del dato richiesto
@param param dato associato
@return il buffer con i parametri */
protected StringBuffer buildDataParams(String oid,String param){
	String userName = getToolFrameListener().getUserName();
	long nr = getToolFrameSerialNumber();		
	// Values are appended as they are, so a null userName or param becomes the text "null".
	String arg = param;
	StringBuffer key = new StringBuffer();
	
	key.append("userName").append(Constants.OPEN_DELIMITER).append(userName).append(Constants.CLOSE_DELIMITER);
	key.append("wndID").append(Constants.OPEN_DELIMITER).append(nr).append(Constants.CLOSE_DELIMITER);
	key.append("Item").append(Constants.OPEN_DELIMITER).append(oid).append(Constants.CLOSE_DELIMITER);
	key.append("Data").append(Constants.OPEN_DELIMITER).append(arg).append(Constants.CLOSE_DELIMITER);
	return key;
}
}
