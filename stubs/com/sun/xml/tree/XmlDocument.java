/*
 * Stand-in for Sun's Project X class com.sun.xml.tree.XmlDocument, which no
 * registry serves. Its successor, Apache Crimson (crimson:crimson on Maven
 * Central), has the same members that SunDOMManager uses: the empty
 * constructor, the static createXmlDocument(InputStream, boolean) and
 * write(Writer). This class only hands them on.
 */
package com.sun.xml.tree;

public class XmlDocument extends org.apache.crimson.tree.XmlDocument {
}
