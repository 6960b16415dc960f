/*
 * Stand-in for the game's server: serves on localhost each file of FOLDER by its name
 * (daily_present, interstitial_reward), 404 for a name it lacks.
 * Start: java stubs/GameServer.java FOLDER [PORT]   (port 8080 unless given)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class GameServer
{
	public static void main( String[] args ) throws Exception
	{
		final File folder = new File(args[0]);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			File file = new File(folder, exchange.getRequestURI().getPath().substring(1));
			boolean found = file.isFile() && file.getParentFile().equals(folder);
			byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
			exchange.sendResponseHeaders(found ? 200 : 404, body.length == 0 ? -1 : body.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
		});
		server.start();
		System.out.println("GameServer: serving " + folder + " on http://localhost:" + port + "/");
	}
}
