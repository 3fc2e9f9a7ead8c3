/*
 * Extends a derivation by one rewrite step whose rule's left side may overhang either end of the
 * target. The overhanging parts become left and right context added to the source, and a result is
 * kept only if the widened source stays within the bound.
 */
import java.util.Collection;
import java.util.List;

// Overlap extension.
class OverlapExpander implements Expander {

    public final int bound;

    OverlapExpander() {
        this.bound = Integer.MAX_VALUE;
    }

    OverlapExpander(int bound) {
        this.bound = bound;
    }
    
    public void expand(Derivation deriv, List<Derivation> l, RewriteSystem<String> s, Collection<Pair<String, String>> b) {
        String t = deriv.getTarget();
        for (RewriteRule ri : s) {
            String l_i = ri.getLeftInternal();
            for (int j = -l_i.length() + 1; j < t.length(); j++) {
                RewriteStep rs = new RewriteStep(ri, j);
                if (rs.applicable(t)) {
                    // A negative j means the left side starts before the target; e.g. target "ab",
                    // left side "ca", j=-1 gives lc "c" and rc "".
                    int left = -j;
                    String lc = left > 0 ? l_i.substring(0, left) : "";
                    int right = l_i.length() + j;
                    String rc = right > t.length() ? l_i.substring(t.length() - j) : "";
                if (deriv.getSource().length() + lc.length() + rc.length() <= bound)
                    l.add(new Derivation(deriv, rs, lc, rc));
                }
            }
        }
    }
}
