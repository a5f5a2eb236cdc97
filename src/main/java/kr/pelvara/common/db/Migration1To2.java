package kr.pelvara.common.db;

import t0.b_2;
import t0.c_2;

import w0.j_2;

class Migration1To2 extends c_2 {
    private final b_2 callback = new AppDatabase.DefaultAutoMigrationSpec();

    public Migration1To2() {
        super(1, 2);
    }

    @Override
    public void a(j_2 database) {
        // There is no IF EXISTS, so a version 1 database must contain room_messages or this
        // throws.
        database.z("DROP TABLE `room_messages`");

        callback.a(database);
    }
}
