/*
 * Checks the rule set that the jobs rest on: adding rules refuses only equal ones, removing rules
 * recomputes the alphabet, reversing mirrors both sides, the termination and length checks, and
 * the boundaries of overlap steps. Each test builds a small system by hand or from a string.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * The rules that the jobs rest on: systems, rules and steps.
 */
public class RewriteSystemTest {

    /**
     * Splits on single spaces, so "a b" becomes the symbols a and b; strict marks the rule's kind.
     */
    private static RewriteRule<String> rule(String left, String right, boolean strict) {
        return new RewriteRule<String>(Arrays.asList(left.split(" ")), Arrays.asList(right.split(" ")), strict);
    }

    @Test
    public void anEqualRuleIsRefusedButItsNonStrictTwinKept() {
        RewriteSystem<String> system = new RewriteSystem<String>();
        // add returns false for an equal rule, but strictness is part of equality, so the
        // non-strict twin is added and the size becomes 2.
        assertTrue(system.add(rule("a b", "b a", true)));
        assertFalse(system.add(rule("a b", "b a", true)));
        assertTrue(system.add(rule("a b", "b a", false)));
        assertEquals(2, system.size());
    }

    @Test
    public void removeRecomputesTheAlphabet() {
        RewriteSystem<String> system = new RewriteSystem<String>();
        system.add(rule("a b", "b a", true));
        system.add(rule("c", "d", true));
        // After removing c -> d only a and b remain; retainAll then keeps only c -> d, leaving c
        // and d.
        system.remove(rule("c", "d", true));
        assertEquals(new HashSet<String>(Arrays.asList("a", "b")), system.getAlphabet());
        system.add(rule("c", "d", true));
        system.retainAll(Arrays.asList(rule("c", "d", true)));
        assertEquals(new HashSet<String>(Arrays.asList("c", "d")), system.getAlphabet());
    }

    @Test
    public void reverseTurnsBothSidesAndKeepsStrictness() {
        RewriteSystem<String> system = new RewriteSystem<String>();
        system.add(rule("a b c", "d e", false));
        // Each side is reversed in order, "a b c" to "c b a" and "d e" to "e d", while the
        // original system keeps its rule.
        RewriteSystem<String> reversed = system.reverse();
        assertEquals(1, reversed.size());
        assertTrue(reversed.contains(rule("c b a", "e d", false)));
        assertTrue(system.contains(rule("a b c", "d e", false)));
    }

    @Test
    public void trivialTerminationAndLengthPreservation() {
        RewriteSystem<String> system = new RewriteSystem<String>();
        system.add(rule("a b", "b a", false));
        assertTrue(system.isTriviallyTerminating());
        assertTrue(system.isLengthPreserving());
        // The strict rule a -> b b grows a word from one symbol to two, which ends both
        // properties.
        system.add(rule("a", "b b", true));
        assertFalse(system.isTriviallyTerminating());
        assertFalse(system.isLengthPreserving());
    }

    @Test
    public void overlapStepsOverhangTheStartAndTheEndOfTheTarget() {
        RewriteSystem<String> system = Parser.parseSystem("(RULES a b -> c, b a -> c)");
        List<Derivation> found = new ArrayList<Derivation>();
        // a b placed at -1 on bb gives abb, rewritten to cb; b a at 1 gives bba, rewritten to bc.
        new OverlapExpander().expand(new Derivation("bb"), found, system, new HashSet<Pair<String, String>>());

        Set<Pair<String, String>> boundaries = new HashSet<Pair<String, String>>();
        for (Derivation d : found)
            boundaries.add(d.getBoundaries());
        // a b at position -1 on bb, and b a at position 1.
        assertEquals(new HashSet<Pair<String, String>>(Arrays.asList(new Pair<String, String>("abb", "cb"),
                new Pair<String, String>("bba", "bc"))), boundaries);
        // Two derivations for two distinct boundary pairs, so neither overlap is produced twice.
        assertEquals(2, found.size());
    }
}
