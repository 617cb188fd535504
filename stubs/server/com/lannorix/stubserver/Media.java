// Stand-in for the maker's media host (not reachable here): generates small valid media files
// (silent MP3 frames, a WAV tone, solid PNGs, a tiny update package) served with Range and HEAD.
package com.lannorix.stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class Media {
    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    /** Seconds of audio generated for a track: short, but different per track. */
    static int seconds(long trackId) {
        return 3 + (int) (trackId % 5);
    }

    /** MPEG-1 Layer III, 32 kbit/s, 32 kHz, mono: 144-byte frames of 1152 samples, all silent. */
    static byte[] mp3(long trackId) {
        int frames = seconds(trackId) * 32000 / 1152 + 1;
        byte[] out = new byte[frames * 144];
        for (int f = 0; f < frames; f++) {
            int o = f * 144;
            out[o] = (byte) 0xFF; out[o + 1] = (byte) 0xFB; out[o + 2] = 0x18; out[o + 3] = (byte) 0xC0;
        }
        return out;
    }

    /** 8 kHz 8-bit mono PCM WAV with a sine tone whose pitch depends on the id. */
    static byte[] wav(long trackId) {
        int rate = 8000, n = seconds(trackId) * rate;
        double hz = 220 + (trackId % 12) * 40;
        ByteArrayOutputStream b = new ByteArrayOutputStream(n + 44);
        try {
            b.write("RIFF".getBytes(StandardCharsets.US_ASCII)); le(b, 36 + n, 4);
            b.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)); le(b, 16, 4); le(b, 1, 2); le(b, 1, 2);
            le(b, rate, 4); le(b, rate, 4); le(b, 1, 2); le(b, 8, 2);
            b.write("data".getBytes(StandardCharsets.US_ASCII)); le(b, n, 4);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (int i = 0; i < n; i++) b.write(128 + (int) (60 * Math.sin(2 * Math.PI * hz * i / rate)));
        return b.toByteArray();
    }

    private static void le(ByteArrayOutputStream b, int v, int bytes) {
        for (int i = 0; i < bytes; i++) b.write((v >> (8 * i)) & 0xFF);
    }

    /** A 64x64 solid-colour RGB PNG, the colour taken from the key's hash. */
    static byte[] png(String key) {
        int rgb = key.hashCode() & 0xFFFFFF | 0x404040, w = 64, h = 64;
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int y = 0, o = 0; y < h; y++) {
            raw[o++] = 0;
            for (int x = 0; x < w; x++) { raw[o++] = (byte) (rgb >> 16); raw[o++] = (byte) (rgb >> 8); raw[o++] = (byte) rgb; }
        }
        Deflater d = new Deflater();
        d.setInput(raw); d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) z.write(buf, 0, d.deflate(buf));
        d.end();
        try {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream ih = new DataOutputStream(ihdr);
            ih.writeInt(w); ih.writeInt(h); ih.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(data.length); out.write(t); out.write(data);
        CRC32 crc = new CRC32(); crc.update(t); crc.update(data);
        out.writeInt((int) crc.getValue());
    }

    /** The update package: a small zip holding a note about the version. */
    static byte[] app(String version) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("version.txt"));
            z.write(("stand-in update package " + version + "\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toByteArray();
    }

    /** Bytes for a media path such as audio/20001.mp3, image/a1001.png, app/9.9.0.apk; null if none. */
    byte[] bytes(String path) {
        byte[] up = uploads.get(path);
        if (up != null) return up;
        return cache.computeIfAbsent(path, p -> {
            int slash = p.indexOf('/'), dot = p.lastIndexOf('.');
            if (slash < 0 || dot < slash) return null;
            String kind = p.substring(0, slash), name = p.substring(slash + 1, dot), ext = p.substring(dot + 1);
            try {
                if (kind.equals("audio") && ext.equals("mp3")) return mp3(Long.parseLong(name));
                if (kind.equals("audio") && ext.equals("wav")) return wav(Long.parseLong(name));
            } catch (NumberFormatException e) {
                return null;
            }
            if ((kind.equals("image") || kind.equals("avatar")) && ext.equals("png")) return png(name);
            if (kind.equals("app") && ext.equals("apk")) return app(name);
            return null;
        });
    }

    static String type(String path) {
        return path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".wav") ? "audio/wav"
                : path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
    }

    private static int pace(String query) {
        String v = query == null ? null : StubServer.form(query).get("pace");
        try { return v == null ? 0 : Integer.parseInt(v); } catch (NumberFormatException e) { return 0; }
    }

    /** Serves GET/HEAD with single-range support (bytes=a-b, a-, -n). */
    void serve(HttpExchange ex, String path) throws IOException {
        byte[] data = bytes(path);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        if (data == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", type(path));
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        int from = 0, to = data.length - 1, status = 200;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && !range.contains(",")) {
            String r = range.substring(6).trim();
            int dash = r.indexOf('-');
            try {
                if (dash == 0) {
                    from = Math.max(0, data.length - Integer.parseInt(r.substring(1)));
                } else {
                    from = Integer.parseInt(r.substring(0, dash));
                    if (dash < r.length() - 1) to = Math.min(to, Integer.parseInt(r.substring(dash + 1)));
                }
            } catch (NumberFormatException e) {
                from = data.length;
            }
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                ex.sendResponseHeaders(416, -1);
                return;
            }
            status = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
        }
        int len = to - from + 1;
        if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(len));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, len);
        int pace = pace(ex.getRequestURI().getRawQuery());
        try (OutputStream out = ex.getResponseBody()) {
            if (pace <= 0) {
                out.write(data, from, len);
            }
            // ?pace=N stands for a slow link: 2 KB every N ms
            for (int o = from; pace > 0 && o <= to; o += 2048) {
                out.write(data, o, Math.min(2048, to + 1 - o));
                out.flush();
                try { Thread.sleep(pace); } catch (InterruptedException e) { return; }
            }
        }
    }
}
