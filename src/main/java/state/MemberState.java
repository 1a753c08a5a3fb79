package state;

/**
 * Membership state shared across screens: whether the user is still asked to upgrade to VIP.
 */
public class MemberState {
    public static boolean needUpgrade = true;
}
