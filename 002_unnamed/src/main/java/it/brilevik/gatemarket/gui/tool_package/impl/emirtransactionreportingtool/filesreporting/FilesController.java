package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.filesreporting;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.AbstractReportingDataComponent;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.FieldNameMapper;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.EmirTextUtils;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingConstants;
import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.ReportingListener;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.DataComponent;
import unnamed.DataComponentListener;
import unnamed.InquireData;
import unnamed.Inquire;
import unnamed.Service;
import unnamed.StatusMessage;
import unnamed.Submit;
import unnamed.SubmitBinData;
import unnamed.Subscribe;
import unnamed.SubscribeData;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnitDeliveryKey;
import unnamed.Constants;
import unnamed.MessageParser;

/**
 * Controller of the files view of the EMIR Transaction Reporting Tool.
 *
 * <p>Handles the inquire, subscribe and submit messages about reporting files and keeps,
 * for each member, the {@link KeyedTableModel} shown by {@link FilesFilterPanel}.</p>
 */
public class FilesController extends AbstractReportingDataComponent {

    /**
     * Rows of every member's model are keyed by the file field, so one row per file name; a record
     * with an existing name replaces rather than adds.
     */
    private static final String COL_KEY = ReportingConstants.FIELD_FILE;

    /**
     * Shared by all instances and keyed by member service: each member's map of loaded units by
     * title, filled on the first request and emptied when the last is released.
     */
    private static Map units= Collections.synchronizedMap(new HashMap());

    /**
     * Per-member count of open requests; setTitle increments it and setIntValue decrements it, and
     * only the 0 to 1 and 1 to 0 transitions load or release data.
     */
    private static Map requests = Collections.synchronizedMap(new HashMap());

    /**
     * One KeyedTableModel per member service, shared across instances so every view of the same
     * member sees the same rows.
     */
    private static Map models= Collections.synchronizedMap(new HashMap());

    protected static final String CLASS_NAME = "FilesController::";

    /**
     * Per-instance buffer of inquiry records, created on the first record and set back to null
     * after the last one so the next inquiry starts empty.
     */
    private ArrayList tmpfiles;

    /**
     * Member code of the records held in {@code tmpfiles}.
     */
    private String tmpMemberCode;

    /**
     * Files awaiting a submit answer, keyed by file name; a plain HashMap shared by all instances,
     * so two files with the same name overwrite each other.
     */
    private static HashMap files = new HashMap();


    //Costruttore
    public FilesController(String name,
                           DataComponentListener listener,
                           ToolIdentifier unit,
                           Service trs,
                           boolean isDownward) {
        super(name, listener, unit, trs, isDownward);
    }

    /**
     * Status messages are ignored.
     *
     * @param statusMsg The status message.
     */
    @Override
    public void handle(StatusMessage statusMsg) {

    }

    /**
     * Processes {@code InquireData} messages containing file data.
     *
     * <p>Parses the record and passes it to {@code processFileRecord(..., true, isLastOne)},
     * which buffers it in {@code tmpfiles} before writing it to the member's model.</p>
     *
     * @param inquireData The inquire data message.
     */
    @Override
    public void handle(InquireData inquireData) {

        if (listener.isLoggable(Level.INFO)) {
            String msg = "" + inquireData.toString();
            listener.log(Level.INFO, msg);
        }

        if (inquireData.getClassName().equals(ReportingConstants.MSG_CLASS_FILES)) {

            // A failed inquiry is treated as the last record so the buffer is flushed and loading
            // ends instead of waiting for more data.
            boolean isLastOne = inquireData.isLastOne() || (! inquireData.isSuccess());

            // Set before the null check, so a record without data still marks loading finished
            // when it is the last one.
            setFileLoaded(isLastOne);

            String data = inquireData.getData();

            if (data == null) {
                if (isLastOne && tmpfiles != null) {
                    if (! tmpfiles.isEmpty()) {
                        updateModel((KeyedTableModel) models.get(findMember(tmpMemberCode)), tmpMemberCode, tmpfiles);
                    }
                    tmpfiles = null;
                }
                String errMsg = "Data is null: " + inquireData.toString();
                listener.log(Level.SEVERE, errMsg);
                return;
            }

            // Fields arrive as one semicolon-separated property string.
            Map props = MessageParser.parseProperties(data, Constants.semicolonSign);
            processFileRecord(
                    props,
                    true,
                    isLastOne);

        }

    }

    /**
     * Processes {@code Inquire} messages about the files.
     *
     * <p>Marks the files as loaded when the inquiry did not succeed.</p>
     *
     * @param inquire The inquire message.
     */
    @Override
    public void handle(Inquire inquire) {

        if (listener.isLoggable(Level.INFO)) {
            String msg = "" + inquire.toString();
            listener.log(Level.INFO, msg);
        }

        String msgClass = inquire.getClassName();

        if (msgClass.equals(ReportingConstants.MSG_CLASS_FILES) ||
                msgClass.equals(ReportingConstants.MSG_CLASS_FILES_INQUIRE) ) {

            // Only a failed inquiry marks loading done here; on success the last InquireData
            // record does it.
            setFileLoaded(! inquire.isSuccess());
        }

    }

    /**
     * Processes {@code SubscribeData} messages containing file records.
     *
     * <p>Parses the record and passes it to {@code processFileRecord(..., false, true)},
     * which updates the member's model directly.</p>
     *
     * @param data The subscribe data message.
     */
    @Override
    public void handle(SubscribeData data) {

        if (listener.isLoggable(Level.INFO)) {
            String errMsg = "" + data.toString();
            listener.log(Level.INFO, errMsg);
        }

        if (data.getClassName().equals(ReportingConstants.MSG_CLASS_FILES_SUB)) {

            String stringData = data.getData();

            if (stringData == null) {
                String errMsg = "Data is null: " + data.toString();
                listener.log(Level.SEVERE, errMsg);
                return;
            }

            Map props = MessageParser.parseProperties(stringData, Constants.semicolonSign);
            processFileRecord(
                    props,
                    false,
                    true
            );

        }

    }

    /**
     * Writes a file record into the member's {@code KeyedTableModel}.
     *
     * <p>Checks the {@code RequestedMember} and file fields. Records from an inquiry that are not
     * yet in the model are buffered in {@code tmpfiles} and written in batches of up to 100, or
     * when the last one arrives; other records update the model directly.</p>
     *
     * @param record The parsed record.
     * @param isFromInquireData Whether the record comes from an inquiry.
     * @param isLastOne Whether this is the last record, which flushes the buffer.
     */
    private void processFileRecord(Map record,
                                   boolean isFromInquireData,
                                   boolean isLastOne) {

        String memberCode = (String) record.get(
                "RequestedMember");

        if (memberCode == null) {
            String errMsg = "Missing field " +
                    "<RequestedMember>. " +
                    record.toString();
            listener.log(Level.SEVERE, errMsg);
            return;
        }

        String file = (String) record.get(COL_KEY);

        if (file == null) {
            String errMsg = "onNotifyTRSFiels" +
                    ". Missing field " +
                    "<File>. " +
                    record.toString();
            listener.log(Level.SEVERE, errMsg);
            return;
        }

        // The file name arrives with escaped delimiters; the unescaped form is the row key and
        // replaces the raw value in the record.
        String fileKey = EmirTextUtils.unescapeDelimiters(file);

        record.put(COL_KEY, fileKey);

        if (isFromInquireData) {

            Service member = findMember(memberCode);
            // May be null when no model was created for this member; such records are then not
            // buffered.
            KeyedTableModel ktm = (KeyedTableModel) models.get(member);

            if (tmpfiles == null) {
                tmpfiles = new ArrayList();
            }

            // Only new files are buffered; a file already in the model is skipped here rather than
            // updated.
            if (ktm != null && ktm.getRowData(fileKey) == null) {
                tmpfiles.add(FieldNameMapper.decodeMapValues(record));
                tmpMemberCode = memberCode;
            }

            // Flushes every 100 buffered records, e.g. 250 records give writes of 100, 100 and
            // then 50 on the last one.
            if (isLastOne || (tmpfiles.size() >= 100)) {

                // The buffer is cleared only when the write succeeds; otherwise its records stay
                // and are retried with the next batch.
                if (updateModel(ktm, memberCode, tmpfiles)) {
                    tmpfiles.clear();
                }

                if (isLastOne) {
                    tmpfiles = null;
                }
            }

        } else {
            // Passes the raw file value as key while the record already holds the unescaped one.
            updateMapModel(models, memberCode, file, record, isFromInquireData);
        }
    }

    /**
     * Processes {@code Subscribe} messages about the files.
     *
     * <p>Requests the files of the current member.</p>
     *
     * @param subscribe The subscribe message.
     */
    @Override
    public void handle(Subscribe subscribe) {

        if (listener.isLoggable(Level.INFO)) {
            String msg = "" + subscribe.toString();
            listener.log(Level.INFO, msg);
        }

        String msgClass = subscribe.getClassName();

        if (msgClass.equals(ReportingConstants.MSG_CLASS_FILES_SUB)
                || msgClass.equals(ReportingConstants.MSG_CLASS_FILES_SUBSCRIBE) ) {

            // Requests the files of the member this controller is showing, not one taken from the
            // message.
            requestFiles(this, unit, requestedMember);

        }

    }

    /**
     * Processes {@code SubmitBinData} messages.
     *
     * <p>Reports the outcome of the submission to the {@code FilesFilterPanel} via {@code notifyFileSent}.</p>
     *
     * @param msg The submit binary data message.
     */
    @Override
    public void handle(SubmitBinData msg) {

        if (listener.isLoggable(Level.INFO)) {
            String logmsg = "" + msg.toString();
            listener.log(Level.INFO, logmsg);
        }

        boolean isSuccess = msg.isSuccess();
        String text = msg.getSpecification();
        // The outcome is reported with finished set, so a success shows the info report.
        String file = msg.getUnit().getProperty(ReportingConstants.FIELD_FILE);

        ((FilesFilterPanel) viewer).notifyFileSent(file, isSuccess, text, true);

    }

    /**
     * Processes {@code Submit} messages.
     *
     * <p>Takes the submitted file out of the {@code files} cache, reports the outcome to the viewer
     * and, on success, passes the file to {@code exportToFile}.</p>
     *
     * @param submit The submit message.
     */
    @Override
    public void handle(Submit submit) {

        if (listener.isLoggable(Level.INFO)) {
            String msg = "" + submit.toString();
            listener.log(Level.INFO, msg);
        }

        if (submit.getClassName().equals(ReportingConstants.MSG_CLASS_FILE_SUBMIT)) {

            boolean isSuccess = submit.isSuccess();
            String text = submit.getSpecification();
            String file = submit.getUnit().getProperty(ReportingConstants.FIELD_FILE);

            // Removed whatever the outcome, so a file is cached only until its first answer.
            File fff = (File) files.remove(file);

            ((FilesFilterPanel) viewer).notifyFileSent(file, isSuccess, text, false);

            if (isSuccess) {

                // Passed as isSaveAs, so the re-export does not put the file back into the files
                // cache.
                boolean toBeRemoved = true;

                exportToFile(
                        this,
                        requestedMember,
                        fff,
                        toBeRemoved,
                        unit,
                        "");

            }

        }

    }

    /**
     * Initializes the viewer with this controller's table model.
     *
     * @param isActive Passed on to the viewer initialization.
     */
    @Override
    public void loadViewerData(boolean isActive) {
        // The 2 matches FilesFilterPanel.getType().
        initViewer(
                2,
                this,
                createTableModel(),
                isActive);
    }

    /**
     * Returns the table model of the requested member, creating it keyed by the file column if missing.
     *
     * @return The member's table model.
     */
    @Override
    protected KeyedTableModel createTableModel() {

        // Creating the model here makes it exist before inquiry records arrive; processFileRecord
        // buffers nothing for a member without a model.
        KeyedTableModel ktm = (KeyedTableModel) models.get(requestedMember);

        if (ktm == null) {

            ktm = new KeyedTableModel(COL_KEY);

            models.put(requestedMember, ktm);
        }

        return ktm;

    }

    /**
     * Counts the requests for the requested member.
     *
     * <p>On the first request, loads the files through {@code loadFiles} and stores the result
     * under the given name in the member's {@code units} map.</p>
     *
     * @param title The name the result is stored under.
     */
    @Override
    public void setTitle(String title) {

        Integer requestNumber = (Integer) requests.get(requestedMember);
        int num;
        if (requestNumber == null) {
            num = 1;
        } else {
            num = requestNumber.intValue() + 1;
        }
        // Stored as an Integer by autoboxing, as read back above.
        requests.put(requestedMember, num);

        if (num == 1) {

            Map ud = (Map) units.get(requestedMember);

            if (ud == null) {
                ud = Collections.synchronizedMap(new HashMap());
                units.put(requestedMember, ud);
            }

            // Loads only when nothing is stored yet, so a second title for the same member loads
            // nothing.
            if (ud.isEmpty()) {
                ud.put(title, ((ReportingListener) listener).loadFiles(this, unit, requestedMember));
            }
        }

    }

    /**
     * Returns the name of the class used for logging.
     *
     * @return The class name string.
     */
    @Override
    protected String getClassName() {
        return CLASS_NAME;
    }

    /**
     * Nothing to release.
     */
    @Override
    protected void releaseResources() {

    }

    /**
     * Releases one request for the requested member.
     *
     * <p>When no request is left, releases the unit stored under the given name and either
     * empties the member's table model (code 4) or removes and clears it.</p>
     *
     * @param name           The name the unit was stored under.
     * @param intMessageCode The integer status code.
     */
    @Override
    public void setIntValue(String name, Integer intMessageCode) {

        if (name == null) {
            return;
        }

        Integer requestNumber = (Integer) requests.get(requestedMember);

        // An extra release without a matching setTitle is ignored, so the count never goes
        // negative.
        if (requestNumber == null || requestNumber.intValue() == 0) {
            return;
        }

        int num = requestNumber.intValue() - 1;

        if (num <= 0) {
            requests.remove(requestedMember);
        } else {
            requests.put(requestedMember, num);
        }

        if (num == 0) {

            // The units map is removed before the name lookup, so the member's other stored units
            // go too.
            Map ud = (Map) units.remove(requestedMember);
            if (ud == null || ud.isEmpty()) {
                return;
            }

            UnitDeliveryKey udk = (UnitDeliveryKey) ud.remove(name);
            if (udk != null) {
                ((ReportingListener) listener).displayFiles(this, udk);
                udk = null;
                requestedMember.removeSubscription(name);
            }

            ud.clear();
            ud = null;

            // Code 4 keeps the model object and only removes its rows; other codes drop the model
            // from the shared map.
            if (intMessageCode.intValue() == 4) {

                KeyedTableModel ktm = (KeyedTableModel) models.get(requestedMember);

                // Assumes a model exists for the member, since the value from models is not
                // null-checked.
                int rowCount = ktm.getRowCount();

                if (rowCount > 0) {
                    // The end index is rowCount - 1, e.g. 5 rows are removed as 0 to 4.
                    ktm.removeRows(0, (rowCount - 1));
                }

            } else {

                KeyedTableModel ktm = (KeyedTableModel) models.remove(requestedMember);

                if (ktm != null) {
                    ktm.clearAll();
                    ktm = null;
                }
            }

        }

    }

    /**
     * No-op completion method.
     */
    @Override
    public void finishLoading() {
        // NOP
    }

    /**
     * Caches the file by name until its submission is answered, unless {@code isSaveAs} is set,
     * then delegates to the superclass.
     *
     * @param component The data component.
     * @param member    The member service.
     * @param file      The file handle.
     * @param isSaveAs  Whether the file is kept out of the cache.
     * @param mktSession The market session context.
     * @param fileFormat The chosen operation.
     */
    @Override
    public void exportToFile(DataComponent component,
                             Service member,
                             File file,
                             boolean isSaveAs,
                             ToolIdentifier mktSession,
                             String fileFormat) {

        // Only sends are cached, so the Submit answer can find the File by name.
        if ((! isSaveAs) &&
                (file != null) ) {
            files.put(file.getName(), file);
        }

        super.exportToFile(component, member, file, isSaveAs, mktSession, fileFormat);

    }
}
