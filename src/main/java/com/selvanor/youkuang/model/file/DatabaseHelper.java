/*
 * Stores system messages in one SQLite table and reads them back as counts, raw cursors or pages.
 * One helper is shared per application context. addSystemMessage writes the query columns and also
 * a JSON copy in content. The query methods return open cursors that the caller must close.
 * getListPage and getList run SQL supplied by the caller with bound arguments.
 */
package com.selvanor.youkuang.model.file;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvanor.youkuang.model.bo.PageInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地数据库：系统消息记录
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared instance; it is replaced when a different application context is passed in.
     */
    private static DatabaseHelper instance;
    private final Context appContext;

    private DatabaseHelper(Context appContext) {
        // The database file name and schema version 1; the table is created only in onCreate.
        super(appContext, "youkuang.db", null, 1);
        this.appContext = appContext;
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        // Prefers the application context so the helper does not hold an activity, and falls back
        // to the given context when there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.appContext != app) {
            instance = new DatabaseHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // userId为接收消息的本地用户，msgUserId为消息自身的用户id，content为消息JSON
        db.execSQL("create table system_message_history (id TEXT, msgUserId TEXT, time INTEGER, type INTEGER, userId TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 相同id的消息条数
     */
    public int getSystemMessageRepeat(String id) {
        // A null id counts as zero rows without running a query.
        if (id == null) {
            return 0;
        }
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "select count(*) from system_message_history where id=?", new String[]{id});
    }

    /**
     * 保存系统消息，content保存为由这些字段组成的消息JSON
     */
    public void addSystemMessage(String id, String msgUserId, long time, int type, String userId) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("msgUserId", msgUserId);
        values.put("time", time);
        values.put("type", type);
        values.put("userId", userId);
        try {
            // content stores msgUserId under the JSON key userId; the receiving user goes only to
            // the userId column.
            values.put("content", new JSONObject().put("id", id).put("userId", msgUserId).put("time", time).put("type", type).toString());
        } catch (JSONException e) {
            // Rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
        getWritableDatabase().insert("system_message_history", null, values);
    }

    /**
     * 分页查询，结果游标放入pageInfo
     */
    public PageInfo getListPage(String sql, String[] args, PageInfo pageInfo) {
        // Appends page size and start index as two extra bound arguments. For example, args ["u1"]
        // with size 20 and start 40 becomes ["u1","20","40"] for "limit ? offset ?". The sql must
        // therefore not already contain a limit clause.
        String[] pageArgs = new String[args.length + 2];
        System.arraycopy(args, 0, pageArgs, 0, args.length);
        pageArgs[args.length] = String.valueOf(pageInfo.getPageSize());
        pageArgs[args.length + 1] = String.valueOf(pageInfo.getStartIndex());
        // The cursor is stored in pageInfo and not closed here; the caller owns it.
        pageInfo.setResult(getReadableDatabase().rawQuery(sql + " limit ? offset ?", pageArgs));
        return pageInfo;
    }

    public Cursor getList(String sql, String[] args) {
        return getReadableDatabase().rawQuery(sql, args);
    }

    /**
     * 按类型查询用户的系统消息，按时间倒序
     */
    public Cursor systemMessageQueryType(int type, String userId) {
        // Filters on the receiving userId column and returns the newest messages first.
        return getReadableDatabase().rawQuery("select id,time,content from system_message_history where type=? and userId=? order by time desc",
                new String[]{String.valueOf(type), userId});
    }
}
