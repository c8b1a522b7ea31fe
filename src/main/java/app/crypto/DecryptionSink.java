package app.crypto;

import com.macasaet.fernet.StringValidator;

/**
 * Validates a response token and yields its plaintext as a string, with Fernet's default time to
 * live and clock skew.
 */
public class DecryptionSink implements StringValidator {
}
