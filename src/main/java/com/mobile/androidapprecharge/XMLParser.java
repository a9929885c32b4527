/*
 * Parses an XML string into a DOM Document and reads the text inside an element's first descendant
 * with a given tag.
 */
package com.mobile.androidapprecharge;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XMLParser {

    public Document getDomElement(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    public String getValue(Element item, String tag) {
        // item(0) is null when the tag is absent, so a missing tag throws NullPointerException,
        // while an empty tag such as <Name/> has no child and gives "".
        Node node = item.getElementsByTagName(tag).item(0).getFirstChild();
        return node != null ? node.getNodeValue() : "";
    }
}
