/* Stand-in backend for the tests and the start command: media and image files, served whole or by Range, for playback and downloads. */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Video files (any host, any path ending in .mp4) are a short byte pattern computed from the file's name, so a
 * download and its exact byte count can be checked; a "Range: bytes=a-b" (or "a-") request gets 206 with
 * Content-Range. Images (.png, .jpg, .jpeg, .gif) are a small solid PNG whose colour comes from the path.
 */
public class Media {

	/** Milliseconds before each 4 KB of a video reply: a slow link, set by a test that pauses a download. */
	public static volatile int pace;

	private final StandInServer server;

	Media(StandInServer server) {
		this.server = server;
		server.url("*.mp4", null, null, this::video);
		for (String ext : new String[] { "*.png", "*.jpg", "*.jpeg", "*.gif" }) {
			server.url(ext, null, null, this::image);
		}
	}

	/** The bytes of the video at path: 20 to 40 KB, each length and pattern fixed by the file's name. */
	public static byte[] video(String path) {
		String name = path.substring(path.lastIndexOf('/') + 1);
		int seed = name.hashCode() & 0x7fffffff;
		byte[] bytes = new byte[20 * 1024 + seed % (20 * 1024)];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) (i * 131 + seed + (i >>> 8));
		}
		return bytes;
	}

	private StandInServer.Reply video(StandInServer.Request request) {
		byte[] bytes = video(request.path);
		String range = request.header("Range");
		StandInServer.Reply reply;
		if (range == null || !range.startsWith("bytes=")) {
			reply = new StandInServer.Reply(200, "video/mp4", bytes);
		} else {
			String[] ends = range.substring("bytes=".length()).split("-", -1);
			int from = Integer.parseInt(ends[0].trim());
			int to = ends[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(ends[1].trim()), bytes.length - 1);
			if (from > to) {
				reply = new StandInServer.Reply(416, "video/mp4", new byte[0]);
				reply.headers.put("Content-Range", "bytes */" + bytes.length);
				return reply;
			}
			byte[] part = new byte[to - from + 1];
			System.arraycopy(bytes, from, part, 0, part.length);
			reply = new StandInServer.Reply(206, "video/mp4", part);
			reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		}
		reply.headers.put("Accept-Ranges", "bytes");
		reply.pace = pace;
		return reply;
	}

	private StandInServer.Reply image(StandInServer.Request request) throws Exception {
		return new StandInServer.Reply(200, "image/png", png(request.path.hashCode() & 0xffffff));
	}

	/** An 8 x 8 PNG of one colour (0xRRGGBB). */
	static byte[] png(int rgb) throws Exception {
		int size = 8;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < size; y++) {
			raw.write(0);
			for (int x = 0; x < size; x++) {
				raw.write(rgb >> 16);
				raw.write(rgb >> 8);
				raw.write(rgb);
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		DeflaterOutputStream z = new DeflaterOutputStream(idat);
		z.write(raw.toByteArray());
		z.close();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
