/**
 * Two derivations are equal when they share source and target, whatever steps or contexts lie
 * between; Derivations relies on this pair to drop repeats.
 */
public class Derivation {

    /*
     * A derivation of the form
     * 
     *   s_0 -> s_1 -> ... -> s_n
     * 
     * is represented as derivation 
     * 
     *   s_{n-1} -> s_n 
     * 
     * with the left premise being a derivation
     * 
     *   s_0 -> ... -> s_{n-1} 
     * 
     */
    private String source; // source of the derivation
    private String target; // target of the derivation

    private boolean containsStrictStep; // does the derivation use a rule in
                                        // strictly decreasing direction?

    private Derivation firstSteps; // left premise (null for basic derivations)
    private RewriteStep lastStep; // last derivation step

    private int length; // length of the derivation

    /**
     * Both contexts stay empty for basic derivations and for the two-argument constructor, so the
     * printing methods then add nothing at that level.
     */
    private String leftContext = new String(); // temporary context on the left
    private String rightContext = new String(); // temporary context on the right
                                                // (these are needed when
                                                // expanding the derivation but
                                                // not after it)

    /**
     * Create a basic derivation.
     * 
     * @param source
     *            the source of the <i>basic</i> derivation
     */
    public Derivation(String source) {
        this.source = source;
        this.target = source;
    }

    /**
     * Construct a derivation by adding a rewrite rule to an existing derivation.
     * 
     * @param firstSteps
     *            the premise of the derivation to be constructed
     * @param lastStep
     *            the conclusion of the derivation to be constructed
     */
    public Derivation(Derivation firstSteps, RewriteStep lastStep) {
        this.source = firstSteps.source; // save the source
        this.firstSteps = firstSteps;
        this.lastStep = lastStep;
        // The step is applied to the premise's target alone; contexts never touch the target here.
        this.target = lastStep.apply(firstSteps.target); // rewrite the target
        this.containsStrictStep = firstSteps.containsStrictStep || lastStep.getRule().isStrict();
        // Counts steps: a basic derivation has length 0, and each added step adds 1.
        this.length = firstSteps.length + 1;
    }

    /**
     * Add context to the source.
     */
    public Derivation(Derivation firstSteps, RewriteStep lastStep, String leftContext, String rightContext) {
        // Only this level's source is widened, for example premise source "ab" with right context
        // "c" gives "abc". The premise keeps its shorter source, and the printing methods add the
        // contexts back when walking down.
        this.source = leftContext + firstSteps.source + rightContext;
        this.firstSteps = firstSteps;
        this.lastStep = lastStep;
        this.target = lastStep.apply(firstSteps.target);
        this.containsStrictStep = firstSteps.containsStrictStep || lastStep.getRule().isStrict();
        this.leftContext = leftContext;
        this.rightContext = rightContext;
        this.length = firstSteps.length + 1;
    }

    public String getSource() {
        return source;
    }

    public String getTarget() {
        return target;
    }

    public Pair<String, String> getBoundaries() {
        return new Pair<String, String>(this.source, this.target);
    }

    public boolean containsStrictStep() {
        return containsStrictStep;
    }

    public RewriteStep getLastStep() {
        return lastStep;
    }
    
    /**
     * A loop needs the source inside the target plus at least one strict step, for example source
     * "ab" and target "cabd".
     */
    public boolean isLoop() {
        return getTarget().contains(getSource()) && containsStrictStep();
    }

    public int length() {
        return length;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Derivation))
            return false;
        Derivation deriv = (Derivation) o;
        return this.source.equals(deriv.source) && this.target.equals(deriv.target);
    }

    @Override
    public int hashCode() {
        return 31 * source.hashCode() + target.hashCode();
    }
    
    /**
     * Each level passes its own contexts outward, so every earlier string is printed with all
     * contexts added by later steps; the dots mark where the context meets the derived string.
     */
    private String toString(String prefix, String suffix) {
        StringBuilder s = new StringBuilder();
        if (this.firstSteps == null) { // basic derivation
            s.append(prefix);
            s.append(".");
            s.append(source);
            s.append(".");
            s.append(suffix);
        } else {
            s.append(firstSteps.toString(prefix + this.leftContext,
                    this.rightContext + suffix));
            s.append("\n\t");
            s.append(lastStep.toString());
            s.append("\n");
            s.append(prefix);
            s.append(".");
            s.append(target);
            s.append(".");
            s.append(suffix);
        }
        return s.toString();
    }

    @Override
    public String toString() {
        return toString("", "");
    }
    
    /**
     * trueTarget is true only in the outermost call, so the list holds the source and each
     * intermediate target but not the final target. With leftExpansion every string is reversed
     * back before decoding.
     */
    private String toCeTAString(String prefix, String suffix, Encoding<String> enc,
                                boolean trueTarget, boolean leftExpansion) {
        
        StringBuilder s = new StringBuilder();
        if (this.firstSteps == null) { // basic derivation
            s.append(enc.decodeAsCeTATerm(reverse(prefix + source + suffix, leftExpansion)));
        } else {
            s.append(firstSteps.toCeTAString(prefix + this.leftContext,
                                this.rightContext + suffix, enc, false, leftExpansion));
            if (!trueTarget) {
                s.append(", ");
                s.append(enc.decodeAsCeTATerm(reverse(prefix + this.target + suffix, leftExpansion)));
            }
        }
        return s.toString();        
    }
    
    private String reverse(String s, boolean leftExpansion) {
        if (leftExpansion) return new StringBuilder(s).reverse().toString();
        return s;
    }
    
    public String toCeTAString(Encoding<String> enc, boolean leftExpansion) {
        
        // The strings are reversed first so the context split below is taken in the orientation
        // that is printed.
        String source = reverse(this.source, leftExpansion);
        String target = reverse(this.target, leftExpansion);
        
        // Requires source to occur in target, which isLoop ensures; if indexOf returned -1,
        // substring would throw.
        int matchIndex = target.indexOf(source); // first occurrence of source in target
        String leftContext =  target.substring(0, matchIndex); // context left to the match
        String rightContext =  target.substring(matchIndex + source.length()); // context right to the match  
        StringBuilder s = new StringBuilder();
        s.append("Loop ((["); s.append(toCeTAString("", "", enc, true, leftExpansion)); s.append("],");
        s.append("("); s.append(enc.decodeAsCeTAContext(leftContext)); s.append(",");
        s.append("["); s.append(enc.decodeAsCeTASubstitution(rightContext)); s.append("]");
        s.append(")"); s.append("))");
        return s.toString();
    }
}
