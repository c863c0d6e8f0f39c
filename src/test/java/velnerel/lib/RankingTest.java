/*
 * Starts a RankingRelay once on a free loopback port and points def.nRelayPort at it, then drives
 * Wipi_Ranking's requests and checks the results parsed from the answers. Each request runs on the
 * client's _commThread; await joins it and requires STATE_END_OF_DATA before results are read. Two
 * tests aim the port at a raw socket or at a port with no listener and restore the relay's port in
 * finally; after the class the port goes back to 9090.
 */
package velnerel.lib;

import static org.junit.Assert.*;

import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import relay.RankingRelay;

/**
 * Wipi_Ranking's requests against the relay stand-in, started in-process on a free port.
 */
public class RankingTest {
	/**
	 * Shared by all tests, so ids and records one test stores remain for the others.
	 */
	static RankingRelay relay;

	@BeforeClass
	public static void startRelay() throws Exception {
		// Port 0 lets the system pick a free port, which getPort then reads.
		relay = new RankingRelay(0);
		relay.start();
		def.nRelayPort = relay.getPort();
	}

	@AfterClass
	public static void resetPort() {
		def.nRelayPort = 9090;
	}

	/**
	 * The join waits at most 10 seconds, so a stuck request fails the state check instead of
	 * hanging.
	 */
	static Wipi_Ranking await(Wipi_Ranking r) throws InterruptedException {
		Thread t = r._commThread;
		if (t != null) t.join(10000);
		assertEquals(Wipi_Ranking.STATE_END_OF_DATA, r.fState);
		return r;
	}

	@Test
	public void registerAndLogIn() throws Exception {
		Wipi_Ranking r = new Wipi_Ranking();
		r.idreg("driver", "pw1");
		assertEquals(1, await(r).getResult());
		// The relay registers an id only once, so a second idreg answers 0, as does a login with
		// the other password.
		r.idreg("driver", "other");
		assertEquals(0, await(r).getResult());
		r.login("driver", "other");
		assertEquals(0, await(r).getResult());
		// The relay answers inside its synchronized method, so holding its monitor delays the
		// reply while the client's state is checked.
		synchronized (relay) { // holds the relay's answer back
			r.login("driver", "pw1");
			Thread.sleep(100);
			assertTrue(r.fState == Wipi_Ranking.STATE_CONNECTING || r.fState == Wipi_Ranking.STATE_WAIT_FOR_DATA);
		}
		assertEquals(1, await(r).getResult());
	}

	@Test
	public void recordsAreRankedAndRewarded() throws Exception {
		Wipi_Ranking r = new Wipi_Ranking();
		r.getRank("seoul", "kim", 0, 300);
		await(r);
		r.getRank("seoul", "lee", 1, 500);
		await(r);
		r.getRank("seoul", "park", 0, 400);
		await(r);
		// The relay keeps each id's best record, so kim stays at 300: the answer lists lee, park,
		// kim, then the asker's own entry, kim at rank 3.
		r.getRank("seoul", "kim", 0, 100);
		await(r);
		assertEquals(4, r.nReadRank);
		String[] names = { "lee", "park", "kim", "kim" };
		int[] ranks = { 1, 2, 3, 3 }, scores = { 500, 400, 300, 300 };
		for (int i = 0; i < 4; i++) {
			assertEquals(ranks[i], r.RankList[i].nRank);
			assertEquals(names[i], r.RankList[i].strName);
			assertEquals(scores[i], r.RankList[i].nScore);
		}

		r.getRank("busan", "kim", 0, 900);
		await(r);
		// Reward takes the best rank over all tracks: kim is 3rd in seoul but 1st in busan, so 1
		// and 900.
		r.getReward("kim");
		await(r);
		assertEquals(1, r.nReadRank);
		assertEquals("kim", r.RankList[0].strName);
		assertEquals(1, r.RankList[0].nRank);
		assertEquals(900, r.RankList[0].nScore);
	}

	@Test
	public void cashIsRegisteredAndReported() throws Exception {
		Wipi_Ranking r = new Wipi_Ranking();
		r.cashReg("kim", "taxi_cash_1000", 1000);
		await(r);
		assertEquals("kim", r.RankList[0].strName);
		assertEquals(1000, r.RankList[0].nScore);
		// The charge packet gets no answer, so its arrival is polled for up to 100 × 50 ms.
		for (int i = 0; i < 100 && relay.charges.isEmpty(); i++) Thread.sleep(50);
		assertEquals("type=RECORD&val=1000&pid=taxi_cash_1000&MIN=", relay.charges.get(0));
		assertTrue(relay.cash.get(0).startsWith("id=kim&pid=taxi_cash_1000&val=1000"));
	}

	@Test
	public void answerInSeveralPiecesIsReadWhole() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			def.nRelayPort = server.getLocalPort();
			Wipi_Ranking r = new Wipi_Ranking();
			r.getReward("kim");
			try (java.net.Socket s = server.accept()) {
				byte[] head = new byte[16];
				new java.io.DataInputStream(s.getInputStream()).readFully(head);
				byte[] body = String.format("%d,%-10s,%d/%d,%-10s,%d/", 1, "kim", 900, 2, "lee", 500).getBytes();
				// Answers by hand with command 1, the request key and a one-byte length, then
				// sends 20 of the 34 body bytes, waits and sends the rest, so the client must read
				// until the whole length has come.
				s.getOutputStream().write(new byte[] { 1, head[1], (byte) body.length, 0 });
				s.getOutputStream().write(body, 0, 20);
				Thread.sleep(200);
				s.getOutputStream().write(body, 20, body.length - 20);
				await(r);
			}
			assertEquals(2, r.nReadRank);
			assertEquals("lee", r.RankList[1].strName);
		} finally {
			def.nRelayPort = relay.getPort();
		}
	}

	@Test
	public void noRelayEndsTheRequestWithMinusTen() throws Exception {
		int port;
		// Closing the socket leaves a port with no listener, and the refused connection ends the
		// request with −10.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		def.nRelayPort = port;
		try {
			Wipi_Ranking r = new Wipi_Ranking();
			r.login("kim", "pw");
			assertEquals(-10, await(r).getResult());
		} finally {
			def.nRelayPort = relay.getPort();
		}
	}
}
