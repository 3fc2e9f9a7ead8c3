/**
 * Holds a derivation found to be a loop, the number of derivations enumerated before it was found,
 * whether it came from the reversed system, and the symbol encoding. toString gives a readable NO
 * answer with the loop's length and source length; toCeTAString gives NO followed by the
 * derivation's CeTA loop form, reversing strings when leftExpansion is set.
 */
public class LoopCertificate {
    private Derivation derivation;
    private Encoding<String> encoding;
    private int numberOfDerivations;
    private boolean leftExpansion;
    
    public LoopCertificate(Derivation derivation, int numberOfDerivations, boolean leftExpansion, Encoding<String> encoding) {
        
        this.derivation = derivation;
        this.numberOfDerivations = numberOfDerivations;
        this.leftExpansion = leftExpansion;
        this.encoding = encoding;
    }
    
    public Derivation getDerivation() {
        return derivation;        
    }
    
    public Encoding<String> getEncoding() {
        return encoding;        
    }
    
    public int getNumberOfDerivations() {
        return numberOfDerivations;        
    }
    
    @Override
    public String toString() {
        return "NO\nLoop of length " + derivation.length() + " starting with a string of length " +
                derivation.getSource().length() + "\nfound after enumerating " + numberOfDerivations + " derivations:" + "\n\n" + this.derivation;
    }
    
    public String toCeTAString() {
        return "NO\n" + derivation.toCeTAString(encoding, leftExpansion);
    }
}
