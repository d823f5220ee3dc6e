/*
 * Pairs a page name with an argument map. The one-argument constructor supplies an empty HashMap.
 * The two-argument one keeps the map it is given as is, so changes to it show through
 * getArguments.
 */
package event;

import java.util.HashMap;
import java.util.Map;

/** An app page (route) to open, with its arguments. */
public class OpenPageEvent {
    private final String page;
    private final Map<String, Object> arguments;

    public OpenPageEvent(String page) {
        this(page, new HashMap<String, Object>());
    }

    public OpenPageEvent(String page, Map<String, Object> arguments) {
        this.page = page;
        this.arguments = arguments;
    }

    public String getPage() { return page; }
    public Map<String, Object> getArguments() { return arguments; }
}
