package servers;

import java.io.File;
import java.nio.file.Files;

import org.pelsarix.wsmo4j.io.parser.wsml.ParserImpl;
import org.wsmo.common.TopEntity;

/**
 * Plain stand-in for WSMX's entry point, an RPC service in Axis: gives the WSML description of a
 * web service by its identifier, from the WSML files of the web services folder.
 */
public class WSMXEntryPoints {
	public static String WEBSERVICES_DIR = "resources/resourcemanager/webservices/infrawebs/";

	/** @return the WSML of the web service with that identifier, or "" when there is none */
	public String retrieveWebServiceByIdentifier(String id) throws Exception {
		for (File file : new File(WEBSERVICES_DIR).listFiles()) {
			if (file.getName().endsWith(".wsml")) {
				String wsml = new String(Files.readAllBytes(file.toPath()), "UTF-8");
				TopEntity[] entities = new ParserImpl(null).parse(new StringBuffer(wsml));
				if (entities.length > 0 && entities[0].getIdentifier().toString().equals(id))
					return wsml;
			}
		}
		return "";
	}
}
