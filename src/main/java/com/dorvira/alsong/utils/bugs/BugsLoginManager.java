package com.dorvira.alsong.utils.bugs;

/**
 * The Bugs music store's login of the older screens: it keeps the account the store (asked by
 * BugsClient) accepted; agreed is the user's acceptance of its terms.
 */
public class BugsLoginManager {
    private static final BugsLoginManager instance = new BugsLoginManager();

    public boolean agreed = false;
    public Object loginListener;
    private String userId;
    private String password;

    public static BugsLoginManager getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return userId != null;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    /** Keeps the account a login was accepted for. */
    public void setLogin(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public void logout() {
        userId = null;
        password = null;
    }
}
