// Stand-in for the game's ranking relay server, which is not rebuilt here: a plain server, JDK
// only, that reads the packets velnerel.lib.Network sends, keeps ids, records and charges in
// memory and answers URL requests from them. Alone: java -cp target/classes relay.RankingRelay 9090
package relay;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingRelay extends Thread {
	static final byte CMD_URL = -123, CMD_CHARGE = -122;

	final ServerSocket server;
	final Map<String, String> passwords = new HashMap<>();
	// track -> id -> best record
	final Map<String, Map<String, Integer>> records = new HashMap<>();
	// What cash.asp registered, then the charge packets, each as its decoded text.
	public final List<String> cash = new ArrayList<>(), charges = new ArrayList<>();

	public RankingRelay(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		setDaemon(true);
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public static void main(String[] args) throws IOException {
		RankingRelay relay = new RankingRelay(args.length > 0 ? Integer.parseInt(args[0]) : 9090);
		System.out.println("ranking relay listening on 127.0.0.1:" + relay.getPort());
		relay.run();
	}

	@Override
	public void run() {
		try {
			while (true) {
				Socket s = server.accept();
				new Thread(() -> serve(s)).start();
			}
		} catch (IOException e) {
			System.out.println("relay stopped: " + e);
		}
	}

	// Each packet: command, key, 12 encoded bytes of phone number, body length (little-endian)
	// and the encoded body. A URL request is answered with command 1, the key, the answer's
	// length and the answer in euc-kr; a charge packet is not answered.
	void serve(Socket s) {
		try (Socket sock = s) {
			DataInputStream in = new DataInputStream(sock.getInputStream());
			byte[] head = new byte[16];
			while (true) {
				try {
					in.readFully(head);
				} catch (EOFException e) {
					return;
				}
				byte[] body = new byte[(head[14] & 0xFF) | (head[15] & 0xFF) << 8];
				in.readFully(body);
				for (int i = 0; i < body.length; i++) body[i] ^= (byte) (0xE7 + i);
				String text = new String(body, "euc-kr");
				if (head[0] == CMD_CHARGE) {
					synchronized (this) {
						charges.add(text);
					}
					System.out.println("charge: " + text);
				} else if (head[0] == CMD_URL) {
					byte[] answer = answer(text).getBytes("euc-kr");
					byte[] frame = new byte[4 + answer.length];
					frame[0] = 1;
					frame[1] = head[1];
					frame[2] = (byte) answer.length;
					frame[3] = (byte) (answer.length >> 8);
					System.arraycopy(answer, 0, frame, 4, answer.length);
					sock.getOutputStream().write(frame);
				}
			}
		} catch (IOException e) {
			System.out.println("relay connection: " + e);
		}
	}

	// Entries are "rank,name,score/"; the name is padded so that each is longer than 10
	// characters, as the client requires.
	static String entry(int rank, String name, int score) {
		return String.format("%d,%-10s,%d/", rank, name, score);
	}

	static List<String> ranked(Map<String, Integer> track) {
		List<String> ids = new ArrayList<>(track.keySet());
		ids.sort((a, b) -> track.get(a).equals(track.get(b)) ? a.compareTo(b) : track.get(b) - track.get(a));
		return ids;
	}

	synchronized String answer(String url) {
		int q = url.indexOf('?');
		String page = url.substring(url.lastIndexOf('/', q) + 1, q);
		Map<String, String> arg = new HashMap<>();
		for (String kv : url.substring(q + 1).split("&")) {
			int eq = kv.indexOf('=');
			arg.put(kv.substring(0, eq), kv.substring(eq + 1));
		}
		String id = arg.get("id");
		if (page.endsWith("id.asp")) {
			boolean ok = "1".equals(arg.get("key")) ? passwords.putIfAbsent(id, arg.get("pass")) == null
					: arg.get("pass").equals(passwords.get(id));
			return entry(ok ? 1 : 0, id, 0);
		}
		if (page.endsWith("rec.asp")) {
			Map<String, Integer> track = records.computeIfAbsent(arg.get("track"), k -> new HashMap<>());
			track.merge(id, Integer.parseInt(arg.get("rec")), Math::max);
			List<String> order = ranked(track);
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < Math.min(10, order.size()); i++) sb.append(entry(i + 1, order.get(i), track.get(order.get(i))));
			return sb.append(entry(order.indexOf(id) + 1, id, track.get(id))).toString();
		}
		if (page.endsWith("reward.asp")) {
			String who = arg.get("getid");
			int best = 0, rec = 0;
			for (Map<String, Integer> track : records.values()) {
				int rank = ranked(track).indexOf(who) + 1;
				if (rank > 0 && (best == 0 || rank < best)) {
					best = rank;
					rec = track.get(who);
				}
			}
			return entry(best, who, rec);
		}
		if (page.endsWith("cash.asp")) {
			cash.add(url.substring(q + 1));
			return entry(cash.size(), id, Integer.parseInt(arg.get("val")));
		}
		return "";
	}
}
