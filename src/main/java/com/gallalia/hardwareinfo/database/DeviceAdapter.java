/*
 * Opens the devices.dat zip nested in the raw resource, moves the inner stream to one device's XML
 * file, and parses it with DOM. The result is a tree of Group and Entry objects that the inherited
 * GroupAdapter displays. The first element child of the document element supplies the root title.
 * Each of that node's element children becomes a top-level group, built recursively by
 * groupFromXmlNode. Any exception while parsing replaces the contents with a placeholder root and
 * a single message group instead of propagating.
 */
package com.gallalia.hardwareinfo.database;

import android.app.Activity;

import com.gallalia.hardwareinfo.Entry;
import com.gallalia.hardwareinfo.Group;
import com.gallalia.hardwareinfo.GroupAdapter;
import com.torsato.shared.util.Log;
import com.torsato.shared.util.Util;

import java.io.IOException;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adapter for browsing hardware information.
 */
public class DeviceAdapter extends GroupAdapter {

    /**
     * Used only for its title view in DeviceActivity; it is not added to mTopLevelGroups.
     */
    private Group mRootGroup = null;

    /**
     * Builds an adapter with the contents of a device XML file stored in the
     * zipped devices database.
     *
     * @param device the device file name, without the ".xml" extension.
     * @param resId the raw resource holding the devices database.
     */
    public DeviceAdapter(Activity activity, String device, int resId) {
        super(activity);
        ZipInputStream devicesDatStream = new ZipInputStream(activity.getResources().openRawResource(resId));
        // A missing entry is only logged. Construction continues, and any resulting parse failure
        // is handled by the catch below.
        if(!Util.advanceToZipEntry(devicesDatStream, "devices.dat")) {
            Log.loge("Could not find devices entry");
        }
        ZipInputStream zipInputStream = new ZipInputStream(devicesDatStream);
        // Names arrive without the extension, as tagged by DatabaseAdapter, so ".xml" is appended
        // here.
        String zippedDeviceFilename = device + ".xml";
        if(!Util.advanceToZipEntry(zipInputStream, zippedDeviceFilename)) {
            Log.loge("Could not find entry: '" + zippedDeviceFilename + "'");
        }
        Log.logi(this, "Loading xml: " + zippedDeviceFilename);
        mActivity = activity;
        DocumentBuilderFactory documentFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder;
        try {
            documentBuilder = documentFactory.newDocumentBuilder();
            Document doc = documentBuilder.parse(zipInputStream);
            Node documentElementNode = doc.getDocumentElement();
            // The expected shape is a document element, then a hardware-info element, then group
            // elements. getFirstElementChild skips the whitespace text nodes in between.
            Node hardwareInfoNode = getFirstElementChild(documentElementNode);
            Log.logi("Read hardware info node: " 
                    + hardwareInfoNode.getAttributes().getNamedItem("title").getNodeValue());
            mRootGroup = new Group(
                    hardwareInfoNode.getAttributes().getNamedItem("title").getNodeValue(),
                    "",
                    -1);
            NodeList childNodes = hardwareInfoNode.getChildNodes();
            for (int index = 0; index < childNodes.getLength(); ++index) {
                Node groupNode = childNodes.item(index);
                if (groupNode.getNodeType() == Node.ELEMENT_NODE) {
                    Group group = groupFromXmlNode(groupNode);
                    // Groups that Group.isEmpty reports as empty are left out of the list but
                    // still logged.
                    if (!group.isEmpty()) {
                        mTopLevelGroups.add(group);
                    }
                    Log.logi("Top node: " 
                            + groupNode.getAttributes().getNamedItem("title").getNodeValue());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Placeholder content replaces whatever was parsed; groups added before the failure
            // are kept ahead of the message group.
            mRootGroup = new Group("Invalid", "", -1);
            mTopLevelGroups.add(new Group("Could not load XML", "", -1));
        }
        try {
            devicesDatStream.close();
            // The outer stream is closed first, then the inner one built on it.
            zipInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Group getRootGroup() {
        return mRootGroup;
    }

    public Node getFirstElementChild(Node node) {
        NodeList childNodes = node.getChildNodes();
        for (int index = 0; index < childNodes.getLength(); ++index) {
            Node childNode = childNodes.item(index);
            Log.logi("Node name: " + childNode.getLocalName());
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                return childNode;
            }
        }
        Log.loge("No element child found found for: " + node);
        // A null return makes the constructor's next call throw, and the catch turns that into the
        // placeholder content.
        return null;
    }

    private Group groupFromXmlNode(Node groupNode) {
        Group group = new Group(
                groupNode.getAttributes().getNamedItem("title").getNodeValue(),
                "",
                -1);
        NodeList childNodes = groupNode.getChildNodes();
        for (int index = 0; index < childNodes.getLength(); ++index) {
            Node childNode = childNodes.item(index);
            if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                String nodeName = childNode.getNodeName();
                // Recursion allows nested groups at any depth. Only "group" and "entry" elements
                // are read, and other element names are ignored.
                if (nodeName.equals("group")) {
                    group.addChild(groupFromXmlNode(childNode));
                } else if (nodeName.equals("entry")) {
                    // An entry may have no name attribute, so check
                    Node nameNode = childNode.getAttributes().getNamedItem("name");
                    if(nameNode != null) {
                        String entryName = nameNode.getNodeValue();
                        group.addEntry(new Entry(entryName, getText(childNode)));
                    } else {
                        // An entry without a name attribute is kept, with an empty name.
                        group.addEntry(new Entry("", getText(childNode)));
                    }
                }
            }
        }
        return group;
    }

    private String getText(Node node) {
        NodeList textNodes = node.getChildNodes();
        for (int index = 0; index < textNodes.getLength(); ++index) {
            Node textNode = textNodes.item(index);
            if (textNode.getNodeType() == Node.TEXT_NODE) {
                // Only the first text child is returned, untrimmed. For example, an entry holding
                // "a", then a comment, then "b" yields "a".
                return textNode.getNodeValue();
            }
        }
        // Used when the entry has no text child, for example an empty element.
        return "Unknown";
    }
}
