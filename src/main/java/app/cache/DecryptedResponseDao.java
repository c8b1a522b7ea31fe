package app.cache;

/**
 * Reads and stores decrypted bodies by ETag; DecryptedResponseDao_Impl implements it.
 */
public interface DecryptedResponseDao {
    DecryptedResponse findByEtag(String etag);

    // A row with an existing etag replaces the old row instead of failing.
    long insert(DecryptedResponse response);
}
