package config;

/**
 * Crypto settings of the letter codec: the salt that the session key is sealed with.
 */
public final class CryptoConfig {
    public static final String SALT = "mjpd.letter.salt";
}
