/*
 * Starts an EltavanOSProgrammer from three command-line arguments, parsing the second as an int.
 */
import com.eltavan.dev.uvmp.EltavanOSProgrammer;

public class EltavanOSInstaller {
	public static void main(String[] args) {
		new EltavanOSProgrammer(args[0], Integer.parseInt(args[1]), args[2], null).start();
	}
}
