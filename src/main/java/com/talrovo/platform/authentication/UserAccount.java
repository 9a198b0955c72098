package com.talrovo.platform.authentication;

/**
 * Contains logged in user data.
 **/
public class UserAccount {
    
    /**
     * Both values are set once in the constructor and never changed. Nothing checks them, so
     * either may be null.
     */
    private final String username;
    private final String accountId;
    
    /**
     * Constructor
     * 
     * @param username The username associated with this user account
     * @param accountId The account id associated with this user account
     */
    public UserAccount(final String username, final String accountId) {
        this.username = username;
        this.accountId = accountId;
    }
    
    /**
     * Returns the Username of this UserAccount
     * @return the Username of this UserAccount
     */
    public String getUsername() {
        return username;
    }
    
    /**
     * Returns the account ID of this UserAccount
     * @return the account ID of this UserAccount
     */
    public String getAccountId() {
        return accountId;
    }
}
