/*
 * Builds data components from an XML configuration resource and keeps them in a static registry
 * for later lookup. loadComponents reads each COMPONENT element and checks its required
 * attributes. It collects FIELD definitions from the component's single LAYOUT and creates the
 * class named by its java attribute by reflection, through a fixed six-argument constructor. It
 * then attaches optional inquire settings and the last-component flag, registers the instance
 * under its subscribe name and starts it. getComponentByClassName and getComponentNames read that
 * registry, so they only see components once loadComponents has run. toMap is a separate helper
 * that flattens an element's child elements into a name-to-text map.
 */
package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.ComponentListener2;

/**
 * <p>
 * Description: DataComponentFactory class
 * </p>
 */

public class DataComponentFactory {

    /**
     * Resolved through ResourceLoader; loadComponents throws if no resource is found at this path.
     */
    protected static final String COMPONENTS_CONFIG_PATH = "etc/client/Components.xml";
    
    protected static final String NAME_ATTRIBUTE = "name";
    
    protected static final String JAVA_ATTRIBUTE = "java";

    protected static final String SUBSCRIBE_ATTRIBUTE = "subscribe";
    
    protected static final String NOTIFY_ATTRIBUTE = "notify";

    protected static final String LAYOUT_TAG = "LAYOUT";
    
    protected static final String FIELD_TAG = "FIELD";
    
    protected static final String KEY_ATTRIBUTE = "key";

    protected static final String INQUIRE_TAG = "INQUIRE";    

    /**
     * Static and shared by every caller in the JVM, it maps each component's subscribe attribute
     * to its instance. A later component with the same subscribe name replaces the earlier entry.
     */
    private static Map registry = new HashMap();

    protected static final String DATEFIELD_ATTRIBUTE = "datefield";
    
    /**
     * The lookup key is the subscribe name each component was registered under in loadComponents,
     * whatever the parameter is called. An unknown key, including any lookup made before loading,
     * throws IllegalArgumentException instead of returning null.
     */
    public static DataComponent getComponentByClassName(String className) {

        DataComponent component = (DataComponent)registry.get(className);
        
        if (component == null) {
            
            throw new IllegalArgumentException("Unknown className -> " + className);
        }
        
        return component;
    }

    public static void loadComponents(ComponentListener2 listener,
                                      ToolIdentifier serverMessage) {

        // Three failures here end the whole load: no resource, no parsed document, or no COMPONENT
        // elements. Each prints to stderr and throws RuntimeException before any component is
        // built.
        URL url = ResourceLoader.getResource(COMPONENTS_CONFIG_PATH);

        if (url == null) {

            String error = "Cannot load url for configuration file: " +
                COMPONENTS_CONFIG_PATH;
            
            System.err.println(error);
            
            throw new RuntimeException(error);
        }
        
        Document document = ResourceLoader.loadDocument(url);
        
        if (document == null) {

            String error =
                "Cannot get Dom for configuration file: " +
                COMPONENTS_CONFIG_PATH;
            
            System.err.println(error);
            
            throw new RuntimeException(error);

        }
        
        Element rootElement = document.getDocumentElement();
        
        // getElementsByTagName searches all descendants, so COMPONENT elements nested at any depth
        // under the root are picked up, in document order.
        NodeList componentNodeList =
            rootElement.getElementsByTagName("COMPONENT");

        int componentCount = componentNodeList.getLength(); 
        
        if (componentCount == 0) {

            String error =
                "No components found into configuration file: " +
                COMPONENTS_CONFIG_PATH;
            
            System.err.println(error);
            
            throw new RuntimeException(error);
        }

        for (int i = 0, n = componentCount; i < n; i++) {

            // Errors for one component are contained. A missing attribute or layout skips the
            // component with a message, and reflection failures are caught below and printed, so
            // the loop moves on to the next component either way.
            try {
            
            Element componentElement = (Element)componentNodeList.item(i);
            
            String componentName = 
                componentElement.getAttribute(NAME_ATTRIBUTE);
            // The name, java, subscribe and notify attributes are all required. getAttribute
            // yields an empty string for an absent attribute, so the length test is what catches
            // it.
            if (componentName == null || componentName.length() == 0) {
                System.err.println("Missing attribute [" + NAME_ATTRIBUTE + "]");
                continue;
            }
            
            String javaClass = 
                componentElement.getAttribute(JAVA_ATTRIBUTE);
            if (javaClass == null || javaClass.length() == 0) {
                System.err.println("Missing attribute [" + JAVA_ATTRIBUTE
                    + "] for component [" + componentName + "]");
                continue;
            }
            
            String subscribeName = 
                componentElement.getAttribute(SUBSCRIBE_ATTRIBUTE);
            if (subscribeName == null || subscribeName.length() == 0) {
                System.err.println("Missing attribute ["
                    + SUBSCRIBE_ATTRIBUTE + "] for component ["
                    + componentName + "]");
                continue;
            }
            
            String notifyName = 
                componentElement.getAttribute(NOTIFY_ATTRIBUTE);
            if (notifyName == null || notifyName.length() == 0) {
                System.err.println("Missing attribute [" + NOTIFY_ATTRIBUTE
                    + "] for component [" + componentName + "]");
                continue;
            }
            
            // Optional: only the value "true", in any case, marks the component as last. Absence
            // or any other value leaves the flag unset.
            String lastDataComponent = 
                componentElement.getAttribute("lastDataComponent");

            NodeList layoutNodeList =
                componentElement.getElementsByTagName(LAYOUT_TAG);
            
            // Exactly one LAYOUT element must exist among the component's descendants; zero or
            // several both skip the component.
            if (layoutNodeList == null) {
                System.err.println("Missing element by tag name ["
                    + LAYOUT_TAG + "] for component ["
                    + componentName + "]");
                continue;
            } else if (layoutNodeList.getLength() != 1) {
                System.err.println("Missing tag name ["
                    + LAYOUT_TAG + "] for component ["
                    + componentName + "]");
                continue;
            }
            
            Element layoutNode = (Element)layoutNodeList.item(0);
            
            NodeList fieldNodeList =
                layoutNode.getElementsByTagName(FIELD_TAG);
            
            if (fieldNodeList == null) {
                System.err.println("Missing elements by tag name ["
                    + FIELD_TAG + "] for component ["
                    + componentName + "]");
                continue;
            }
            
            // A layout with no FIELD descendants skips the component. Fields that do exist may
            // still be dropped one by one below.
            int fieldCount = fieldNodeList.getLength();
            if (fieldCount == 0) {
                System.err.println("Missing elements by tag name ["
                    + FIELD_TAG + "] for component ["
                    + componentName + "]");
                continue;
            }
            
            List fieldDefinitions = new ArrayList(fieldCount);
            
            for (int j = 0, o = fieldCount; j < o; j++) {
                
                Node fieldNode = fieldNodeList.item(j);
                
                Element fieldElement = (Element)fieldNode;
                
                String fieldName =
                    fieldElement.getAttribute(NAME_ATTRIBUTE);
                
                // A field without a name is dropped on its own. The rest of the component still
                // loads, possibly with an empty field list.
                if (fieldName == null || fieldName.length() == 0) {
                    System.err.println("Missing attribute [" + NAME_ATTRIBUTE
                        + "] for field [" + fieldNode.getNodeName()
                        + ", component [" + componentName + "]");
                    continue;
                }

                String fieldKey =
                    fieldElement.getAttribute(KEY_ATTRIBUTE);

                // default value (not a key)
                if (fieldKey == null || fieldKey.length() == 0) {
                    fieldKey = "false";
                }
                
                // Boolean.valueOf is true only for "true", ignoring case, so key="yes" or key="1"
                // gives a non-key field, the same as the "false" default.
                FieldDefinition fieldDefinition = new FieldDefinition(fieldName,
                                                                Boolean.valueOf(fieldKey).booleanValue());
                
                fieldDefinitions.add(fieldDefinition);
            }
            
            // Each configured class must declare a public constructor with exactly these six
            // parameter types in this order, as the subclasses here do. Otherwise getConstructor
            // throws NoSuchMethodException and the component is skipped.
            Class[] argTypes = new Class[]{
                String.class, ComponentListener2.class, ToolIdentifier.class,
                String.class, String.class, List.class};
            
            Object[] args = new Object[]{
                componentName, listener, serverMessage,
                subscribeName, notifyName, fieldDefinitions};
            
            // An exception thrown inside the constructor arrives wrapped in
            // InvocationTargetException and is printed like the other reflection errors.
            DataComponent dataComponent = (DataComponent)
            Class.forName(javaClass)
                .getConstructor(argTypes).newInstance(args);

            // Inquire settings and the last-component flag are set after construction and before
            // the component is registered and started.
            InquireInfo inquireInfo = readInquire(componentElement);

            if (inquireInfo != null) {

                dataComponent.setInquireInfo(inquireInfo);
            }
            
            if ("true".equalsIgnoreCase(lastDataComponent)) {
                
                dataComponent.setLastDataComponent(true);
            }
            
            registry.put(subscribeName, dataComponent);
            
            // start() runs for each component in configuration order, right after it is
            // registered. Components started earlier are therefore already in the registry when
            // later ones start.
            dataComponent.start();

            } catch (InstantiationException ie) {
                ie.printStackTrace();
            } catch (IllegalAccessException iae) {
                iae.printStackTrace();
            } catch (InvocationTargetException ite) {
                ite.printStackTrace();
            } catch (NoSuchMethodException nsme) {
                nsme.printStackTrace();
            } catch (ClassNotFoundException cnfe) {
                cnfe.printStackTrace();
            } catch (IllegalArgumentException iare) {
                iare.printStackTrace();
            }
        }
    }

    /**
     * Takes only the first INQUIRE descendant of the element, ignores any others, and returns null
     * when there is none. Missing attributes come through as empty strings rather than null. Any
     * exception is printed and also yields null, so callers cannot tell a failure from an absent
     * inquire.
     */
    public static InquireInfo readInquire(Element rootElement) {

        try {

            // try to read inquire

            NodeList inquireNodeList =
                rootElement.getElementsByTagName(INQUIRE_TAG);

            if (inquireNodeList == null || inquireNodeList.getLength() == 0) {

                return null;
            }

            Element inquireElement = (Element)inquireNodeList.item(0);

            // inquire name
            String inquireName = inquireElement.getAttribute(NAME_ATTRIBUTE);

            // inquire notify name
            String inquireNotifyName = inquireElement.getAttribute(NOTIFY_ATTRIBUTE);

            // date fields
            String dateFields = inquireElement.getAttribute(DATEFIELD_ATTRIBUTE);

            return new InquireInfo(inquireName, inquireNotifyName, dateFields);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reads only direct element children; each name maps to the node value of its first child, so
     * <Price>12</Price> gives Price=12. An empty element gives null, as does one whose first child
     * is itself an element, since element nodes have no node value. Repeated names keep the last
     * value, and text split over several child nodes keeps only the first part.
     */
    public static Map toMap(Node node) {

        // new empty map
        Map result = new HashMap();

        NodeList list = node.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {

            Node item = list.item(i);

            if (item.getNodeType() == Node.ELEMENT_NODE) {

                String name = item.getNodeName();

                NodeList childNodes = item.getChildNodes();
                String value;

                if (childNodes.getLength() == 0) {
                    value = null;
                }
                else {
                    Node valueNode = childNodes.item(0);

                    value = valueNode.getNodeValue();
                }

                result.put(name, value);
            }
        }

        return result;
    }

    /**
     * Loads the configuration with a listener that discards every callback, so any message a
     * component sends during start is dropped.
     */
    public static void main(String[] args) {

        ToolIdentifier unit = new ToolIdentifier();

        DataComponentFactory.loadComponents(new NoOpComponentListener(unit), unit);
    }

    /**
     * Returns the registry's live key view. It reflects later loads, and removing a name through
     * it removes that registry entry.
     */
    public static Set getComponentNames() {

        return registry.keySet();
    }

}
