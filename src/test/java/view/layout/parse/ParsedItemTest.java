/*
 * Checks that ParsedItem.parse splits a semicolon-separated action string into items with their
 * quoted arguments, that applyTid stores an item's key and value in the session named by Header's
 * tid, and that null parses to an empty list.
 */
package view.layout.parse;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import global.Header;
import tracker.Session;

@RunWith(RobolectricTestRunner.class)
public class ParsedItemTest {

    @Test
    public void actionsAreSplitIntoItemsWithTheirArguments() throws Exception {
        JSONObject json = new JSONObject().put("name", "tid('tid', 'k','v\"');other('x');tid");
        java.util.List<ParsedItem> items = ParsedItem.parse(json);
        assertEquals(2, items.size());
        // The stray double quote after v is expected to be stripped along with the single quotes.
        assertArrayEquals(new String[] {"tid", "k", "v"}, items.get(0).getArgs());
        assertNull(items.get(1).getArgs());
        // The tid is set before applyTid, because the assertion reads the value back from session
        // "t1".
        Header.get().tid = "t1";
        ParsedItem.applyTid(items.get(0));
        assertEquals("v", Session.get("t1").values.get("k"));
        assertEquals(0, ParsedItem.parse(null).size());
    }
}
