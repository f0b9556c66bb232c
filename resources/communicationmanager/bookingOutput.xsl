<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns a booking service's reply (the SOAP envelope) into a WSML ontology with an instance of $concept
	that carries the booking reference, the status and the details; included by the output sheet of each service. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text"/>
	<xsl:template match="/">
		<xsl:variable name="reply" select="//*[*[local-name()='bookingReference']]"/>
		<xsl:text>wsmlVariant _"http://www.wsmo.org/wsml/wsml-syntax/wsml-rule"
namespace { _"http://www.infrawebs-eu.org/" }

ontology </xsl:text>
		<xsl:value-of select="concat($concept, 'Output')"/>
		<xsl:text>
	instance _"http://www.infrawebs-eu.org/</xsl:text>
		<xsl:value-of select="concat($reply/*[local-name()='bookingReference'], '&quot; memberOf ', $concept)"/>
		<xsl:for-each select="$reply/*">
			<xsl:value-of select="concat('&#10;&#9;&#9;', local-name(), ' hasValue &quot;', ., '&quot;')"/>
		</xsl:for-each>
		<xsl:text>&#10;</xsl:text>
	</xsl:template>
</xsl:stylesheet>
