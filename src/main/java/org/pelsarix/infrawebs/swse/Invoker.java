/*
 * Turns a WSMO instance into a SOAP request to one of four booking services, sends it, and maps
 * the reply back to WSML. invokeRequestResponse picks an adapter from the web service's owner
 * property or the instance's IRI, and the adapter builds the request XML. wsdl11Invoke wraps that
 * XML in a SOAP body and posts it to the endpoint and SOAP action that DynamicBinder resolves from
 * the grounding's WSDL. The reply is serialized to text and handed back to the same adapter
 * together with an output XSL path under the configured folder. The web service, grounding and
 * folder are fixed at construction, and the adapter fields are replaced on every matching call.
 */
package org.pelsarix.infrawebs.swse;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import ie.pelsarix.wsmx.communicationmanager.utility.DynamicBinder;
import ie.pelsarix.wsmx.communicationmanager.utility.Pair;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Set;

import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.pelsarix.infrawebs.sfs.adapter.CarRentalServiceAdapter;
import org.pelsarix.infrawebs.sfs.adapter.FlightServiceAdapter;
import org.pelsarix.infrawebs.sfs.adapter.HotelServiceAdapter;
import org.pelsarix.infrawebs.sfs.adapter.ShuttleServiceAdapter;
import org.omwg.ontology.Instance;
import org.w3c.dom.Document;
import org.wsmo.common.IRI;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.execution.common.nonwsmo.grounding.WSDL1_1EndpointGrounding;
import org.wsmo.factory.Factory;
import org.wsmo.factory.WsmoFactory;
import org.wsmo.service.WebService;

/**
 * 
 * Invoker 
 * 
 * 
 */
public class Invoker {
    /**
     * Source of the owner property that getTheOwner reads; it is first dereferenced there, on the
     * first invokeRequestResponse call.
     */
    private WebService ws = null;
    /**
     * Supplies the WSDL URI, port type and operation for every wsdl11Invoke call made by this
     * instance.
     */
    private WSDL1_1EndpointGrounding g = null;
    /**
     * Joined to the XSL file names by plain concatenation, so it needs its own trailing separator:
     * "xslt/" + "hotelOutput.xsl" gives "xslt/hotelOutput.xsl".
     */
    private String xsltFolder = "";
    
    /**
     * XSL file names resolved against xsltFolder; the output ones are passed to the adapters'
     * getWSML.
     */
    private static String carRentalInputXsl = "carRentalInput.xsl";
    private static String carRentalOutputXsl = "carRentalOutput.xsl";
    private static String flightInputXsl = "flightInput.xsl";
    private static String flightOutputXsl = "flightOutput.xsl";
    private static String hotelInputXsl = "hotelInput.xsl";
    private static String hotelOutputXsl = "hotelOutput.xsl";
    private static String shuttleInputXsl = "shuttleInput.xsl";
    private static String shuttleOutputXsl = "shuttleOutput.xsl";
    
    /**
     * Compared with the owner value by substring containment, so an owner value that merely
     * contains one of these strings still selects that service.
     */
    private static String carRentalOwner = "http://atos.EuroCarWS";
    private static String flightOwner = "http://atos.IBFlightWS";
    private static String hotelOwner = "http://atos.MHHotelWS";
    private static String shuttleOwner = "http://atos.ShuttleManWS";
    
    /**
     * Created afresh inside invokeRequestResponse for each matching call; each one stays null
     * until its service is first chosen.
     */
    private CarRentalServiceAdapter carAdapter;
    private FlightServiceAdapter flightAdapter;
    private HotelServiceAdapter hotelAdapter;
    private ShuttleServiceAdapter shuttleAdapter;
    

    /**
     * 
     * @param ws web service being invoked in a choreography
     * @param g grounding of the required operation that will consume/produce an element of the membership class
     * @param xsltFolder folder containing the xsl transformation documents
     */
    public Invoker(WebService ws, WSDL1_1EndpointGrounding g, String xsltFolder){
        // Nothing is checked here; ws and g are dereferenced only later, during
        // invokeRequestResponse.
        this.ws = ws;
        this.g = g;
        this.xsltFolder = xsltFolder;
    }
    
    /**
     * pre-process input, invoke and then post-process response
     * @param input
     * @return
     */
    public WSMLDocument invokeRequestResponse(Instance input) {
    	// Returned unchanged when neither the owner nor the instance IRI matches any of the four
    	// services.
    	WSMLDocument wsmlDoc = new WSMLDocument("");
    	
    	// The cast requires an IRI identifier, and a null input throws here before any branch is
    	// tried.
    	String instNs = ((IRI) input.getIdentifier()).toString();
    	// Looked up once and reused by all four branch tests.
    	String theOwner = getTheOwner();
    	// Branches are tried in the order car, flight, hotel, shuttle, and the first match wins. A
    	// branch matches on an owner substring or on a case-insensitive equality with the
    	// adapter's input IRI. So an owner containing the car rental IRI takes this branch even
    	// when the instance IRI belongs to another service.
    	if (theOwner.contains(carRentalOwner) || instNs.equalsIgnoreCase(CarRentalServiceAdapter.CAR_RENTAL_BOOKING_INPUT_NS)) {
    		// get CarRental XML
    		carAdapter = new CarRentalServiceAdapter();
            // The adapter converts the WSML instance into the request XML that becomes the SOAP
            // body payload.
            Document xmlDoc = carAdapter.getXML(input);
            
            // invoke
            Document response = wsdl11Invoke(xmlDoc, g);
            
            // post-process
            String xmlStrResponse = serializeXmlToString(response);
            // A failed call leaves response null; if serializing that throws, serializeXmlToString
            // returns "" and getWSML receives an empty string.
            wsmlDoc = carAdapter.getWSML(xmlStrResponse, xsltFolder+carRentalOutputXsl);
    	}else if(theOwner.contains(flightOwner) || instNs.equalsIgnoreCase(FlightServiceAdapter.FLIGHT_BOOKING_INPUT_NS)) {
    		// get Flight XML
    		flightAdapter = new FlightServiceAdapter();
            // Same pre-process, invoke and post-process sequence as the car branch, using the
            // flight adapter.
            Document xmlDoc = flightAdapter.getXML(input);
            
            // invoke
            Document response = wsdl11Invoke(xmlDoc, g);
            
            // post-process
            String xmlStrResponse = serializeXmlToString(response);
            // Flight responses are mapped with flightOutput.xsl from the configured folder.
            wsmlDoc = flightAdapter.getWSML(xmlStrResponse, xsltFolder+flightOutputXsl);
    	}else if(theOwner.contains(hotelOwner) || instNs.equalsIgnoreCase(HotelServiceAdapter.HOTEL_BOOKING_INPUT_NS)) {
    		// get Hotel XML
    		hotelAdapter = new HotelServiceAdapter();
            // Same sequence again, using the hotel adapter.
            Document xmlDoc = hotelAdapter.getXML(input);
            
            // invoke
            Document response = wsdl11Invoke(xmlDoc, g);
            
            // post-process
            String xmlStrResponse = serializeXmlToString(response);
            // Hotel responses are mapped with hotelOutput.xsl.
            wsmlDoc = hotelAdapter.getWSML(xmlStrResponse, xsltFolder+hotelOutputXsl);
    	}else if(theOwner.contains(shuttleOwner) || instNs.equalsIgnoreCase(ShuttleServiceAdapter.SHUTTLE_BOOKING_INPUT_NS)) {
    		// get Shuttle XML
    		shuttleAdapter = new ShuttleServiceAdapter();
            // Same sequence again, using the shuttle adapter.
            Document xmlDoc = shuttleAdapter.getXML(input);
            
            // invoke
            Document response = wsdl11Invoke(xmlDoc, g);
            
            // post-process
            String xmlStrResponse = serializeXmlToString(response);
            // Shuttle responses are mapped with shuttleOutput.xsl.
            wsmlDoc = shuttleAdapter.getWSML(xmlStrResponse, xsltFolder+shuttleOutputXsl);
    	}
    	
    	// Holds either an adapter's WSML result or the empty document created at the start.
    	return wsmlDoc;
    }
    
    
    private String getTheOwner() {
    	String theOwner = "";
		// A fresh factory is created on each call, only to build the property IRI.
		WsmoFactory factory = Factory.createWsmoFactory(null);
		IRI owner = factory.createIRI("http://owner");
		Set nfpValues = ws.listNFPValues(owner);
        if (!nfpValues.isEmpty()) {
        	// The value must be an IRI, otherwise the cast throws ClassCastException to the
        	// caller.
        	IRI value = (IRI) nfpValues.iterator().next();
        	theOwner = value.toString();
        }
        
        return theOwner;
    }
 
    /**
     * WSDL 1.1 invocation
     * @param inputDoc 
     * @param grounding
     * @return the service response as a document
     */
    protected Document wsdl11Invoke(Document inputDoc, WSDL1_1EndpointGrounding grounding){
        // Stays null when any step below throws, and that null is what the caller receives.
        Document response = null;
        System.out.println("Creating Binder...");
        // DynamicBinder appends "?wsdl" to the URI when it is absent before loading the WSDL.
        DynamicBinder binder = new DynamicBinder(grounding.getWsdlURI());
        System.out.println("Getting PortType details...");
        // The grounding's port type is used as the port name. On any lookup error getDetails
        // returns two empty strings, giving an empty SOAPAction and endpoint for the call below.
        Pair<String, String> details = binder.getDetails(grounding.getPortType(), grounding.getOperation());
        try{
            SOAPConnectionFactory soapConnectionFactory = SOAPConnectionFactory.newInstance();
            SOAPConnection connection = soapConnectionFactory.createConnection();
            
            MessageFactory soapMsgFactory = MessageFactory.newInstance();
            SOAPMessage soapMsg = soapMsgFactory.createMessage();

            SOAPHeader header = soapMsg.getSOAPHeader();
            // Removing the header leaves an envelope containing only the body.
            header.detachNode();//remove the header

            SOAPPart soapPart = soapMsg.getSOAPPart();
            SOAPEnvelope soapEnvelope = soapPart.getEnvelope();
            SOAPBody soapBody = soapEnvelope.getBody();
            
            // The SOAPAction HTTP header comes from the WSDL binding operation, first element of
            // the pair.
            soapMsg.getMimeHeaders().addHeader("SOAPAction", details.getFirst());
            
            // Per SAAJ, this moves the document's root element into the body, so inputDoc should
            // not be reused afterwards.
            soapBody.addDocument(inputDoc);
            // Commits the MIME header and content changes before the message is logged and sent.
            soapMsg.saveChanges();
           
            System.out.println("Invoking with message:"+soapMsg.getSOAPBody().toString());
            // The body's owner document is the whole envelope, so the full request is logged.
            DOMSource domSource = new DOMSource(soapMsg.getSOAPBody().getOwnerDocument());
            //serialize message to std_out
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    // The request is rendered into baos through an identity Transformer; the resulting
		    // text is only printed.
		    StreamResult inputXMLStream = new StreamResult(baos);
		    TransformerFactory tFactory = TransformerFactory.newInstance();
		    Transformer transformer = tFactory.newTransformer();
		    transformer.transform(domSource, inputXMLStream);
		    String wsInput = baos.toString();
		    System.out.println(wsInput);
		    
		    
		    //do the ws call 
		    SOAPMessage reply = connection.call(soapMsg, details.getSecond());
		    //serialize reply to std_out
		    domSource = new DOMSource(reply.getSOAPBody().getOwnerDocument());
		    // The transformer and stream are reused for the reply, but setOutputStream below swaps
		    // baos for System.out, so the reply goes straight to standard output.
		    baos.reset();
		    StreamResult responseXMLStream = new StreamResult(baos);
		    responseXMLStream.setOutputStream(System.out);
		    
		    transformer.transform(domSource, responseXMLStream);

		    //close the connection
		    connection.close();
		    // The returned document owns the whole reply envelope, so the adapters receive the
		    // envelope rather than only the body payload.
		    response = reply.getSOAPBody().getOwnerDocument();
            
        }catch(Exception ex){
            // Failures are only printed, and the caller gets the null response.
            System.out.println(ex.toString());
        }
        return response;
    }
    
    
    
    /*
     * Serialize an org.w3c.dom.Document to string
     */
    private String serializeXmlToString(Document xml) {
        // Returned as "" when serialization throws.
        String xmlStr = "";
        try{
            // Default OutputFormat settings apply; the serializer writes into the StringWriter,
            // whose text becomes the result.
            OutputFormat format = new OutputFormat();
            StringWriter xmlStringWriter = new StringWriter();

            XMLSerializer serializer = new XMLSerializer(xmlStringWriter, format);
            serializer.asDOMSerializer();

            serializer.serialize(xml);

            xmlStr = xmlStringWriter.toString();
        }catch(Exception ex){
            System.out.println(ex.toString());
        }
        return xmlStr;
    }

}
