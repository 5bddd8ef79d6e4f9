package melnodor.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;

/**
 * Runs MelnodorClient.main as a user does, in the tests' working directory (target/scratch, where
 * tests.xml is kept), with the given answers on System.in, and returns what it printed.
 */
class Cli {

    /**
     * A relative path, so it resolves against the working directory the tests run in, the same
     * file the client and the in-JVM server use.
     */
    static final File TESTS_XML = new File("tests.xml");

    static String run(String... args) {
        return answer("", args);
    }

    static String answer(String answers, String... args) {
        InputStream in = System.in;
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output and errors share one stream, so stack traces land in the order they were printed
        // among the test lines.
        PrintStream capture = new PrintStream(printed, true);
        System.setIn(new ByteArrayInputStream(answers.getBytes()));
        System.setOut(capture);
        System.setErr(capture);
        try {
            MelnodorClient.main(args);
        } finally {
            System.setIn(in);
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    static void store(String xml) throws IOException {
        Files.writeString(TESTS_XML.toPath(), xml);
    }

    static String read(String file) throws IOException {
        return Files.readString(new File(file).toPath());
    }
}
