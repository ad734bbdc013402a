package com.facebook.share.model;

/** Stand-in for Facebook's game request: a message and whom it may go to. */
public final class GameRequestContent {
    public final String message;
    public final Filters filters;

    private GameRequestContent(String message, Filters filters) {
        this.message = message;
        this.filters = filters;
    }

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    public static class Builder {
        private String message;
        private Filters filters;

        /** Sets the message. */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        /** Builds the request. */
        public GameRequestContent build() {
            return new GameRequestContent(message, filters);
        }
    }
}
