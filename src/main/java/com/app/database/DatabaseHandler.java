package com.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local SQLite database. It keeps one row per exercise session in the exercise table:
 * the row is inserted when the session starts and updated, by its start_time, as sets are done.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "exercise_db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_EXERCISE = "exercise";
    private static final String KEY_ID = "id";
    private static final String KEY_SET_ID = "set_id";
    private static final String KEY_SET_NAME = "set_name";
    private static final String KEY_EXERCISE_ID = "exercise_id";
    private static final String KEY_EXERCISE_NAME = "exercise_name";
    private static final String KEY_EXERCISE_ANSWER = "exercise_answer";
    private static final String KEY_TOTAL_REPETATION = "total_repetation";
    private static final String KEY_CREATED_REPETATION = "created_repetation";
    private static final String KEY_START_TIME = "start_time";
    private static final String KEY_END_TIME = "end_time";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_EXERCISE + " ("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + KEY_SET_ID + " TEXT, "
                + KEY_SET_NAME + " TEXT, "
                + KEY_EXERCISE_ID + " TEXT, "
                + KEY_EXERCISE_NAME + " TEXT, "
                + KEY_EXERCISE_ANSWER + " TEXT, "
                + KEY_TOTAL_REPETATION + " TEXT, "
                + KEY_CREATED_REPETATION + " TEXT, "
                + KEY_START_TIME + " TEXT, "
                + KEY_END_TIME + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_EXERCISE);
        onCreate(db);
    }

    /**
     * Adds the row of a session that has just started.
     */
    public void insertExerciesDtata(ExerciesModeldb model) {
        ContentValues values = new ContentValues();
        values.put(KEY_SET_ID, model.getSet_id());
        values.put(KEY_SET_NAME, model.getSet_name());
        values.put(KEY_EXERCISE_ID, model.getExercise_id());
        values.put(KEY_EXERCISE_NAME, model.getExercise_name());
        values.put(KEY_EXERCISE_ANSWER, model.getExercise_answer());
        values.put(KEY_TOTAL_REPETATION, model.getTotal_repetation());
        values.put(KEY_CREATED_REPETATION, model.getCreated_repetation());
        values.put(KEY_START_TIME, model.getStart_time());
        values.put(KEY_END_TIME, model.getEnd_time());
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_EXERCISE, null, values);
    }

    /**
     * Records progress on the session row whose start_time equals the model's: the new end_time
     * and repetitions done. Updates nothing when no row has that start_time.
     */
    public void updateExerciesTable(ExerciesModeldb model) {
        ContentValues values = new ContentValues();
        values.put(KEY_END_TIME, model.getEnd_time());
        values.put(KEY_CREATED_REPETATION, model.getCreated_repetation());
        SQLiteDatabase db = getWritableDatabase();
        db.update(TABLE_EXERCISE, values, KEY_START_TIME + " = ?", new String[]{model.getStart_time()});
    }
}
