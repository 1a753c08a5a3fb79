package listener;

/**
 * Listener of VerificationCodeView: every change of the typed code, and the moment the code has
 * all its figures.
 */
public interface OnVerificationCodeChangedListener {
    void onCodeChanged(CharSequence code, int start, int before, int count);

    void onCodeComplete(CharSequence code);
}
