/*
 * Keeps one process-wide SQLite helper, made lazily from the application context, over a channel
 * table and a news table of raw JSON rows. Channels are written one by one or in a single
 * transaction, read back as the selected ones in order_id order, and cleared all at once. News
 * rows are only deleted here, by id.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selbeza.global.BaseAppLike;

import java.util.ArrayList;
import java.util.List;

/**
 * Local store (SQLite) of the user's channels and of feed entries.
 */
public class DataRepository extends SQLiteOpenHelper {

    private static final String DB_NAME = "selbeza.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE_CHANNEL = "channel";
    private static final String TABLE_NEWS = "news";

    /**
     * Built on the first getInstance call, which is synchronized so two threads can't each create
     * a helper.
     */
    private static DataRepository instance;

    DataRepository(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository(BaseAppLike.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file doesn't exist yet. selected is an INTEGER holding 1 or
        // 0, since SQLite has no boolean column type.
        db.execSQL("CREATE TABLE " + TABLE_CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " category_id TEXT, name TEXT, order_id INTEGER, type TEXT, selected INTEGER,"
                + " template_id TEXT, ext_data TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_NEWS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }

    public void deleteAllChannels() {
        getWritableDatabase().delete(TABLE_CHANNEL, null, null);
    }

    public void insertChannel(Channel channel) {
        ContentValues values = new ContentValues();
        // Without an id the _id column is left out, so AUTOINCREMENT assigns one. With an id the
        // row keeps it, and an id already in the table makes this insert add no row.
        if (channel.getId() != null) {
            values.put("_id", channel.getId());
        }
        values.put("category_id", channel.getCategoryId());
        values.put("name", channel.getName());
        values.put("order_id", channel.getOrderId());
        values.put("type", channel.getType());
        // A null selected flag is stored as 0, the same as false.
        values.put("selected", Boolean.TRUE.equals(channel.getSelected()) ? 1 : 0);
        values.put("template_id", channel.getTemplateId());
        values.put("ext_data", channel.getExtData());
        getWritableDatabase().insert(TABLE_CHANNEL, null, values);
    }

    public void insertChannels(List<Channel> channels) {
        SQLiteDatabase db = getWritableDatabase();
        // insertChannel's own getWritableDatabase returns this same database, so every insert
        // joins the transaction. If the loop throws, endTransaction runs without
        // setTransactionSuccessful and all rows are rolled back.
        db.beginTransaction();
        try {
            for (Channel channel : channels) {
                insertChannel(channel);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The user's channels in their order. */
    public List<Channel> getSelectedChannels() {
        List<Channel> channels = new ArrayList<Channel>();
        // Only rows with selected = 1 come back, sorted ascending by order_id. The order of this
        // column list fixes the cursor indexes read below.
        Cursor cursor = getReadableDatabase().query(TABLE_CHANNEL,
                new String[]{"_id", "category_id", "name", "order_id", "type", "selected", "template_id", "ext_data"},
                "selected = ?", new String[]{"1"}, null, null, "order_id");
        try {
            while (cursor.moveToNext()) {
                // Column 5 becomes a boolean again by comparing with 1, the reverse of the 1/0
                // written in insertChannel.
                channels.add(new Channel(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        cursor.getInt(3), cursor.getString(4), cursor.getInt(5) == 1,
                        cursor.getString(6), cursor.getString(7)));
            }
        } finally {
            // Closed in finally so that a failure while building a Channel doesn't leave the
            // cursor open.
            cursor.close();
        }
        return channels;
    }

    public void deleteNews(News2 news) {
        // Matches on _id alone; an id with no matching row deletes nothing.
        getWritableDatabase().delete(TABLE_NEWS, "_id = ?", new String[]{String.valueOf(news.getId())});
    }
}
