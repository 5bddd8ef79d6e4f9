/*
 * Base test node holding a name, a parent suite and parameters, and deriving a slash-separated
 * path name through the parent chain. Setting a parent also links the test's own
 * AbstractTestParameters to the parent's parameters, so lookups fall back up the tree. Subclasses
 * supply init and test.
 */
package melnodor.server;

import melnodor.ParameterException;
import melnodor.TestParameters;
import melnodor.common.Test;
import melnodor.common.TestCaseHolder;
import melnodor.common.TestReport;
import melnodor.common.TestSuite;

public abstract class DefaultTest  implements Test {
	private String name;
	private TestSuite parent;
	private TestParameters parameters;
				
	
	protected DefaultTest() {
	}
	protected DefaultTest(String name) {
		this.setName(name);	
	}


	protected DefaultTest(String name, TestSuite parent) {
		this.setName(name);
		this.setParent(parent);
	}

	public TestSuite asSuite() {
		return null;
	}
	
	public TestCaseHolder asTestCase() {
		return null;
	}
	
	public String getName(){
		return this.name;
	}

	public TestSuite getParent() {
		return this.parent;
	}

	/**
	 * Joins names from the top down: a parent named "root" and a child "a" give "root/a"; a test
	 * with no parent returns its bare name.
	 */
	public String getQualifiedName() {
		if (this.parent == null) return name;
		return parent.getQualifiedName() + "/" + name;
	}

	public TestParameters getTestParameters() {
		return parameters;
	}

	public abstract void init() throws ParameterException;

	public void setName(String name){
		this.name = name;
	}

	/**
	 * Parameters must be set before the parent for the chain to be linked here; with parameters of
	 * another kind, or a null parent, only the parent field changes.
	 */
	public void setParent(TestSuite parent) {
		if ((getTestParameters() instanceof AbstractTestParameters) &&
			(parent != null)) {
			AbstractTestParameters atp = (AbstractTestParameters)
				getTestParameters();
			atp.setChainedParameters(parent.getTestParameters());
			this.setTestParameters(atp);
		}
		this.parent = parent;
	}

	public void setTestParameters(TestParameters params) {
		this.parameters = params;
	}

	public abstract void test(TestReport report);

}
