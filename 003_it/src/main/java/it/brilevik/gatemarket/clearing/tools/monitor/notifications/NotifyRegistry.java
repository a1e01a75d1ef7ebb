/*
 * Loads notification definitions from an XML resource into shared static lists and looks them up
 * later by class name. initialize must run first: it turns each NOTIFY element into a Notify, in
 * document order, and records the notify classes flagged as default. findNotify then walks that
 * list, and matches tests an entry's field and value rules against a parameter map.
 */
package it.brilevik.gatemarket.clearing.tools.monitor.notifications;

import it.brilevik.gatemarket.util.ResourceLoader;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class NotifyRegistry {
    private static final String CONFIG_PATH =
        "etc/client/MonitorNotifications.xml";
    /**
     * Filled by initialize in document order; findNotify returns the first hit, so earlier entries
     * take precedence.
     */
    private static List notifies = new ArrayList();
    private static List defaultNotifyClasses = new ArrayList();

    /**
     * A missing resource, an unreadable document or no NOTIFY tags is printed to stderr and thrown
     * as a RuntimeException; each call appends to the static lists.
     */
    public static void initialize() {
        URL configURL = ResourceLoader.getResource(CONFIG_PATH);
        String errMsg;

        if (configURL == null) {
            errMsg = "Cannot load url for configuration file: " + CONFIG_PATH;
            System.err.println(errMsg);
            throw new RuntimeException(errMsg);
        }

        Document dom = ResourceLoader.loadDocument(configURL);

        if (dom == null) {
            errMsg = "Cannot get Dom for configuration file: " + CONFIG_PATH;
            System.err.println(errMsg);
            throw new RuntimeException(errMsg);
        }

        // getElementsByTagName searches all descendants, so NOTIFY elements at any depth are read.
        NodeList nl = dom.getDocumentElement().getElementsByTagName("NOTIFY");
        int nlItems = nl.getLength();

        if (nlItems == 0) {
            errMsg =
                    "No NOTIFY tags found into configuration file: " + CONFIG_PATH;
            System.err.println(errMsg);
            throw new RuntimeException(errMsg);
        }

        for (int i = 0; i < nlItems; i++) {
            Notify notify = new Notify();
            Element elem = (Element) nl.item(i);
            boolean defEnabled =
                "true".equals(elem.getAttribute("default"));
            notify.setDefaultEnabled(defEnabled);
            NodeList childs = elem.getElementsByTagName("CLASS_NAME");
            // Every NOTIFY needs CLASS_NAME, NOTIFY_CLASS, NAME, DESCR, BG_COLOR and FG_COLOR
            // children; only the first of each is read, and item(0) is null for a missing one, so
            // the call on it fails.
            notify.setClassName(childs.item(0).getTextContent());

            // The match rules are the fields and values attributes of CLASS_NAME; an absent
            // attribute gives an empty string and leaves the arrays unset.
            String fields = ((Element) childs.item(0)).getAttribute("fields");
            if (fields != null && !fields.isEmpty()) {
                notify.setFields(fields);
            }

            String values = ((Element) childs.item(0)).getAttribute("values");
            if (values != null && !values.isEmpty()) {
                notify.setValues(values);
            }

            notify.setNotifyClass(elem.getElementsByTagName("NOTIFY_CLASS")
                                  .item(0).getTextContent());
            notify.setName(elem.getElementsByTagName("NAME")
                           .item(0).getTextContent());
            notify.setDescription(elem.getElementsByTagName("DESCR")
                           .item(0).getTextContent());
            notify.setBgColor(elem.getElementsByTagName("BG_COLOR")
                           .item(0).getTextContent());
            notify.setFgColor(elem.getElementsByTagName("FG_COLOR")
                           .item(0).getTextContent());
            notifies.add(notify);

            if (defEnabled) {
                defaultNotifyClasses.add(notify.getNotifyClass());
            }
        }
    }

    public static List getNotifies() {
        return notifies;
    }

    public static List getDefaultNotifyClasses() {
        return defaultNotifyClasses;
    }

    /**
     * A notify is returned either when its notify class equals the name, or when its class name
     * equals it and matches accepts the params; null when none does.
     */
    public static Notify findNotify(String className, Map params) {
        Notify result = null;

        for (Iterator iter = notifies.iterator(); iter.hasNext(); ) {
            Notify notify = (Notify)iter.next();

            // A notify-class hit wins without looking at params.
            if (notify.getNotifyClass().equals(className)) {
                result = notify;
                break;
            } else if (notify.getClassName().equals(className)) {
                if (matches(notify, params)) {
                    result = notify;
                    break;
                }
            }
        }

        return result;
    }

    /**
     * values[0] can select a mode using fields[0] as parameter and values[1] as operand: "NO"
     * regex match, "~" contains, "!~" does not contain, each false when the parameter is missing.
     * Otherwise every field must equal the value at its index: fields {A,B}, values {1,2} with
     * params {A=1,B=2} give true, {A=1,B=3} false. The notify must have both arrays set.
     */
    private static boolean matches(Notify notify, Map params) {
        boolean result = false;
        String[] fields = notify.getFields();
        String[] values = notify.getValues();

        if ("NO".equals(values[0])) {
            String value = (String)params.get(fields[0]);
            if (value != null) {
                // String.matches needs the whole value to fit, so pattern "AB" does not match
                // "ABC".
                result = value.matches(values[1]);
            }
        } else if ("~".equals(values[0])) {
            String value = (String)params.get(fields[0]);
            if (value != null) {
                result = value.contains(values[1]);
            }
        } else if ("!~".equals(values[0])) {
            String value = (String)params.get(fields[0]);
            if (value != null) {
                result = !value.contains(values[1]);
            }
        } else {
            result = true;
            for (int i = 0; i < fields.length; i++) {
                // values[i].equals treats a missing parameter as unequal; values needs at least as
                // many entries as fields.
                if (!values[i].equals(params.get(fields[i]))) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }
}
