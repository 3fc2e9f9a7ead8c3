/*
 * Tests each command-line job end to end: the parser, the enumeration of derivations, forward and
 * left loop search, the parallel search and the output of NonMatchBoundedVerifier's main. Every
 * test writing input gets a fresh temporary folder through the JUnit rule, and file stores a
 * system text there so the jobs read it from disk like real input.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * One test a command-line job, joined as its main joins it.
 */
public class JobsTest {

    /**
     * A relative path, so it resolves against the working directory and these tests must run from
     * the project root.
     */
    private static final String LOOP = "examples/loop.srs";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the text as UTF-8 to a new uniquely named file and returns its path for
     * Parser.parseFile.
     */
    private String file(String contents) throws Exception {
        File f = folder.newFile();
        Files.write(f.toPath(), contents.getBytes("UTF-8"));
        return f.getPath();
    }

    @Test
    public void parserReadsStrictAndNonStrictRulesAndGivesNullForAMissingFile() throws Exception {
        // The "->=" arrow yields a non-strict rule (false as the last argument) and "->" a strict
        // one, as the two contains checks show.
        RewriteSystem<String> system = Parser.parseFile(file("(RULES a b ->= b a, c -> a)"));
        assertEquals(2, system.size());
        assertTrue(system.contains(new RewriteRule<String>(Arrays.asList("a", "b"), Arrays.asList("b", "a"), false)));
        assertTrue(system.contains(new RewriteRule<String>(Arrays.asList("c"), Arrays.asList("a"), true)));

        // A missing file gives null rather than an exception.
        assertNull(Parser.parseFile(folder.getRoot() + "/missing.srs"));
    }

    /**
     * The timeout stops the test if the enumeration never ends.
     */
    @Test(timeout = 60000)
    public void derivationsFromAWordEndAndGiveEachSourceAndTargetOnce() throws Exception {
        RewriteSystem<String> system = Parser.parseFile(file("(RULES a b -> b a)"));
        List<String> targets = new ArrayList<String>();
        // With ab -> ba the expected order goes from abab to its two one-step results baab and
        // abba, then to their results.
        for (Derivation d : new Derivations(new Derivation("abab"), system, new RewriteExpander())) {
            assertEquals("abab", d.getSource());
            targets.add(d.getTarget());
        }
        // baba is reached both from baab and from abba.
        assertEquals(Arrays.asList("abab", "baab", "abba", "baba", "bbaa"), targets);
    }

    @Test
    public void loopFinderFindsALoopNeedingARightContextForwardAndLeft() throws Exception {
        // Both certificate texts start with "NO", and the CeTA form then names a Loop.
        LoopCertificate forward = new LoopFinder(Parser.parseFile(LOOP), 8, false).call();
        assertTrue(forward.getDerivation().isLoop());
        assertTrue(forward.toString().startsWith("NO\n"));
        assertTrue(forward.toCeTAString().startsWith("NO\nLoop"));

        LoopCertificate left = new LoopFinder(Parser.parseFile(LOOP), 8, true).call();
        assertTrue(left.getDerivation().isLoop());
        // c b -> a b b -> b c b, in the orientation of the input system.
        assertEquals("NO\nLoop (([Fun \"c\" [Fun \"b\" [Var \"x\"]], Fun \"a\" [Fun \"b\" [Fun \"b\" [Var \"x\"]]]],"
                + "((More \"b\" [] Hole []),[(Var \"x\",Var \"x\")])))", left.toCeTAString());
    }

    @Test
    public void loopFinderGivesNullForATerminatingSystem() throws Exception {
        // Each rule turns two symbols into one, so every step shortens the word by one and no loop
        // can exist in either direction.
        String terminating = file("(RULES a a -> b, b b -> a)");
        assertNull(new LoopFinder(Parser.parseFile(terminating), 8, false).call());
        assertNull(new LoopFinder(Parser.parseFile(terminating), 8, true).call());
    }

    @Test
    public void parallelLoopFinderTakesTheFirstCertificateOrNullWhenAllFail() throws Exception {
        RewriteSystem<String> terminating = Parser.parseFile(file("(RULES a a -> b, b b -> a)"));
        Collection<Callable<LoopCertificate>> workers = new ArrayList<Callable<LoopCertificate>>();
        workers.add(new LoopFinder(terminating, 6, false));
        workers.add(new LoopFinder(terminating, 6, true));
        // With every worker failing, searchLoop gives null rather than throwing or blocking.
        assertNull(new ParallelLoopFinder(workers).searchLoop());

        // The list is reused, so the second search holds both failing workers plus one that finds
        // a loop.
        workers.add(new LoopFinder(Parser.parseFile(LOOP), 8, false));
        LoopCertificate found = new ParallelLoopFinder(workers).searchLoop();
        assertNotNull(found);
        assertTrue(found.getDerivation().isLoop());
    }

    @Test
    public void nonMatchBoundedVerifierPrintsTheCertificateAndCount() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Captures standard output in a buffer so the printed certificate can be checked.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        try {
            NonMatchBoundedVerifier.main(new String[] { file("(RULES a b -> b a)"), "4" });
        } finally {
            // Restored in finally so later tests print normally even if main throws.
            System.setOut(stdout);
        }
        String printed = out.toString("UTF-8");
        // The captured text is the assertion message, so a failure shows all that was printed.
        assertTrue(printed, printed.contains("after enumerating 1 derivations"));
        assertTrue(printed, printed.contains("(u,w) = (a,b)"));
    }
}
