package melnodor.server;

import java.io.PrintStream;

import melnodor.ParameterException;
import melnodor.TestParameters;
import melnodor.common.ParameterUtils;
import melnodor.common.TestCaseHolder;

/**
 * report a test progress into an HTML table.
 */
public class HTMLTestReport extends DefaultTestReport {

    /**
     * create a new HTMLTestReport
     * @param printStream stream to print output to.
     */
    public HTMLTestReport(PrintStream printStream) {
        // The opening tags are written at construction, before any test. The closing body and html
        // tags come only from printSummary, so the page is complete only after it runs.
        super(printStream);

        // print the HTML header (before the actual report is being printed)
        // print headers tags (css,...)
        printStream.print("<html>");
        printStream.print("<head>");
        // The relative path is resolved against the location of the report page.
        printStream.print("<LINK href=\"../styles/report.css\" rel=\"stylesheet\" type=\"text/css\">");
        printStream.print("</head>");

        // start the body.
        printStream.print("<body>");
    }

    /**
     * print a table of all parameters:<br/>
     * TABLE:<br/>
     * table which has 3 column. a row for each parameter.<br/>
     * the columns are: parameter type, parameter name and parameter value.<br/>
     * @param parameters    parameters to print.
     */
    private void printParameters(TestParameters parameters) {
        // Writes one row of the per-test table opened by printTestStarted. It must run before the
        // "Test Output" row is opened.
        String[] parameterNames = parameters.getAllParameterNames();

        getOutput().print("<tr><td>Test Parameters</td><td>");

        getOutput().print("<table border=\"1\" cellspacing=\"0\" cellpadding=\"5\">");
        getOutput().print("<tr><th>class</th><th>name</th><th>value</th></tr>");

        for (int i = 0; i < parameterNames.length; i++) {
            String className = ParameterUtils.getNameFromClass(parameters.getParameterType(parameterNames[i]));
            getOutput().print("<tr><td>" + className + "</td><td>" + parameterNames[i] + "</td>");

            try {
                // The type name chooses the getter. Any name other than these five leaves the row
                // without a value cell.
                if (className.equals("long")) {
                    getOutput().print("<td>" + parameters.getLong(parameterNames[i]) + "</td>");
                } else if (className.equals("String")) {
                    getOutput().print("<td>" + parameters.getString(parameterNames[i]) + "</td>");
                } else if (className.equals("double")) {
                    getOutput().print("<td>" + parameters.getDouble(parameterNames[i]) + "</td>");
                } else if (className.equals("byte[]")) {
                    // new String uses the platform default charset, the same one getBytes() uses
                    // when ObjectTestTreeBuilder stores the value, so the text round-trips on the
                    // same platform.
                    getOutput().print("<td>" + new String(parameters.getByteArray(parameterNames[i])) + "</td>");
                } else if (className.equals("password")) {
                    // a password's value is not written into the report
                    getOutput().print("<td>********</td>");
                }
            } catch (ParameterException e) {
                // On a ParameterException, the message is written where the value cell would be,
                // with line breaks around it.
                getOutput().println();
                getOutput().println(e.getMessage());
            }

            getOutput().print("</tr>");
        }

        getOutput().print("</table></td></tr>");
    }

    /**
     * print a summary of all tests which ran.
     *
     * @param failedTests array of failed tests.
     * @param successfulTests array of successful tests.
     * @see DefaultTestReport#printSummary
     */
    protected void printSummary(TestCaseHolder[] failedTests, TestCaseHolder[] successfulTests) {
        // print the summary.
        getOutput().println("Test Summary:");

        for (int i = 0; i < failedTests.length; i++) {
            getOutput().print("<div class=\"failed\">" + failedTests[i].getQualifiedName() + " has failed.</div>");
        }

        for (int i = 0; i < successfulTests.length; i++) {
            getOutput().print("<div class=\"success\">" + successfulTests[i].getQualifiedName() + " succeeded.</div>");
        }

        // print the finish tags (close the body tag and html tag)
        getOutput().print("</body>");
        // HTML tag names are case-insensitive, so "</HTML>" closes the "<html>" opened in the
        // constructor.
        getOutput().print("</HTML>");
    }

    /**
     * if test failed then finish the table of this test<br/>
     * add a row.<br/>
     * add "Test Summary" in the first table cell and failure reason in the second.
     *
     * @param e     the cause of the failure.
     * @see DefaultTestReport#printTestFailed
     */
    protected void printTestFailed(Throwable e) {
        // get out of the results table:
        getOutput().print("</td></tr><tr><td>Test Summary</td>");
        // Closes the output cell opened by printTestStarted, then adds the summary row. Exactly
        // one of printTestFailed or printTestFinished must follow each printTestStarted, or the
        // tables nest wrongly.
        getOutput().print("<td><div class=\"failed\">Failed, Cause:</div><code>");
        // On an HTMLPrintStream, the stack trace's newlines become "<br/>" and its indentation
        // becomes "&nbsp;".
        e.printStackTrace(getOutput());
        getOutput().print("</code></td></tr></table><br/>");
    }

    /**
     * if a test has finished the get out of the test table.<br/>
     * add a row.<br/>
     * add "Test Summary" in the first table cell and "Success" in the second table cell.
     *
     * @see DefaultTestReport#printTestFinished
     */
    protected void printTestFinished() {
        // get out of the results table.
        getOutput().print("</td></tr><tr><td>Test Summary</td>");
        // getTime() is in milliseconds, measured between testStarted and testFinished.
        getOutput().print("<td><div class=\"success\">success.<br/>Timing: " + getTime() + "</div>");
        getOutput().print("</td></tr></table><br/>");
    }

    /**
     * if a test has started print appropriate message.
     * print a heading.<br/>
     * TABLE<br/>
     * table which has 4 rows:<br/>
     * 1. test name<br/>
     * 2. test class<br/>
     * 3. test parameters (if there are any - call printParameters method)<br/>
     * 4. output<br/>
     * in all rows the first cell is the title and the second the value.:<br/>
     * "test name", name of test.<br/>
     * "test class", name of class.<br/>
     * "test output" table inside table (the test output).<br/>
     *
     * @see DefaultTestReport#printTestStarted
     */
    protected void printTestStarted() {
        // this is a list with 4 items:
        // test name, test class, test parameters and test output.

        getOutput().print("<table cellpadding=\"5\" border=\"1\" width=\"100%\" class=\"reportTable\">");
        // Fixes the title column at 80 pixels; the value column takes the remaining width.
        getOutput().print("<col width=\"80\" class=\"description\" /><col class=\"testID\"/>");

        getOutput().print("<tr><td>Test Name</td>");
        getOutput().print("<td class=\"titlesTd\">" + getCurrentTest().getQualifiedName() + "</td></tr>");

        getOutput().print("<tr><td>Test Class</td>");
        getOutput().print("<td class=\"titlesTd\">" + getCurrentTest().getTestCaseName() + "</td></tr>");

        // if test has parameters then print the parameters
        if ((getCurrentTest().getTestParameters() != null) &&
                (getCurrentTest().getTestParameters().getAllParameterNames().length > 0)) {
            printParameters(getCurrentTest().getTestParameters());
        }

        // start the row which will contain the actual test output.
        getOutput().print("<tr><td>Test Output</td><td>");
    }

    /**
     * set the current test.
     * @param test  the current test.
     */
    public void setCurrentTest(TestCaseHolder test) {
        super.setCurrentTest(test);
    }
}
