/*
 * Command-line entry point that either edits the test tree or prints or runs a single test. run
 * reads the arguments into local flags. createManager then sets up a TestManager, which is a
 * remote stub backed by a shared SocketManager when --server is given and a local
 * DefaultTestManager otherwise. Next comes editMode, runTest or printTest, and finally
 * destroyManager. The manager and server fields are set by createManager and read by the other
 * methods, so it must run first. Parameter editing is an interactive loop on standard input:
 * editParameters reads an action, and the helpers prompt for name, class code and value in that
 * order.
 */
package melnodor.client;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;

import melnodor.TestParameters;
import melnodor.common.Test;
import melnodor.common.TestFactory;
import melnodor.common.TestManager;
import melnodor.common.TestSuite;
import melnodor.server.DefaultTestManager;

public class MelnodorClient {
    
    /**
     * Null until createManager runs; editMode, printTest and runTest all dereference it.
     */
    private TestManager manager = null;
    /**
     * Non-null only for a remote connection; destroyManager checks it to decide whether the shared
     * SocketManager must be released.
     */
    private String server = null;
    
    /**
     * Only main creates an instance, and then calls run.
     */
    private MelnodorClient() {}
     
    /**
     * The prompts come in a fixed order: name, then a one-letter class code that getClass turns
     * into a type name, then the value.
     */
    private void addParameter(TestParameters parameters, BufferedReader reader)
            throws IOException {
        String name = getName(reader);
        String className = getClass(reader);
        String value = getValue(reader);
        checkAndInsertParam(name, className, value, parameters, reader);
    }
    
    
    /**
     * Loops until a value is accepted. A NumberFormatException from parsing a long or double
     * prints a message and rereads only the value, keeping name and class. For example, class
     * "long" with value "abc" asks again, and "42" is then stored. A class name matching no branch
     * stores nothing but still ends the loop. byte[] values take the string's bytes in the
     * platform default charset.
     */
    private void checkAndInsertParam(String name, String className, String value, 
            TestParameters parameters, BufferedReader reader) 
            throws IOException {
        
        boolean finished = false;
        while (!finished) {
            try {
                if (className.equals("long")) {
                    parameters.setLong(name, (Long.parseLong(value)));
                } else if (className.equals("password")) {
                    parameters.setPassword(name, value);
                } else if (className.equals("String")) {
                    parameters.setString(name, value);
                } else if (className.equals("double")) {
                    parameters.setDouble(name, (Double.parseDouble(value)));
                } else if (className.equals("byte[]")) {
                    parameters.setByteArray(name, value.getBytes());
                } 
                finished = true;
            } catch (NumberFormatException e) {
                System.out.println("can't put value " + value + " to class " + className);
                value = getValue(reader);
            }
        }
    }
    
    /**
     * Prints the names numbered from 1 and reports whether any exist, so the callers can skip
     * prompting for a name when there is none.
     */
    private boolean checkAndPrintParameters(TestParameters parameters) {
        boolean paramsExist = false;
        String[] params = parameters.getParameterNames();
        if (params.length > 0) {
            paramsExist = true;
            System.out.println("the parameters in this Test are:");
            // The expression adds left to right, so i + 1 is done as an integer sum before the
            // text is joined: index 0 prints as "1. ".
            for (int i = 0; i < params.length; i++) 
                System.out.println(i + 1 + ". " + params[i]);
        } else {
            System.out.println("there are no parameters in this Test.");
        }
        return paramsExist;
    }
    
    /**
     * With an address, the client installs a SocketManager for it as the shared instance and
     * remembers the address so that destroyManager knows to release it.
     */
    private void createManager(String server) throws IOException {
        if (server != null) {
            manager = new RemoteTestManagerStub();
            this.server = server;
            SocketManager.setInstance(new SocketManager(server));
        } else {
            manager = new DefaultTestManager();
        }
    }
    
    private void destroyManager() throws IOException {
        if (server != null) {
            SocketManager.destructInstance();
        }
    }
    
    /**
     * Looks the test up from the root suite. Adding requires a new name and a parent that is a
     * suite: -s creates a suite, and -c creates a holder around a test case built from className.
     * If both flags are set, the case is created last and is the one added. Removing detaches the
     * test from its parent; a test with no parent stays where it is. Parameter editing then
     * applies to the new, removed or found test. Every error throws IllegalArgumentException
     * before saveChanges is reached.
     */
    private void editMode(boolean addSuite, boolean addCase, boolean remove, 
        boolean params, String testName, String newName, String className) 
        throws IOException {
        
        Test parent = manager.getRootTestSuite().findTest(testName);
        Test anotherTest = null;
        TestFactory factory = manager.getTestFactory();
        if (parent != null) {
            // A copy of the parent's parameters, so a newly added test starts with the parent's
            // values; it is only used when adding.
            TestParameters testParameters = 
                factory.createTestParameters(parent.getTestParameters());
            if (addSuite || addCase) {
                if (newName != null) {
                    TestSuite suite = parent.asSuite();
                    if (suite != null) {
                        if (addSuite) {
                            anotherTest = factory.createTestSuite(newName);
                        }
                        if (addCase) {
                            if (className != null) {
                                anotherTest = 
                                    factory.createTestCaseHolder(newName, 
                                        factory.createTestCase(className));
                            } else {
                                throw new IllegalArgumentException("must specify " +
                                    "the new test case's class");
                            }
                        }
                        // Non-null here: addSuite or addCase holds, and addCase without a class
                        // name has already thrown.
                        anotherTest.setTestParameters(testParameters);
                        suite.addTest(anotherTest);
                    } else {
                        throw new IllegalArgumentException("The given parent \"" + 
                            testName + "\" is not a suite.");
                    }
                } else {
                    throw new IllegalArgumentException("you must specify new " +
                        "test name");
                }
            } else if (remove) {
                // The root suite has no parent, so removing it does nothing.
                TestSuite thisParent = parent.getParent();
                if (thisParent != null) {
                    thisParent.removeTest(parent);
                }
                anotherTest = parent;
            }  else {
                anotherTest = parent;
            }
            if (params) {
                editParameters(anotherTest);
            }
        } else {
            throw new IllegalArgumentException("Could not find test \"" + 
                testName + "\"");
        }
        
        // Persists the tree only when no exception was thrown above.
        manager.saveChanges();
    }
    
    /**
     * The name must match an existing parameter exactly. Class and value are then read again, so
     * an edit can also change the parameter's type.
     */
    private void editParameter(TestParameters parameters, BufferedReader 
        reader) throws IOException {
        
        boolean paramsExist = checkAndPrintParameters(parameters);
        if (paramsExist) {
            String name = getName(reader);
            if (isIn(name, parameters)) {
                String className = getClass(reader);
                String value = getValue(reader);
                checkAndInsertParam(name, className, value, parameters, reader);
            } else {
                System.out.println("parameter \"" + name + "\" can not be found");
            }
        }
    }
    
    /**
     * Works on the test's parameters object and sets it back at the end, so the edits reach the
     * test even if the getter returned a separate object. Repeats actions until "q".
     */
    private void editParameters(Test test)  throws IOException {
        TestParameters testParameters = test.getTestParameters();
        BufferedReader inputReader = 
            new BufferedReader(new InputStreamReader(System.in));
        String state = getAction(inputReader);
        while (!state.equals("q")) {
            if (state.equals("a")) {
                addParameter(testParameters, inputReader);
            }
            if (state.equals("r")) {
                removeParameter(testParameters, inputReader);
            }
            if (state.equals("e")) {
                editParameter(testParameters, inputReader);
            }
            state = getAction(inputReader);
        }
        test.setTestParameters(testParameters);
    }
    
    /**
     * Prompts again until the input is exactly a, r, e or q.
     */
    private String getAction(BufferedReader reader) throws IOException {
        boolean stateOK = false;
        // This initial value is never returned, because the loop only exits after a valid line is
        // read.
        String state = "quit";
        while (!stateOK) {
            System.out.print("choose action (a - add,r - remove,e - edit," +
                "q - quit): ");
            state = reader.readLine();
            if (state.equals("a") || state.equals("r") || 
                    state.equals("e") || state.equals("q")) {    
                stateOK = true;
            }
        }
        return state;   
    } 
        
    /**
     * Maps the one-letter codes to the type names that checkAndInsertParam and ParameterUtils use;
     * for example "l" becomes "long". Any other input prints the choices and asks again.
     */
    private String getClass(BufferedReader reader) throws IOException {
        String param = null;
        String className = "String";
        
        while (param == null) {
            System.out.print("parameter's class: ");
            className = reader.readLine();
            if (className.equals("s")) {
                param = "String";
            } else if (className.equals("l")) {
                param = "long";
            } else if (className.equals("b")) {
                param = "byte[]";
            } else if (className.equals("d")) {
                param = "double";
            } else if (className.equals("p")) {
                param = "password";
            } else {
                System.out.println("possible classes are l - long, d - double, " +
                    "s - String, b - byte[], p - password");
            }
        }
        return param;
    }
    
    private String getName(BufferedReader reader) throws IOException {
        System.out.print("parameter name: ");
        return reader.readLine();
    }
    private String getValue(BufferedReader reader) throws IOException {
        System.out.print("parameter's value: ");
        return reader.readLine();
    }
    
    /**
     * Linear search over the names that stops at the first exact match.
     */
    private boolean isIn(String name, TestParameters parameters) {
        boolean inParams = false;
        String[] params = parameters.getParameterNames();
        for (int i = 0; i < params.length && !inParams; i++) {
            if (params[i].equals(name)) {
                inParams = true;
            }
        }
        
        return inParams;
    }
    
    public static void main(String[] args) {
        MelnodorClient client = new MelnodorClient();
        client.run(args);
    }
    
    /**
     * Resolves the qualified name through the manager and writes the tree listing; an unknown name
     * throws.
     */
    private void printTest(String testName, PrintStream output, boolean html) {
        Test test = manager.findTest(testName);
        if (test != null) {
            manager.listTest(test, output, html);
        } else {
            throw new IllegalArgumentException("Could not find test \"" + 
                testName + "\"");
        }
    }
    
    private void removeParameter(TestParameters parameters, 
        BufferedReader reader) throws IOException {
        
        boolean paramsExist = checkAndPrintParameters(parameters);
        if (paramsExist) {
            String name = getName(reader);
            if (isIn(name, parameters)) {
                parameters.removeParameter(name);
            } else {
                System.out.println("parameter \"" + name + "\" can not be found");
            }
        }
    }
    
    /**
     * Scans options left to right. Options that take values advance i past them, so "-c name
     * class" consumes the next two arguments. Any argument not starting with "-" becomes the test
     * name; the last such argument wins, and the default is "root".
     */
    public void run(String[] args) {
        String testName = "root";
        String anotherName = null;
        String className = null;
        String output = null;
        int tree = 0;
        boolean html = false;
        boolean addSuite = false;
        boolean addCase = false;
        boolean remove = false;
        boolean params = false;
        String server = null;
        
        
        // With no arguments, usage is printed and the process exits with status -1.
        if (args.length < 1) {
            usage();
            System.exit(-1);
        }
        
        for (int i = 0; i < args.length; i++) {
            
            if (args[i].equals("--output")) {
                i++;
                output = args[i];
            } else if (args[i].equals("--tree")) {
                tree = 1;
            } else if (args[i].equals("--html")) {
                html = true;
            } else if (args[i].equals("-s") || args[i].equals("--add-test-suite")) {
                addSuite = true;
                i++;
                anotherName = args[i];
            } else if (args[i].equals("-c") || args[i].equals("--add-test-case")) {
                addCase = true;
                i++;
                anotherName = args[i];
                i++;
                className = args[i];
            } else if (args[i].equals("-r") || args[i].equals("--remove")) {
                remove = true;
            } else if (args[i].equals("-p") || args[i].equals("--edit-parameters") || args[i].equals("--add-parameter")) {
                params = true;
            } else if (args[i].equals("--server")) {
                i++;
                server = args[i];
            } else if (args[i].startsWith("-")) {
                System.err.println("Unknown option: " + args[i]);
                usage();
                System.exit(-1);
            } else {
                testName = args[i];
            } 
        }
           
        try {
            // Any edit flag selects edit mode; --tree, --html and --output have no effect there.
            if (addSuite || addCase || remove || params) {
                createManager(server);
                editMode(addSuite, addCase, remove, params, testName, 
                    anotherName, className);
                destroyManager();
            } else {
                if (testName != null) {
                    createManager(server);
                    OutputStream outputStream;
                    if (output != null) {
                        outputStream = new FileOutputStream(output);
                    } else {
                        outputStream = System.out;
                    }
                    PrintStream printStream = new PrintStream(outputStream);
                    // tree stays 0 unless --tree was given, which switches from running the test
                    // to listing it.
                    if (tree == 0) {
                        runTest(testName, printStream, html);
                    } else {
                        printTest(testName, printStream, html);
                    }
                    destroyManager();
                } else {
                    System.err.println("missing test name");
                    usage();
                }
            }
        } catch (Exception e) {
            // Any exception, including an unknown test name, is printed here; destroyManager is
            // skipped in that case.
            e.printStackTrace();
        }
    }
    
    /**
     * Same lookup as printTest, but runs the test and writes its results.
     */
    private void runTest(String testName, PrintStream output, boolean html) {
        Test test = manager.findTest(testName);
        if (test != null) {
            manager.runTest(test, output, html);
        } else {
            throw new IllegalArgumentException("Could not find test \"" + 
                testName + "\"");
        }
    }
    /**
     * Prints to standard error; run calls it on an unknown option or when no arguments are given.
     */
    private void usage() {
        System.err.println("USAGE: java melnodor.MelnodorClient [options] " +
            "<fully-qualified-test-name>");
        System.err.println("  The qualified test name can be either a test " +
            "suite or a test case");
        System.err.println("  Options: ");
        System.err.println("    --output <file-name>\t\tprints the output " +
            "to the file");
        System.err.println("    --html\t\t\t\tto print the output " +
            "as HTML");
        System.err.println("    --tree\t\t\t\tprints the tree of the test");
        System.err.println("    --server <ipaddr>\t\tconnect to a melnodor server");
        System.err.println("    -s or --add-test-suite <new-suite-name>");
        System.err.println("  \t\t\t\t\tadds a new test suite");
        System.err.println("    -c or --add-test-case <new-testcase-name> " +
            "<new-testcase-class>");
        System.err.println("\t\t\t\t\tadds a new test case");
        System.err.println("    -r or --remove \t \t\tremoves a test");
        System.err.println("    -p or --add-parameter\t\tedit the parmeters of " +
            "the test, ");
        System.err.println("\t\t\t\t\tcan edit parameters of a new created test");
    }
}
