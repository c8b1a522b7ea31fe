package app.cache;

/**
 * Declares no queries; access goes through the generated implementation.
 */
public interface DecryptedResponseDao {
}
