package app.cache;

import e.u.g_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class DecryptedResponseDao_Impl implements DecryptedResponseDao {
    public final g_2 database;

    public final e.u.b<DecryptedResponse> insertionAdapter;

    public DecryptedResponseDao_Impl(g_2 database) {
        this.database = database;
        this.insertionAdapter = new e.u.b<DecryptedResponse>(database) {
            @Override
            public String b() {
                // A row with an existing etag replaces the old row instead of failing.
                return "INSERT OR REPLACE INTO `decrypted_response` (`etag`,`body`,`path`,`header`) VALUES (?,?,?,?)";
            }
        };
        // The flag is created but never kept.
        new AtomicBoolean(false);
    }

}
