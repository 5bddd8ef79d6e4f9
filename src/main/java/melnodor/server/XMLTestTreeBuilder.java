package melnodor.server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import melnodor.common.TestTreeBuilder;

/**
 * Used to obtain a test tree representing a structured collection
 * of testsuites and test cases as a XML tree
 */

public class XMLTestTreeBuilder implements TestTreeBuilder {

        // The current suite element
        private Element currentSuite;

        // The root element
        private Element root;

        // The current test case
        private Element currentTestCase;
        
        //true if a new testsuite was read or a suite has ended, false
        //if a new test case is read
        private boolean buildingSuite = true;

        private Document xmlDoc;

        public XMLTestTreeBuilder(Document xmlDoc) {
                this.xmlDoc = xmlDoc;
        }

        public void buildSuite(String suiteName) {
                buildingSuite = true;
                Element newSuite = xmlDoc.createElement("testsuite");
                newSuite.setAttribute("name", suiteName);
                if(root == null) {
                        //we are reading the first suite in the test tree
                        root = newSuite;
                        xmlDoc.appendChild(root);
                } else
                        currentSuite.appendChild(newSuite);
                
                currentSuite = newSuite;
        }
        
        public void endSuite() {
                buildingSuite = true;
                // Ending the root suite leaves currentSuite on the root, so a later buildSuite
                // nests under it rather than adding a second document element.
                if(!currentSuite.equals(root))
                        currentSuite = (Element)currentSuite.getParentNode();
        }
        
        /**
         * buildSuite must come first, or currentSuite is null and appending fails.
         */
        public void buildTestCase(String testName, String testClass) {
                // Parameters that follow now go to this test case, until the next buildSuite or
                // endSuite.
                buildingSuite = false;
                currentTestCase = xmlDoc.createElement("testcase");
                currentTestCase.setAttribute("class", testClass);
                currentTestCase.setAttribute("name", testName);
                currentSuite.appendChild(currentTestCase);
        }

        public void buildParameter(String parameterName, String parameterClass, String parameterValue) {
                Element newParam = xmlDoc.createElement("parameter");
                newParam.setAttribute("name", parameterName);
                newParam.setAttribute("class", parameterClass);
                newParam.appendChild(xmlDoc.createTextNode(parameterValue));

                // After endSuite, parameters attach to the enclosing suite, not to the last test
                // case.
                if(buildingSuite)
                        currentSuite.appendChild(newParam);
                else
                        currentTestCase.appendChild(newParam);
        }
}
