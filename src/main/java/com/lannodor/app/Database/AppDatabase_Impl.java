package com.lannodor.app.Database;

import app.cache.DecryptedResponseDao;
import app.cache.DecryptedResponseDao_Impl;

public final class AppDatabase_Impl extends AppDatabase {
    public volatile DecryptedResponseDao _decryptedResponseDao;

    @Override
    public DecryptedResponseDao decryptedResponseDao() {
        // Double-checked locking. The volatile read skips the lock once the DAO exists, and the
        // second check inside the lock keeps it a single instance.
        if (_decryptedResponseDao != null) {
            return _decryptedResponseDao;
        } else {
            synchronized (this) {
                if (_decryptedResponseDao == null) {
                    _decryptedResponseDao = new DecryptedResponseDao_Impl(this);
                }
                return _decryptedResponseDao;
            }
        }
    }
}
