package app.cache;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

/**
 * Reads and stores decrypted bodies by ETag; Room generates the implementation.
 */
@Dao
public interface DecryptedResponseDao {
    @Query("SELECT * FROM decrypted_response WHERE etag = :etag LIMIT 1")
    DecryptedResponse findByEtag(String etag);

    // A row with an existing etag replaces the old row instead of failing.
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(DecryptedResponse response);
}
