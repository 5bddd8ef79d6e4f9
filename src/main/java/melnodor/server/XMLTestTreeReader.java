/*
 * Walks a DOM tree depth-first and replays it as calls on a TestTreeBuilder. Each testsuite
 * element becomes buildSuite, then its children, then endSuite; each testcase becomes
 * buildTestCase, then its children; each parameter becomes buildParameter. Element names match
 * ignoring case, and any other node is skipped without visiting its children.
 */
package melnodor.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import melnodor.common.TestTreeBuilder;

/**
 * Uses a TestTreeBuilder to construct a test tree from an XML document
 */

public class XMLTestTreeReader {
        private Node root;
        
        /**
         * The whole document is taken as the start node, so the first pass sees its top-level
         * element, such as the root testsuite.
         */
        public XMLTestTreeReader(Document root) {
                this.root = root;
        }
        
        public void read(TestTreeBuilder builder) {
                readNode(builder, root);
        }
        
        private void readNode(TestTreeBuilder builder, Node node) {
                //Read all the children of node
                for(Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
                        String nodeName = child.getNodeName();
                        
                        if(nodeName.equalsIgnoreCase("testsuite")) {
                                //we encountered a new suite
                                Element e = (Element)child;
                                // A missing name attribute gives an empty string, per DOM
                                // getAttribute.
                                builder.buildSuite(e.getAttribute("name"));
                                readNode(builder, e);
                                // Called after the children so that later siblings attach to the
                                // enclosing suite, not to this one.
                                builder.endSuite();
                        } else if(nodeName.equalsIgnoreCase("testcase")) {
                                //we encountered a new test case
                                Element e = (Element)child;
                                builder.buildTestCase(e.getAttribute("name"),
                                                      e.getAttribute("class"));
                                // There is no end call for a test case, so the builder must treat
                                // the next suite or test case as closing it.
                                readNode(builder, e);
                        } else if(nodeName.equalsIgnoreCase("parameter")) {
                                //we encountered a new parameter
                                Element e = (Element)child;
                                String name = e.getAttribute("name");
                                String clazz = e.getAttribute("class");
                                
                                //read value
                                String value = null;
                                // Only the first child's value is read; an empty parameter element
                                // yields "" rather than null.
                                if(e.getFirstChild() != null) {
                                        value = e.getFirstChild().getNodeValue();
                                } else
                                        value = "";
                                builder.buildParameter(name, clazz, value);
                        }
                }
        }
        
}
