/*
 * A stand-in for the baresip engine library (libbaresip.so), which can't be had here.
 *
 * It implements the JNI calls the project makes (BaresipService.baresipStart/baresipStop and
 * com.telravia.baresip.Api) plus stubs.BaresipStandIn.offerIncomingCall, and calls back
 * started(), uaEvent(event, ua, call) and stopped("") the way baresip would, with no SIP,
 * network or audio behind them. Events come from the thread that runs baresipStart, a little
 * later than the call that caused them:
 *   ua_register           REGISTERING, then REGISTER_OK
 *   ua_connect            CALL_RINGING (100 ms), then CALL_ESTABLISHED (300 ms)
 *   ua_answer             CALL_ESTABLISHED
 *   ua_hangup             CALL_CLOSED
 *   call_transfer         CALL_TRANSFER, then CALL_CLOSED; a target whose number is 408 rings
 *                         without answering (no event); a target whose number is 404 is
 *                         unreachable: CALL_TRANSFER_FAILED, and the call stays up
 *   uag_reset_transp      REGISTERING, then REGISTER_OK again (when reg is true)
 *   offerIncomingCall     CALL_INCOMING from sip:<number>@stand-in.invalid on the registered UA
 * call_hold, audio_mute and call_send_digit (0-9 * # A-D and KEYCODE_REL) succeed on a call that
 * exists; anything else returns EINVAL. Handles are small numbers, not pointers. One stack runs at a
 * time: a second baresipStart calls stopped("baresip is already running") at once.
 * Plain C with pthreads; the Maven build compiles it with the JDK's JNI headers.
 */
#define _POSIX_C_SOURCE 200809L
#include <errno.h>
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>

#define MAX_EVENTS 32
#define MAX_CALLS 8

struct event { long long due; const char *name; jlong ua, call; };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static struct event events[MAX_EVENTS];
static int n_events, running, stopping;
static char peers[MAX_CALLS][256]; /* peer URI of each call; empty = free */
static jlong last_ua, registered_ua;

static long long now_ms(void)
{
	struct timespec t;
	clock_gettime(CLOCK_REALTIME, &t);
	return t.tv_sec * 1000LL + t.tv_nsec / 1000000;
}

/* Queues an event; the caller holds the lock. */
static void post(long long delay, const char *name, jlong ua, jlong call)
{
	if (n_events < MAX_EVENTS)
		events[n_events++] = (struct event){now_ms() + delay, name, ua, call};
	pthread_cond_signal(&wake);
}

/* Drops the queued events of a call; the caller holds the lock. */
static void drop(jlong call)
{
	int kept = 0;
	for (int i = 0; i < n_events; i++)
		if (events[i].call != call)
			events[kept++] = events[i];
	n_events = kept;
}

static int valid(jlong call)
{
	return call > 0 && call <= MAX_CALLS && peers[call - 1][0];
}

/* A new call with that peer; 0 when the stack is not running or all calls are in use. */
static jlong new_call(JNIEnv *env, jstring peer, const char *format)
{
	const char *text = (*env)->GetStringUTFChars(env, peer, NULL);
	jlong call = 0;
	for (int i = 0; running && !call && i < MAX_CALLS; i++)
		if (!peers[i][0]) {
			snprintf(peers[i], sizeof peers[i], format, text);
			call = i + 1;
		}
	(*env)->ReleaseStringUTFChars(env, peer, text);
	return call;
}

static void check(JNIEnv *env)
{
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionDescribe(env); /* prints and clears it, as a callback error in baresip is only logged */
}

JNIEXPORT void JNICALL Java_com_telravia_baresip_BaresipService_baresipStart(JNIEnv *env,
	jobject service, jstring config, jstring addresses, jint level, jstring agent)
{
	jclass class = (*env)->GetObjectClass(env, service);
	jmethodID ua_event = (*env)->GetMethodID(env, class, "uaEvent", "(Ljava/lang/String;JJ)V");
	jmethodID stopped = (*env)->GetMethodID(env, class, "stopped", "(Ljava/lang/String;)V");
	pthread_mutex_lock(&lock);
	if (running) { /* one stack per process, as in baresip */
		pthread_mutex_unlock(&lock);
		(*env)->CallVoidMethod(env, service, stopped, (*env)->NewStringUTF(env, "baresip is already running"));
		check(env);
		return;
	}
	running = 1;
	stopping = n_events = 0;
	memset(peers, 0, sizeof peers);
	registered_ua = 0;
	pthread_mutex_unlock(&lock);
	(*env)->CallVoidMethod(env, service, (*env)->GetMethodID(env, class, "started", "()V"));
	check(env);
	pthread_mutex_lock(&lock);
	while (!stopping) {
		int next = -1;
		for (int i = 0; i < n_events; i++)
			if (next < 0 || events[i].due < events[next].due)
				next = i;
		if (next < 0) {
			pthread_cond_wait(&wake, &lock);
			continue;
		}
		if (events[next].due > now_ms()) {
			struct timespec until = {events[next].due / 1000, events[next].due % 1000 * 1000000};
			pthread_cond_timedwait(&wake, &lock, &until);
			continue;
		}
		struct event e = events[next];
		memmove(&events[next], &events[next + 1], (n_events - next - 1) * sizeof e);
		n_events--;
		pthread_mutex_unlock(&lock);
		jstring name = (*env)->NewStringUTF(env, e.name);
		(*env)->CallVoidMethod(env, service, ua_event, name, e.ua, e.call);
		check(env);
		(*env)->DeleteLocalRef(env, name);
		pthread_mutex_lock(&lock);
		if (!strcmp(e.name, "CALL_CLOSED") && valid(e.call))
			peers[e.call - 1][0] = 0;
	}
	running = 0;
	pthread_mutex_unlock(&lock);
	(*env)->CallVoidMethod(env, service, stopped, (*env)->NewStringUTF(env, ""));
	check(env);
}

JNIEXPORT void JNICALL Java_com_telravia_baresip_BaresipService_baresipStop(JNIEnv *env,
	jobject service, jboolean immediate)
{
	pthread_mutex_lock(&lock);
	stopping = 1;
	pthread_cond_signal(&wake);
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong JNICALL Java_com_telravia_baresip_Api_ua_1alloc(JNIEnv *env, jobject api, jstring aor)
{
	pthread_mutex_lock(&lock);
	jlong ua = running ? ++last_ua : 0;
	pthread_mutex_unlock(&lock);
	return ua;
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_ua_1register(JNIEnv *env, jobject api, jlong ua)
{
	pthread_mutex_lock(&lock);
	int err = running && ua > 0 && ua <= last_ua ? 0 : EINVAL;
	if (!err) {
		registered_ua = ua;
		post(0, "REGISTERING", ua, 0);
		post(50, "REGISTER_OK", ua, 0);
	}
	pthread_mutex_unlock(&lock);
	return err;
}

JNIEXPORT void JNICALL Java_com_telravia_baresip_Api_ua_1unregister(JNIEnv *env, jobject api, jlong ua)
{
	pthread_mutex_lock(&lock);
	if (registered_ua == ua)
		registered_ua = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jlong JNICALL Java_com_telravia_baresip_Api_ua_1connect(JNIEnv *env, jobject api, jlong ua, jstring uri)
{
	pthread_mutex_lock(&lock);
	jlong call = new_call(env, uri, "%s");
	if (call) {
		post(100, "CALL_RINGING", ua, call);
		post(300, "CALL_ESTABLISHED", ua, call);
	}
	pthread_mutex_unlock(&lock);
	return call;
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_ua_1answer(JNIEnv *env, jobject api, jlong ua, jlong call)
{
	pthread_mutex_lock(&lock);
	int err = valid(call) ? 0 : EINVAL;
	if (!err)
		post(0, "CALL_ESTABLISHED", ua, call);
	pthread_mutex_unlock(&lock);
	return err;
}

JNIEXPORT void JNICALL Java_com_telravia_baresip_Api_ua_1hangup(JNIEnv *env, jobject api, jlong ua, jlong call)
{
	pthread_mutex_lock(&lock);
	if (valid(call)) {
		drop(call);
		post(0, "CALL_CLOSED", ua, call);
	}
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_call_1hold(JNIEnv *env, jobject api, jlong call, jboolean hold)
{
	pthread_mutex_lock(&lock);
	int err = valid(call) ? 0 : EINVAL;
	pthread_mutex_unlock(&lock);
	return err;
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_audio_1mute(JNIEnv *env, jobject api, jlong call, jboolean muted)
{
	return Java_com_telravia_baresip_Api_call_1hold(env, api, call, muted);
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_call_1send_1digit(JNIEnv *env, jobject api, jlong call, jchar key)
{
	if (!key || key > 127 || !strchr("0123456789*#ABCD\x04", (char)key))
		return EINVAL;
	return Java_com_telravia_baresip_Api_call_1hold(env, api, call, JNI_FALSE);
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_call_1transfer(JNIEnv *env, jobject api, jlong call, jstring uri)
{
	const char *target = (*env)->GetStringUTFChars(env, uri, NULL);
	const char *user = strstr(target, "sip:");
	int unreachable = user && !strncmp(user + 4, "404@", 4);
	int noanswer = user && !strncmp(user + 4, "408@", 4);
	(*env)->ReleaseStringUTFChars(env, uri, target);
	pthread_mutex_lock(&lock);
	int err = valid(call) ? 0 : EINVAL;
	if (!err && noanswer) {
		/* the target rings on */
	} else if (!err && unreachable) {
		post(200, "CALL_TRANSFER_FAILED", registered_ua, call);
	} else if (!err) {
		drop(call);
		post(100, "CALL_TRANSFER", registered_ua, call);
		post(300, "CALL_CLOSED", registered_ua, call);
	}
	pthread_mutex_unlock(&lock);
	return err;
}

JNIEXPORT jstring JNICALL Java_com_telravia_baresip_Api_call_1peeruri(JNIEnv *env, jobject api, jlong call)
{
	char peer[256] = "";
	pthread_mutex_lock(&lock);
	if (valid(call))
		strcpy(peer, peers[call - 1]);
	pthread_mutex_unlock(&lock);
	return peer[0] ? (*env)->NewStringUTF(env, peer) : NULL;
}

JNIEXPORT jint JNICALL Java_com_telravia_baresip_Api_uag_1reset_1transp(JNIEnv *env, jobject api, jboolean reg, jboolean reinvite)
{
	pthread_mutex_lock(&lock);
	if (reg && registered_ua) {
		post(0, "REGISTERING", registered_ua, 0);
		post(50, "REGISTER_OK", registered_ua, 0);
	}
	pthread_mutex_unlock(&lock);
	return 0;
}

/* The stand-in's own hook: a call from number arrives at the registered UA. Returns the call, or 0. */
JNIEXPORT jlong JNICALL Java_stubs_BaresipStandIn_offerIncomingCall(JNIEnv *env, jclass class, jstring number)
{
	pthread_mutex_lock(&lock);
	jlong call = registered_ua ? new_call(env, number, "sip:%s@stand-in.invalid") : 0;
	if (call)
		post(0, "CALL_INCOMING", registered_ua, call);
	pthread_mutex_unlock(&lock);
	return call;
}
