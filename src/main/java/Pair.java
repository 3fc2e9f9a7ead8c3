import java.util.Objects;

/**
 * An immutable pair of two values, equal to another pair when both parts are equal.
 * 
 * @param <A>
 *            the type of the first part
 * @param <B>
 *            the type of the second part
 */
public class Pair<A, B> {
    private final A first;
    private final B second;

    /**
     * Create a pair.
     * 
     * @param first
     *            the first part
     * @param second
     *            the second part
     */
    public Pair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair))
            return false;
        Pair<?, ?> p = (Pair<?, ?>) o;
        return Objects.equals(first, p.first) && Objects.equals(second, p.second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }

    /**
     * Prints both parts as "(first,second)".
     */
    @Override
    public String toString() {
        return "(" + first + "," + second + ")";
    }
}
