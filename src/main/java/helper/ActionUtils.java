/*
 * Shuffles the characters of a candidate string and keeps the first count of them.
 */
package helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Liveness action lists: digits 1 Still, 2 Nod, 3 Shake, 4 Blink, 5 OpenMouth.
 */
public class ActionUtils {
    /**
     * count distinct actions from candidates, in random order.
     */
    public static StringBuilder pickActions(String candidates, int count) {
        List<Character> actions = new ArrayList<>();
        for (char c : candidates.toCharArray()) {
            actions.add(c);
        }
        Collections.shuffle(actions);
        StringBuilder picked = new StringBuilder();
        // The picks are distinct only when the candidate characters are; a count above the length
        // yields all of them. For example, "12345" with count 3 might give "413".
        for (int i = 0; i < count && i < actions.size(); i++) {
            picked.append(actions.get(i));
        }
        return picked;
    }
}
