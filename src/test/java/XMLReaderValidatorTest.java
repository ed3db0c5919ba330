/*
 * Runs XMLReaderValidator.main end to end and checks what it prints. Each test writes XML, XSD or
 * DTD text into a temporary folder, passes the file path to main, and captures standard output. It
 * then matches the semicolon-separated report lines for schema, DTD, malformed-document,
 * missing-file and absent-resource cases.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLReaderValidatorTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	private static final String XSI = " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:noNamespaceSchemaLocation=";

	private File write(String name, String xml) throws Exception {
		File f = new File(dir.getRoot(), name);
		Files.write(f.toPath(), xml.getBytes("UTF-8"));
		return f;
	}

	private String run(File f) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream old = System.out;
		// Output is captured so it can be checked, and the finally block restores the old stream
		// even if main throws.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			XMLReaderValidator.main(new String[] { f.getPath() });
		} finally {
			System.setOut(old);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void schemaValidation() throws Exception {
		write("s.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='n' type='xs:int'/></xs:schema>");
		assertEquals("", run(write("ok.xml", "<n" + XSI + "'s.xsd'>5</n>")));
		String out = run(write("bad.xml", "<n" + XSI + "'s.xsd'>x</n>"));
		assertTrue(out, out.matches("(?s)Error;null;file:.*bad\\.xml;1;\\d+;cvc-.*"));
	}

	@Test
	public void dtdValidation() throws Exception {
		String out = run(write("d.xml", "<!DOCTYPE a [<!ELEMENT a EMPTY>]>\n<a><c/></a>"));
		assertTrue(out, out.contains("Error;") && out.contains(";2;") && out.contains("Element type \"c\" must be declared."));
	}

	@Test
	public void malformedStopsParsing() throws Exception {
		String out = run(write("m.xml", "<a><b></a>"));
		// The fatal line must follow at least one earlier line and be followed by a SAX line with
		// empty fields.
		assertTrue(out, out.matches("(?s).*\nFattal error;null;file:[^\n]*\nSAX;;;;;org.xml.sax.SAXParseException.*"));
	}

	@Test
	public void missingFile() throws Exception {
		assertTrue(run(new File(dir.getRoot(), "none.xml")).startsWith("IO;;;;;java.io.FileNotFoundException"));
	}

	@Test
	public void externalResourcesNotRead() throws Exception {
		String out = run(write("w.xml", "<n" + XSI + "'absent.xsd'>5</n>"));
		// A missing schema file gives only a warning.
		assertTrue(out, out.startsWith("Warning;") && out.contains("schema_reference.4"));
		// An entity pointing to a missing file must print nothing.
		assertEquals("", run(write("e.xml", "<!DOCTYPE a [<!ELEMENT a (#PCDATA)><!ENTITY e SYSTEM 'absent.txt'>]><a>&e;</a>")));
	}
}
