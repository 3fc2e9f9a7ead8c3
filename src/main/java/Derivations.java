import java.io.IOException;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Set;

/**
 * Pending derivations form a FIFO queue and expanders append new ones at its tail, so shorter
 * derivations come out first. An iterator drains the shared queue, so one instance supports only
 * one traversal.
 */
public class Derivations implements Iterable<Derivation> {

    // derivations derived from the initial derivation, to be processed
    private LinkedList<Derivation> derivations = new LinkedList<Derivation>();
    private RewriteSystem<String> system;
    private Expander expander;

    /**
     * Initialize set with single derivation, use specified expansion algorithm.
     * 
     * @param deriv
     *            the initial derivation
     * @param system
     *            the rewriting system
     * @param exp            the expander
     */
    public Derivations(Derivation deriv, RewriteSystem<String> system,
            Expander exp) {
        this.derivations.add(deriv);
        this.system = system;
        this.expander = exp;
    }

    /**
     * Initialize set with a collection of derivations, use specified expansion
     * algorithm.
     * 
     * @param derivs
     *            initial derivations to be contained in the set
     * @param system
     *            the rewriting system
     * @param exp            the expander
     */
    public Derivations(Collection<Derivation> derivs, RewriteSystem<String> system,
            Expander exp) {
        if (derivs.isEmpty())
            throw new IllegalArgumentException("No derivations specified.");

        this.derivations.addAll(derivs);
        this.system = system;
        this.expander = exp;
    }

    /**
     * Initialize set with basic derivations given by the rules of the rewriting
     * system, use specified expansion algorithm.
     * 
     * @param system
     *            the rewriting system
     * @param exp            the expander
     */
    public Derivations(RewriteSystem<String> system, Expander exp) {
        if (system.size() == 0)
            throw new IllegalArgumentException("Empty rewriting system.");

        for (RewriteRule ri : system) {
            // Each rule gives a one-step derivation from its left side, applied at position 0.
            this.derivations.add(new Derivation(new Derivation(ri
                    .getLeftInternal()), new RewriteStep(ri, 0)));
        }
        this.system = system;
        this.expander = exp;
    }

    /**
     * The iterator for all derivations.
     */
    @Override
    public Iterator<Derivation> iterator() {
        return new Iterator<Derivation>() {
            private Derivation next;
            // Holds the (source, target) pair of every derivation handed out so far and grows for
            // the whole traversal.
            private Set<Pair<String, String>> boundaries = new HashSet<Pair<String, String>>();
            private int clashCount;

            {
                // Every constructor leaves the queue non-empty, so removeFirst cannot fail here.
                // This derivation is expanded before its pair is recorded.
                next = derivations.removeFirst();
                expander.expand(next, derivations, system, boundaries);
                boundaries.add(next.getBoundaries());
            }

            @Override
            public boolean hasNext() {
                return next != null;
            }

            // Returns the derivation prepared by the previous call and prepares the following one.
            // Queued derivations whose pair was already seen are dropped without expansion, so
            // they add nothing to the queue. After the end it returns null rather than throwing.
            @Override
            public Derivation next() {
                Derivation ret = null;
                // Skip derivations whose boundaries have already been seen.
                while (ret == null && !derivations.isEmpty()) {
                    Derivation d = derivations.removeFirst();

                    if (!boundaries.contains(d.getBoundaries())) {
                        expander.expand(d, derivations, system, boundaries);
                        ret = d;
                    } 
                }
                Derivation r = next;
                next = ret;
                if (next != null)
                    boundaries.add(next.getBoundaries());

                return r;
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException("Remove not supported.");
            }
        };
    }
    
    /**
     * Counts the pending queue only; the second figure uses Derivation equality, that is distinct
     * source and target pairs.
     */
    public void printDerivations() {
        System.out.println("Length of list derivations: " + derivations.size());
        System.out.println("Number of different derivations in the list: " + 
                new HashSet<Derivation>(derivations).size());
    }

    /**
     * Enumeration
     * 
     * @throws IOException
     */
    public static void main(String[] args) throws IOException {
        RewriteSystem<String> system = Parser.parseFile(args[0]);
        // parseFile has printed why no system was read.
        if (system == null) System.exit(1);
        Derivation deriv = new Derivation(args[1]);

        System.out.println("Enumerating derivations modulo\n"
                + system.toStringInternal());

        int i = 1;
        for (Derivation d : new Derivations(deriv, system, new RewriteExpander())) {
            System.out.println("\nDerivation #" + i + ": ******************");
            i++;
            System.out.println(d);
        }
    }
}
