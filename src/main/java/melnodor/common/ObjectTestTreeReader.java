/*
 * Walks a test tree depth-first from the root given at construction and replays it as
 * TestTreeBuilder events, so any builder, such as TreePrinter, can render it. A suite emits
 * buildSuite, then its parameters, then its children in order, then endSuite. A test case emits
 * buildTestCase followed by its parameters. Each value is turned into a string according to its
 * short type name from ParameterUtils.
 */
package melnodor.common;

import melnodor.ParameterException;
import melnodor.TestParameters;

public class ObjectTestTreeReader  {
	
	private Test root;
	
	public ObjectTestTreeReader(Test root) {
		this.root = root;	
	}

	private void insertParameters(Test metadata, TestTreeBuilder builder) {
		
		TestParameters params = metadata.getTestParameters();
		String [] paramsNames = params.getParameterNames();
 
		for (int i = 0; i < paramsNames.length; i++) {
			// A type name matching no branch is skipped. A ParameterException is printed and the
			// loop moves on to the next parameter.
			String paramClass = ParameterUtils.getNameFromClass(params.getParameterType(paramsNames[i]));
			try {
				if (paramClass.equals("long")) {
					builder.buildParameter(paramsNames[i], "long",
					        new Long(params.getLong(paramsNames[i])).toString());
				} else if (paramClass.equals("String")) {
					builder.buildParameter(paramsNames[i], "String", 
                        params.getString(paramsNames[i]));
				} else if (paramClass.equals("double")) {
					builder.buildParameter(paramsNames[i], "double", 
				        new Double(params.getDouble(paramsNames[i])).toString());
				} else if (paramClass.equals("byte[]")) {
					builder.buildParameter(paramsNames[i], "byte[]", 
                         new String(params.getByteArray(paramsNames[i])));
				} else if (paramClass.equals("password")) {
					builder.buildParameter(paramsNames[i], "password", 
                         params.getPassword(paramsNames[i]));
				}
			} catch (ParameterException e) {
				e.printStackTrace();
			}
		}	
	}
	
	private void insertTest(Test metadata, TestTreeBuilder builder) {
		if (metadata != null) {
			TestSuite suite = metadata.asSuite();
			if (suite != null) {
				insertTestSuite(suite, builder);
			} else {
				// Any node that is not a suite is treated as a test case.
				insertTestCase(metadata.asTestCase(), builder);
			}
		}
	}
	
	private void insertTestCase(TestCaseHolder metadata, TestTreeBuilder builder) {
		
		builder.buildTestCase(metadata.getName(), metadata.getTestCaseName());
		if (metadata.getTestParameters() != null) {
			insertParameters(metadata, builder);
		}
	}
	private void insertTestSuite(TestSuite metadata, TestTreeBuilder builder) {
		
		builder.buildSuite(metadata.getName());
		if (metadata.getTestParameters() != null) {
			insertParameters(metadata, builder);
		}
		Test [] tests = metadata.getTests();
		// Stops at the first null entry, so children after it are not visited.
		for (int i = 0; i < tests.length; i++) {
			if (tests[i] != null) {
				insertTest(tests[i], builder);
			} else {
				break;
			}
		}
		builder.endSuite();
	}
	
	public void read(TestTreeBuilder builder) { 
		insertTest(root, builder);
	}
}
