package view.layout.parse;

/**
 * The kinds of items a layout action names: the text before '(' picks the kind, ignoring case;
 * any other text is None.
 */
public enum ItemType {
    None, Tid;

    public static ItemType fromName(String action) {
        int idx = action.indexOf('(');
        String name = (idx == -1 ? action : action.substring(0, idx)).trim();
        for (ItemType type : values()) {
            if (type != None && type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return None;
    }
}
