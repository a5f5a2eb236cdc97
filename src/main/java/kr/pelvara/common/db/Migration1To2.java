/*
 * Upgrades the database from version 1 to 2 by dropping the room_messages table, then runs the
 * default post-migrate hook of AppDatabase.DefaultAutoMigrationSpec on the same database.
 */
package kr.pelvara.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;

import androidx.sqlite.db.SupportSQLiteDatabase;

class Migration1To2 extends Migration {
    private final AutoMigrationSpec callback = new AppDatabase.DefaultAutoMigrationSpec();

    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("DROP TABLE `room_messages`");

        callback.onPostMigrate(database);
    }
}
