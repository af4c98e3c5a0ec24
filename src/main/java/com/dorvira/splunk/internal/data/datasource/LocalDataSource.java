/*
 * Wraps the SplunkDatabase as the local storage entry point; the constructor rejects a null
 * database.
 */
package com.dorvira.splunk.internal.data.datasource;

import com.dorvira.splunk.db.SplunkDatabase;

import kotlin.jvm.internal.Intrinsics;

/**
 * 로컬 데이터 소스
 */
public final class LocalDataSource {
    public final SplunkDatabase database;

    /**
     * @param database Splunk 데이터베이스
     */
    public LocalDataSource(SplunkDatabase database) {
        Intrinsics.checkNotNullParameter(database, "database");
        this.database = database;
    }
}
