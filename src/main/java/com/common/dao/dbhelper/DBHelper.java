/*
 * Lazily creates one shared DBHelper on the first getInstance call and copies the application's
 * DaoSession into its public field, which later calls return unchanged.
 */
package com.common.dao.dbhelper;

import com.common.app.BaseCApplication;
import com.common.dao.entity.DaoSession;

public class DBHelper {

    private static DBHelper instance;
    public DaoSession mDaoSession;

    public static DBHelper getInstance() {
        if (instance == null) {
            instance = new DBHelper();
            instance.mDaoSession = BaseCApplication.getApp().getDaoSession();
        }
        return instance;
    }

}
