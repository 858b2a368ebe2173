/* Stand-in for the game engine's native script bridge (not rebuilt): a script callback is
 * handed to the Unity stand-in's log as UnitySendMessage("Script", "<id>", param). */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_obvifen_x3dgame_PlatformHelper_nativeCallScriptFunc(
        JNIEnv *env, jclass clazz, jint id, jstring param) {
    char name[16];
    snprintf(name, sizeof name, "%d", (int) id);
    jclass unity = (*env)->FindClass(env, "com/unity3d/player/UnityPlayer");
    jmethodID send = (*env)->GetStaticMethodID(env, unity, "UnitySendMessage",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, unity, send, (*env)->NewStringUTF(env, "Script"),
            (*env)->NewStringUTF(env, name), param);
}
