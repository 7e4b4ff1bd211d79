// Stand-in for Action of Google App Indexing (com.google.android.gms.appindexing), which no
// registry serves. Written from MainActivity's calls: a user action of a type on a Thing, with a
// status. Two actions with the same type, object and status are equal, so end() can match the
// action that start() was given.
package com.google.android.gms.appindexing;

import java.util.Objects;

public final class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    private final String type;
    private final Thing object;
    private final String actionStatus;

    private Action(Builder builder) {
        type = builder.type;
        object = builder.object;
        actionStatus = builder.actionStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) {
            return false;
        }
        Action other = (Action) o;
        return Objects.equals(type, other.type) && Objects.equals(object, other.object)
                && Objects.equals(actionStatus, other.actionStatus);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, object, actionStatus);
    }

    public static class Builder {
        private final String type;
        private Thing object;
        private String actionStatus;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            this.actionStatus = actionStatus;
            return this;
        }

        public Action build() {
            return new Action(this);
        }
    }
}
