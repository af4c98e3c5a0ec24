package com.zenvitec.dagger.base.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/** A stand-in for the benefit SDK's dependency library (not served): marks the app id among injected strings. */
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface AppId {
}
