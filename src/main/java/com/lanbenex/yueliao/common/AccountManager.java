/*
 * Keeps the single signed-in account and a login flag, both mirrored to preferences through
 * PrefUtils under "user_info" and "isLogin", and tells registered observers when they change. The
 * instance is built eagerly, so its constructor reloads both values from storage the first time
 * the class is used. updateAccount and setLogin persist and then notify observers, while
 * saveAccount and saveExpiredFlag only persist.
 */
package com.lanbenex.yueliao.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbenex.yueliao.bean.UserBean;
import com.lanbenex.yueliao.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountManager {

    private static AccountManager ourInstance = new AccountManager();
    private UserBean userPojo;
    private boolean isLogin =false;

    private AccountManager() {
        isLogin =PrefUtils.getBoolean("isLogin");
        // The stored JSON is turned back into a UserBean; getAccount can return null, for example
        // after saveAccount(null).
        userPojo=new Gson().fromJson(PrefUtils.getString("user_info"), new TypeToken<UserBean>() {
        }.getType());
    }
    public static AccountManager getInstance() {
        return ourInstance;
    }

    // 登录 或更新
    public void updateAccount(UserBean userPojo) {
        this.userPojo=userPojo;
        PrefUtils.putValue("user_info",new Gson().toJson(userPojo));
        // The new value is stored before observers run, and they receive the field just assigned.
        notifyUpdateAcccount();
    }

    public UserBean getAccount(){
        return userPojo;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
        // The flag is saved before any observer is called, so observers already read the new
        // isLogin.
        PrefUtils.putValue("isLogin",login);
        if (login){
            notifyLoginAccount();
        }else {
            notifyLogoutAccount();
        }
    }

    /** Logs the account out (the stored login flag is cleared). */
    public void logoutAccount() {
        // Only the flag changes and logout observers run; the stored account stays until
        // saveAccount(null).
        setLogin(false);
    }

    /** Stores the account, or removes it with null. */
    public void saveAccount(UserBean userPojo) {
        this.userPojo = userPojo;
        if (userPojo == null) {
            PrefUtils.removeKey("user_info");
        } else {
            PrefUtils.putValue("user_info", new Gson().toJson(userPojo));
        }
    }

    /** Whether the stored session has expired. */
    public void saveExpiredFlag(boolean expired) {
        PrefUtils.putValue("expired", expired);
    }

    public interface AccountObserver {
        void onLoginAccount();
        void onUpdateAccount(UserBean userPojo);
        void onLogoutAccount();
    }

    private List<AccountObserver> mAccountObservers = new ArrayList<>();

    /**
     * Compares by identity, so adding the same observer twice keeps one entry; null is ignored.
     */
    public void addAccountObserver(AccountObserver observer) {
        if (null != observer) {
            for (AccountObserver item : mAccountObservers) {
                if (item == observer) {
                    return;
                }
            }
            mAccountObservers.add(observer);
        }
    }

    public void removeAccountObserver(AccountObserver observer) {
        if (null != observer) {
            for (AccountObserver item : mAccountObservers) {
                if (item == observer) {
                    // Leaving the loop right after the removal keeps the for-each iterator from
                    // advancing over the changed list.
                    mAccountObservers.remove(item);
                    break;
                }
            }
        }
    }

    public void notifyLoginAccount() {
        // Observers run in registration order on the caller's thread; the list must not change
        // during this loop, as the for-each iterator is live.
        for (AccountObserver item : mAccountObservers) {
            if (null != item) {
                item.onLoginAccount();
            }
        }
    }

    public void notifyUpdateAcccount() {
        for (AccountObserver item : mAccountObservers) {
            if (null != item) {
                item.onUpdateAccount(userPojo);
            }
        }
    }

    public void notifyLogoutAccount() {
        for (AccountObserver item : mAccountObservers) {
            if (null != item) {
                item.onLogoutAccount();
            }
        }
    }
}
