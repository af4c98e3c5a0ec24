/*
 * Holds process-wide static references to the SDK's shared objects. Every field starts null and
 * nothing here assigns one, so a reader must cope with null until it is set. Volatile makes a
 * write on one thread visible to readers on other threads.
 */
package com.dorvira.splunk.internal.data.di;

import com.dorvira.splunk.internal.core.SplunkCore;
import com.dorvira.splunk.internal.data.ConnectivityManagerProvider;
import com.dorvira.splunk.internal.data.NetworkMonitor;
import com.dorvira.splunk.internal.data.api.HecSender;
import com.dorvira.splunk.internal.data.datasource.IdentityPreferences;
import com.dorvira.splunk.internal.data.datasource.LocalDataSource;
import com.dorvira.splunk.internal.data.repository.EventRepository;

/**
 * SDK 의 의존성을 프로세스에 하나씩만 두는 보관소. 각 항목은 처음 필요할 때 SplunkAnalyticsImpl 이 채웁니다.
 */
public abstract class DependencyContainer {
    public static volatile SplunkCore core;
    public static volatile EventRepository repository;
    public static volatile LocalDataSource localDataSource;
    public static volatile IdentityPreferences identityPreferences;
    public static volatile HecSender hecSender;
    public static volatile NetworkMonitor networkMonitor;
    public static volatile ConnectivityManagerProvider connectivityManagerProvider;
}
