package org.pelsarix.wsmo4j.io.parser.wsml;

import java.io.IOException;
import java.io.Reader;
import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.omwg.logicalexpression.LogicalExpression;
import org.omwg.ontology.Concept;
import org.omwg.ontology.Instance;
import org.omwg.ontology.Ontology;
import org.wsmo.common.Entity;
import org.wsmo.common.IRI;
import org.wsmo.common.TopEntity;
import org.wsmo.service.Interface;
import org.wsmo.service.WebService;
import org.wsmo.service.choreography.Choreography;
import org.wsmo.service.choreography.rule.ChoreographyRules;
import org.wsmo.service.choreography.rule.ChoreographyTransitionRule;
import org.wsmo.service.rule.ChoreographyRule;
import org.wsmo.service.rule.Condition;
import org.wsmo.service.signature.In;
import org.wsmo.service.signature.StateSignature;
import org.wsmo.service.signature.WSDLGrounding;
import org.wsmo.wsml.Parser;

/**
 * Stand-in for wsmo4j's WSML parser, written from the SWS-E's calls: reads the part of WSML's
 * human-readable syntax that the SWS-E's data uses (namespaces, ontologies with concepts and
 * instances, non-functional properties, web services with a choreography of in-modes and
 * forAll/if transition rules). Anything else is refused with a ParseException.
 */
public class ParserImpl implements Parser {
	private static final Pattern TOKEN = Pattern.compile("\\s+|//[^\\n]*|/\\*.*?\\*/|(_\"[^\"]*\""
		+ "|\"(?:[^\"\\\\]|\\\\.)*\"|\\?\\w+|-?\\d+(?:\\.\\d+)?|[A-Za-z_]\\w*(?:#\\w*)?|[{}()\\[\\],])", Pattern.DOTALL);
	private static final String KEYWORDS = "and|or|neg|naf|implies|impliedBy|equivalent|exists|forall"
		+ "|true|false|memberOf|hasValue|subConceptOf|ofType|impliesType";

	private List<String> tokens;
	private int pos;
	private Map<String, String> namespaces;

	/**
	 * The properties map is ignored here; wsmo4j's parser takes the factories it builds objects
	 * with from this map.
	 */
	public ParserImpl(Map properties) {
	}

	/**
	 * Errors come as java.text.ParseException here, while wsmo4j's parser reports them as its own
	 * ParserException.
	 */
	public TopEntity[] parse(Reader src) throws IOException, ParseException {
		StringBuffer buffer = new StringBuffer();
		char[] chars = new char[4096];
		for (int n; (n = src.read(chars)) > 0;)
			buffer.append(chars, 0, n);
		return parse(buffer);
	}

	public synchronized TopEntity[] parse(StringBuffer src) throws ParseException {
		tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(src);
		for (int at = 0; at < src.length(); at = m.end()) {
			if (!m.region(at, src.length()).lookingAt())
				throw new ParseException("Unexpected character '" + src.charAt(at) + "'", at);
			if (m.group(1) != null)
				tokens.add(m.group(1));
		}
		pos = 0;
		namespaces = new HashMap<String, String>();
		List<TopEntity> entities = new ArrayList<TopEntity>();
		// Only wsmlVariant, namespace, ontology and webService are read at the top level. A goal
		// or mediator, which wsmo4j's parser reads, ends in a ParseException here.
		while (pos < tokens.size()) {
			if (accept("wsmlVariant"))
				iri();
			else if (accept("namespace"))
				namespaces();
			else if (accept("ontology"))
				entities.add(ontology());
			else if (accept("webService"))
				entities.add(webService());
			else
				throw error();
		}
		return entities.toArray(new TopEntity[entities.size()]);
	}

	private void namespaces() throws ParseException {
		boolean braces = accept("{");
		do
			namespaces.put(peek().startsWith("_\"") ? "" : next(), iri().toString());
		while (braces && accept(","));
		if (braces)
			expect("}");
	}

	private Ontology ontology() throws ParseException {
		Ontology o = top(new Ontology(iri()));
		while (true) {
			// A concept is read with its non-functional properties and then dropped, so the
			// ontology holds only instances; wsmo4j adds concepts to the ontology.
			if (accept("concept"))
				nfps(new Concept(iri()));
			else if (accept("instance")) {
				Instance i = new Instance(iri());
				if (accept("memberOf"))
					i.listConcepts().add(new Concept(iri()));
				attributes(nfps(i).listAttributeValues());
				o.listInstances().add(i);
			} else
				return o;
		}
	}

	private WebService webService() throws ParseException {
		WebService ws = top(new WebService(iri()));
		while (accept("interface")) {
			Interface i = nfps(new Interface(iri()));
			expect("choreography");
			Choreography c = nfps(new Choreography(iri()));
			expect("stateSignature");
			StateSignature s = nfps(new StateSignature(iri()));
			while (accept("in"))
				do {
					In in = new In(new Concept(iri()));
					if (accept("withGrounding"))
						in.getGrounding().add(new WSDLGrounding(iri()));
					s.listInModes().add(in);
				} while (accept(","));
			expect("transitionRules");
			ChoreographyRules rules = nfps(new ChoreographyRules(iri()));
			while (peek().equals("forAll") || peek().equals("if"))
				rules.listRules().add(rule());
			c.setStateSignature(s);
			c.setRules(rules);
			i.setChoreography(c);
			ws.listInterfaces().add(i);
		}
		return ws;
	}

	/**
	 * Reads a forAll or if rule; its condition is kept with every identifier as a full IRI,
	 * the rules and updates of its body are read over.
	 */
	private ChoreographyRule rule() throws ParseException {
		boolean forAll = accept("forAll");
		if (forAll) {
			expect("{");
			do
				if (!next().startsWith("?"))
					throw error();
			while (accept(","));
			expect("}");
			expect("with");
		} else
			expect("if");
		expect("(");
		StringBuffer condition = new StringBuffer();
		for (int depth = 0; depth > 0 || !peek().equals(")");) {
			String token = next();
			depth += token.equals("(") ? 1 : token.equals(")") ? -1 : 0;
			boolean identifier = token.matches("[A-Za-z_].*") && !token.matches(KEYWORDS);
			condition.append(condition.length() > 0 ? " " : "").append(identifier ? "_\"" + resolve(token) + "\"" : token);
		}
		expect(")");
		expect(forAll ? "do" : "then");
		// The body's rules and updates are skipped token by token, so the returned rule carries
		// only its condition, unlike wsmo4j, which builds the body's update actions.
		while (!accept(forAll ? "endForAll" : "endIf"))
			if (peek().equals("forAll") || peek().equals("if"))
				rule();
			else
				next();
		return new ChoreographyTransitionRule(new Condition(new LogicalExpression(condition.toString())));
	}

	private <E extends TopEntity> E top(E entity) throws ParseException {
		entity.listNamespaces().putAll(namespaces);
		return nfps(entity);
	}

	private <E extends Entity> E nfps(E entity) throws ParseException {
		if (accept("nonFunctionalProperties")) {
			attributes(entity.listNFPValues());
			expect("endNonFunctionalProperties");
		}
		return entity;
	}

	/** Reads "name hasValue value" and "name hasValue {value, ...}" into target. */
	private void attributes(Map<IRI, Set<Object>> target) throws ParseException {
		while (pos + 1 < tokens.size() && tokens.get(pos + 1).equals("hasValue")) {
			IRI name = iri();
			next();
			if (!target.containsKey(name))
				target.put(name, new LinkedHashSet<Object>());
			boolean braces = accept("{");
			do
				target.get(name).add(value());
			while (braces && accept(","));
			if (braces)
				expect("}");
		}
	}

	private Object value() throws ParseException {
		String token = peek();
		if (token.startsWith("\"")) {
			pos++;
			return token.substring(1, token.length() - 1).replaceAll("\\\\(.)", "$1");
		}
		if (token.matches("-?\\d.*")) {
			pos++;
			return new BigDecimal(token);
		}
		return iri();
	}

	private IRI iri() throws ParseException {
		return new IRI(resolve(next()));
	}

	/** @return the IRI of a full IRI token, or of an sQName resolved against the namespaces */
	private String resolve(String token) throws ParseException {
		if (token.startsWith("_\""))
			return token.substring(2, token.length() - 1);
		int hash = token.indexOf('#');
		String namespace = namespaces.get(hash < 0 ? "" : token.substring(0, hash));
		if (!token.matches("[A-Za-z_]\\w*(#\\w+)?") || token.matches(KEYWORDS) || namespace == null) {
			pos--;
			throw error();
		}
		return namespace + token.substring(hash + 1);
	}

	private String peek() {
		return pos < tokens.size() ? tokens.get(pos) : "";
	}

	private String next() throws ParseException {
		if (pos >= tokens.size())
			throw error();
		return tokens.get(pos++);
	}

	private boolean accept(String token) {
		boolean found = peek().equals(token);
		if (found)
			pos++;
		return found;
	}

	private void expect(String token) throws ParseException {
		if (!accept(token))
			throw error();
	}

	private ParseException error() {
		return new ParseException("Unexpected " + (pos < tokens.size() ? "'" + peek() + "'" : "end of document"), pos);
	}
}
