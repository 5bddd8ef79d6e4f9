package melnodor.server;

import java.util.Vector;

import melnodor.ParameterException;
import melnodor.common.Test;
import melnodor.common.TestReport;
import melnodor.common.TestSuite;

/**
 * A suite of tests (suites and test cases), run in the order they were added.
 */
public class DefaultTestSuite extends DefaultTest implements TestSuite {
	private Vector tests = new Vector();

	public DefaultTestSuite(String name) {
		super(name);
	}

	/**
	 * Adds a test at the end of this suite; the suite becomes its parent.
	 */
	public void addTest(Test test) {
		test.setParent(this);
		tests.addElement(test);
	}

	public TestSuite asSuite() {
		return this;
	}

	/**
	 * Ends the construction of this suite by the tree builder: the storage
	 * that it filled is trimmed to the tests it holds.
	 */
	public void endConstructionMode() {
		tests.trimToSize();
	}

	/**
	 * Returns this suite or the test below it that has the given qualified
	 * name, or null if there is none.
	 */
	public Test findTest(String qualifiedName) {
		if (getQualifiedName().equals(qualifiedName)) return this;
		for (int i = 0; i < tests.size(); i++) {
			Test test = (Test) tests.elementAt(i);
			Test found = (test.asSuite() != null) ? 
				test.asSuite().findTest(qualifiedName) :
				(test.getQualifiedName().equals(qualifiedName) ? test : null);
			if (found != null) return found;
		}
		return null;
	}

	public Test[] getTests() {
		Test[] res = new Test[tests.size()];
		tests.copyInto(res);
		return res;
	}

	public void init() throws ParameterException {
		for (int i = 0; i < tests.size(); i++)
			((Test) tests.elementAt(i)).init();
	}

	/**
	 * Moves the test at index1 to index2.
	 */
	public void relocate(int index1, int index2) {
		tests.insertElementAt(tests.remove(index1), index2);
	}

	public void removeTest(Test test) {
		tests.removeElement(test);
	}

	public void test(TestReport report) {
		for (int i = 0; i < tests.size(); i++)
			((Test) tests.elementAt(i)).test(report);
	}
}
