/*
 * Stores one on/off setting per PushType in the push table, keyed by the type's ordinal. save
 * writes the ordinal, with the flag as 1 or 0. The Cursor constructor maps them back, reading
 * pushType from column 0 and isPush from column 1, the order SELECT_TABLE selects them in.
 */
package net.zenrabex.model;

import android.content.ContentValues;
import android.database.Cursor;

import net.zenrabex.framework.model.Model;

public class Push extends Model {
    // DB Setting
    public static String TABLE_NAME = "push";
    public static String CREATE_TABLE =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    "pushType INTEGER PRIMARY KEY, " +
                    "isPush INTEGER NOT NULL" +
            ");";
    public static String SELECT_TABLE = "SELECT pushType, isPush FROM " + TABLE_NAME;

    private PushType pushType;
    private boolean isPush;


    public PushType getPushType(){
        return pushType;
    }

    public boolean isPush(){
        return isPush;
    }

    public Push(PushType pushType,boolean isPush){
        this.pushType = pushType;
        this.isPush = isPush;
    }

    public Push(Cursor cursor){
        // Codes 0 to 4 follow the declaration order of PushType and so match the ordinal written
        // by save. Any other code leaves pushType null.
        switch (cursor.getInt(0)){
            case 0 : pushType = PushType.FLASH; break;
            case 1 : pushType = PushType.MORNING; break;
            case 2 : pushType = PushType.DAYTIME; break;
            case 3 : pushType = PushType.EVENING; break;
            case 4 : pushType = PushType.NIGHT; break;
        }
        // Only 0 and 1 are recognised; any other stored value leaves isPush at its default of
        // false.
        switch (cursor.getInt(1)){
            case 0 : isPush = false; break;
            case 1 : isPush = true; break;
        }

    }

    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String getPrimaryKeyValue() {
        return Integer.toString(pushType.ordinal());
    }

    @Override
    public void save(ContentValues cv) {
        cv.put("pushType", pushType.ordinal());
        cv.put("isPush", isPush ? 1 : 0);
    }

    @Override
    protected String getPrimaryKeyName() {
        return "pushType";
    }

}
