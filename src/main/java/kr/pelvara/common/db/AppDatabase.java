package kr.pelvara.common.db;

import app.greeting.GreetingMessageDao;

import s0.w_2;

import t0.b_2;

import w0.j_2;

public abstract class AppDatabase extends w_2 {
    public abstract GreetingMessageDao getAutoGreetingDao();

    /**
     * This delegates the post-migration step to t0.a_2.a. Migration1To2 calls it after its own
     * SQL.
     */
    public static final class DefaultAutoMigrationSpec implements b_2 {
        @Override
        public void a(j_2 database) {
            t0.a_2.a(this, database);
        }
    }
}
