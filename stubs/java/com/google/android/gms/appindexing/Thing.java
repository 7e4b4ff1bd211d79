// Stand-in for Thing of Google App Indexing (com.google.android.gms.appindexing), which no
// registry serves. Written from MainActivity's calls: the Builder with name, description and URL.
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.Objects;

public final class Thing {

    private final String name;
    private final String description;
    private final Uri url;

    private Thing(Builder builder) {
        name = builder.name;
        description = builder.description;
        url = builder.url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Thing)) {
            return false;
        }
        Thing other = (Thing) o;
        return Objects.equals(name, other.name) && Objects.equals(description, other.description)
                && Objects.equals(url, other.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, description, url);
    }

    public static class Builder {
        private String name;
        private String description;
        private Uri url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(this);
        }
    }
}
