/*
 * Joins accounts with commas and no spaces: a and b give "a,b".
 */
package format;

import java.util.List;

/**
 * Joins the selected accounts for createTeam.
 */
public class ListFormatter {

    public static String join(List<String> accounts) {
        return String.join(",", accounts);
    }
}
