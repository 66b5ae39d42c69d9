/*
 * Stores preloaded splash ads and their time-slot schedule in one SQLite file, opened through a
 * single instance that is built on first use from the SDK's application context. Three inner DAOs
 * share the helper's open database. Ads are keyed by id, and a new ad replaces one with the same
 * id. Schedule rows have no key and accumulate until deleted. The group query reads back which
 * groups have a slot covering a given moment. The single-thread executor lets callers queue
 * database work off the main thread in submission order. The DAO methods themselves run on
 * whichever thread calls them.
 */
package com.youdao.sdk.splash.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.youdao.sdk.common.YoudaoSDK;
import com.youdao.sdk.other.AdEntity;
import com.youdao.sdk.other.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The SDK's SQLite store of preloaded splash ads and their schedule.
 */
public class YoudaoAdSdkDatabase extends SQLiteOpenHelper {
    /** The one thread that database work runs on. */
    public static final ExecutorService databaseExecutor = Executors.newSingleThreadExecutor();

    /**
     * Created at most once, because getInstance is synchronized.
     */
    private static YoudaoAdSdkDatabase instance;

    private final AdDao adDao = new AdDao();
    private final ScheduleDao scheduleDao = new ScheduleDao();
    private final GroupDao groupDao = new GroupDao();

    private YoudaoAdSdkDatabase(Context context) {
        // Schema version 1. Raising it makes the platform call onUpgrade on existing installs.
        super(context, "youdao_ad_sdk.db", null, 1);
    }

    public static synchronized YoudaoAdSdkDatabase getInstance() {
        if (instance == null) {
            instance = new YoudaoAdSdkDatabase(YoudaoSDK.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key on id is what lets AdDao.insert replace an ad with the same id.
        db.execSQL("CREATE TABLE ad (id TEXT PRIMARY KEY, content TEXT)");
        // There is no key on schedule, so inserting the same entry twice stores two identical
        // rows.
        db.execSQL("CREATE TABLE schedule (ad_id TEXT, group_id INTEGER, start_time INTEGER,"
                + " end_time INTEGER, duration INTEGER, total_duration INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade discards every stored ad and schedule row and then recreates empty tables;
        // nothing is migrated.
        db.execSQL("DROP TABLE IF EXISTS ad");
        db.execSQL("DROP TABLE IF EXISTS schedule");
        onCreate(db);
    }

    public AdDao adDao() {
        return adDao;
    }

    public ScheduleDao scheduleDao() {
        return scheduleDao;
    }

    public GroupDao getGroupDao() {
        return groupDao;
    }

    /** Inserts each entity in one transaction: all of them or none. */
    private <T> void inTransaction(List<T> entities, Consumer<T> insert) {
        // SQLiteOpenHelper hands back the same open database object each time, so the DAO inserts
        // that call getWritableDatabase again join this transaction.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insert.accept(entity);
            }
            // If any insert throws, this line is skipped and endTransaction rolls back every row
            // from the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public final class AdDao {
        /** Replaces a stored ad with the same id. */
        public void insert(AdEntity entity) {
            ContentValues values = new ContentValues();
            values.put("id", entity.id);
            values.put("content", entity.content);
            // With CONFLICT_REPLACE an existing row with the same id is deleted and the new one is
            // inserted in its place.
            getWritableDatabase().insertWithOnConflict("ad", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }

        public void insertAll(List<AdEntity> entities) {
            inTransaction(entities, this::insert);
        }

        public void deleteAll() {
            getWritableDatabase().delete("ad", null, null);
        }
    }

    public final class ScheduleDao {
        public void insert(ScheduleEntity entity) {
            ContentValues values = new ContentValues();
            values.put("ad_id", entity.adId);
            values.put("group_id", entity.groupId);
            values.put("start_time", entity.startTime);
            values.put("end_time", entity.endTime);
            values.put("duration", entity.duration);
            values.put("total_duration", entity.totalDuration);
            getWritableDatabase().insert("schedule", null, values);
        }

        public void insertAll(List<ScheduleEntity> entities) {
            inTransaction(entities, this::insert);
        }

        public void deleteAll() {
            getWritableDatabase().delete("schedule", null, null);
        }
    }

    public final class GroupDao {
        /** The groups of the scheduled ads whose slot holds the given time, each once. */
        public int[] queryGroupIds(long now) {
            // The time is bound as text. The INTEGER affinity of the columns converts it, so the
            // comparison is numeric, not by characters.
            String time = String.valueOf(now);
            List<Integer> ids = new ArrayList<Integer>();
            // Both bounds are inclusive. A slot from 100 to 200 matches when now is 100 or 200.
            // DISTINCT and ORDER BY give each group once, in ascending order.
            Cursor cursor = getReadableDatabase().rawQuery(
                    "SELECT DISTINCT group_id FROM schedule WHERE start_time <= ? AND end_time >= ? ORDER BY group_id",
                    new String[] {time, time});
            try {
                while (cursor.moveToNext()) {
                    ids.add(cursor.getInt(0));
                }
            } finally {
                // Closing in finally frees the cursor even if reading a row throws.
                cursor.close();
            }
            // Unboxed into a fresh array. When no slot matches, the result is an empty array,
            // never null.
            int[] result = new int[ids.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = ids.get(i);
            }
            return result;
        }
    }
}
