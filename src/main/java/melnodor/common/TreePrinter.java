/*
 * Renders tree-builder events as indented plain text with S, C and P line prefixes. spaces grows
 * by 3 for each open suite and shrinks by 3 at endSuite. isCase is set after a test case and
 * cleared by the next suite; while it is set, parameters are indented 3 extra spaces.
 */
package melnodor.common;

import java.io.PrintStream;

/**
 * Prints a list of the Test Data Tree components according to the way they
 * were set, indenting nested elements.
 */
public class TreePrinter implements TestTreeBuilder {
	
	PrintStream output;
	private int spaces = 0;
	boolean isCase = false;
	
	public TreePrinter(PrintStream out) {
		this.output = out;
	}

	/**
	 * For example, inside one suite a suite parameter prints after 3 spaces and a test case's
	 * parameter after 6.
	 */
	public void buildParameter(String name, String paramClass, String value) {
		if (isCase) {
			spaces +=3;
		}
		printSpaces();
		output.println("P " + "\"" + name + "\"" + " class: (" + paramClass + 
			") value:(" + value + ")");
		if (isCase) {
			spaces -=3;
		}
	}

	public void buildSuite(String name) {
		printSpaces();
		output.println("S " + "\"" + name + "\"");
		spaces +=3;
		isCase = false;
	}

	public void buildTestCase(String name, String className) {
		printSpaces();
		output.println("C " + "\"" + name + "\"" + " class: (" + className + ")");
		isCase = true;
	}
	
	public void endSuite() {
		spaces -=3;
	}
	
	private void printSpaces() {
		for (int i = 0; i < spaces; i++) {
			output.print(" ");
		}
	}
}
