package state;

/**
 * Whether the user's account is bound to the official account (OfficialAccountDialog shows the QR
 * code while unbound and the unbind button once bound).
 */
public class AccountState {
    public static boolean officialAccountBound;
}
