/* Stand-in for the native library c_game behind com.zalmefen.connect.utils.CLibController.
 * Each native method returns a plain value read from a Java system property (nothing is hidden
 * or decoded); the arguments the app passes are not used.
 *
 *   stub.server.port          port of the local server stand-in, default 8080
 *   clib.baseUrlOnline        getBaseUrlOnline         default http://127.0.0.1:<port>/
 *   clib.baseUrlOffline       getBaseUrlOfline         default http://127.0.0.1:<port>/
 *   clib.messagingUrl         getMessagingUrl          default http://127.0.0.1:<port>/
 *   clib.bundleUrlOnline      getBundleUrlOnline       default http://127.0.0.1:<port>/
 *   clib.bundleUrlOffline     getBundleUrlOffline      default http://127.0.0.1:<port>/
 *   clib.analyticsUrl         getAnalyticsUrl          default http://127.0.0.1:<port>/
 *   clib.redemptionHistoryUrl getRedemptionHistoryUrl  default http://127.0.0.1:<port>/
 *   clib.user                 getU  (basic auth user)      default "app"
 *   clib.password             getUP (basic auth password)  default "secret"
 *   clib.careemAuth           getCR (Careem authorization) default "careem-token"
 *   clib.hermezKey            getHermezKey (company key)   default "company-key"
 *   clib.appsFlyerKey         getAF                        default "appsflyer-key"
 *   clib.tri, clib.gfbi, clib.de, clib.x   getTRI, getGFBI, getDE, getX   default ""
 *   clib.certPins             getCP: comma-separated pinned public keys (hex), default none
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* System.getProperty(name, def); def may be NULL. */
static jstring get_property(JNIEnv *env, const char *name, const char *def)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    if (system == NULL) return NULL;
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    if (getProperty == NULL) return NULL;
    jstring jname = (*env)->NewStringUTF(env, name);
    jstring jdef = def != NULL ? (*env)->NewStringUTF(env, def) : NULL;
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, jname, jdef);
    (*env)->DeleteLocalRef(env, jname);
    if (jdef != NULL) (*env)->DeleteLocalRef(env, jdef);
    (*env)->DeleteLocalRef(env, system);
    return value;
}

/* The property's value, or http://127.0.0.1:<stub.server.port>/ when it is not set. */
static jstring get_url(JNIEnv *env, const char *name)
{
    char def[128];
    jstring port = get_property(env, "stub.server.port", "8080");
    if (port == NULL) return NULL;
    const char *p = (*env)->GetStringUTFChars(env, port, NULL);
    if (p == NULL) return NULL;
    snprintf(def, sizeof def, "http://127.0.0.1:%s/", p);
    (*env)->ReleaseStringUTFChars(env, port, p);
    (*env)->DeleteLocalRef(env, port);
    return get_property(env, name, def);
}

#define NAME(method) Java_com_zalmefen_connect_utils_CLibController_##method

#define STRING_METHOD(method, property, def) \
    JNIEXPORT jstring JNICALL NAME(method)(JNIEnv *env, jobject self, jstring arg) \
    { return get_property(env, property, def); }

#define URL_METHOD(method, property) \
    JNIEXPORT jstring JNICALL NAME(method)(JNIEnv *env, jobject self, jstring arg) \
    { return get_url(env, property); }

URL_METHOD(getBaseUrlOnline, "clib.baseUrlOnline")
URL_METHOD(getBaseUrlOfline, "clib.baseUrlOffline")
URL_METHOD(getMessagingUrl, "clib.messagingUrl")
URL_METHOD(getBundleUrlOnline, "clib.bundleUrlOnline")
URL_METHOD(getBundleUrlOffline, "clib.bundleUrlOffline")
URL_METHOD(getAnalyticsUrl, "clib.analyticsUrl")
URL_METHOD(getRedemptionHistoryUrl, "clib.redemptionHistoryUrl")

STRING_METHOD(getU, "clib.user", "app")
STRING_METHOD(getUP, "clib.password", "secret")
STRING_METHOD(getCR, "clib.careemAuth", "careem-token")
STRING_METHOD(getHermezKey, "clib.hermezKey", "company-key")
STRING_METHOD(getAF, "clib.appsFlyerKey", "appsflyer-key")
STRING_METHOD(getTRI, "clib.tri", "")
STRING_METHOD(getGFBI, "clib.gfbi", "")
STRING_METHOD(getDE, "clib.de", "")

JNIEXPORT jstring JNICALL NAME(getX)(JNIEnv *env, jobject self)
{
    return get_property(env, "clib.x", "");
}

/* clib.certPins split at commas; empty parts are skipped. */
JNIEXPORT jobjectArray JNICALL NAME(getCP)(JNIEnv *env, jobject self)
{
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (stringClass == NULL) return NULL;
    jstring pins = get_property(env, "clib.certPins", "");
    if (pins == NULL) return NULL;
    const char *s = (*env)->GetStringUTFChars(env, pins, NULL);
    if (s == NULL) return NULL;

    int count = 0;
    const char *start = s;
    for (const char *c = s;; c++) {
        if (*c == ',' || *c == '\0') {
            if (c > start) count++;
            if (*c == '\0') break;
            start = c + 1;
        }
    }

    jobjectArray result = (*env)->NewObjectArray(env, count, stringClass, NULL);
    if (result != NULL) {
        char part[1024];
        int i = 0;
        start = s;
        for (const char *c = s;; c++) {
            if (*c == ',' || *c == '\0') {
                size_t len = (size_t) (c - start);
                if (len > 0) {
                    if (len >= sizeof part) len = sizeof part - 1;
                    memcpy(part, start, len);
                    part[len] = '\0';
                    jstring item = (*env)->NewStringUTF(env, part);
                    (*env)->SetObjectArrayElement(env, result, i++, item);
                    (*env)->DeleteLocalRef(env, item);
                }
                if (*c == '\0') break;
                start = c + 1;
            }
        }
    }
    (*env)->ReleaseStringUTFChars(env, pins, s);
    return result;
}
