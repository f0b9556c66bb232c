package org.pelsarix.infrawebs.sfs.adapter;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.omwg.ontology.Instance;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.wsmo.common.IRI;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;

/**
 * ServiceAdapter
 * 
 * Turns WSML instances into the XML requests of a service and its XML replies back into WSML.
 */
public class ServiceAdapter {

	/**
	 * @param instance the instance being consumed
	 * @return the request document: a root element named after the instance's concept,
	 * with a child element for each attribute value
	 */
	public Document getXML(Instance instance) {
		Document doc = null;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			// Only the first concept is used. An instance with no concept throws here, and the
			// caller then gets the new document without a root element.
			String concept = instance.listConcepts().iterator().next().getIdentifier().toString();
			String name = localName(concept);
			String ns = concept.substring(0, concept.length() - name.length());
			Element root = doc.createElementNS(ns, name);
			doc.appendChild(root);
			for (Map.Entry<IRI, Set<Object>> attribute : instance.listAttributeValues().entrySet()) {
				for (Object value : attribute.getValue()) {
					// Children take the concept's namespace, not the attribute's. An attribute
					// with several values gives one element per value.
					Element child = doc.createElementNS(ns, localName(attribute.getKey().toString()));
					child.setTextContent(value.toString());
					root.appendChild(child);
				}
			}
		} catch (Exception ex) {
			// Failures are only printed. The caller gets null when no builder could be made, else
			// whatever was built so far.
			System.out.println(ex.toString());
		}
		return doc;
	}

	/**
	 * @param xml the service's reply
	 * @param xslPath the xsl transformation from the reply to WSML
	 * @return the reply as WSML, empty when it could not be transformed
	 */
	public WSMLDocument getWSML(String xml, String xslPath) {
		// Starts empty so that any failure below returns empty WSML rather than null.
		WSMLDocument wsml = new WSMLDocument("");
		try {
			StringWriter writer = new StringWriter();
			TransformerFactory factory = TransformerFactory.newInstance();
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.newTransformer(new StreamSource(new File(xslPath)))
				.transform(new StreamSource(new StringReader(xml)), new StreamResult(writer));
			wsml = new WSMLDocument(writer.toString());
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return wsml;
	}

	private String localName(String iri) {
		// The text after the last '/' or '#'. With neither present, lastIndexOf gives -1, so the
		// whole string is returned.
		return iri.substring(Math.max(iri.lastIndexOf('/'), iri.lastIndexOf('#')) + 1);
	}
}
