<?xml version="1.0" encoding="UTF-8"?>
<!-- The hotel booking service's reply as WSML. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:include href="bookingOutput.xsl"/>
	<xsl:variable name="concept" select="'HotelBooking'"/>
</xsl:stylesheet>
