/*
 * Stand-in for the native library TaggingAlsongM that kr.evviren.tagging.EvvirenTaggingLibM loads
 * (the audio fingerprint tagging service, which can't be had here). It decodes nothing and asks no
 * service: every call answers "no match", so the app's code runs as written.
 *
 * EvvirenTaggingM  -> a new result object (class named by the caller) with id 0: no match.
 * EvvirenTaggingMEX -> a new extended result object with err_code -1: no extended result.
 *
 * Built by the Maven build with the machine's gcc into target/native/libTaggingAlsongM.so, which is
 * on java.library.path for the tests and the start command.
 */
#include <jni.h>

static jobject new_result(JNIEnv *env, jstring classpath, const char *fallback) {
    jclass cls = NULL;
    if (classpath != NULL) {
        const char *name = (*env)->GetStringUTFChars(env, classpath, NULL);
        if (name == NULL) return NULL;
        if (name[0] != '\0') cls = (*env)->FindClass(env, name);
        (*env)->ReleaseStringUTFChars(env, classpath, name);
        if ((*env)->ExceptionCheck(env)) (*env)->ExceptionClear(env);
    }
    if (cls == NULL) {
        cls = (*env)->FindClass(env, fallback);
        if (cls == NULL) return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, cls, "<init>", "()V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, cls, init);
}

static void set_int(JNIEnv *env, jobject obj, const char *field, jint value) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID id = (*env)->GetFieldID(env, cls, field, "I");
    if (id == NULL) {
        (*env)->ExceptionClear(env);
        return;
    }
    (*env)->SetIntField(env, obj, id, value);
}

JNIEXPORT jobject JNICALL
Java_kr_evviren_tagging_EvvirenTaggingLibM_EvvirenTaggingM(JNIEnv *env, jobject self, jstring filepath, jstring classpath) {
    (void) self;
    (void) filepath;
    jobject result = new_result(env, classpath, "kr/evviren/tagging/S_EVVIREN__RESULT");
    if (result == NULL) return NULL;
    set_int(env, result, "result", 0);
    set_int(env, result, "id", 0);
    return result;
}

JNIEXPORT jobject JNICALL
Java_kr_evviren_tagging_EvvirenTaggingLibM_EvvirenTaggingMEX(JNIEnv *env, jobject self, jstring musicid, jstring classpath) {
    (void) self;
    (void) musicid;
    jobject result = new_result(env, classpath, "kr/evviren/tagging/S_EVVIREN__RESULT_EX");
    if (result == NULL) return NULL;
    set_int(env, result, "err_code", -1);
    return result;
}
