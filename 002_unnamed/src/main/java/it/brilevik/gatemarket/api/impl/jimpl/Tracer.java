/*
 * Writes formatted trace lines to a log file and, once a size limit is reached, moves on to a new
 * file whose name carries a timestamp; each line is filtered by a trace level. A static check of
 * file-write permission decides once for the whole JVM whether any file is touched. The
 * two-argument constructor splits the path into a base name and an extension, loads a table of
 * message codes (each with a label and a level) from a resource, and opens the first file through
 * reopenLogFile. Each append method builds the line with createLog, writes and flushes it, adds
 * its length to logFileDim and calls checkLogFileDim, which closes the file and opens the next one
 * when the limit is hit.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import it.brilevik.gatemarket.util.ResourceLoader;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tracer {
	/**
	 * Maps Integer message codes to TraceMessage entries; only the two-argument constructor fills
	 * it, and it stays null when logging is disabled.
	 */
	HashMap message;
	BufferedWriter bwLogFile=null;
	FileWriter fwLogFile=null;
	BufferedWriter bwDebugFile=null;
	FileWriter fwDebugFile=null;
	String logFileName; 
	String logFileExtension; 
	String logFileNameCompl;
	String debugFileNameCompl;
	/**
	 * Characters written to the current file since it was opened, compared with
	 * GKI_Config.TRACE_FILE_MAX_DIM; the newline after each line is not counted.
	 */
	long logFileDim;
	long debugFileDim;
	/**
	 * Gives the time of day for each line; the date appears only in the file name.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
	private static boolean generalLogEnabling=false;
	static{
		try {
		    // With no SecurityManager installed, logging is enabled; otherwise checkWrite must
		    // pass, and a SecurityException leaves generalLogEnabling false for the life of the
		    // JVM.
		    SecurityManager secMgr = System.getSecurityManager();
		    if (secMgr != null) {
		      secMgr.checkWrite("");
			  }
		    generalLogEnabling=true;
				  }
		catch(SecurityException secE){}
		finally{System.out.println("GKApi Tracer General Log Enabling="+generalLogEnabling);}
	}
	
	public Tracer() {
		
	}

	public Tracer(String logFileName, String msgFilePath) throws MsgFileException, IOException{
		// When logging is disabled, the instance keeps message and every writer null.
		if (!generalLogEnabling) return;
		message = new HashMap();
		String line; 
		File f;

		// A trailing slash is dropped so that the last segment is treated as the file name.
		if(logFileName.endsWith("/")) logFileName=logFileName.substring(0,logFileName.length()-1);

		int slash=logFileName.lastIndexOf('/');
		if(slash!=-1){
			f=new File(logFileName.substring(0,slash));
			// Parent directories are created only for paths containing '/'; no other separator is
			// split.
			if(!f.exists())f.mkdirs();
		  }

		// The dot is searched only after the last slash, so a dot in a directory name is ignored.
		// Example: for logs.d/trace.txt, slash is 6 and the dot is at 5 within trace.txt, shifted
		// to 12, giving base logs.d/trace and extension txt; logs/trace gets extension log.
		int dot=logFileName.substring(slash+1).lastIndexOf('.');
		if(dot==-1){
			this.logFileName=logFileName;
			logFileExtension="log";
		  }
		else{
			dot=dot+slash+1;
			this.logFileName=logFileName.substring(0,dot);
			logFileExtension=logFileName.substring(dot+1);
		  }

		BufferedReader messageReader = null;
		Object objS=null;
		Object objD=null;
		int	msgNum=0;                              
		try {
		// Each line must read number;text;level. Because the first group is greedy, any extra
		// semicolons land in it and parseInt throws NumberFormatException, which is not caught
		// here; a non-numeric level does the same. Lines that do not match are skipped, and a
		// repeated number keeps its last entry.
		String regExp = "^(.+);(.+);(.+)";
		Pattern p;
		Matcher m;
		p = Pattern.compile(regExp);

		messageReader = new BufferedReader(new InputStreamReader(ResourceLoader.getResourceAsStream(msgFilePath)));
		while((line = messageReader.readLine()) != null) {	
			msgNum++;
			m = p.matcher(line);	
			if (m.matches() && m.groupCount()==3)	{
				int number = Integer.parseInt(m.group(1)); 
				String msg = m.group(2);
				int traceLevel=Integer.parseInt(m.group(3));
				message.put(new Integer(number), new TraceMessage(msg,traceLevel));
			  }
		  }

		}
		catch(IOException ex){
			// Read errors are rethrown as MsgFileException carrying the resource path; the reader
			// is closed in either case.
			throw new MsgFileException("Error reading file:"+msgFilePath);
		  }
		finally{
			if(messageReader!=null) try{messageReader.close();}catch(IOException ex){}
		  }
		// Opens the first timestamped file; both size counters then start at zero.
		reopenLogFile();
		logFileDim=0;
		debugFileDim=0;
	}
	
	public synchronized void appendLog(int maxLevel,String MsgType,String AppCartID,int msgCode,String MsgTok){
		int traceLevel;
		String msg;
		// Codes missing from the table are logged at level 3 with the label TBD.
		TraceMessage m=(TraceMessage) message.get(new Integer(msgCode));
		if(m!=null){traceLevel=m.getTraceLevel();msg=m.getMsg();}
		else {traceLevel=3;msg="TBD";}
		// A line is written only when its level is at most maxLevel. Write errors are swallowed,
		// so the caller sees no failure and the size counter is not updated.
		if(traceLevel<=maxLevel) try{
			String log=createLog(traceLevel,MsgType,AppCartID,msgCode,msg,MsgTok);
			bwLogFile.write(log);
			bwLogFile.newLine();
			logFileDim+=log.length();
			if(traceLevel==1) bwLogFile.flush(); 
			bwLogFile.flush();
			// After every written line, this check may close the current file and open a new one.
			checkLogFileDim();
		  }  
		catch(IOException ex){
		  }
	  }
	
	/**
	 * Like appendLog, but the level is given directly and MsgTok becomes the label, with message
	 * code 0 and no token text; write errors are caught here despite the throws clause.
	 */
	public synchronized void appendCustomLog(int maxLevel,int traceLevel,String MsgType,String AppCartID, String MsgTok) throws IOException{
		if(traceLevel<=maxLevel) try{
			String log=createLog(traceLevel,MsgType,AppCartID,0,MsgTok,"");
			bwLogFile.write(log);
			logFileDim+=log.length();
			bwLogFile.newLine();
			if(traceLevel==1) bwLogFile.flush();
			bwLogFile.flush();
			checkLogFileDim();
		  }
		catch(IOException ex){
		  }
	  }
	
	/**
	 * Same as the first appendLog, with an empty AppCartID column.
	 */
	public synchronized void appendLog(int maxLevel,String MsgType,int msgCode,String MsgTok){
		int traceLevel;
		String msg;
		TraceMessage m=(TraceMessage) message.get(new Integer(msgCode));
		if(m!=null){traceLevel=m.getTraceLevel();msg=m.getMsg();}
		else {traceLevel=3;msg="TBD";}
		if(traceLevel<=maxLevel) try{
			String log=createLog(traceLevel,MsgType,"",msgCode,msg,MsgTok);
			bwLogFile.write(log);
			bwLogFile.newLine();
			logFileDim+=log.length();
			if(traceLevel==1) bwLogFile.flush();
			bwLogFile.flush();
			checkLogFileDim();
		  }
		catch(IOException ex){
		  }
	  }
	
	/**
	 * Builds one line in this order: the time; the first four characters of the thread name,
	 * padded to width 4; the thread hash in brackets; a tab; the level name; then message type,
	 * AppCartID, code and label at fixed widths; and finally the tokens. traceLevel indexes
	 * TraceLevel.levelString, so it must be within that array.
	 */
	String createLog(int traceLevel,String MsgType,String AppCartID,int msgCode,String msg,String MsgTok){
		Date date = new Date();
		String threadName=Thread.currentThread().getName();
		StringBuffer logBuff=new StringBuffer("");
		logBuff.append(sdf.format(date)).append(" ")                             // TIME TSmp
			   .append(GKI_Utility.FixLengthLeft(threadName.substring(0,Math.min(4,threadName.length())),4)).append(" [")
									        .append(Thread.currentThread().hashCode()).append("]\t")
									        .append(TraceLevel.levelString[traceLevel]).append(" ")
		       .append(GKI_Utility.FixLengthLeft(MsgType,26)).append(" ")              // CNT MSG_TYPE
			   .append(GKI_Utility.FixLengthLeft(AppCartID,3)).append(" ")             // IN-OUT(RES/REQ)
			   .append(GKI_Utility.FixLengthRight(new StringBuffer("").append(msgCode).toString(),3)).append(" ") // MSG ID
			   .append(msg).append(" ")                                                // Label
			   .append(MsgTok).append(" ");                                            // MSG TOKENS
		return logBuff.toString();
	  }
	
	/**
	 * Flushes both writers before closing either; the fields are not reset to null.
	 */
	public synchronized void close() throws IOException {
		try{
			if(bwLogFile!=null)   bwLogFile.flush();
			if(bwDebugFile!=null) bwDebugFile.flush();
			if(bwLogFile!=null)   bwLogFile.close();
			if(bwDebugFile!=null) bwDebugFile.close();
		  }
		catch(IOException ex){
			throw ex;
		}
	  }                  
	
	/**
	 * The new name is the base, a space, the current date and time, a dot and the extension. The
	 * old writer is closed first so that openLogFile sees null and opens the new file. Two
	 * rollovers within the same second reuse one name and, in append mode, the same file.
	 */
	void reopenLogFile() throws IOException{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss");
        Date date1 = Calendar.getInstance().getTime();
        try {
        	closeLogFile();
        	logFileNameCompl=logFileName+" "+sdf.format(date1)+"."+logFileExtension;
    		openLogFile();
    	}
     	catch(IOException ex){throw ex;}
        finally{}
		
	  }

	
	void openLogFile() throws IOException{
		if(!generalLogEnabling)return;
		if(bwLogFile==null){
		  // Append mode keeps any content already in a file of the same name.
		  fwLogFile = new FileWriter(logFileNameCompl,true);
		  bwLogFile = new BufferedWriter(fwLogFile);
		  }
	  }

	/**
	 * Mirrors openLogFile for the file named by debugFileNameCompl.
	 */
	void openDebugFile() throws IOException{
		if(!generalLogEnabling)return;
		if(bwDebugFile==null){
		  fwDebugFile = new FileWriter(debugFileNameCompl,true);
		  bwDebugFile = new BufferedWriter(fwDebugFile);
		  }
	  }

	void closeLogFile() throws IOException{
		if(bwLogFile!=null){
		  bwLogFile.flush();
		  bwLogFile.close();
		  // Setting the field to null is what lets openLogFile create a fresh writer.
		  bwLogFile=null;
		  }
	  }

	void closeDebugFile() throws IOException{
		if(bwDebugFile!=null){
		  bwDebugFile.flush();
		  bwDebugFile.close();
		  bwDebugFile=null;
		  }
	  }
	
	/**
	 * Writes fixed marker lines that bypass createLog and are not added to logFileDim.
	 */
	public void Test() throws IOException{
		bwLogFile.write("LOG");
		bwLogFile.newLine();
		if(bwDebugFile!=null){bwDebugFile.write("DEBUG");bwDebugFile.newLine();}
		bwLogFile.flush();
		if(bwDebugFile!=null) bwDebugFile.flush();
	  }
	
	boolean checkLogFileDim() throws IOException{
		// Rolls over once the counted characters reach the limit and resets the counter; returns
		// true only when a new file was opened.
		if(logFileDim>=GKI_Config.TRACE_FILE_MAX_DIM){
			reopenLogFile();
		  	logFileDim=0;
		  	return true;
		  }
		return false;
	  }
	
	/**
	 * Predicts whether the code would be logged. Levels below 4 pass when they are at most
	 * maxLevel; a level of 4 or more passes only when maxLevel is exactly 4. Example: level 4 with
	 * maxLevel 5 returns false here, though appendLog would write it.
	 */
	public synchronized boolean checkAppendLog(int maxLevel,int msgCode){
		if(!generalLogEnabling)return false;
		int traceLevel;
		TraceMessage m=(TraceMessage) message.get(new Integer(msgCode));
		if(m!=null) traceLevel=m.getTraceLevel();
		else        traceLevel=3;
		if((traceLevel<4) && traceLevel<=maxLevel) return true;
		if(maxLevel==4 && traceLevel<=maxLevel) return true;
		return false;
	}

	/**
	 * Flushes and closes both writers when the object is finalized; I/O errors are ignored.
	 */
	protected void finalize() throws Throwable{
		try{
			if(bwLogFile!=null){bwLogFile.flush();bwLogFile.close();}
			if(bwDebugFile!=null){bwDebugFile.flush();bwDebugFile.close();}
		}
		catch(IOException ex){}
		super.finalize();
	  }

	/**
	 * Holds the label text and trace level for one message code.
	 */
	class TraceMessage{
		String msg;
		int traceLevel;
		public TraceMessage(String msg, int traceLevel){this.msg=msg;this.traceLevel=traceLevel;}
		public String getMsg(){return msg;}
		public int getTraceLevel(){return traceLevel;}
	  }
	
	/**
	 * Logs MsgTok as the label, with the fixed type MSG_TOK, AppCartID RES and code -2.
	 */
	public synchronized void appendCustomLog(int maxLevel,int traceLevel, String MsgTok) throws IOException{
		if(traceLevel<=maxLevel) try{
				String log=createLog(traceLevel,"MSG_TOK","RES",-2,MsgTok,"");
				bwLogFile.write(log);
				logFileDim+=log.length();
				bwLogFile.newLine();
				if(traceLevel==1) bwLogFile.flush();
				bwLogFile.flush();
				checkLogFileDim();
        }
		catch(IOException ex){
		}
	}
}
