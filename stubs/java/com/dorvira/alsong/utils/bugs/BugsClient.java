package com.dorvira.alsong.utils.bugs;

/**
 * A stand-in for the Bugs music store's client: the store can't be had, so it refuses every
 * login.
 */
public class BugsClient {
    /** Whether the store accepts the account: never. */
    public boolean login(String userId, String password) {
        return false;
    }

    /** The address of a store music video: none (the store can't be had). */
    public String getMusicVideoUrl(String movieId) {
        return null;
    }

    /** Tells the store the terms were left unaccepted: there is no store to tell. */
    public void send() {
    }
}
