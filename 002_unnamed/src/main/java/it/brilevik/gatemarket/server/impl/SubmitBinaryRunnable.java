/*
 * Sends a file, or a byte array when the file is unusable, to a listener as numbered
 * ContextSubmitBinaryMessage parts, optionally deflate-compressed. run reads the source in
 * bufferSize chunks, pushes them through a compressing or buffering stream into memory, and slices
 * each batch of produced bytes into parts of at most senderBufferSize. After each data part it
 * waits until next is called, which may also set finish to stop. Progress goes to notifyStatus
 * when the estimate reaches a new one of nfeedbacks equal steps; part types are 0 intermediate, 1
 * last and 3 error.
 */
package it.brilevik.gatemarket.server.impl;

import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitBinaryMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;

public class SubmitBinaryRunnable implements Runnable {

	private ToolIdentifier toolIdentifier;
	private Delivery delivery;
	private long messageID;
	private int bufferSize;
    private int senderBufferSize;
	private SubmitBinaryRunnableListener submitBinaryRunnableListener;
	private SubmitBinaryMessage submitBinaryMessage;
	/**
	 * Number of progress steps: the step width is 100/nfeedbacks percent, so 4 gives 25% steps;
	 * with 0 the width is infinite and no status is ever reported.
	 */
	private int nfeedbacks;
    
    
    
    public SubmitBinaryRunnable(
			ToolIdentifier incomingToolIdentifier, 
			Delivery delivery, 
			long messageID, 
			int bufferSize,
            int senderBufferSize,
			SubmitBinaryMessage msg,
			SubmitBinaryRunnableListener listener,
			int nfeedbacks
	){
		this.toolIdentifier = incomingToolIdentifier;
		this.delivery = delivery;
		this.messageID = messageID;
		this.bufferSize = bufferSize;
        this.senderBufferSize = senderBufferSize;
		this.submitBinaryRunnableListener = listener;
		this.submitBinaryMessage = msg;
		this.nfeedbacks = nfeedbacks;
	}
	
   

    @Override
    public void run() {
		long start = System.currentTimeMillis();
		int count = 0;
		BufferedInputStream bis = null;
		OutputStream os = null;
		
		try{

            System.out.println("<"+System.currentTimeMillis()+">"+"thread <"+Thread.currentThread().getName() +"> start ");
            long fileLen = 0;
            File file = submitBinaryMessage.getFile();
            byte[] buff = submitBinaryMessage.getBytes();
            boolean zipped = submitBinaryMessage.isZipped();
            // The file is used only if it exists, is not a directory and is readable; otherwise a
            // non-null byte array is sent instead, so an unusable file with bytes present still
            // succeeds.
            if (file != null && file.exists() && !file.isDirectory() && file.canRead()) {
			    FileInputStream fis = new FileInputStream(file);
                bis = new BufferedInputStream(fis);
                // fileLen, the raw source size, is the denominator for all progress percentages.
                fileLen = fis.getChannel().size();
            }
            else if (buff != null)
            {
                ByteArrayInputStream bais = new ByteArrayInputStream(buff);
                fileLen = buff.length;
                bis = new BufferedInputStream(bais);
            }
			// Neither source is usable: one error part with a one-byte dummy payload is sent, its
			// specification chosen by the first matching check.
			if(bis == null){
                    // type 3: error
                    ContextSubmitBinaryMessage csbm = new ContextSubmitBinaryMessage(
                            toolIdentifier, 
                            delivery,
                            this.submitBinaryMessage.getClassName(), 
                            new byte[1],
                            count++,
                            messageID,
                            3, 
                            zipped
                    );
                    if (file == null && buff == null)
                        csbm.setSpecification("Missing bytes stream source");
                    else if (file != null && !file.exists())
                        csbm.setSpecification("Selected file <"+file.getPath()+"> doesn't exist");
                    else if (file != null && file.isDirectory())
                        csbm.setSpecification("Selected file <"+file.getPath()+"> is a directory");
                    else if (file != null && !file.canRead())
                        csbm.setSpecification("Selected file <"+file.getPath()+"> cannot be read");
                    else 
                        csbm.setSpecification("Unknow error for <"+file.getPath()+">");
                    this.submitBinaryRunnableListener.sendMessage(csbm);
                    return;
			}

            // Encoded output collects in baos and is drained after each read, so its contents are
            // what one round sends.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if(zipped){
                // DeflaterOutputStream.flush does not force out pending compressed data, so baos
                // can stay empty for several reads until the stream is closed at end of input.
                os = new DeflaterOutputStream(baos);
            }
            else{
                // Flushing a BufferedOutputStream passes everything through, so each round here
                // yields exactly the bytes just read.
                os = new BufferedOutputStream(baos);
            }
            long fileLength = 0;
            double curPerc = 0;
            int thresold = 0;
            double percentile = 100.0/(double)this.nfeedbacks; 
            byte[] currentBuffer = new byte[this.bufferSize];
            byte[] subBuffer = new byte[this.senderBufferSize];
			// The read runs one chunk ahead: the loop always knows the next result, so it can tell
			// whether the current round is the last.
			int byteRead = bis.read(currentBuffer);
			int currentBufferSize = 0;
            // Empty source: a single empty type 1 part is sent without waiting for next, and the
            // loop below is skipped.
            if (byteRead == -1)
            {
                // type 1: last part
                ContextSubmitBinaryMessage csbm = new ContextSubmitBinaryMessage(
                    toolIdentifier, 
                    delivery,
                    this.submitBinaryMessage.getClassName(), 
                    new byte[0],
                    count++,
                    messageID,
                    1, 
                    zipped
                );
                submitBinaryRunnableListener.sendMessage(csbm);
            }
            int bytesAwaitSubBuffer;
            // Stops once input is exhausted or next(true) has set finish; an early stop sends no
            // closing part.
            while (byteRead != -1 && !finish) {
			    currentBufferSize += byteRead;
                os.write(currentBuffer,0,byteRead);
                os.flush();
                byteRead = bis.read(currentBuffer);
                int baosSize = baos.size();
                // A round runs only if encoded bytes exist or input ended; otherwise
                // currentBufferSize keeps growing, so the next round accounts for all raw input
                // consumed meanwhile.
                if (baosSize > 0 || byteRead == -1)
                {
                    ByteArrayOutputStream bao = new ByteArrayOutputStream();
                    if (baosSize > 0)
                    {
                        bao.write(baos.toByteArray());
                        baos.reset();
                    }
                    if (byteRead == -1)
                    {
                        // Closing os finishes the deflater, writing its remaining compressed bytes
                        // into baos, which are appended to this final round.
                        bis.close();
                        os.close();
                        bao.write(baos.toByteArray());
                    }
                    int resp_len = bao.size();
                    ByteArrayInputStream baisSubBuffer = new ByteArrayInputStream(bao.toByteArray());
                    System.out.println("<"+System.currentTimeMillis()+"> byte read <"+currentBufferSize+"> " +
                            "buffer to send <"+resp_len+"> bytes");
                    bytesAwaitSubBuffer = baisSubBuffer.read(subBuffer);
                    while (bytesAwaitSubBuffer != -1 && !finish)
                    {
                        synchronized(this)
                        {
                            byte[] currentSubBuffer = new byte[bytesAwaitSubBuffer];
			                System.arraycopy(subBuffer, 0, currentSubBuffer, 0, bytesAwaitSubBuffer);
                            // Each slice is credited with raw bytes in proportion to its share of
                            // the round's encoded bytes: 8000 raw bytes compressed to 2000 and
                            // sent as 500-byte slices credit 2000 raw bytes per slice.
                            double currentLen = (double)bytesAwaitSubBuffer*1.0/((double)resp_len*1.0)*((double)currentBufferSize*1.0);
                            fileLength += (int)currentLen;
                            curPerc += currentLen/((double)fileLen*1.0)*100;
                            System.out.println("<"+System.currentTimeMillis()+"> byte sent <"+ bytesAwaitSubBuffer +"> -> <"
                                    +(int)currentLen+"> bytes, current perc <"+curPerc+">");
                            // Reading the next slice before sending lets this part be marked last
                            // when both the source and the round's output are exhausted.
                            bytesAwaitSubBuffer = baisSubBuffer.read(subBuffer);
                            // type 0: intermediate part, type 1: last part
                            int type = 0;
                            if(byteRead == -1 && bytesAwaitSubBuffer == -1){
                                type = 1;
                            }
				
                            ContextSubmitBinaryMessage csbm = new ContextSubmitBinaryMessage(
                                    toolIdentifier, 
                                    delivery,
                                    this.submitBinaryMessage.getClassName(), 
                                    currentSubBuffer,
                                    count++,
                                    messageID,
                                    type, 
                                    zipped
                            );				
                            // Cleared before sending, so a next arriving during sendMessage, even
                            // one called on this same thread, is not lost and skips the wait;
                            // another thread's next can only enter once wait releases the monitor.
                            signalled = false;
                            this.submitBinaryRunnableListener.sendMessage(csbm);
                            long timeTmp = System.currentTimeMillis();
                            try{
                                // wait for next() before sending the following part
                                while (!signalled) {
                                    wait();
                                }
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                                // The interrupt flag is restored and the transfer ends without an
                                // error part; finally still closes the streams.
                                Thread.currentThread().interrupt();
                                return;
                            }
                            long timeTmp2 = System.currentTimeMillis();
                                
                            long currentTime = System.currentTimeMillis();
                            // Projects total time from elapsed time scaled by fileLen over bytes
                            // credited: 2 s after 25% of the file gives 8 s.
                            long currentTotalTime = (long)((currentTime - start)*1.0/((double)fileLength*1.0)*((double)fileLen*1.0));
                            long tcur = currentTime-start;
                            // Rounding reports a step once progress is within half a step of it:
                            // with 25% steps, 13% rounds to step 1 and reports 25%.
                            int threshPossibility = (int)Math.round(curPerc/percentile);
                            if (threshPossibility > thresold)
                            {
                                thresold = threshPossibility;
                                Map values = new HashMap();
                                values.put("percent",(double) thresold*percentile);
                                values.put("pos",fileLength);
                                values.put("size",fileLen);
                                values.put("elapsed",currentTime-start);
                                values.put("remaing",currentTotalTime-tcur);
                                values.put("estimated",currentTotalTime);
                                ToolIdentifier tmpToolIdentifier = toolIdentifier.copy();
                                this.submitBinaryRunnableListener.notifyStatus(tmpToolIdentifier, values);
                            }
                        }
                    }
                    currentBufferSize = 0;
                }
            }
		}
		catch (IOException e) {
				ContextSubmitBinaryMessage csbm = new ContextSubmitBinaryMessage(
						toolIdentifier, 
						delivery,
						this.submitBinaryMessage.getClassName(), 
						new byte[1],
						count++,
						messageID,
						3, 
						true
				);
				csbm.setSpecification("IOException <"+e.getMessage()+">");
				this.submitBinaryRunnableListener.sendMessage(csbm);
				e.printStackTrace();
		}
		finally {
			if (bis != null) {
				try {
					bis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		long stop = System.currentTimeMillis();
        System.out.println("<"+System.currentTimeMillis()+">"+"thread <"+Thread.currentThread().getName() +"> stop, elapsed time <"+(stop-start)+">");

	}

    /**
     * Set by next and checked before each round and each slice, so a stop takes effect after the
     * current slice's wait.
     */
    boolean finish = false;
    private boolean signalled;
    /**
     * Wakes run to send the next slice; passing true also ends the transfer at the next check.
     * notify wakes one waiter, and run is the only method in this class that waits.
     */
    public synchronized void next(boolean _finish)
    {
         System.out.println("<"+System.currentTimeMillis()+">"+"notify stop signal <"+_finish+">");
         finish = _finish;
         signalled = true;
         notify();
    }

    /**
     * Ring of count slots, with NaN marking unfilled ones. add writes at the current index,
     * advances it with wraparound and updates the average incrementally. While the slot ahead is
     * still NaN it computes a running mean; otherwise it takes out the value in that slot and adds
     * the new one. With count 3, adding a then b gives (a+b)/2.
     */
    private static class MobileAverage{

        private int count;
        private long last;
        private int counter;
        private double doubles[];
        private double average;

        public MobileAverage(int count) {
            if(count<= 0)throw new IllegalArgumentException("count must be greater tha 0");
            this.count = count;
            counter = 0;
            doubles = new double[count];
            for (int i = 0; i < count; i++)
                doubles[i] = Double.NaN;
            average = 0;
        }

        public double add(double value){
            doubles[counter] = value;
            counter++;
            if(counter>=count)counter=0;
            if(Double.isNaN(doubles[counter])){
                // window not yet full
                average = (average*(counter-1)+value)/(double)(counter);
            }else{
                average = (average*count-doubles[counter]+value)/count;
            }
            return average;
        }



        public double getAverage() {
            return average;
        }


    }
}
