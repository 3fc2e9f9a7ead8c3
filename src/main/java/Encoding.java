import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps symbols one to one onto single characters, so a word becomes a Java string. Characters are
 * handed out from 'a' in the order symbols are first seen.
 */
public class Encoding<T> {
    private Map<T, Character> encoding = new HashMap<T, Character>();
    private Map<Character, T> decoding = new HashMap<Character, T>();
    
    private char nextChar = 'a';
    
    /**
     * Assign next character to symbol.
     * @param t the symbol to encode
     * @return the character assigned to the symbol
     */
    public Character encode(T t) {
        // A symbol seen again keeps the character it was first given.
        if (!this.encoding.containsKey(t)) {
            this.encoding.put(t, this.nextChar);
            this.decoding.put(this.nextChar, t);
            nextChar++;
        }
        return encoding.get(t);
    }
    
    /**
     * Encode the symbols of a list into a string.
     * @param l the list of symbols to encode
     * @return the string of characters encoding the input symbols
     */
    public String encode(List<T> l) {
        StringBuilder s = new StringBuilder();
        for (T t : l) {
            s.append(this.encode(t));
        }
        return s.toString();
    }
    
    /**
     * Get symbol for a character from the range of the code: 
     * @throws IllegalArgumentException if the input character is not in the range i.e. has not been assigned to a symbol before   
     */
    public T decode(char c) {
        
        if (!this.decoding.containsKey(c)) throw new IllegalArgumentException("Character " + c + " not in the range of the encoding.");
        
        return this.decoding.get(c);
    }
    
    /**
     * Get the list of symbols encoded by the characters of a string.
     * Assumes the string is made up of contiguous characters automatically assigned by the encoding.
     * @param s input string
     * @return the list of encoded symbols
     */
    public List<T> decode(String s) {        
        List<T> l = new LinkedList<T>();
        for (int i = 0; i < s.length(); i++) {
            l.add(this.decode(s.charAt(i)));
        }
        return l;
    }
    
    /**
     * Print input string as a CeTA term, nesting the decoded symbols
     * around the variable x.
     * @param s the symbols to include in the CeTA-output
     */
    public String decodeAsCeTATerm(String s) {       
        // Recursion depth equals the string length. With 'a' for f and 'b' for g, "ab" gives Fun
        // "f" [Fun "g" [Var "x"]], and "" gives Var "x".
        return (s.length() == 0)
                 ? "Var \"x\""
                 : "Fun \"" + decode(s.charAt(0)) + "\" [" + decodeAsCeTATerm(s.substring(1)) + "]";
    }
    
    /**
     * Print contexts as CeTA contexts, nesting the decoded symbols
     * around the hole.
     * @param s input context
     */
    public String decodeAsCeTAContext(String s) {
        // With 'a' for f and 'b' for g, "ab" gives (More "f" [] (More "g" [] Hole []) []).
        return (s.length() == 0)
                  ? "Hole"
                  : "(More \"" + decode(s.charAt(0)) + "\" [] " + decodeAsCeTAContext(s.substring(1)) + " [])";
    }
    
    /**
     * Print string as a  1-ary injective substitution.
     * @param s the input string
     */
    public String decodeAsCeTASubstitution(String s) {
        // The substitution maps x to the term built from s.
        return "(Var \"x\"," + decodeAsCeTATerm(s) + ")"; 
    }

    @Override
    public String toString() {
        return encoding.toString();
    }

}
