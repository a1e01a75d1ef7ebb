<?xml version="1.0" encoding="UTF-8"?>
<!-- Turns an uploaded XML file into the CSV form the massive upload reads (unnamed.XmlCsvValidator): the root holds one
     element a row, each row one element a field. The first line names the fields of the first row, in their order;
     each row gives one line of values, a value holding a comma in quotes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="text" encoding="UTF-8"/>
	<xsl:template match="/*">
		<xsl:for-each select="*[1]/*">
			<xsl:value-of select="local-name()"/>
			<xsl:if test="position() != last()">,</xsl:if>
		</xsl:for-each>
		<xsl:text>&#10;</xsl:text>
		<xsl:for-each select="*">
			<xsl:for-each select="*">
				<xsl:choose>
					<xsl:when test="contains(., ',')">"<xsl:value-of select="normalize-space(.)"/>"</xsl:when>
					<xsl:otherwise><xsl:value-of select="normalize-space(.)"/></xsl:otherwise>
				</xsl:choose>
				<xsl:if test="position() != last()">,</xsl:if>
			</xsl:for-each>
			<xsl:text>&#10;</xsl:text>
		</xsl:for-each>
	</xsl:template>
</xsl:stylesheet>
