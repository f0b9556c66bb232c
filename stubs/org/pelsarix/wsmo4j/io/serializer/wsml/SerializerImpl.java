package org.pelsarix.wsmo4j.io.serializer.wsml;

import java.util.Map;
import java.util.Set;

import org.omwg.ontology.Concept;
import org.omwg.ontology.Instance;
import org.omwg.ontology.Ontology;
import org.wsmo.common.IRI;
import org.wsmo.common.TopEntity;
import org.wsmo.wsml.Serializer;

/**
 * Stand-in for wsmo4j's WSML serializer, written from the SWS-E's calls: writes ontologies
 * (namespaces, instances, memberOf, attribute values) in the syntax that ParserImpl reads,
 * with every identifier as a full IRI.
 */
public class SerializerImpl implements Serializer {
	public void serialize(TopEntity[] items, StringBuffer target) {
		for (TopEntity item : items) {
			// Every item is cast to Ontology, so a web service or other entity gives a
			// ClassCastException here, while wsmo4j's serializer writes those too.
			Ontology o = (Ontology) item;
			String separator = "namespace { ";
			for (Map.Entry<String, String> ns : o.listNamespaces().entrySet()) {
				target.append(separator).append(ns.getKey()).append(ns.getKey().isEmpty() ? "" : " ").append(value(new IRI(ns.getValue())));
				separator = ",\n\t";
			}
			target.append(o.listNamespaces().isEmpty() ? "" : " }\n\n");
			target.append("ontology ").append(value(o.getIdentifier())).append("\n");
			for (Instance i : o.listInstances()) {
				target.append("\ninstance ").append(value(i.getIdentifier()));
				for (Concept c : i.listConcepts())
					target.append(" memberOf ").append(value(c.getIdentifier()));
				for (Map.Entry<IRI, Set<Object>> a : i.listAttributeValues().entrySet())
					for (Object v : a.getValue())
						target.append("\n\t").append(value(a.getKey())).append(" hasValue ").append(value(v));
				target.append("\n");
			}
		}
	}

	private String value(Object v) {
		if (v instanceof IRI)
			return "_\"" + v + "\"";
		if (v instanceof Number)
			return v.toString();
		return "\"" + v.toString().replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
