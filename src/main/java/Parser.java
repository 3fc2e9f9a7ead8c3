import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parser for SRS files, returning them as rewrite systems.
 *
 */
public class Parser {

    /**
     * Read in a file and return its contents as a string.
     * 
     * @param file the file to read
     * @return string containing the contents of the file
     * @throws IllegalArgumentException in case the file cannot be found (so the parser can catch this exception)
     * @throws IOException if another exception is thrown, no string is produced 
     */
    public static String readFile(String file) throws IOException {
        StringBuilder sb = new StringBuilder();

        Reader in;
        try {
            in = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            // Converted so parseFile can catch it and return null instead of a system.
            throw new IllegalArgumentException("File not found: " + file);
        }
        int c;
        try (in) {
            while ((c = in.read()) != -1) {
                sb.append((char) c);
            }
        }

        return sb.toString();
    }

    /**
     * Parse a rule of the form "left separator right" where separator is "->=" (meaning non-strict rule) or "->" (meaning strict rule).
     * 
     * @param rule rule to be parsed
     * @return the parsed rule
     * @throws IllegalArgumentException if the separator is missing
     */
    private static RewriteRule<String> parseRule(String rule) {
        String separator;
        boolean strict;
        int apos;
        // "->=" is tried first because "->" is a prefix of it; the other order would read a
        // non-strict rule as strict, with '=' left in its right side.
        if ((apos = rule.indexOf(separator = "->=")) != -1) {
            strict = false;
        } else if ((apos = rule.indexOf(separator = "->")) != -1) {
            strict = true;
        } else {
            throw new IllegalArgumentException("Rule separator missing.");
        }
        return new RewriteRule<String>(
                parseWord(rule.substring(0, apos)),
                parseWord(rule.substring(apos + separator.length())),
                strict);
    }
    
    /**
     * Parse a word, i.e. a string of symbols separated by whitespaces.
     * 
     * @param s the input string
     * @return the list of symbols in the input string
     */
    private static List<String> parseWord(String s) {
        // Leading and trailing whitespace is trimmed first. "  a b " gives ["a", "b"], while an
        // empty or blank word splits to [""], turned into an empty list. Arrays.asList gives a
        // fixed-size list.
        String[] sa = s.trim().split("\\s+");
        if (sa.length == 0) {
            throw new IllegalStateException("Violating specification of split.");
        } else {
            return sa[0].length() == 0 ? new LinkedList<String>() : Arrays.asList(sa);
        }
    }

    /**
     * Parse a string containing a list of rules separated by commas, starting with the keyword "RULES".
     * 
     * @param rules the rules to be parsed
     * @return the list of parsed rules, sorted
     */
    private static List<RewriteRule<String>> parseRules(String rules) {
        // Removes every parenthesis and every "RULES", even inside symbol names, then splits on
        // commas. Pieces without "->", such as empty ones, are dropped.
        String[] rs = rules.replace("(", "").replace("RULES", "").replace(")", "").split(",");

        List<RewriteRule<String>> rel = new LinkedList<RewriteRule<String>>();
        for (String r : rs) {
            if (r.indexOf("->") != -1)
                rel.add(parseRule(r));
        }
        // Rules are kept in their natural order, which sets the order in which expanders try them.
        Collections.sort(rel);
        return rel;
    }

    /**
     * Algorithm to parse SRS files.
     * @param string the string to parse as an SRS 
     * @return the SRS parsed from the string
     */
    public static RewriteSystem<String> parseSystem(String string) {
        RewriteSystem<String> rl = new RewriteSystem<String>();

        // Matches a parenthesised block with no inner ')' that contains "RULES" followed by
        // whitespace; rules from every such block are joined, and all other blocks are ignored.
        Pattern p = Pattern.compile("\\([^\\)]*RULES\\s[^\\)]*\\)");
        Matcher m = p.matcher(string);

        while (m.find()) {
            rl.addAll(parseRules(m.group()));
        }
        return rl;
    }

    /**
     * Parse a file containing a rewrite system to a list of rewrite rules.
     * 
     * @param file file to be parsed
     * @return list of rewrite system specified in the input file
     * @throws IOException if another exception is thrown, no rewrite system is produced
     */
    public static RewriteSystem<String> parseFile(String file) throws IOException {
        String string = null;

        try {
            string = readFile(file);
        } catch (IllegalArgumentException e) {
            System.err.println(e.getMessage());
            // A missing file gives a null system after printing the message.
            return null;
        }
        return parseSystem(string);
    }

    /**
     * Print output of method parse from input file.
     */
    public static void main(String[] args) throws IOException {
        String file = args[0];
        System.out.println(parseFile(file));
    }
}
