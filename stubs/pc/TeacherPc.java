/*
 * Stand-in for the teacher's PC program: the class server that the tablets find and join and that
 * commands them. It is not in this code, and no class of the app accepts connections. This plain
 * stand-in binds only loopback (127.0.0.1) and holds no class logic beyond answering the logins.
 *
 * Start:  java stubs/pc/TeacherPc.java [class] [teacher] [subject]
 *
 * - UDP 16283 (on 127.0.0.1 and the loopback broadcast 127.255.255.255): a datagram holding
 *   "#R#ANDROIDR_Client_Search" is answered with "#R#ANDROIDR_Server_Info@class@teacher@subject",
 *   sent to the sender's address, port 16285.
 * - TCP 16191, command channel, both ways: '~' + 4-byte big-endian length (text + 1) + 0x01 +
 *   UTF-8 text + '~'.
 * - TCP 16193, stream channel. From the tablet: text '~' + length + 0x01 + text (no closing '~'),
 *   or binary [4-byte length][0x01][bytes]. To the tablet: text as on the command channel (what
 *   TcpSocket.readDataEx reads, plus the closing byte that TcpLoadingThread reads), binary as
 *   [4-byte length][0x01][up to 4096 bytes] frames, as the app itself sends a file and as
 *   TcpSocket.readData(int) reads.
 *
 * Replies it gives by itself (each on the channel the request came on):
 *   #R#ANDROIDR_S_PC_StuCommandLogin@seat  ->  #R#ANDROIDR_PC_S_StuCommandLogin   (command login)
 *   #R#ANDROIDR_S_PC_StuStreamLogin@seat   ->  #R#ANDROIDR_PC_S_StuStreamLogin    (stream login)
 *   #R#ANDROIDR_S_PC_StuLogin@seat@2       ->  #R#ANDROIDR_PC_TS_LoginOK@class    (unless autologin off)
 *   (the teacher's ..._T_PC_Teacher...Login requests get ..._PC_T_Teacher...Login and LoginOK alike)
 *
 * Typed commands (standard input, or handle(line) from a test):
 *   stream <file>      send the file's bytes on the stream channel (after a typed PushContent line)
 *   drop               close the tablets' current connections (the ports keep listening)
 *   autologin off|on   stop or resume answering the final login, to type LoginOK/LoginFail by hand
 *   quit               stop
 *   any other line     sent to the tablet as a command frame, as typed
 * Every frame received is printed on one line, prefixed by its channel: [udp], [command], [stream].
 */
package pc;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import static java.nio.charset.StandardCharsets.UTF_8;

public class TeacherPc {

    public static final String LOOPBACK = "127.0.0.1";
    public static final String LOOPBACK_BROADCAST = "127.255.255.255";
    public static final int SEARCH_PORT = 16283;
    public static final int SEARCH_REPLY_PORT = 16285;
    public static final int COMMAND_PORT = 16191;
    public static final int STREAM_PORT = 16193;
    public static final String UDP = "udp";
    public static final String COMMAND = "command";
    public static final String STREAM = "stream";
    static final int MARK = '~';
    static final int CHUNK = 4096;

    /** One thing received: a datagram, a command frame or a stream frame (text or binary). */
    public record Frame(String channel, byte[] data, boolean binary) {
        public String text() {
            return new String(data, UTF_8);
        }

        @Override
        public String toString() {
            if (!binary) {
                return text();
            }
            StringBuilder head = new StringBuilder("binary " + data.length + " bytes:");
            for (int i = 0; i < Math.min(16, data.length); i++) {
                head.append(String.format(" %02x", data[i]));
            }
            return head.toString();
        }
    }

    final String className;
    final String teacher;
    final String subject;
    volatile boolean autoLogin = true;
    private final List<Frame> received = new ArrayList<>();
    private final List<Closeable> listening = new CopyOnWriteArrayList<>();
    private final List<Thread> listeners = new CopyOnWriteArrayList<>();
    private final List<Socket> commandLinks = new CopyOnWriteArrayList<>();
    private final List<Socket> streamLinks = new CopyOnWriteArrayList<>();
    private final CountDownLatch stopped = new CountDownLatch(1);
    private DatagramSocket searchSocket;

    public TeacherPc(String className, String teacher, String subject) {
        this.className = className;
        this.teacher = teacher;
        this.subject = subject;
    }

    public static void main(String[] args) throws Exception {
        TeacherPc pc = new TeacherPc(arg(args, 0, "Class 1"), arg(args, 1, "Teacher"), arg(args, 2, "Math"));
        pc.start();
        log("teacher PC stand-in on " + LOOPBACK + ": udp " + SEARCH_PORT + ", command " + COMMAND_PORT
                + ", stream " + STREAM_PORT + " (class " + pc.className + ")");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; pc.stopped.getCount() > 0 && (line = in.readLine()) != null; ) {
            try {
                pc.handle(line);
            } catch (IOException e) {
                log("! " + e);
            }
        }
        pc.stopped.await(); // at the end of the input it keeps serving until stopped or killed
    }

    public synchronized void start() throws IOException {
        synchronized (received) {
            received.clear();
        }
        searchSocket = udp(LOOPBACK);
        listeners.add(daemon(() -> answerSearches(searchSocket)));
        try {
            DatagramSocket broadcast = udp(LOOPBACK_BROADCAST);
            listeners.add(daemon(() -> answerSearches(broadcast)));
        } catch (IOException e) {
            log("[udp] searches sent to " + LOOPBACK_BROADCAST + " are not heard: " + e.getMessage());
        }
        tcp(COMMAND_PORT, commandLinks, COMMAND);
        tcp(STREAM_PORT, streamLinks, STREAM);
    }

    /** Closes every socket, listening ones too, so that the next start can bind the ports again. */
    public synchronized void stop() {
        drop();
        for (Closeable c : listening) {
            close(c);
        }
        listening.clear();
        // a socket is released only when the thread blocked on it has left
        for (Thread listener : listeners) {
            try {
                listener.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        listeners.clear();
        stopped.countDown();
    }

    /** Handles one typed line, as main does for each line of standard input. */
    public void handle(String line) throws IOException {
        String typed = line.strip();
        if (typed.isEmpty()) {
            return;
        }
        if (typed.startsWith("stream ")) {
            sendStream(Files.readAllBytes(Path.of(typed.substring(7).strip())));
        } else if (typed.equals("drop")) {
            drop();
        } else if (typed.equals("autologin off") || typed.equals("autologin on")) {
            autoLogin = typed.endsWith("on");
        } else if (typed.equals("quit")) {
            stop();
        } else {
            send(commandLinks, COMMAND, textFrame(line));
        }
    }

    /**
     * Waits for a received frame on the channel (null: any) whose text contains the given text
     * (null: any frame, binary ones too), takes it out of the received list and returns it; null
     * when none comes within the time.
     */
    public Frame await(String channel, String contains, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        synchronized (received) {
            while (true) {
                for (Iterator<Frame> it = received.iterator(); it.hasNext(); ) {
                    Frame f = it.next();
                    if ((channel == null || channel.equals(f.channel()))
                            && (contains == null || !f.binary() && f.text().contains(contains))) {
                        it.remove();
                        return f;
                    }
                }
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    return null;
                }
                received.wait(left);
            }
        }
    }

    /** Closes the tablets' current connections on both channels, as a lost network would. */
    public void drop() {
        for (Socket link : commandLinks) {
            close(link);
        }
        for (Socket link : streamLinks) {
            close(link);
        }
    }

    private DatagramSocket udp(String address) throws IOException {
        DatagramSocket socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), SEARCH_PORT));
        listening.add(socket);
        return socket;
    }

    private void answerSearches(DatagramSocket socket) {
        byte[] buffer = new byte[512];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
                byte[] data = Arrays.copyOf(packet.getData(), packet.getLength());
                received(new Frame(UDP, data, false), null);
                if (new String(data, UTF_8).contains("#R#ANDROIDR_Client_Search")) {
                    String info = "#R#ANDROIDR_Server_Info@" + className + "@" + teacher + "@" + subject;
                    byte[] reply = info.getBytes(UTF_8);
                    // sent from the 127.0.0.1 socket: the app takes the server's address from the source
                    searchSocket.send(new DatagramPacket(reply, reply.length, packet.getAddress(), SEARCH_REPLY_PORT));
                    log("> [udp] " + info + " to " + packet.getAddress().getHostAddress() + ":" + SEARCH_REPLY_PORT);
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private void tcp(int port, List<Socket> links, String channel) throws IOException {
        ServerSocket server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName(LOOPBACK), port));
        listening.add(server);
        listeners.add(daemon(() -> {
            while (!server.isClosed()) {
                try {
                    Socket link = server.accept();
                    links.add(link);
                    log("[" + channel + "] tablet connected from " + link.getRemoteSocketAddress());
                    daemon(() -> read(link, links, channel));
                } catch (IOException e) {
                    return;
                }
            }
        }));
    }

    private void read(Socket link, List<Socket> links, String channel) {
        try (InputStream stream = link.getInputStream()) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
            for (int first; (first = in.read()) >= 0; ) {
                boolean text = first == MARK;
                if (!text && channel.equals(COMMAND)) {
                    continue; // not at a frame's start: skip to the next '~'
                }
                int length = text ? in.readInt() : first << 24 | in.readUnsignedByte() << 16 | in.readUnsignedShort();
                if (length < 1 || length > (64 << 20)) {
                    log("[" + channel + "] bad frame length " + length + ", connection closed");
                    break;
                }
                byte[] body = new byte[length];
                in.readFully(body);
                if (channel.equals(COMMAND)) {
                    in.read(); // the closing '~'
                }
                received(new Frame(channel, Arrays.copyOfRange(body, 1, length), !text), link);
            }
        } catch (IOException e) {
            // the connection ended
        }
        close(link);
        links.remove(link);
        log("[" + channel + "] tablet connection closed");
    }

    /** Prints and keeps a received frame, and answers the logins. */
    private void received(Frame frame, Socket link) throws IOException {
        log("[" + frame.channel() + "] " + frame);
        synchronized (received) {
            received.add(frame);
            received.notifyAll();
        }
        if (link == null || frame.binary()) {
            return;
        }
        String key = frame.text().split("@")[0];
        if (key.endsWith("CommandLogin") || key.endsWith("StreamLogin")) {
            write(link, frame.channel(), key.replace("_S_PC_", "_PC_S_").replace("_T_PC_", "_PC_T_"));
        } else if (autoLogin && (key.equals("#R#ANDROIDR_S_PC_StuLogin") || key.equals("#R#ANDROIDR_T_PC_TeacherLogin"))) {
            write(link, frame.channel(), "#R#ANDROIDR_PC_TS_LoginOK@" + className);
        }
    }

    private void write(Socket link, String channel, String text) throws IOException {
        write(link, textFrame(text));
        log("> [" + channel + "] " + text);
    }

    /** Sends bytes on the stream channel in frames of at most 4096 bytes. */
    private void sendStream(byte[] bytes) throws IOException {
        ByteBuffer frames = ByteBuffer.allocate(bytes.length + (bytes.length / CHUNK + 1) * 5);
        for (int offset = 0; offset < bytes.length; offset += CHUNK) {
            int size = Math.min(CHUNK, bytes.length - offset);
            frames.putInt(size + 1).put((byte) 1).put(bytes, offset, size);
        }
        if (send(streamLinks, STREAM, Arrays.copyOf(frames.array(), frames.position()))) {
            log("> [stream] " + bytes.length + " bytes");
        }
    }

    private boolean send(List<Socket> links, String channel, byte[] bytes) throws IOException {
        if (links.isEmpty()) {
            log("! no tablet on the " + channel + " channel");
            return false;
        }
        for (Socket link : links) {
            write(link, bytes);
        }
        if (channel.equals(COMMAND)) {
            log("> [command] " + new String(bytes, 6, bytes.length - 7, UTF_8));
        }
        return true;
    }

    static byte[] textFrame(String text) {
        byte[] body = text.getBytes(UTF_8);
        return ByteBuffer.allocate(body.length + 7).put((byte) MARK).putInt(body.length + 1).put((byte) 1)
                .put(body).put((byte) MARK).array();
    }

    private static void write(Socket link, byte[] bytes) throws IOException {
        synchronized (link) {
            OutputStream out = link.getOutputStream();
            out.write(bytes);
            out.flush();
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "teacher-pc");
        thread.setDaemon(true);
        thread.start();
        return thread;
    }

    private static void close(Closeable c) {
        try {
            c.close();
        } catch (IOException e) {
            // already closed
        }
    }

    private static String arg(String[] args, int index, String fallback) {
        return args.length > index ? args[index] : fallback;
    }

    static void log(String line) {
        System.out.println(line);
    }
}
