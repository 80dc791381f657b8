/*
 * Stand-in for the payment SDK's native library libepay.so (its source is not served here).
 * It implements the natives of com.huawei.digital.payment.jni.PaymentJniUtils. Each request
 * native hands (abilityKey, url, requestJson) to the Java payment-server stand-in
 * stubs.epay.PaymentServer on a worker thread, as a network request would go out, and delivers
 * the answer through PaymentJniUtils.JniCallback(abilityKey, status, "", responseJson, "").
 * The callers pass (context, abilityKey, url, requestJson, "", proxyInfo).
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>

static JavaVM *jvm;
static int verifySsl = 1;

typedef struct {
    jclass utils, server, reply;
    jstring key, url, json;
} request_t;

static void *deliver(void *arg)
{
    request_t *r = arg;
    JNIEnv *env;
    if ((*jvm)->AttachCurrentThread(jvm, (void **) &env, NULL) != JNI_OK) return NULL;
    jmethodID serve = (*env)->GetStaticMethodID(env, r->server, "serve",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Lstubs/epay/PaymentServer$Reply;");
    jobject reply = (*env)->CallStaticObjectMethod(env, r->server, serve, r->key, r->url, r->json);
    if (!(*env)->ExceptionCheck(env) && reply != NULL) {
        jint status = (*env)->GetIntField(env, reply, (*env)->GetFieldID(env, r->reply, "status", "I"));
        jobject body = (*env)->GetObjectField(env, reply,
                (*env)->GetFieldID(env, r->reply, "body", "Ljava/lang/String;"));
        jmethodID ctor = (*env)->GetMethodID(env, r->utils, "<init>", "()V");
        jmethodID cb = (*env)->GetMethodID(env, r->utils, "JniCallback",
                "(Ljava/lang/String;ILjava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
        jobject utils = (*env)->NewObject(env, r->utils, ctor);
        jstring empty = (*env)->NewStringUTF(env, "");
        (*env)->CallVoidMethod(env, utils, cb, r->key, status, empty, body, empty);
    }
    if ((*env)->ExceptionCheck(env)) (*env)->ExceptionDescribe(env);
    (*env)->DeleteGlobalRef(env, r->utils);
    (*env)->DeleteGlobalRef(env, r->server);
    (*env)->DeleteGlobalRef(env, r->reply);
    (*env)->DeleteGlobalRef(env, r->key);
    (*env)->DeleteGlobalRef(env, r->url);
    (*env)->DeleteGlobalRef(env, r->json);
    free(r);
    (*jvm)->DetachCurrentThread(jvm);
    return NULL;
}

/* Sends the request; 0 when it went out, -1 when it could not. */
static jint request(JNIEnv *env, jclass utils, jstring key, jstring url, jstring json)
{
    /* FindClass here uses the loader of PaymentJniUtils, which also holds the stand-in server. */
    jclass server = (*env)->FindClass(env, "stubs/epay/PaymentServer");
    jclass reply = (*env)->FindClass(env, "stubs/epay/PaymentServer$Reply");
    if (server == NULL || reply == NULL || key == NULL) {
        (*env)->ExceptionClear(env);
        return -1;
    }
    (*env)->GetJavaVM(env, &jvm);
    request_t *r = malloc(sizeof *r);
    r->utils = (*env)->NewGlobalRef(env, utils);
    r->server = (*env)->NewGlobalRef(env, server);
    r->reply = (*env)->NewGlobalRef(env, reply);
    r->key = (*env)->NewGlobalRef(env, key);
    r->url = (*env)->NewGlobalRef(env, url);
    r->json = (*env)->NewGlobalRef(env, json);
    pthread_t thread;
    pthread_attr_t attr;
    pthread_attr_init(&attr);
    pthread_attr_setdetachstate(&attr, PTHREAD_CREATE_DETACHED);
    int failed = pthread_create(&thread, &attr, deliver, r);
    pthread_attr_destroy(&attr);
    if (failed) {
        free(r);
        return -1;
    }
    return 0;
}

#define REQUEST_NATIVE(name) \
    JNIEXPORT jint JNICALL Java_com_huawei_digital_payment_jni_PaymentJniUtils_##name( \
            JNIEnv *env, jclass cls, jobject context, jstring key, jstring url, jstring json, \
            jstring unused, jstring proxy) \
    { return request(env, cls, key, url, json); }

REQUEST_NATIVE(init)
REQUEST_NATIVE(getAddr)
REQUEST_NATIVE(queryPayResult)
REQUEST_NATIVE(getI18nRes)
REQUEST_NATIVE(refreshAuthToken)
REQUEST_NATIVE(delAuthToken)
REQUEST_NATIVE(validatePricePoint)
REQUEST_NATIVE(unipayExt1)
REQUEST_NATIVE(checkUpldLog)
REQUEST_NATIVE(upldLog)
REQUEST_NATIVE(cancelPay)

JNIEXPORT jint JNICALL Java_com_huawei_digital_payment_jni_PaymentJniUtils_setVerifySSL(
        JNIEnv *env, jclass cls, jobject context, jboolean isVerify)
{
    verifySsl = isVerify ? 1 : 0;
    return 0;
}

/* The secret and the hash check are computed by the stand-in's Java half (SHA-256). */
static jmethodID helper(JNIEnv *env, jclass *server, const char *name, const char *sig)
{
    *server = (*env)->FindClass(env, "stubs/epay/PaymentServer");
    return *server == NULL ? NULL : (*env)->GetStaticMethodID(env, *server, name, sig);
}

JNIEXPORT jstring JNICALL Java_com_huawei_digital_payment_jni_PaymentJniUtils_getDynamicSecret(
        JNIEnv *env, jclass cls, jstring data)
{
    jclass server;
    jmethodID m = helper(env, &server, "dynamicSecret", "(Ljava/lang/String;)Ljava/lang/String;");
    return m == NULL ? NULL : (*env)->CallStaticObjectMethod(env, server, m, data);
}

JNIEXPORT jboolean JNICALL Java_com_huawei_digital_payment_jni_PaymentJniUtils_isSameHash(
        JNIEnv *env, jclass cls, jstring path, jstring hash)
{
    jclass server;
    jmethodID m = helper(env, &server, "sameHash", "(Ljava/lang/String;Ljava/lang/String;)Z");
    return m == NULL ? JNI_FALSE : (*env)->CallStaticBooleanMethod(env, server, m, path, hash);
}
