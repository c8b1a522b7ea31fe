/*
 * Immutable record of one cached response: its ETag, body, path and header, all four required to
 * be non-null. Equality and hashing cover all four fields, while toString shows only the ETag.
 * DecryptedResponseDao_Impl binds these fields into inserts and builds instances from rows.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;

public final class DecryptedResponse {
    public final String eTag;

    public final String body;
    public final String path;
    public final String header;

    /**
     * Any null argument makes construction throw through the Kotlin null check, which names that
     * parameter; the fields are set only when all four are non-null.
     */
    public DecryptedResponse(String etag, String body, String path, String header) {
        if (etag == null) Intrinsics.checkNotNullParameter(etag, "etag");
        else {
            if (body == null) Intrinsics.checkNotNullParameter(body, "body");
            else {
                if (path == null) Intrinsics.checkNotNullParameter(path, "path");
                else {
                    if (header == null) Intrinsics.checkNotNullParameter(header, "header");
                    else {
                        this.eTag = etag;
                        this.body = body;
                        this.path = path;
                        this.header = header;
                        return;
                    }
                }
            }
        }
        throw null;
    }

    @Override
    public String toString() {
        // Only the ETag is printed, so two responses with the same ETag print alike even when
        // their bodies differ.
        return eTag;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof DecryptedResponse) {
                DecryptedResponse other = (DecryptedResponse) object;
                if (Intrinsics.areEqual(eTag, other.eTag) && Intrinsics.areEqual(body, other.body) && Intrinsics.areEqual(path, other.path) && Intrinsics.areEqual(header, other.header))
                    return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String eTag = this.eTag;
        // A 31-multiplier chain over eTag, body, path and header in that order; a null field would
        // add 0.
        int i = (eTag != null ? eTag.hashCode() : 0) * 31;
        String body = this.body;
        int i1 = (i + (body != null ? body.hashCode() : 0)) * 31;
        String path = this.path;
        int i2 = (i1 + (path != null ? path.hashCode() : 0)) * 31;
        String header = this.header;
        return i2 + (header != null ? header.hashCode() : 0);
    }
}
