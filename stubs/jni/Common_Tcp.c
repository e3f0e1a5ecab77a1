/*
 * Stand-in for the native library Common_Tcp behind TcpSocket's native methods (the original
 * library is not to be had). Plain blocking POSIX TCP sockets; each function does what its
 * Java caller expects.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <unistd.h>
#include <fcntl.h>
#include <arpa/inet.h>
#include <netinet/in.h>
#include <sys/socket.h>

#define FN(name) Java_com_example_project_veldarel_iqclick_socket_TcpSocket_##name

/* Reads up to len bytes, stopping only at end of stream or an error; returns the count read. */
static int read_full(int fd, char *buf, int len) {
    int got = 0;
    while (got < len) {
        ssize_t n = recv(fd, buf + got, len - got, 0);
        if (n <= 0) break;
        got += (int) n;
    }
    return got;
}

static int write_full(int fd, const char *buf, int len) {
    int sent = 0;
    while (sent < len) {
        ssize_t n = send(fd, buf + sent, len - sent, MSG_NOSIGNAL);
        if (n <= 0) return -1;
        sent += (int) n;
    }
    return sent;
}

JNIEXPORT jint JNICALL FN(jniGetSocket)(JNIEnv *env, jclass cls) {
    return socket(AF_INET, SOCK_STREAM, 0);
}

/* 0 on success, -1 otherwise. */
JNIEXPORT jint JNICALL FN(jniConnectTcp)(JNIEnv *env, jclass cls, jint fd, jstring ip, jint port) {
    if (fd < 0 || ip == NULL) return -1;
    const char *host = (*env)->GetStringUTFChars(env, ip, NULL);
    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_port = htons((unsigned short) port);
    int ok = inet_pton(AF_INET, host, &addr.sin_addr) == 1;
    (*env)->ReleaseStringUTFChars(env, ip, host);
    if (!ok) return -1;
    return connect(fd, (struct sockaddr *) &addr, sizeof addr) == 0 ? 0 : -1;
}

static jint write_array(JNIEnv *env, jint fd, jbyteArray body, jint offset, jint len) {
    if (fd < 0 || body == NULL || len <= 0) return -1;
    jbyte *bytes = (*env)->GetByteArrayElements(env, body, NULL);
    int sent = write_full(fd, (const char *) bytes + offset, len);
    (*env)->ReleaseByteArrayElements(env, body, bytes, JNI_ABORT);
    return sent;
}

JNIEXPORT jint JNICALL FN(jniWriteData)(JNIEnv *env, jclass cls, jint fd, jbyteArray body) {
    return write_array(env, fd, body, 0, body == NULL ? 0 : (*env)->GetArrayLength(env, body));
}

JNIEXPORT jint JNICALL FN(jniWriteData1)(JNIEnv *env, jclass cls, jint fd, jbyteArray body, jint offset, jint len) {
    return write_array(env, fd, body, offset, len);
}

/* Exactly len bytes, or an empty array when the stream ends first. */
JNIEXPORT jbyteArray JNICALL FN(jniReadDataByte)(JNIEnv *env, jclass cls, jint fd, jint len) {
    if (fd < 0 || len <= 0) return (*env)->NewByteArray(env, 0);
    char *buf = malloc(len);
    int got = buf == NULL ? 0 : read_full(fd, buf, len);
    jbyteArray out = (*env)->NewByteArray(env, got == len ? len : 0);
    if (got == len) (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) buf);
    free(buf);
    return out;
}

/* One line of text, up to a newline or the end of the stream. */
JNIEXPORT jbyteArray JNICALL FN(jniReadStringByte)(JNIEnv *env, jclass cls, jint fd) {
    char buf[4096];
    int got = 0;
    while (fd >= 0 && got < (int) sizeof buf && recv(fd, buf + got, 1, 0) == 1 && buf[got] != '\n') got++;
    jbyteArray out = (*env)->NewByteArray(env, got);
    (*env)->SetByteArrayRegion(env, out, 0, got, (const jbyte *) buf);
    return out;
}

/* Reads len bytes from the socket into the file at path. */
JNIEXPORT void JNICALL FN(jniReadFile)(JNIEnv *env, jclass cls, jint fd, jstring path, jint len) {
    if (fd < 0 || path == NULL) return;
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    int out = open(name, O_WRONLY | O_CREAT | O_TRUNC, 0644);
    (*env)->ReleaseStringUTFChars(env, path, name);
    char buf[8192];
    int left = len;
    while (left > 0) {
        int want = left < (int) sizeof buf ? left : (int) sizeof buf;
        ssize_t n = recv(fd, buf, want, 0);
        if (n <= 0) break;
        if (out >= 0 && write(out, buf, (size_t) n) != n) break;
        left -= (int) n;
    }
    if (out >= 0) close(out);
}

JNIEXPORT jint JNICALL FN(jniCloseSocket)(JNIEnv *env, jclass cls, jint fd) {
    if (fd < 0) return -1;
    shutdown(fd, SHUT_RDWR);
    return close(fd);
}

/* Java arrays are freed by the JVM: nothing to release. */
JNIEXPORT void JNICALL FN(jniReleaseByte)(JNIEnv *env, jclass cls, jbyteArray data) {
}
