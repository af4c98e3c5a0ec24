/*
 * Implements the public analytics entry point on top of one SplunkCore. initialize builds the core
 * once, reuses any part already cached in DependencyContainer's static fields and caches each new
 * part there, so later instances share that core. Every other method reads the volatile core
 * field. If the field is null, the method logs an error and does nothing more. Otherwise it reads
 * or updates the core's contextState or launches work in the core's scope.
 */
package com.dorvira.splunk.internal.core;

import android.content.Context;

import com.dorvira.splunk.api.AppContext;
import com.dorvira.splunk.api.SplunkAnalytics;
import com.dorvira.splunk.api.SplunkConfig;
import com.dorvira.splunk.db.SplunkDatabase;
import com.dorvira.splunk.internal.data.AppContextHolder;
import com.dorvira.splunk.internal.data.AppInfoProvider;
import com.dorvira.splunk.internal.data.ConnectivityManagerProvider;
import com.dorvira.splunk.internal.data.NetworkMonitor;
import com.dorvira.splunk.internal.data.api.HecSender;
import com.dorvira.splunk.internal.data.datasource.IdentityPreferences;
import com.dorvira.splunk.internal.data.datasource.LocalDataSource;
import com.dorvira.splunk.internal.data.di.DependencyContainer;
import com.dorvira.splunk.internal.data.repository.EventRepository;
import com.dorvira.splunk.internal.domain.entity.CommonProperties;
import com.dorvira.splunk.internal.domain.entity.AppInfo;
import com.dorvira.splunk.internal.domain.entity.ContextMapper;
import com.dorvira.splunk.internal.util.LogConfig;
import com.dorvira.splunk.internal.util.LogLevel;
import com.dorvira.splunk.internal.util.Logger;

import java.util.Map;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import app.cash.sqldelight.db.SqlSchema;

public final class SplunkAnalyticsImpl implements SplunkAnalytics {
    /**
     * Volatile, so a core assigned by initialize on one thread is visible to calls on other
     * threads; this class only ever assigns it a non-null core.
     */
    public volatile SplunkCore core;

    public final void initialize(SplunkConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        // Repeat calls return early, so any later config is ignored once a core exists.
        if (core != null) {
            return;
        }
        Intrinsics.checkNotNullParameter(config, "config");
        // A core already cached in DependencyContainer is reused as is, even if it was built from
        // another config.
        SplunkCore splunkCore = DependencyContainer.core;
        if (splunkCore == null) {
            AppInfo appInfo = AppInfoProvider.getAppInfo();
            EventRepository repository = DependencyContainer.repository;
            if (repository == null) {
                LocalDataSource localDataSource = DependencyContainer.localDataSource;
                if (localDataSource == null) {
                    SplunkDatabase.Companion companion = SplunkDatabase.Companion;
                    SqlSchema schema = companion.getSchema();
                    AppContext appContext = AppContextHolder.appContext;
                    // Without an app context this throws, so the null assignment after it is never
                    // reached and no database is opened.
                    if (appContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("appContext");
                        appContext = null;
                    }
                    Context context = appContext.getContext();
                    // Events are stored in a SQLite file named dorvira_splunk.db, opened through
                    // SQLDelight's Android driver with the database schema.
                    SplunkDatabase database = companion.invoke(new AndroidSqliteDriver(schema, context, "dorvira_splunk.db"));
                    localDataSource = new LocalDataSource(database);
                    DependencyContainer.localDataSource = localDataSource;
                }

                IdentityPreferences identityPreferences = DependencyContainer.identityPreferences;
                if (identityPreferences == null) {
                    identityPreferences = new IdentityPreferences();
                    DependencyContainer.identityPreferences = identityPreferences;
                }

                // URL and token come from config only when no sender is cached; a cached sender
                // keeps its earlier endpoint.
                HecSender hecSender = DependencyContainer.hecSender;
                if (hecSender == null) {
                    // The collector URL can be pointed elsewhere with the splunk.hec.url system property.
                    String hecUrl = System.getProperty("splunk.hec.url", config.getUrl());
                    String token = config.getToken();
                    hecSender = new HecSender(hecUrl, token);
                    DependencyContainer.hecSender = hecSender;
                }

                // Rebuilt only when no repository is cached; its parts are reused separately, even
                // when some were cached and others were not.
                repository = new EventRepository(localDataSource, identityPreferences, hecSender);
                DependencyContainer.repository = repository;
            }

            NetworkMonitor networkMonitor = DependencyContainer.networkMonitor;
            if (networkMonitor == null) {
                networkMonitor = new NetworkMonitor();
                DependencyContainer.networkMonitor = networkMonitor;
            }

            ConnectivityManagerProvider connectivityManagerProvider = DependencyContainer.connectivityManagerProvider;
            if (connectivityManagerProvider == null) {
                connectivityManagerProvider = new ConnectivityManagerProvider();
                DependencyContainer.connectivityManagerProvider = connectivityManagerProvider;
            }

            splunkCore = new SplunkCore(appInfo, config, repository, networkMonitor, connectivityManagerProvider);
            DependencyContainer.core = splunkCore;
        }

        core = splunkCore;
    }

    @Override
    public final Map getCommonProperties() {
        // The volatile field is read again into a local, and only that local is used; a null
        // result from ContextMapper falls back to an empty map.
        if (this.core != null) {
            SplunkCore core = this.core;
            if (core != null) {
                Map map = ContextMapper.toMap(core.contextState.getValue());
                if (map != null) {
                    return map;
                }
            }
            return MapsKt.emptyMap();
        }
        // Before initialization the call logs an error and still returns an empty map, never null.
        String message = "초기화 이전 또는 실패로 인해 getCommonProperties 를 호출할 수 없습니다.";
        if (LogConfig.isEnabled) {
            Logger.log(LogLevel.ERROR, message, null);
        }
        return MapsKt.emptyMap();
    }

    @Override
    public final void logEvent(String eventName, Map properties) {
        Intrinsics.checkNotNullParameter(eventName, "eventName");
        if (this.core != null) {
            SplunkCore core = this.core;
            if (core != null) {
                Intrinsics.checkNotNullParameter(eventName, "eventName");
                // The timestamp is taken before launching, so the event keeps the moment logEvent
                // was called even if the task runs later.
                long currentTimeMillis = System.currentTimeMillis();
                // launch returns at once; TrackEventTask does the work in the core's scope, and
                // the returned Job is not kept.
                BuildersKt.launch(core.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                        new TrackEventTask(core, currentTimeMillis, eventName, properties, null));
                return;
            }
        } else {
            // Without a core the event is dropped after the error is logged; nothing is queued for
            // later.
            String message = "초기화 이전 또는 실패로 인해 logEvent(" + eventName + ") 를 호출할 수 없습니다.";
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.ERROR, message, null);
            }
        }
    }

    @Override
    public final void setUserId(Long userId) {
        if (this.core != null) {
            SplunkCore core = this.core;
            if (core != null) {
                // The user id is saved to identity preferences first, and then the in-memory
                // context is updated.
                core.repository.identityPreferences.setUserId(userId);
                MutableStateFlow contextState = core.contextState;
                // Holds the value last read; if a concurrent setUuid changes the context first,
                // compareAndSet fails and the copy is rebuilt from the new value, so neither
                // update is lost.
                Object current;
                // retry until the context is atomically replaced by a copy with the new user id
                while (!contextState.compareAndSet(current = contextState.getValue(),
                        CommonProperties.copy((CommonProperties) current, null, userId, 63))) {}
            }
        } else {
            String message = "초기화 이전 또는 실패로 인해 setUserId(" + userId + ") 를 호출할 수 없습니다.";
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.ERROR, message, null);
            }
        }
    }

    @Override
    public final void setUuid(String uuid) {
        if (this.core != null) {
            SplunkCore core = this.core;
            if (core != null) {
                // Unlike setUserId, only the in-memory context changes; the uuid is not written to
                // identity preferences.
                MutableStateFlow contextState = core.contextState;
                Object current;
                // retry until the context is atomically replaced by a copy with the new uuid
                while (!contextState.compareAndSet(current = contextState.getValue(),
                        CommonProperties.copy((CommonProperties) current, uuid, null, 95))) {}
            }
        } else {
            String message = "초기화 이전 또는 실패로 인해 setUuid(" + uuid + ") 를 호출할 수 없습니다.";
            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.ERROR, message, null);
            }
        }
    }
}
