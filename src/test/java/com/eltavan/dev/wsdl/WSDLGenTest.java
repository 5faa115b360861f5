/*
 * Runs WSDLGen on compiled interface classes. For a web-service interface it must write a proxy
 * source that compiles against the classes holding WSDL. For any other class the constructor must
 * throw before generate is reached.
 */
package com.eltavan.dev.wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.eltavan.dev.icd.WebServicesInterface;
import com.eltavan.dev.ide.ProjectTest;
import com.eltavan.dev.util.UnicodeStrings;
import com.eltavan.web.WSDL;

public class WSDLGenTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesAProxyThatCompiles() throws Exception {
		File proxy = new File(tmp.getRoot(), "WebServicesInterfaceProxy.java");
		new WSDLGen(new String[] { ProjectTest.classFile(WebServicesInterface.class.getName()), proxy.getPath() }).generate();

		String src = new String(Files.readAllBytes(proxy.toPath()), "US-ASCII");
		// The source is passed as the message so a failure shows what was generated.
		assertTrue(src, src.contains("public class WebServicesInterfaceProxy extends HttpGetClientProtocol implements WebServicesInterface"));
		// The class path is where WSDL itself was loaded from, so the proxy compiles against the
		// same classes as the test.
		String classes = new File(WSDL.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		int rc = ToolProvider.getSystemJavaCompiler().run(null, null, null,
				"-cp", classes, "-d", tmp.newFolder("out").getPath(), proxy.getPath());
		// javac returns 0 only if the proxy compiled.
		assertEquals(0, rc);
	}

	@Test
	public void refusesAClassThatIsNotAWebService() throws Exception {
		try {
			new WSDLGen(new String[] { ProjectTest.classFile(UnicodeStrings.class.getName()) });
			// fail throws AssertionError, which is not a RuntimeException, so it gets past the
			// catch below when the constructor does not throw.
			fail("not a WSDL subclass");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("not a com.eltavan.web.wsdl subclass"));
		}
	}
}
