import java.util.Collection;
import java.util.List;

// Plain rewriting.
class RewriteExpander implements Expander {
        
    /**
     * No bound and no overlap: every match fully inside the target is queued, and the contexts
     * stay empty.
     */
    public void expand(Derivation deriv, List<Derivation> l, RewriteSystem<String> s, Collection<Pair<String, String>> b) {
        String t = deriv.getTarget();
        for (RewriteRule ri : s) {
            String l_i = ri.getLeftInternal();
            // try every position at which the left side fits into the target
            for (int j = 0; j <= t.length() - l_i.length(); j++) {
                // The upper limit on j keeps the whole left side inside the target.
                RewriteStep rs = new RewriteStep(ri, j);
                if (rs.applicable(t))
                    l.add(new Derivation(deriv, rs, "", ""));
                }
            }
        }
    }
