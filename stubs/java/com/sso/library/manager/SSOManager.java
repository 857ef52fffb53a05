package com.sso.library.manager;

/**
 * Stand-in for the sign-in service: it signs no one in and only keeps the login type chosen last.
 */
public class SSOManager {
    private static final SSOManager INSTANCE = new SSOManager();

    private String loginClickType;

    public static SSOManager getInstance() {
        return INSTANCE;
    }

    public void setLoginClickType(String loginClickType) {
        this.loginClickType = loginClickType;
    }

    public String getLoginClickType() {
        return loginClickType;
    }
}
