// Stand-in for the PC program that BrasaTo talks to (not that program): a small working replacement.
// It serves ControlClient's protocol on TCP (hello, ping/pong with latency, volume, start_audio, stop)
// and, on start_audio, sends a WAV file's 16-bit little-endian PCM as RTP over UDP, at real-time
// pace, to the phone's address at the audio port.
//
//   java stubs/PcServer.java --wav audio.wav [--port 9001] [--audio-port 5004] [--name PC]
//
// It listens on all of this machine's addresses.
//
// Typing "volume 0.5" on its standard input sends that level to the connected phone.

package stubs;

import java.io.*;
import java.net.*;
import java.nio.*;
import java.nio.file.*;
import java.util.regex.*;

public class PcServer implements Closeable {
    private final ServerSocket server;
    private final int audioPort;
    private final Path wav;
    private final String name;
    private volatile PrintWriter phone;
    private volatile Thread sender;

    public PcServer(int port, int audioPort, Path wav, String name) throws IOException {
        this.server = new ServerSocket(port);
        this.audioPort = audioPort;
        this.wav = wav;
        this.name = name;
        Thread accept = new Thread(this::acceptLoop, "pc-accept");
        accept.setDaemon(true);
        accept.start();
        log("control on port " + server.getLocalPort() + ", audio to port " + audioPort);
    }

    public int port() {
        return server.getLocalPort();
    }

    public static void main(String[] args) throws Exception {
        int port = 9001, audioPort = 5004;
        Path wav = null;
        String name = "PC";
        for (int i = 0; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--audio-port" -> audioPort = Integer.parseInt(args[i + 1]);
                case "--wav" -> wav = Path.of(args[i + 1]);
                case "--name" -> name = args[i + 1];
                default -> throw new IllegalArgumentException("unknown option " + args[i]);
            }
        }
        if (wav == null) throw new IllegalArgumentException("--wav <16-bit PCM WAV file> is required");
        PcServer pc = new PcServer(port, audioPort, wav, name);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals("volume")) pc.sendVolume(Double.parseDouble(words[1]));
        }
        Thread.currentThread().join();
    }

    public void sendVolume(double level) {
        send("{\"type\":\"volume\",\"level\":" + level + "}");
    }

    @Override
    public void close() throws IOException {
        stopAudio();
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try (Socket s = server.accept()) {
                log("phone connected from " + s.getInetAddress().getHostAddress());
                serve(s);
            } catch (IOException e) {
                if (!server.isClosed()) log("connection ended: " + e.getMessage());
            }
            stopAudio();
            phone = null;
        }
    }

    /** One phone at a time: hello, then a ping a second, while its messages are read. */
    private void serve(Socket s) throws IOException {
        phone = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
        send("{\"type\":\"hello\",\"name\":\"" + name + "\",\"os\":\"" + System.getProperty("os.name") + "\"}");
        long[] latency = {0};
        Thread pinger = new Thread(() -> {
            try {
                while (!s.isClosed()) {
                    send("{\"type\":\"ping\",\"ts\":" + System.currentTimeMillis() + ",\"latency_ms\":" + latency[0] + "}");
                    Thread.sleep(1000);
                }
            } catch (InterruptedException ignored) {
            }
        }, "pc-ping");
        pinger.setDaemon(true);
        pinger.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
        try {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.contains("\"pong\"")) log("<- " + line);
                switch (field(line, "type")) {
                    case "pong" -> latency[0] = Math.max(1, (System.currentTimeMillis() - Long.parseLong(field(line, "ts"))) / 2);
                    case "start_audio" -> startAudio(s.getInetAddress(),
                            Integer.parseInt(field(line, "sample_rate")), Integer.parseInt(field(line, "channels")));
                    case "stop" -> stopAudio();
                    default -> { }
                }
            }
        } finally {
            pinger.interrupt();
        }
    }

    private void send(String json) {
        PrintWriter out = phone;
        if (out == null) return;
        out.println(json);
        if (!json.contains("\"ping\"")) log("-> " + json);
    }

    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1).trim() : "";
    }

    private synchronized void startAudio(InetAddress to, int sampleRate, int channels) {
        stopAudio();
        Thread t = new Thread(() -> stream(to, sampleRate, channels), "pc-audio");
        t.setDaemon(true);
        sender = t;
        t.start();
    }

    private synchronized void stopAudio() {
        Thread t = sender;
        sender = null;
        if (t != null) t.interrupt();
    }

    /** 20 ms of PCM per RTP packet (payload type 96), paced by the clock. */
    private void stream(InetAddress to, int sampleRate, int channels) {
        int frames = sampleRate / 50, bytes = frames * channels * 2, seq = 0, packets = 0;
        int ssrc = (int) System.nanoTime();
        long start = System.nanoTime();
        try (InputStream in = new BufferedInputStream(Files.newInputStream(wav)); DatagramSocket udp = new DatagramSocket()) {
            skipToData(in);
            byte[] pcm = new byte[bytes];
            for (int n; !Thread.currentThread().isInterrupted() && (n = in.readNBytes(pcm, 0, bytes)) > 0; packets++) {
                ByteBuffer rtp = ByteBuffer.allocate(12 + n);
                rtp.put((byte) 0x80).put((byte) 96).putShort((short) seq++).putInt(packets * frames).putInt(ssrc).put(pcm, 0, n);
                udp.send(new DatagramPacket(rtp.array(), rtp.capacity(), to, audioPort));
                long due = start + (packets + 1L) * 20_000_000L - System.nanoTime();
                if (due > 0) Thread.sleep(due / 1_000_000, (int) (due % 1_000_000));
            }
        } catch (InterruptedException ignored) {
        } catch (IOException e) {
            log("audio failed: " + e.getMessage());
        }
        log("audio stopped after " + packets + " packets");
    }

    /** Reads the RIFF chunks up to the start of the "data" chunk's samples. */
    private static void skipToData(InputStream in) throws IOException {
        byte[] header = in.readNBytes(12);
        if (header.length < 12 || !new String(header, 0, 4).equals("RIFF")) throw new IOException("not a WAV file");
        while (true) {
            byte[] chunk = in.readNBytes(8);
            if (chunk.length < 8) throw new IOException("WAV without data");
            int size = ByteBuffer.wrap(chunk, 4, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if (new String(chunk, 0, 4).equals("data")) return;
            in.skipNBytes(size + (size & 1));
        }
    }

    private static void log(String line) {
        System.out.println("[pc] " + line);
    }
}
