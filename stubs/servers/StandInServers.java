package servers;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.apache.axis.transport.http.SimpleAxisServer;

/**
 * Starts the stand-in servers in Axis's SimpleAxisServer on loopback, with the services of
 * server-config.wsdd: the travel booking services on port 9090, TestService on 8080 and the
 * WSMX entry point on 8050.
 */
public class StandInServers {
	private static boolean started = false;

	/** Starts the servers once; with daemon threads they end with the JVM. */
	public static synchronized void start(boolean daemon) throws Exception {
		if (!started) {
			for (int port : new int[] { 9090, 8080, 8050 }) {
				SimpleAxisServer server = new SimpleAxisServer();
				server.setServerSocket(new ServerSocket(port, 50, InetAddress.getLoopbackAddress()));
				server.start(daemon);
			}
			started = true;
		}
	}

	public static void main(String[] args) throws Exception {
		start(false);
		System.out.println("Stand-in servers started on ports 9090, 8080 and 8050");
	}
}
