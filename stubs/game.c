/* Stand-in for the native game library (libgame): records each call in <moddir>game.log. */
#include <jni.h>
#include <stdio.h>
#define F(name) JNICALL Java_com_torbenia_shakethisspace_AppLib_##name
#define LOG(...) if (out) { fprintf(out, __VA_ARGS__); fflush(out); }

static FILE *out;
static int running;

static void put(JNIEnv *env, jstring s) {
	const char *c = s ? (*env)->GetStringUTFChars(env, s, 0) : 0;
	LOG(" %s", c ? c : "null");
	if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void F(init)(JNIEnv *env, jclass c, jobject act, jobject assets, jstring moddir, jstring id, jstring name) {
	const char *dir = (*env)->GetStringUTFChars(env, moddir, 0);
	char path[4096];
	snprintf(path, sizeof path, "%sgame.log", dir);
	if (out) fclose(out);
	out = fopen(path, "w");
	running = 1;
	LOG("init %s", dir);
	(*env)->ReleaseStringUTFChars(env, moddir, dir);
	put(env, id);
	put(env, name);
	LOG("\n");
}
JNIEXPORT void F(close)(JNIEnv *env, jclass c) { running = 0; LOG("close\n"); }
JNIEXPORT void F(resume)(JNIEnv *env, jclass c, jint w, jint h) { LOG("resume %g %g\n", (double) w, (double) h); }
JNIEXPORT void F(pause)(JNIEnv *env, jclass c) { LOG("pause\n"); }
JNIEXPORT jboolean F(step)(JNIEnv *env, jclass c) { LOG("step\n"); return running; }
JNIEXPORT void F(touch)(JNIEnv *env, jclass c, jint a, jint id, jfloat x, jfloat y) { LOG("touch %g %g %g %g\n", (double) a, (double) id, x, y); }
JNIEXPORT void F(sensor)(JNIEnv *env, jclass c, jfloat x, jfloat y, jfloat z) { LOG("sensor %g %g %g\n", x, y, z); }
JNIEXPORT void F(enableAds)(JNIEnv *env, jclass c, jboolean on) { LOG("ads %d\n", on); }
