/*
 * Wraps a test case class as a tree node. The constructor keeps only the sample instance's class
 * name, and init creates a fresh instance through the factory and passes it this node's
 * parameters. test then runs it while reporting start, finish or failure; init must run first,
 * since the case starts out null.
 */
package melnodor.server;

import melnodor.ParameterException;
import melnodor.TestCase;
import melnodor.common.TestCaseHolder;
import melnodor.common.TestFactory;
import melnodor.common.TestReport;

public class DefaultTestCaseHolder extends DefaultTest implements TestCaseHolder {
	private String className;
	private TestCase test = null;
	private TestFactory factory;

	public DefaultTestCaseHolder(String  name, TestCase test, TestFactory factory) {
		super(name);
		this.className = test.getClass().getName();
		this.factory = factory;
	}

	public TestCaseHolder asTestCase() {
		return this;	
	}

	public String getTestCaseName() {
		return className;
	}

	public void init() throws ParameterException {
		this.test = factory.createTestCase(className);
		test.init(getTestParameters());
	}
	
	public void test(TestReport report) {
		report.setCurrentTest(this);
		report.testStarted();
		try {
			// Any Throwable, errors included, is reported as a failure rather than thrown to the
			// caller.
			test.test(report.getOutput());
			report.testFinished();
		} catch (Throwable t) {
			report.testFailed(t);
		}
	}

}
