/*
 * A rewrite rule is a pair of symbol lists, a left side and a right side, plus a strict flag that
 * is printed as "->" or "->=". After setRewriteSystem and then updateInternalEncoding, the rule
 * caches both sides as strings built by that system's encoding, which getLeftInternal and
 * toStringInternal use. Rules are ordered by their total symbol count. Equality compares both
 * sides and the flag.
 */
import java.util.ArrayList;
import java.util.List;

/**
 * Class used to represent rewrite rules.
 * 
 * @param <T>
 *            the type of characters the rewrite rule operates on.
 */
public class RewriteRule<T> implements Comparable<RewriteRule<T>> {

	/**
	 * The constructor stores the caller's lists themselves, so later changes to those lists change
	 * this rule and its hash code.
	 */
	private List<T> left, right;
	private boolean isStrict;
	private RewriteSystem<T> rewriteSystem;
	/**
	 * These stay null until updateInternalEncoding runs with a system set.
	 */
	private String leftInternal, rightInternal;

	public RewriteRule(List<T> left, List<T> right, boolean isStrict) {
		this.left = left;
		this.right = right;
		this.isStrict = isStrict;
	}

	public RewriteRule(List<T> left, List<T> right) {
		this(left, right, true);
	}

	public List<T> getLeft() {
		return left;
	}

	public List<T> getRight() {
		return right;
	}

	/**
	 * Returns the left side of the rule in the internal encoding.
	 */
	public String getLeftInternal() {
		return leftInternal;
	}

	/**
	 * Returns the right side of the rule in the internal encoding.
	 */
	public String getRightInternal() {
		return rightInternal;
	}

	public void setRewriteSystem(RewriteSystem<T> rs) {
		rewriteSystem = rs;
	}

	/**
	 * Does nothing when no system is set. Without it, the internal strings keep their earlier
	 * values.
	 */
	public void updateInternalEncoding() {
		if (rewriteSystem != null) {
			leftInternal = rewriteSystem.getEncoding().encode(left);
			rightInternal = rewriteSystem.getEncoding().encode(right);
		}
	}

	public boolean isStrict() {
		return isStrict;
	}

	/**
	 * Counts the symbols on both sides; for example, a b -> b b a a gives 2 + 4 = 6.
	 */
	public int size() {
		return left.size() + right.size();
	}

	/**
	 * Two different rules with the same total size compare as 0, so this ordering does not match
	 * equals.
	 */
	public int compareTo(RewriteRule<T> o) {
		return size() - o.size();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof RewriteRule))
			return false;

		RewriteRule r = (RewriteRule) o;
		return left.equals(r.left) && right.equals(r.right)
				&& (isStrict == r.isStrict);
	}

	@Override
	public int hashCode() {
		// The strict flag is left out, so the strict and non-strict forms of one rule share a hash
		// code while equals still tells them apart.
		return 31 * left.hashCode() + right.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		for (Object o : left)
			s.append(o + " ");

		// For left a b and right b b a a, the result is "a b -> b b a a " with a trailing space.
		s.append(isStrict ? "-> " : "->= ");

		for (Object o : right)
			s.append(o + " ");

		return s.toString();
	}

	public String toStringInternal() {
		StringBuilder s = new StringBuilder();

		// Before the rule has been encoded, this appends the text "null".
		s.append(leftInternal);
		s.append(isStrict ? " -> " : " ->= ");
		s.append(rightInternal);

		return s.toString();
	}

	public static void main(String[] args) {
		List<Character> left = new ArrayList<Character>();
		List<Character> right = new ArrayList<Character>();
		List<Character> nullString = new ArrayList<Character>();

		left.add('a');
		left.add('b');

		right.add('b');
		right.add('b');
		right.add('a');
		right.add('a');

		RewriteRule<Character> rule;

		rule = new RewriteRule<Character>(left, right);
		System.out.println(rule);

		rule = new RewriteRule<Character>(left, right, false);
		System.out.println(rule);

		rule = new RewriteRule<Character>(left, nullString);
		System.out.println(rule);

		rule = new RewriteRule<Character>(nullString, right);
		System.out.println(rule);

		rule = new RewriteRule<Character>(nullString, nullString);
		System.out.println(rule);

		RewriteRule<Character> rule1 = new RewriteRule<Character>(left, right,
				true);
		RewriteRule<Character> rule2 = new RewriteRule<Character>(left, right,
				false);

		// Prints false, true, false, true, because only the strict flag differs between the two
		// rules.
		System.out.println(rule1.equals(rule2));
		System.out.println(rule1.equals(rule1));
		System.out.println(rule2.equals(rule1));
		System.out.println(rule2.equals(rule2));

		List<String> leftString = new ArrayList<String>();
		List<String> rightString = new ArrayList<String>();

		leftString.add("alpha");
		leftString.add("beta");

		rightString.add("beta");
		rightString.add("beta");
		rightString.add("alpha");
		rightString.add("alpha");

		RewriteRule<String> stringRule = new RewriteRule<String>(leftString, rightString);
		System.out.println(stringRule);
	}
}
