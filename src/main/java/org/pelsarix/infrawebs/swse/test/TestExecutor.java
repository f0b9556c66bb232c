/*
 * Loads a web service description and an input ontology from WSML files, has SWSERI invoke the
 * service with that input, and prints the identifiers in the returned context. loadEntity parses a
 * file and keeps only its first top entity, and serializeToBuffer writes an entity back out as
 * WSML text.
 */
package org.pelsarix.infrawebs.swse.test;

import java.io.FileReader;
import java.util.HashMap;

import org.pelsarix.infrawebs.swse.SWSERI;
import org.pelsarix.wsmo4j.io.parser.wsml.ParserImpl;
import org.omwg.ontology.Ontology;
import org.wsmo.common.TopEntity;
import org.wsmo.execution.common.nonwsmo.Context;
import org.wsmo.factory.Factory;
import org.wsmo.service.WebService;
import org.wsmo.wsml.Serializer;

public class TestExecutor{
	public static void main(String args[]){
		SWSERI swse = new SWSERI();
		TestExecutor test = new TestExecutor();
		// If parsing fails, loadEntity returns null and the cast passes that null on to
		// invokeWebService.
		WebService wsCar = (WebService) test.loadEntity(SWSERI.WEBSERVICES_DIR+"ShuttleManWS.wsml");
		Ontology input = (Ontology) test.loadEntity(SWSERI.INPUTS_DIR+"shuttleBooking_input.wsml");
		Context c = swse.invokeWebService(wsCar, input);
		System.out.println(c.getSwsId());
		System.out.println(c.getExecId());
		System.out.println(c.getNextElementMembership());
	}

	public TopEntity loadEntity(String path) {
		TopEntity entity = null;
		Factory.createWsmoFactory(null);

		ParserImpl parser = new ParserImpl(new HashMap());
		try {
			FileReader reader = new FileReader(path);
			TopEntity[] entities = parser.parse(reader);
			// An empty result array throws here and is caught below, so the method returns null.
			entity = entities[0];
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return entity;
	}
	
	public StringBuffer serializeToBuffer(TopEntity entity){
		StringBuffer buffer = new StringBuffer();
		try {
			Serializer ser = Factory.createSerializer(null);
			ser.serialize(new TopEntity[] { entity }, buffer);
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		
		return buffer;
	}
}
