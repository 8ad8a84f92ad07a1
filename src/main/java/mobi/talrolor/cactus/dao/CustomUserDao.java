/*
 * Stores contacts in one SQLite table keyed by the pair (contact_id, user_id), so each logged-in
 * account keeps its own copy of a contact. init must run before getInstance;
 * CactusApplication.onCreate calls it. Saving a contact with an existing key replaces the row. The
 * friend check looks only at rows stored for the current login user.
 */
package mobi.talrolor.cactus.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.zgn.xrq.bean.User;

import mobi.talrolor.cactus.CactusApplication;

/**
 * 联系人表（SQLite），每个登录用户（contact_id）各存一份。
 */
public class CustomUserDao {

    private static final String TABLE = "contacts";

    private static CustomUserDao instance;

    /**
     * The database opens lazily on the first getWritableDatabase or getReadableDatabase call, and
     * onCreate runs the first time the file is created.
     */
    private final SQLiteOpenHelper helper;

    private CustomUserDao(Context context) {
        helper = new SQLiteOpenHelper(context, "cactus_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // friend is stored as 0 or 1 because SQLite has no boolean type. user_id is
                // INTEGER, while contact_id is TEXT.
                db.execSQL("CREATE TABLE " + TABLE + " (contact_id TEXT NOT NULL, user_id INTEGER NOT NULL,"
                        + " name TEXT, company TEXT, avatar TEXT, username TEXT, nick TEXT, initial_letter TEXT,"
                        + " friend INTEGER NOT NULL, PRIMARY KEY (contact_id, user_id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static void init(Context context) {
        // Uses the application context, so passing an Activity does not tie the helper to it.
        // Calling init again replaces the instance.
        instance = new CustomUserDao(context.getApplicationContext());
    }

    public static CustomUserDao getInstance() {
        return instance;
    }

    /**
     * 保存（或替换）当前登录用户的一个联系人
     */
    public void saveContact(User user) {
        ContentValues values = new ContentValues();
        values.put("contact_id", user.getContact_id());
        values.put("user_id", user.getUser_id());
        values.put("name", user.getName());
        values.put("company", user.getCompany());
        values.put("avatar", user.getAvatar());
        values.put("username", user.getUsername());
        values.put("nick", user.getNick());
        values.put("initial_letter", user.getInitialLetter());
        values.put("friend", user.isFriend() ? 1 : 0);
        // CONFLICT_REPLACE deletes any row with the same (contact_id, user_id) and inserts the new
        // values. A later save therefore updates every column, including friend.
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * 该用户是否为当前登录用户的好友
     */
    public boolean hasbeMyContact(long userId) {
        // The login user is read at call time, so only rows saved under that user's id can match.
        String contactId = CactusApplication.getInstance().getLoginUserInfo().getUser_id();
        // The user id is bound as text. SQLite applies the column's INTEGER affinity to the
        // parameter, so it still compares equal to the stored number.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT 1 FROM " + TABLE + " WHERE contact_id = ? AND user_id = ? AND friend = 1",
                new String[]{contactId, String.valueOf(userId)});
        try {
            // moveToFirst is true exactly when a matching row exists. The finally block closes the
            // cursor even on return.
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }
}
