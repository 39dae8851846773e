/*
 * Plain holder of the account's name and password with one derived check.
 */
package cn.sylato.bean;

/**
 * The signed-in account: its name and password. Logging out clears the name, so a user counts
 * as logged in while the name is not empty.
 */
public class User {
    private String userName;
    private String userPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    /**
     * A null name or a name of length 0 counts as logged out, and "a" counts as logged in; the
     * password is not checked.
     */
    public boolean isLogin() {
        return userName != null && userName.length() > 0;
    }
}
