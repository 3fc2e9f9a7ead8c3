import java.io.IOException;

/**
 * The loop search never uses this check; it runs on its own command line.
 */
public class NonMatchBoundedVerifier {

    /**
     * Determine whether there are u, v, w with source = uv or source = vu and
     * target = wu or target = uw such that v and w commute.
     * 
     * @param source
     *            s
     * @param target
     *            t
     * @return A non-match-bounded certificate u,w if it exists, null otherwise.
     */
    private static Pair<String, String> commutingShift(String source,
            String target) {
        
        // An empty target never yields a result.
        if (target.length() > 0) {
            // try left to right
            for (int i = 1; i <= target.length(); i++) {
                // i runs from 1, so w is never empty; at i equal to the length, u is empty and v
                // is the whole source.
                String w = target.substring(0, i);
                String u = target.substring(i);
                if (source.startsWith(u)) // s=uv, t=wu
                {
                    String v = source.substring(u.length());
                    // v and w commute exactly when vw equals wv. The pair returned is (u, w), for
                    // example source "ab", target "ba" gives ("a", "b").
                    if ((v + w).equals(w + v))
                        return new Pair<String, String>(u, w);
                }
            }

            // try right to left
            for (int i = target.length() - 1; i >= 0; i--) {
                // i runs down from length-1, so w is never empty, and u may be empty at i 0.
                String w = target.substring(i);
                String u = target.substring(0, i);
                if (source.endsWith(u)) // s=vu, t=uw
                {
                    String v = source.substring(0, source.length() - u.length());
                    if ((v + w).equals(w + v))
                        return new Pair<String, String>(u, w);
                }
            }
        }

        return null;
    }

    public static void main(String[] args) throws IOException {
        RewriteSystem<String> system = Parser.parseFile(args[0]);
        // parseFile has printed why no system was read.
        if (system == null) System.exit(1);
        // The bound must come before any third argument.
        int bound = (args.length > 1) ? Integer.parseInt(args[1]) : Integer.MAX_VALUE;
        // Any third argument selects ForwardExpander; without one, OverlapExpander is used.
        Expander ex = (args.length > 2) ? args[2].equals("-left") ? new ForwardExpander(bound) : new ForwardExpander(bound) : new OverlapExpander(bound);

        System.out.println("Enumerating derivations modulo\n" + system.toStringInternal() + "\n");

        int i = 0;
        for (Derivation deriv : new Derivations(system, ex)) {
            i++;
            Pair<String, String> uw = commutingShift(deriv.getSource(), deriv.getTarget());
            if (uw != null) {
                System.out.println("Non-mb certificate of length " + deriv.length() + " found after enumerating " + i + " derivations:\n"
                        + deriv + "\n\n(u,w) = " + uw);
                return;
            }
        }
    }
}
