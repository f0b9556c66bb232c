/*
 * Converts between WSMO top entities and WSML text for the execution engine, parsing strings or
 * files into entities and serializing entities into buffers or WSMLDocument objects. Each method
 * prints or traces its exception instead of throwing. It then returns null, or for
 * serializeToBuffer the buffer as filled so far.
 */
package org.pelsarix.infrawebs.swse;

import java.io.FileReader;
import java.util.HashMap;

import org.pelsarix.wsmo4j.io.parser.wsml.ParserImpl;
import org.wsmo.common.TopEntity;
import org.wsmo.execution.common.nonwsmo.WSMLDocument;
import org.wsmo.factory.Factory;
import org.wsmo.factory.WsmoFactory;
import org.wsmo.wsml.Serializer;

public class SwseHelper {
	private WsmoFactory factory = Factory.createWsmoFactory(null);
	/**
	 * The parser is built directly with an empty parameter map rather than through Factory.
	 */
	private ParserImpl parser =  new ParserImpl(new HashMap());
	private Serializer serializer = Factory.createSerializer(null);
	
	public StringBuffer serializeToBuffer(TopEntity entity)
	{
		StringBuffer buffer = new StringBuffer();
		
		try
		{
			serializer.serialize(new TopEntity[] {entity}, buffer);
		
		}catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
		
		return buffer;
		
	}
	
	public TopEntity loadEntity(String path)
	{
		TopEntity entity = null;
		
		try
		{
		FileReader reader = new FileReader(path);
		
		TopEntity[] entities = parser.parse(reader);
		 // Only the first entity is kept; an empty result raises an index exception that is caught
		 // and leaves null.
		 entity = entities[0];
		}catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
		
		return entity;
	}
	
	public WSMLDocument topEntityToDocument(TopEntity e)
	{
		WSMLDocument doc = null;
		
		try
		{
			
			StringBuffer buf = new StringBuffer();
			serializer.serialize(new TopEntity[] {e}, buf);
			doc = new WSMLDocument(buf.toString());
		}catch(Exception ex)
		{
			System.out.println(ex.toString());
		}
		
		return doc;
	}
	
	public TopEntity parseOneEntity(StringBuffer entity)
	{
		TopEntity te = null;
		
		try
		{
			TopEntity tes[] = parser.parse(entity);
			// An empty parse result ends in the catch and returns null, which the callers in
			// SWSERI test for.
			te = tes[0];
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		return te;
	}

}
