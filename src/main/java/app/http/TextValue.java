/*
 * Holds one string and returns it unchanged, null included, from both getValue and toString.
 */
package app.http;

public class TextValue {

    public String value;

    public TextValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
