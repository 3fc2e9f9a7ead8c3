/*
 * Works like forward extension, but tries only positions whose match reaches the position of the
 * derivation's last step. It also drops any extension whose (source, target) pair is already in
 * the given collection before adding it to the list.
 */
import java.util.Collection;
import java.util.List;

// Performs Forward extension.
class ForwardOptimizedExpander implements Expander {
        
    public final int bound;
    
    ForwardOptimizedExpander() {
        this.bound = Integer.MAX_VALUE;
    }

    ForwardOptimizedExpander(int bound) {
        this.bound = bound;
    }

    public void expand(Derivation deriv, List<Derivation> l, RewriteSystem<String> s, Collection<Pair<String, String>> b) {
        String t = deriv.getTarget();
        for (RewriteRule ri : s) {
            // The loop below starts at the last step's position minus this left side's length plus
            // one, clamped at 0, so every match covers that position; e.g. position 5 with a left
            // side of length 3 starts at 3. A basic derivation has no last step and starts at 0.
            String l_i = ri.getLeftInternal();
            // target can be larger than any left side -> try all possible
            // positions, context is thus empty ...
            for (int j =(deriv.getLastStep() == null) ? 
                             0 : Math.max(0, deriv.getLastStep().getPosition() - l_i.length() + 1); j < t.length(); j++) {
            RewriteStep rs = new RewriteStep(ri, j);
            if (rs.applicable(t)) {
                    int right = l_i.length() + j;
                    String rc = right > t.length() ? l_i.substring(t.length() - j) : "";
                    if (deriv.getSource().length() + rc.length() <= bound) {
                        Derivation d = new Derivation(deriv, rs, "", rc);
                        // Checking here keeps pairs that were already seen from being queued at
                        // all.
                        if (!b.contains(d.getBoundaries())) {
                            l.add(d);
                        }
                    }
                }
            }
        }
    }
}
