/*
 * Keeps app options in an on-device SQLite table with three text columns. On first creation it
 * builds the table and seeds one row, so readers can expect a row to exist from the start.
 */
package cysator.bogmix.kinoman;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class Db extends SQLiteOpenHelper {

    /**
     * SQLiteOpenHelper compares this with the version stored in the database file to choose
     * between onCreate and onUpgrade.
     */
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "cysator.bogmix.kinoman.db";

    public static final String  TABLE_NAME = "Options";

    public static final String ZVYK = "zvyk";
    public static final String FILMS = "films";
    public static final String FILMS_1 = "films_1";

    /**
     * Every option column is TEXT, so seeded numbers are stored as strings.
     */
    private static final String CREATE_TABLE =
            "create table " + TABLE_NAME
                    + " ( _id integer primary key autoincrement, "
                    + ZVYK + " TEXT, "
                    + FILMS + " TEXT,"
                    + FILMS_1 + " TEXT)";

    public Db(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE);
        // Seeds the single row: zvyk "1", films "0", films_1 "0"; autoincrement gives it _id 1 in
        // the new table.
        String Ms = "INSERT INTO " + TABLE_NAME + " ("+ZVYK+", "+FILMS+", "+FILMS_1
                +") VALUES('"+1+"','"+0+"','"+0+"')";
        db.execSQL(Ms);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
