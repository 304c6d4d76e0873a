/*
 * Checks the line-based socket client against a real ServerSocket on the loopback address. The
 * client's sends must arrive as separate UTF-8 lines, and each line the peer writes must come back
 * through the callback, in order, even after the peer closes.
 */
package cn.com.lordavo.android;

import static org.junit.Assert.assertEquals;

import cn.com.lordavo.android.network.SocketServer;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import org.junit.Test;

public class SocketServerTest {
	@Test(timeout = 10000)
	public void connectsSendsAndReceivesLines() throws Exception {
		// Port 0 lets the system pick a free port, and the backlog is 1.
		try (ServerSocket peer = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			BlockingQueue<String> got = new LinkedBlockingQueue<>();
			// Each received line is queued, and take() below blocks until it arrives.
			SocketServer client = new SocketServer(got::add);
			client.initSocket("127.0.0.1", peer.getLocalPort());
			Socket s = peer.accept();
			client.startReceiveListen();
			client.sendMsg("hi");
			client.sendMsg("there");
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			assertEquals("hi", in.readLine());
			assertEquals("there", in.readLine());
			s.getOutputStream().write("你好\nbye\n".getBytes("UTF-8"));
			// The peer closes right after writing, and both lines must still be delivered first;
			// the test timeout ends a run where one never comes.
			s.close();
			assertEquals("你好", got.take());
			assertEquals("bye", got.take());
			client.closeSocket();
		}
	}
}
