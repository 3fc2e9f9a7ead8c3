import java.io.IOException;
import java.util.concurrent.Callable;

public class LoopFinder implements Callable<LoopCertificate> {
    
    private RewriteSystem<String> system;
    private int bound;
    private boolean leftExpansion;
    
    public LoopFinder(RewriteSystem<String> system, int bound, boolean leftExpansion) {
        this.system = system;
        this.bound = bound;
        this.leftExpansion = leftExpansion;
    }

    public LoopCertificate call() {        
        
        // Left expansion is done by reversing the system and expanding forward. The field is
        // replaced, so each further call reverses it again.
        if (leftExpansion) system = system.reverse();
       
        ForwardOptimizedExpander expander = new ForwardOptimizedExpander(this.bound);
       
        int i = 0;
        // i counts every derivation handed out, including the loop itself.
        for (Derivation d : new Derivations(system, expander)) {
            i++;
            if (d.isLoop()) {
                // Uses the encoding of the system actually searched, which is the reversed one
                // under left expansion.
                return new LoopCertificate(d, i, leftExpansion, this.system.getEncoding());
            }
        }
        // Reached only once the enumeration has run out.
        return null;
    }
    /**
     * Finds whether a given SRS has a loop.
     * Returns certificate if a certificate is found within the bound, otherwise MAYBE.
     * 
     * @param args system to test, bound, optional: -left or -l, -ceta
     * @throws IOException if an exception is thrown, no certificate produced
     */
    public static void main(String[] args) throws IOException {

        // parse arguments
        RewriteSystem<String> system = Parser.parseFile(args[0]);
        // parseFile has printed why no system was read.
        if (system == null) System.exit(1);
        // A second argument is a bound unless it starts with '-'. "-left" or "-l" is checked only
        // as the third argument, so a bound must come before it, for example "file 10 -l -ceta".
        int bound = (args.length > 1 && args[1].charAt(0) != '-') ? Integer.parseInt(args[1]) : Integer.MAX_VALUE;
        boolean leftExpansion = args.length > 2 && (args[2].equals("-left") || args[2].equals("-l"));
        // "-ceta" is recognised only as the last argument.
        boolean ceta = args.length > 0 && args[args.length - 1].equals("-ceta");
        
        // tell user about input
        System.err.println("Enumerating derivations modulo\n" + system + "\n");
        if (leftExpansion) System.err.println("Reversing the system.\n");

        LoopCertificate certificate = new LoopFinder(system, bound, leftExpansion).call();

        if (certificate == null) {
            // no certificate found, return MAYBE
            System.out.println("MAYBE");
            System.err.println("Search space exhausted, no loop found. Try greater bound.");
        } else {
            // print proof
            System.out.println((ceta) ? certificate.toCeTAString() : certificate);
        }
    }

}
