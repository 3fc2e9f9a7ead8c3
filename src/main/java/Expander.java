/*
 * Adds a derivation's one-step extensions to a list, given the (source, target) pairs already
 * seen.
 */
import java.util.Collection;
import java.util.List;

public interface Expander {
    void expand(Derivation deriv, List<Derivation> l, RewriteSystem<String> s, Collection<Pair<String, String>> b);
}
