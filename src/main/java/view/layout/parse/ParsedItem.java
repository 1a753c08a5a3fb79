/*
 * Turns a JSONObject's "name" string into a list of typed items. The string is split on ";", each
 * piece is classified by ItemType.fromName, and any piece whose type is not ItemType.None keeps
 * its quoted arguments from inside the parentheses. applyTid then acts on items whose arguments
 * are exactly "tid", a key and a value.
 */
package view.layout.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import global.Header;
import tracker.Session;

public class ParsedItem {

    public ItemType type;
    public String[] args;

    public ParsedItem(String name, ItemType type) {
        this.type = type;
    }

    public static List<ParsedItem> parse(JSONObject jsonObject) {
        List<ParsedItem> items = new ArrayList<>();

        if (jsonObject == null) {
            return items;
        }

        // optString with a "" default keeps action non-null, so a missing field falls through to
        // the empty-list return below.
        final String action = jsonObject.optString("name", "");

        final String[] actions = splitItems(action);

        if (actions == null) {
            return items;
        }

        for (int i = 0; i < actions.length; i++) {

            final ItemType type = ItemType.fromName(actions[i]);

            // Pieces that resolve to ItemType.None are dropped, so the result may be shorter than
            // actions.
            if (type != ItemType.None) {

                final ParsedItem item = new ParsedItem(actions[i], type);

                item.args = parseArgs(actions[i]);

                items.add(item);
            }
        }

        return items;
    }


    public static String[] parseArgs(String s) {

        List<String> r = new ArrayList<>();

        int idx = s.indexOf('(');

        int idx2 = s.lastIndexOf(')');

        // Null when either parenthesis is missing or ')' does not come after '('. For example,
        // "f)(" gives null, while "f()" yields one empty string.
        if (idx == -1 || idx2 == -1 || idx2 <= idx) {
            return null;
        }

        // For "set('tid', 'k', 'v')", the inner text "'tid', 'k', 'v'" splits on quote-comma-quote
        // into "'tid", "k" and "v'". The -1 limit keeps trailing empty pieces.
        final String[] split = s.substring(idx + 1, idx2)
                .split("' *, *'", -1);

        for (String v : split) {

            // Trimming and then removing every single and double quote turns "'tid" into "tid",
            // including quotes inside a value.
            r.add(v.trim()
                    .replaceAll("'", "")
                    .replaceAll("\"", ""));
        }

        return r.toArray(new String[0]);
    }

    public static void applyTid(ParsedItem item) {

        final String[] args = item.getArgs();

        // Needs exactly three arguments, so a missing or longer list is ignored.
        if (args == null || args.length != 3) {
            return;
        }

        if (TextUtils.equals("tid", args[0])) {

            // The session is looked up before the emptiness check, so it is fetched even when
            // nothing is added.
            final Session session = Session.get(Header.get()
                    .getTid());

            if (!TextUtils.isEmpty(args[1]) && !TextUtils.isEmpty(args[2])) {
                session.add(args[1], args[2]);
            }
        }
    }

    public static String[] splitItems(String action) {
        // TextUtils.isEmpty covers both null and "", returning null so parse stops with an empty
        // list.
        if (!TextUtils.isEmpty(action)) {
            return action.split(";");
        }
        return null;
    }

    public String[] getArgs() {
        return args;
    }

    public ItemType getType() {
        return type;
    }
}
