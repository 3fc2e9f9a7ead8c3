/*
 * Extends a derivation forward by one rewrite step, trying every rule at every position of its
 * target, and appends each result whose widened source stays within the bound to the given list.
 */
import java.util.Collection;
import java.util.List;

// Forward extension.
class ForwardExpander implements Expander {
        
    public final int bound;
    
    ForwardExpander() {
        this.bound = Integer.MAX_VALUE;
    }

    ForwardExpander(int bound) {
        this.bound = bound;
    }

    public void expand(Derivation deriv, List<Derivation> l, RewriteSystem<String> s, Collection<Pair<String, String>> b) {
        String t = deriv.getTarget();
        for (RewriteRule ri : s) {
            String l_i = ri.getLeftInternal();
            // target can be larger than any left side -> try all possible
            // positions, context is thus empty ...
            for (int j = 0; j < t.length(); j++) {
                RewriteStep rs = new RewriteStep(ri, j);
                if (rs.applicable(t)) {
                    // When the left side runs past the target's end, the overhanging suffix
                    // becomes right context added to the source; e.g. target "ab", left side "bc",
                    // j=1 gives right 3 and rc "c".
                    int right = l_i.length() + j;
                    String rc = right > t.length() ? l_i.substring(t.length() - j) : "";

                    if (deriv.getSource().length() + rc.length() <= bound)
                        l.add(new Derivation(deriv, rs, "", rc));
                }
            }
        }
    }
    
}
