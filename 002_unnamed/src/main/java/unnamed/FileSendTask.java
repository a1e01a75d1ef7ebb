/*
 * Sends a file or byte array to a ProgressListener as numbered ZippedByteCodeMessage chunks,
 * deflate-compressed when the source says it is zipped. Input is read in bufferSize blocks into a
 * compressing stream whose output collects in memory. Each collected batch is cut into chunkSize
 * pieces, each piece goes to onResult, and the thread then waits on this object until signalStop
 * calls notify, so the caller paces the transfer. Progress maps go to onProgress roughly
 * nfeedbacks times. Status 3 marks failure, 1 the last or empty chunk, and 0 any other chunk.
 */
package unnamed;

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

public class FileSendTask implements Runnable {

    private int chunkSize;
    private ProgressListener listener;
    private SubmitBinaryMessage source;
    private int nfeedbacks;
    private ToolIdentifier toolIdentifier;
    private Delivery delivery;
    private long messageID;
    private int bufferSize;

    /**
     * Both send loops test this flag; signalStop sets it and wakes the waiting sender.
     */
    boolean stopRequested = false;

    public FileSendTask(ToolIdentifier toolIdentifier,
                        Delivery delivery,
                        long messageID,
			int bufferSize,
			int chunkSize,
			SubmitBinaryMessage source,
			ProgressListener listener,
			int nfeedbacks) {

		this.toolIdentifier = toolIdentifier;
		this.delivery = delivery;
		this.messageID = messageID;
		this.bufferSize = bufferSize;
		this.chunkSize = chunkSize;
		this.listener = listener;
		this.source = source;
		this.nfeedbacks = nfeedbacks;
	}

	@Override
	public void run() {
		long startTime, stopTime;
		startTime = System.currentTimeMillis();
		// Sequence number for every message sent; it is incremented after each use, so chunks are
		// numbered 0, 1, 2 and so on.
		int reasonCode = 0;
		BufferedInputStream bufferedInput = null;
		OutputStream compressedOutputStream = null;

		try {
			System.out.println("<" + System.currentTimeMillis() + ">" +
					   "thread <" + Thread.currentThread().getName() + "> start ");
			long fileSize = 0;

			File file = source.getFile();
			byte[] bytes = source.getBytes();
			ByteArrayInputStream byteArrayInputStream = null;
			FileInputStream fileInputStream = null;
			boolean isZipped = source.isZipped();

			// A readable regular file wins over the byte array; in both cases fileSize is the
			// uncompressed length, which drives the percentages.
			if (file != null && file.exists() && !file.isDirectory() && file.canRead()) {
				fileInputStream = new FileInputStream(file);
				fileSize = fileInputStream.getChannel().size();
				bufferedInput = new BufferedInputStream(fileInputStream);
			} else if (bytes != null) {
				byteArrayInputStream = new ByteArrayInputStream(bytes);
				fileSize = bytes.length;
				bufferedInput = new BufferedInputStream(byteArrayInputStream);
			}

			// With no usable source, one status-3 message with a one-byte payload is sent, and its
			// text gives the first matching reason: both sources null, missing file, directory,
			// unreadable.
			if (bufferedInput == null) {
				ZippedByteCodeMessage messageToSend = 
				    new ZippedByteCodeMessage(toolIdentifier,
							      delivery,
							      source.getClassName(),
							      new byte[1],
							      reasonCode++,
							      messageID,
							      3,
                                    isZipped);

                if  (file == null && bytes == null) {
                    messageToSend.setSpecification("Missing bytes stream source");
                } else if (file != null && !file.exists()) {
                    messageToSend.setSpecification("Selected file <" + file.getPath() + "> doesn't exist");
                } else if (file != null && file.isDirectory()) {
                    messageToSend.setSpecification("Selected file <" + file.getPath() + "> is a directory");
                } else if (file != null && !file.canRead()) {
                    messageToSend.setSpecification("Selected file <" + file.getPath() + "> cannot be read");
                } else {
                    messageToSend.setSpecification("Unknow error for <" + file.getPath() + ">");
                }
                listener.onResult(messageToSend);
                return;
            }

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Both wrappers write into byteArrayOutputStream, which is drained into a batch after
            // every read.
            if (isZipped) {
                compressedOutputStream =  new DeflaterOutputStream(byteArrayOutputStream);
            } else {
                compressedOutputStream =  new BufferedOutputStream(byteArrayOutputStream);
            }

            long cumulativeByteSent = 0L;
            double currentPercent = 0.0;
            int previousPercent = 0;
            // With nfeedbacks 4, percentInterval is 25.0, so reports fall at 25, 50, 75 and 100
            // percent.
            double percentInterval = 100.0 / nfeedbacks;

            int read;
            int sent;
            byte[] readBuffer = new byte[this.bufferSize];
            byte[] sendBuffer = new byte[this.chunkSize];
            read = bufferedInput.read(readBuffer);
            int byteRead = 0;

            // Empty input sends one status-1 message with an empty payload, and the loop below
            // never runs.
            if (read == -1) {
                    ZippedByteCodeMessage messageToSend = new ZippedByteCodeMessage(toolIdentifier,
                                                        delivery,
                                                        source.getClassName(),
                                                        new byte[0],
                                                        reasonCode++,
                                                        messageID,
							1,
							isZipped);

                listener.onResult(messageToSend);
            }

            while (read != -1 && !stopRequested) {
                byteRead += read;
                compressedOutputStream.write(readBuffer, 0, read);
                // A deflater can still hold data back after flush, so a batch may stay empty until
                // the final close.
                compressedOutputStream.flush();

				// Reading ahead before sending shows whether the batch about to go out is the last
				// one.
				read = bufferedInput.read(readBuffer);
				int availableSize = byteArrayOutputStream.size();

				// A batch is sent when compressed bytes are waiting or input has ended; otherwise
				// byteRead keeps growing across reads.
				if (availableSize > 0 || read == -1) {
					ByteArrayOutputStream tmpByteArrayOutputStream = new ByteArrayOutputStream();

					if (availableSize > 0) {
						tmpByteArrayOutputStream.write(byteArrayOutputStream.toByteArray());
						byteArrayOutputStream.reset();	
					}
					// At end of input, closing the compressor emits its remaining output, and that
					// output is appended to the final batch.
					if (read == -1) {
						bufferedInput.close();
						compressedOutputStream.close();
						tmpByteArrayOutputStream.write(byteArrayOutputStream.toByteArray());
					}
					sent = 0;
					int tmpAvailableSize = tmpByteArrayOutputStream.size();
					ByteArrayInputStream byteArrayInput = new ByteArrayInputStream(tmpByteArrayOutputStream.toByteArray());

					System.out.println("<" + System.currentTimeMillis() + ">" +
									   " byte read <" + byteRead + ">" +
									   " buffer to send <" + tmpAvailableSize + "> bytes");

					sent = byteArrayInput.read(sendBuffer);
					while (sent != -1 && !stopRequested) {
						synchronized (this) {
							byte[] tmpBuffer = new byte[sent];
							System.arraycopy(sendBuffer, 0, tmpBuffer, 0, sent);
							// Gives each chunk its share of the uncompressed bytes behind the
							// batch. Example: a 500-byte chunk of a 2000-byte batch built from
							// 8000 read bytes counts as 2000 bytes, adding 25 percent when
							// fileSize is 8000.
							double temp = (1.0 * sent / (1.0*tmpAvailableSize)) * (byteRead * 1.0);
							cumulativeByteSent += (int)temp;
							currentPercent += (temp / (fileSize * 1.0)) * 100.0;

								System.out.println("<" + System.currentTimeMillis() + ">" +
												   " byte sent <" + sent + "> -> <" + (int) temp + "> " +
												   "bytes, current perc <" + currentPercent + ">");
								// The next chunk is read before the message is built, so status 1
								// is set only when both the input and the batch report -1.
								sent = byteArrayInput.read(sendBuffer);

							ZippedByteCodeMessage messageToSend = 
								new ZippedByteCodeMessage(toolIdentifier,
											  delivery,
											  source.getClassName(),
											  tmpBuffer,
											  reasonCode++,
							  messageID,
							  (read == -1 && sent == -1) ? 1
							  : 0,
							  isZipped);

							listener.onResult(messageToSend);

							// wait for notify() before sending the next chunk
							long tmpTime = System.currentTimeMillis();
							try {
								// The next chunk is not sent until signalStop notifies this
								// object; a stop request set there also ends both loops.
								wait();
							} catch (InterruptedException iex) {
                                iex.printStackTrace();
							}
							tmpTime = System.currentTimeMillis();

							long elapsed = tmpTime - startTime;
							// Linear estimate of total time: elapsed time per byte sent so far,
							// multiplied by fileSize.
							long estimated = (long)((elapsed * 1.0/(cumulativeByteSent * 1.0)) * (fileSize * 1.0)); 
							// Percent is rounded to a count of percentInterval steps, and a report
							// is sent only when that count rises, so each step is reported at most
							// once.
							int newStardardPercent = (int) Math.round(currentPercent / percentInterval);
							if (newStardardPercent > previousPercent) {
								previousPercent = newStardardPercent;
								Map status = new HashMap();
								status.put("percent", newStardardPercent * percentInterval);
								status.put("pos", cumulativeByteSent);
								status.put("size", fileSize);
								status.put("elapsed", elapsed);
								status.put("remaing", (estimated - elapsed));
								status.put("estimated", estimated);
								listener.onProgress(toolIdentifier.copy(),status);
							}
						}
					}
					// Reset so that the next batch's share is computed only from bytes read after
					// this batch.
					byteRead = 0;
				}
			}
		} catch (IOException ioe) {
			// Any read or write failure sends a status-3 message with the exception text, and this
			// message is marked zipped whatever the source setting.
			ZippedByteCodeMessage messageToSend = new ZippedByteCodeMessage(toolIdentifier,
										   delivery,
										   source.getClassName(),
										   new byte[1],
										   reasonCode++,
										   messageID,
										   3,
                                                true);
			messageToSend.setSpecification("IOException <" + ioe.getMessage() + ">");
			listener.onResult(messageToSend);
            ioe.printStackTrace();
		} finally {
			try {
				// Covers the early-return and exception paths; streams already closed at end of
				// input are closed a second time here.
				if (bufferedInput != null) bufferedInput.close();
				if (compressedOutputStream != null) compressedOutputStream.close();
			} catch (IOException closeEx) {
				closeEx.printStackTrace();
			}
		}
		stopTime = System.currentTimeMillis();
		System.out.println("<" + System.currentTimeMillis() + ">" +
				   "thread <" + Thread.currentThread().getName() + "> " +
				   "stop, elapsed time <" + (stopTime - startTime) + ">");
	}

    /**
     * Stores the flag and wakes the sender waiting after a chunk; passing false just lets the next
     * chunk go out.
     */
    public synchronized void signalStop(boolean stopSignal) {
		System.out.println("<" + System.currentTimeMillis() + ">" +
						   "notify stop signal <" + stopSignal + ">");
		this.stopRequested = stopSignal;
		this.notify();
    }
}
