import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Class used to represent a rewrite system.
 */
public class RewriteSystem<T> extends AbstractSet<RewriteRule<T>> implements
		Iterable<RewriteRule<T>> {

	/** Set of rewrite rules. */
	private Set<RewriteRule<T>> system;

	/** Set of all symbols in this rewrite system. */
	private Set<T> alphabet;

	/** Encoding used internally. */
	private Encoding<T> encoding;

	/**
	 * Constructs a new, empty RewriteSystem.
	 */
	public RewriteSystem() {
		system = new LinkedHashSet<RewriteRule<T>>();
		alphabet = new LinkedHashSet<T>();
		encoding = new Encoding<T>();
	}

	/**
	 * Returns an immutable version of the symbols present in this rewrite
	 * system. The set is immutable to enforce that all changes go through the
	 * add, clear, and remove methods.
	 */
	public Set<T> getAlphabet() {
		// This is a view, not a copy, so it reflects later changes to the system.
		return Collections.unmodifiableSet(alphabet);
	}

	/**
	 * Returns the encoding used for the internal string representation.
	 */
	public Encoding<T> getEncoding() {
		return encoding;
	}

	/**
	 * Helper method to recalculate the alphabet of a rewrite system.
	 */
	private void updateAlphabet() {
		// Rebuilt from scratch so that symbols used only by removed rules drop out. Symbols keep
		// the order of first appearance, left side before right.
		alphabet.clear();
		for (RewriteRule<T> rule : system) {
			for (T t : rule.getLeft())
				alphabet.add(t);
			for (T t : rule.getRight())
				alphabet.add(t);
		}
	}

	/**
	 * Adds a rule to the system. Alphabet will be recalculated if the add
	 * succeeds. Note the add fails if the added rule is already in the system.
	 * 
	 * @return true only if add was successful.
	 */
	public boolean add(RewriteRule<T> rule) {
		// Equality covers both sides and strictness, so a non-strict copy of a strict rule is
		// added as a separate rule.
		boolean b = system.add(rule);

		if (b) {
			updateAlphabet();
			// The system must be set before encoding, because updateInternalEncoding does nothing
			// without one. A rejected duplicate is never linked to this system.
			rule.setRewriteSystem(this);
			rule.updateInternalEncoding();
		}

		return b;
	}

	/**
	 * Removes all of the rules in the rewrite system.
	 */
	public void clear() {
		system.clear();
		// No rules remain, so the alphabet can be emptied without a rebuild.
		alphabet.clear();
	}

	/**
	 * Removes a rule from the system. Alphabet will be recalculated.
	 * 
	 * @param rule
	 *            rule to remove.
	 * @return true only if a rule was removed.
	 */
	public boolean remove(RewriteRule<T> rule) {
		boolean b = system.remove(rule);
		// Recalculated even when nothing was removed.
		updateAlphabet();
		return b;
	}

	/**
	 * Returns an iterator over the rules in this rewrite system. Removing through
	 * it, as the inherited removeAll and retainAll do, recalculates the alphabet.
	 */
	public Iterator<RewriteRule<T>> iterator() {
		final Iterator<RewriteRule<T>> it = system.iterator();
		return new Iterator<RewriteRule<T>>() {
			public boolean hasNext() {
				return it.hasNext();
			}

			public RewriteRule<T> next() {
				return it.next();
			}

			public void remove() {
				it.remove();
				updateAlphabet();
			}
		};
	}

	/**
	 * Returns the size of the rewrite system.
	 */
	public int size() {
		return system.size();
	}

	/**
	 * Return the amount of strict rules in this rewrite system.
	 */
	private int strictSize() {
		int i = 0;
		for (RewriteRule<T> rule : system)
			if (rule.isStrict())
				i++;
		return i;
	}

	/**
	 * Determine if the rewrite system is trivially terminating.
	 * 
	 * @return true if the rewrite system has no strict rules
	 */
	public boolean isTriviallyTerminating() {
		// An empty system counts as trivially terminating.
		return strictSize() == 0;
	}

	/**
	 * Determine if the rewrite system is length-preserving.
	 * 
	 * @return true iff rewrite system rules have the same length on the left
	 *         and right
	 */
	public boolean isLengthPreserving() {
		// An empty system is also length-preserving.
		for (RewriteRule<T> rule : system) {
			if (rule.getLeft().size() != rule.getRight().size())
				return false;
		}

		return true;
	}

	/**
	 * Returns a rewrite system like this one but with all of its rules reversed.
	 */
	public RewriteSystem<T> reverse() {
		RewriteSystem<T> rev = new RewriteSystem<T>();

		for (RewriteRule<T> rule : this) {
			// Copied so that reversing leaves this system's rules untouched. For example, a b -> b
			// a becomes b a -> a b, with its strictness kept.
			List<T> left = new ArrayList<T>(rule.getLeft());
			List<T> right = new ArrayList<T>(rule.getRight());

			Collections.reverse(left);
			Collections.reverse(right);

			rev.add(new RewriteRule<T>(left, right, rule.isStrict()));
		}

		return rev;
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder("( RULES ");

		Iterator<RewriteRule<T>> it = system.iterator();
		while (it.hasNext()) {
			s.append(it.next());
			if (it.hasNext())
				s.append(", ");
		}

		return s.append(")").toString();
	}

	public String toStringInternal() {
		StringBuilder s = new StringBuilder("( RULES ");

		Iterator<RewriteRule<T>> it = system.iterator();
		while (it.hasNext()) {
			s.append(it.next().toStringInternal());
			if (it.hasNext())
				s.append(", ");
		}

		// Rule strings from toString already end in a space, so toString closes with ")" while
		// this method closes with " )".
		return s.append(" )").toString();
	}

	public static void main(String[] args) {
		List<String> left = new ArrayList<String>();
		List<String> right = new ArrayList<String>();

		left.add("alpha");
		left.add("beta");

		right.add("beta");
		right.add("alpha");

		List<String> left1 = new ArrayList<String>();
		List<String> right1 = new ArrayList<String>();

		left1.add("gamma");
		left1.add("delta");

		right1.add("delta");
		right1.add("gamma");

		List<String> nullString = new ArrayList<String>();

		RewriteSystem<String> rs = new RewriteSystem<String>();

		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.add(new RewriteRule<String>(left, right));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.add(new RewriteRule<String>(left, right, false));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		// Equal to the first rule, so it is not added.
		rs.add(new RewriteRule<String>(left, right));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.add(new RewriteRule<String>(left1, right1));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.remove(new RewriteRule<String>(left, right));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.remove(new RewriteRule<String>(left, right, false));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.remove(new RewriteRule<String>(left1, right1));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());

		rs.add(new RewriteRule<String>(nullString, nullString));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
		rs.add(new RewriteRule<String>(nullString, nullString, false));
		System.out.println(rs);
		System.out.println(rs.getAlphabet());
	}
}
