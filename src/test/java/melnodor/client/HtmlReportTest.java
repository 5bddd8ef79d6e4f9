/*
 * Runs the stored sample suite with --html and --output and checks the page written: one report
 * table per test, output lines with spaces as &nbsp; and a br after each, the failure cause with
 * its stack trace, parameter rows by class, a masked password, and the summary that closes the
 * page.
 */
package melnodor.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The --html run report. */
public class HtmlReportTest {

    @Test
    public void writesEachTestAsATableWithItsOutputLines() throws Exception {
        Cli.store(Samples.UNIT_XML);
        Cli.run("--html", "--output", "report.html", "root/unit");
        String page = Cli.read("report.html");
        // Splitting on the marker gives one more piece than there are matches, so length minus one
        // counts the tables; root/unit holds two cases.
        assertEquals(2, page.split("class=\"reportTable\"").length - 1);
        assertTrue(page, page.contains("<tr><td>Test&nbsp;Output</td><td>hello&nbsp;world<br/>\nsecond&nbsp;line<br/>\n</td>"));
        assertTrue(page, page.contains("<div class=\"failed\">Failed,&nbsp;Cause:</div><code>"
            + "melnodor.AssertException:&nbsp;one&nbsp;is&nbsp;not&nbsp;two<br/>\n&nbsp;&nbsp;&nbsp;&nbsp;at&nbsp;"));
        assertTrue(page, page.contains("<td>byte[]</td><td>raw</td><td>bytes</td>"));
        // The password's value shows only as asterisks, and its stored text must appear nowhere in
        // the page.
        assertTrue(page, page.contains("<td>password</td><td>pw</td><td>********</td>") && !page.contains("secret"));
        assertTrue(page, page.contains("<td>String</td><td>greeting</td><td>world</td>"));
        assertTrue(page, page.endsWith("Test&nbsp;Summary:<br/>\n<div class=\"failed\">root/unit/fail&nbsp;has&nbsp;failed.</div>"
            + "<div class=\"success\">root/unit/greet&nbsp;succeeded.</div></body></HTML>"));
    }
}
