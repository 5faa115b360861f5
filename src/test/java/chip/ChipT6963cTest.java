package chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import org.junit.Test;

import com.eltavan.gui.Color;
import com.eltavan.gui.GX;
import com.eltavan.gui.gxImpls.gxT6963c;
import com.eltavan.gui.standin.ImageGX;
import com.eltavan.io.PortIO;

/** The T6963c stand-in's command rules, as gxT6963c drives them on the ports. */
public class ChipT6963cTest {

	static int darkPixels(ImageGX screen) {
		int n = 0;
		for (int y = 0; y < ImageGX.HEIGHT; y++)
			for (int x = 0; x < ImageGX.WIDTH; x++)
				if (screen.isSet(x, y))
					n++;
		return n;
	}

	@Test
	public void bitSetResetAutoWriteAndArguments() {
		ChipPorts ports = new ChipPorts();
		// PortIO.port is static and must be set before gxT6963c touches the ports.
		PortIO.port = ports;
		ImageGX screen = new ImageGX();
		ports.setLCD(new ChipT6963c(ports, screen));
		gxT6963c g = new gxT6963c(true);
		g.setDrawMode(GX.DRAW_MODE_OR);
		g.setPixel(100, 60, Color.BLACK); // bit set
		// auto write from the address the two argument bytes set; those bytes draw nothing
		g.screenBlt(new ByteArrayInputStream(new byte[] {4, 16, 0, (byte) 0x80}));
		assertTrue(screen.isSet(100, 60) && screen.isSet(0, 1));
		// The set pixel plus the one bit of 0x80. The zero byte lights nothing.
		assertEquals(2, darkPixels(screen));
		g.setDrawMode(GX.DRAW_MODE_EXOR);
		// EXOR over a set pixel clears it.
		g.setPixel(100, 60, Color.BLACK); // bit reset
		assertEquals(1, darkPixels(screen));
		// Cleared first, so the count of 1 below proves that BIC set only this pixel.
		g.clearScreen();
		assertEquals(0, darkPixels(screen));
		g.setDrawMode(GX.DRAW_MODE_BIC);
		g.setPixel(100, 60, Color.BLACK); // copy: bit set
		assertTrue(screen.isSet(100, 60));
		assertEquals(1, darkPixels(screen));
	}
}
