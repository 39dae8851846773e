/*
 * Lazily builds the current User from saved config on the first getUser and caches it; setUser
 * replaces the cache and persists only the password, so setUser(null) makes the next getUser
 * reload from config.
 */
package cn.sylato.manager;

import cn.sylato.UbiaApplication;
import cn.sylato.bean.User;
import cn.sylato.util.ActivityHelper;

/**
 * The signed-in account. It starts from the saved USER_NAME and USER_PASSWORD config; setUser
 * saves the password back.
 */
public class UserManager {

    private static UserManager instance;

    private User user;

    private UserManager() {
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public synchronized User getUser() {
        if (user == null) {
            user = new User();
            ActivityHelper helper = new ActivityHelper(UbiaApplication.context);
            user.setUserName(helper.getConfig("USER_NAME"));
            user.setUserPassword(helper.getConfig("USER_PASSWORD"));
        }
        return user;
    }

    public synchronized void setUser(User user) {
        this.user = user;
        // A null user or null password leaves the saved password unchanged; the user name is never
        // saved here.
        if (user != null && user.getUserPassword() != null) {
            new ActivityHelper(UbiaApplication.context).saveConfig("USER_PASSWORD", user.getUserPassword());
        }
    }
}
