package kr.pelvara.common.db;

import app.greeting.GreetingMessageDao;

import androidx.room.RoomDatabase;

import androidx.room.migration.AutoMigrationSpec;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract GreetingMessageDao getAutoGreetingDao();

    /**
     * This delegates the post-migration step to AutoMigrationSpec.onPostMigrate. Migration1To2
     * calls it after its own SQL.
     */
    public static final class DefaultAutoMigrationSpec implements AutoMigrationSpec {
        @Override
        public void onPostMigrate(SupportSQLiteDatabase database) {
            AutoMigrationSpec.super.onPostMigrate(database);
        }
    }
}
