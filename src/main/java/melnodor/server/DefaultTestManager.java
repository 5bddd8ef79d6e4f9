/*
 * Keeps the test tree and persists it to tests.xml in the working directory. The root is loaded on
 * first access, either from the XML file through a reader that drives an object tree builder or,
 * if the file is missing, as a new empty root suite that is saved at once. Listing and running
 * walk a chosen subtree and print as plain text or HTML. saveChanges writes the whole tree back by
 * reading the object tree into an XML builder.
 */
package melnodor.server;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;

import org.w3c.dom.Document;

import melnodor.ParameterException;
import melnodor.common.HTMLTreePrinter;
import melnodor.common.ObjectTestTreeReader;
import melnodor.common.Test;
import melnodor.common.TestFactory;
import melnodor.common.TestManager;
import melnodor.common.TestReport;
import melnodor.common.TestSuite;
import melnodor.common.TreePrinter;

public class DefaultTestManager implements TestManager {
	private TestSuite root = null;
	private TestFactory factory;
	private DOMManager manager; 
	
	public DefaultTestManager() {
		factory = createFactory();
		manager = new SunDOMManager(); 
	}


	protected TestFactory createFactory() {
		return new DefaultTestFactory();
	}

	public Test findTest(String qName) {
		return getRootTestSuite().findTest(qName);
	}
	
	/**
	 * synchronized so concurrent first calls load or create the root only once; later calls return
	 * the cached tree even if tests.xml changes.
	 */
	public synchronized TestSuite getRootTestSuite() {
		if (root == null) {
			if (new File("tests.xml").exists()) {
				Document testsXML = manager.createDocument("tests.xml");
				XMLTestTreeReader xmlReader = 
					new XMLTestTreeReader(testsXML);
				ObjectTestTreeBuilder builder = 
					new ObjectTestTreeBuilder(getTestFactory());
				xmlReader.read(builder);
				this.root = builder.getRootTestSuite();
			} else {
				root = getTestFactory().createTestSuite("root");
				// The root gets a parameter set with no chain, which ends every lookup fallback.
				root.setTestParameters(getTestFactory().createTestParameters(null));
				saveChanges();
			}
		}
		return root;	
	}
	
	public TestFactory getTestFactory() {
		return factory;
	}

	public void listTest(Test test, PrintStream out, boolean html) {
		TreePrinter printer;
		if (html) {
			printer = new HTMLTreePrinter(out);
		} else printer = new TreePrinter(out);
		ObjectTestTreeReader reader = new ObjectTestTreeReader(test);
		reader.read(printer);
	}


	public void runTest(Test root, PrintStream out, boolean html) {
		TestReport report = null;	
		if (html) { 
			report = new HTMLTestReport(new HTMLPrintStream(out));
		} else report = new DefaultTestReport(out);
		runTest(root, report);
	}
	
	/**
	 * init runs before test; a ParameterException skips the summary and prints only its message to
	 * the report output.
	 */
	protected void runTest(Test root, TestReport report) {
		try {
			root.init();
			root.test(report);
			report.printSummary();
		} catch (ParameterException pe) {
			report.getOutput().println(pe.getMessage());
		}
	}

	/**
	 * Overwrites tests.xml; an IOException is printed and not rethrown.
	 */
	public void saveChanges() {
		ObjectTestTreeReader reader = new ObjectTestTreeReader(root);
		Document newTestDoc = manager.createDocument();
		XMLTestTreeBuilder xmlBuilder = new XMLTestTreeBuilder(newTestDoc);
		reader.read(xmlBuilder);
		try {
			FileWriter writer = new FileWriter("tests.xml");
			try {
				manager.write(newTestDoc, writer);
			} finally {
				// Closing in finally releases the file even when writing fails.
				writer.close();
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

	}
}
