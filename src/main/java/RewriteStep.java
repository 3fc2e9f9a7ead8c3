/**
 * Data structure for representing rewrite steps on strings.
 */
public class RewriteStep {

	private RewriteRule<String> rule;
	/**
	 * Offset in the target string where the left side starts; a negative value means the first
	 * -position symbols of the left side lie before the string.
	 */
	private int position;

	public RewriteStep(RewriteRule<String> rule, int position) {
		this.rule = rule;
		this.position = position;
	}

	public RewriteRule<String> getRule() {
		return rule;
	}

	public int getPosition() {
		return position;
	}

	/**
	 * Compares only the part where the left side and x overlap. For left "ab", position -1 and x
	 * "bc", it matches x[0..1) with left[1..2), which is "b" = "b", so the result is true.
	 */
	public boolean applicable(String x) {
		String left = rule.getLeftInternal();
		if (position < 0) {
			return x.regionMatches(false, 0, left, -position, Math.min(x
					.length(), left.length()
					+ position));
		} else {
			return x.regionMatches(false, position, left, 0, Math.min(left
					.length(), x.length()
					- position));
		}
	}

	public String apply(String x) {
		String left = rule.getLeftInternal();
		String right = rule.getRightInternal();
		// End of the matched region in x, capped at x's length, so the left side may run past the
		// end of x.
		int trim = Math.min(x.length(), left.length() + position);

		if (position < 0)
			return right + x.substring(trim);
		else
			return x.substring(0, position) + right + x.substring(trim);
	}

	@Override
	public String toString() {
		return "rule " + rule.toStringInternal() + " at position " + position;
	}
}
