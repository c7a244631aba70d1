package com.game;

/** The phase of the account after a lobby login. */
public final class LoginStates {

    public static LoginStates ACTIVE = new LoginStates();
    public static LoginStates RESTRICTED = new LoginStates();
    public static LoginStates LIMITED = new LoginStates();

    /**
     * No other instances can be made; compare phases with ==.
     */
    private LoginStates() {
    }
}
