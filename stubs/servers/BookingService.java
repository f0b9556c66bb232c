package servers;

import java.util.Hashtable;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.MessageContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for ATOS's travel booking web services (EuroCar, IBFlight, MHHotel, ShuttleMan), a
 * document/literal message service in Axis. A request gets a new booking reference and the reply
 * carries it with the request's details; a request that names a booking reference confirms that
 * booking, or answers that it is unknown.
 */
public class BookingService {
	private static Map<String, Element> bookings = new Hashtable<String, Element>();
	private static int count = 0;

	public Element[] book(Element[] request) throws Exception {
		Element in = request[0];
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element reply = doc.createElementNS(in.getNamespaceURI(), in.getLocalName() + "Response");
		NodeList given = in.getElementsByTagNameNS("*", "bookingReference");
		boolean confirming = given.getLength() > 0;
		String reference;
		if (confirming)
			reference = given.item(0).getTextContent().trim();
		else {
			synchronized (bookings) {
				reference = MessageContext.getCurrentContext().getTargetService() + "-" + ++count;
			}
			bookings.put(reference, in);
		}
		Element booked = bookings.get(reference);
		add(reply, "bookingReference", reference);
		add(reply, "status", !confirming ? "booked" : booked != null ? "confirmed" : "unknown");
		if (booked != null)
			for (Node n = booked.getFirstChild(); n != null; n = n.getNextSibling())
				if (n instanceof Element)
					add(reply, n.getLocalName(), n.getTextContent());
		return new Element[] { reply };
	}

	private void add(Element parent, String name, String text) {
		Element child = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), name);
		child.setTextContent(text);
		parent.appendChild(child);
	}
}
