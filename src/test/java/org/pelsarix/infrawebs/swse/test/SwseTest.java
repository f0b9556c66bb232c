/*
 * Runs the SWSE runtime (SWSERI), its module wrapper, RadexChoreography, the service adapter and
 * two test utilities end to end against servers started once before any test. One SWSERI instance
 * is built after the servers start, and every test method uses it. Service descriptions and inputs
 * come from SWSERI's WEBSERVICES_DIR and INPUTS_DIR. They are passed either as raw WSML text or,
 * through TestExecutor.loadEntity, as parsed WebService and Ontology objects. Results are checked
 * by parsing the output WSML back and reading single attribute values by full IRI.
 */
package org.pelsarix.infrawebs.swse.test;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.omwg.ontology.Instance;
import org.omwg.ontology.Ontology;
import org.pelsarix.infrawebs.sfs.adapter.ShuttleServiceAdapter;
import org.pelsarix.infrawebs.swse.RadexChoreography;
import org.pelsarix.infrawebs.swse.SWSERI;
import org.pelsarix.infrawebs.swse.SWSE_Module;
import org.pelsarix.infrawebs.wrapper.test.TestClient;
import org.w3c.dom.Element;
import org.wsmo.common.IRI;
import org.wsmo.execution.common.nonwsmo.Context;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.factory.Factory;
import org.wsmo.service.WebService;
import org.wsmo.service.choreography.rule.ChoreographyTransitionRule;

import servers.StandInServers;

/**
 * The SWS-E's programs and services against the stand-in servers, run as their users run them.
 */
public class SwseTest {
	/**
	 * output() prefixes attribute names with this namespace, and the expected concept IRIs in the
	 * assertions are built from it.
	 */
	private static final String NS = "http://www.infrawebs-eu.org/";
	private static SWSERI swse;
	/**
	 * Used here only for loadEntity, which turns a WSML file path into a parsed WebService or
	 * Ontology.
	 */
	private TestExecutor files = new TestExecutor();

	@BeforeClass
	public static void startServers() throws Exception {
		// The servers are started before SWSERI is constructed, so they are already up when the
		// first call goes out.
		StandInServers.start(true);
		swse = new SWSERI();
	}

	/**
	 * Reads the whole file as UTF-8 text.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
	}

	/**
	 * Wraps the raw file text without parsing it, for the invokeWebService overloads that take
	 * WSMLDocument or String.
	 */
	private static WSMLDocument service(String file) throws Exception {
		return new WSMLDocument(read(SWSERI.WEBSERVICES_DIR + file));
	}

	private static WSMLDocument input(String file) throws Exception {
		return new WSMLDocument(read(SWSERI.INPUTS_DIR + file));
	}

	/**
	 * Takes the first instance in listInstances order and throws NoSuchElementException if the
	 * file has none.
	 */
	private Instance firstInstance(String path) {
		return ((Ontology) files.loadEntity(path)).listInstances().iterator().next();
	}

	/** @return the value of an attribute of the output instance, read back through the parser */
	private static String output(Context c, String attribute) throws Exception {
		Ontology o = (Ontology) Factory.createParser(null).parse(new StringBuffer(c.getOutput().getContent()))[0];
		return o.listInstances().iterator().next().listAttributeValues().get(new IRI(NS + attribute)).iterator().next().toString();
	}

	@Test
	public void shuttleBookingAsTestExecutorRunsItThenItsConfirmation() throws Exception {
		WebService ws = (WebService) files.loadEntity(SWSERI.WEBSERVICES_DIR + "ShuttleManWS.wsml");
		Context c = swse.invokeWebService(ws, (Ontology) files.loadEntity(SWSERI.INPUTS_DIR + "shuttleBooking_input.wsml"));
		String reference = output(c, "bookingReference");
		assertTrue(reference.matches("ShuttleManWS-\\d+"));
		assertEquals("booked", output(c, "status"));
		assertEquals("Sofia Airport", output(c, "pickUp"));
		assertEquals(NS + "ShuttleConfirmationRequest", c.getNextElementMembership());

		// The confirmation file carries the fixed reference ShuttleManWS-1. It is replaced with
		// the reference just returned, for example ShuttleManWS-7, so the confirmation matches
		// this booking.
		c.setInput(new WSMLDocument(input("shuttleConfirmation_input.wsml").getContent().replace("ShuttleManWS-1", reference)));
		c = swse.invokeWebService(ws, c);
		assertEquals(reference, output(c, "bookingReference"));
		assertEquals("confirmed", output(c, "status"));
		// A third call on the same context, after confirmation, is expected to produce empty
		// output.
		assertEquals("", swse.invokeWebService(ws, c).getOutput().getContent());
	}

	@Test
	public void eachOtherKindOfServiceThroughItsAdapterAndSheet() throws Exception {
		// Each row holds the service file, the input file, the expected booking-reference prefix
		// and the concept name expected after memberOf in the output.
		String[][] kinds = { { "EuroCarWS.wsml", "carRentalBooking_input.wsml", "EurotCARWS-", "CarRentalBooking" },
			{ "IBFlightWS.wsml", "flightBooking_input.wsml", "IBFlightWS-", "FlightBooking" },
			{ "MHHotelWS.wsml", "hotelBooking_input.wsml", "MHHotelWS-", "HotelBooking" } };
		for (String[] kind : kinds) {
			Context c = swse.invokeWebService(service(kind[0]), input(kind[1]));
			assertTrue(output(c, "bookingReference").startsWith(kind[2]));
			assertEquals("booked", output(c, "status"));
			assertTrue(c.getOutput().getContent().contains("memberOf " + kind[3]));
			// An empty membership means these one-step services expect no further element.
			assertEquals("", c.getNextElementMembership());
		}
	}

	@Test
	public void stringsWithoutOwnerChooseTheAdapterByInstanceIri() throws Exception {
		String ws = service("MHHotelWS.wsml").getContent().replaceAll("_\"http://owner\".*", "");
		Context c = swse.invokeWebService(ws, input("hotelBooking_input.wsml").getContent());
		assertTrue(c.getOutput().getContent().contains("memberOf HotelBooking"));
		assertEquals("Sofia", output(c, "city"));
		// Text that is not a usable web service description yields null rather than an exception.
		assertNull(swse.invokeWebService("webService with no end", input("hotelBooking_input.wsml").getContent()));
	}

	@Test
	public void listAndAbortExecutions() throws Exception {
		Context first = swse.invokeWebService(service("EuroCarWS.wsml"), input("carRentalBooking_input.wsml"));
		Context second = swse.invokeWebService(service("EuroCarWS.wsml"), input("carRentalBooking_input.wsml"));
		// Two calls with the same service and input still get distinct execution ids.
		assertNotEquals(first.getId(), second.getId());
		assertTrue(swse.listRunningExecutions().contains(first));
		// Aborting removes only the aborted execution; the second one stays listed.
		swse.abortExecution(first);
		assertFalse(swse.listRunningExecutions().contains(first));
		assertTrue(swse.listRunningExecutions().contains(second));
	}

	@Test
	public void executeByIdentifierFromWsmx() throws Exception {
		// The context is built by hand: its swsId is the service IRI and its execId is "byId".
		Context c = new Context(NS + "IBFlightWS", "byId");
		c.setInput(input("flightBooking_input.wsml"));
		assertTrue(swse.invokeWebServiceById(NS + "IBFlightWS", c).getOutput().getContent().contains("IBFlightWS-"));
		assertNull(swse.invokeWebServiceById(NS + "UnknownWS", c));
	}

	@Test
	public void moduleAsTheFrameworkDrivesIt() throws Exception {
		final SWSE_Module module = new SWSE_Module();
		assertTrue(module.activate());
		Context c = module.invokeWebService(service("IBFlightWS.wsml"), input("flightBooking_input.wsml"));
		assertTrue(c.getOutput().getContent().contains("IBFlightWS-"));
		assertTrue(module.listRunningExecutions().contains(c));
		// With a null Context the module creates one itself and registers it as running.
		Context created = module.invokeWebService((WebService) files.loadEntity(SWSERI.WEBSERVICES_DIR + "IBFlightWS.wsml"), (Context) null);
		assertTrue(module.listRunningExecutions().contains(created));
		// One-element arrays carry results out of the anonymous threads, because those threads can
		// only capture final locals. Their exceptions are swallowed, so a failure shows up in the
		// assertions instead.
		final boolean[] paused = { false };
		Thread pause = new Thread() {
			public void run() {
				try {
					paused[0] = module.pause();
				} catch (Exception ex) {
				}
			}
		};
		pause.start();
		// The timed join makes a hanging pause fail at the assertion instead of blocking the test.
		pause.join(5000);
		assertTrue(paused[0]);
		final Context[] step = { null };
		Thread invoke = new Thread() {
			public void run() {
				try {
					step[0] = module.invokeWebService(service("IBFlightWS.wsml"), input("flightBooking_input.wsml"));
				} catch (Exception ex) {
				}
			}
		};
		invoke.start();
		// Polls until the call blocks in WAITING, which shows the paused module is holding it
		// back. If the call finishes instead, the loop exits and the isAlive assertion fails.
		while (invoke.isAlive() && invoke.getState() != Thread.State.WAITING)
			Thread.sleep(10);
		assertTrue(invoke.isAlive());
		// Resume must release the blocked call so it completes within the 30 second join.
		assertTrue(module.resume());
		invoke.join(30000);
		assertTrue(step[0].getOutput().getContent().contains("IBFlightWS-"));
		assertTrue(module.shutdown());
	}

	@Test
	public void transitionRuleOfTheInstancesConcept() throws Exception {
		RadexChoreography chor = new RadexChoreography((WebService) files.loadEntity(SWSERI.WEBSERVICES_DIR + "ShuttleManWS.wsml"), SWSERI.XSLTS_DIR);
		// The rule is chosen by the instance's concept. The parser writes condition identifiers as
		// full IRIs, so the confirmation rule's condition contains the full
		// ShuttleConfirmationRequest IRI. A hotel instance matches no shuttle rule and gives null.
		ChoreographyTransitionRule rule = (ChoreographyTransitionRule) chor.getTransitionRule(firstInstance(SWSERI.INPUTS_DIR + "shuttleConfirmation_input.wsml"));
		assertTrue(rule.getCondition().getRestrictedLogicalExpression().toString().contains(NS + "ShuttleConfirmationRequest"));
		assertNull(chor.getTransitionRule(firstInstance(SWSERI.INPUTS_DIR + "hotelBooking_input.wsml")));
	}

	@Test
	public void adapterTurnsAnInstanceIntoItsRequest() throws Exception {
		// The root element takes the concept's local name, and its namespace is the concept IRI
		// minus that name. Five children means five attribute values in the input. The numeric
		// value 2 is written as "2" through toString.
		Element request = new ShuttleServiceAdapter().getXML(firstInstance(SWSERI.INPUTS_DIR + "shuttleBooking_input.wsml")).getDocumentElement();
		assertEquals("ShuttleBookingRequest", request.getLocalName());
		assertEquals(NS, request.getNamespaceURI());
		assertEquals(5, request.getChildNodes().getLength());
		assertEquals("2", request.getElementsByTagNameNS(NS, "passengers").item(0).getTextContent());
	}

	@Test
	public void wsdlTesterReadsTheCarRentalWsdl() throws Exception {
		// Needs the car rental WSDL served on localhost port 9090; the check reads it through the
		// tester's wsdlParser field.
		WsdlTester tester = new WsdlTester("http://localhost:9090/axis/services/EurotCARWS?wsdl");
		assertNotNull(tester.wsdlParser.getSymbolTable().getDefinition().getService(new javax.xml.namespace.QName(NS, "BookingServices")).getPort("EuroCarPort"));
	}

	@Test
	public void testClientPrintsTheSizeOfTestServicesTable() throws Exception {
		// System.out is swapped to capture what main prints and is restored in finally even if
		// main throws; the trimmed output must be "2".
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		try {
			TestClient.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("2", printed.toString().trim());
	}
}
