package touch;

/**
 * What a list adapter does when SimpleItemTouchHelperCallback moves or swipes away one of its items.
 */
public interface ItemTouchListener {

    boolean onItemMove(int fromPosition, int toPosition);

    void onItemRemove(int position);
}
