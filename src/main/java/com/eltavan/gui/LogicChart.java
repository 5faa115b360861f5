/*
 * Plots a stream of boolean samples as a square-wave trace, one pixel column per sample. Samples
 * fill a buffer the width of the chart. Only a full buffer is moved into the display buffer and
 * marked dirty, so the trace always shows the last complete sweep.
 */
package com.eltavan.gui;

public class LogicChart extends Component {

	private int currentSample;

	boolean[] theDataSamples;
	boolean[] theDisplaySamples;

	public LogicChart(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
		theDataSamples = new boolean[w];
		currentSample = 0;
	}

	public void sample(boolean level) {
		
		theDataSamples[currentSample++] = level;
		// With width 100, the first trace appears after 100 samples; until then paint prints
		// "sampling".
		if (currentSample == width) {
			theDisplaySamples = theDataSamples;
			theDataSamples = new boolean[width];
			currentSample = 0;
			markDirty();
		}
	}

	public void paint(GX g, boolean forceRedraw) {
		int x1 = 0;
		int y = 0;
		if (theDisplaySamples != null) {

			boolean currentLevel = theDisplaySamples[0];
			for (int i=0; i < width; i++) {

				// At each level change, and at the last column, draws the level held since the
				// previous change (high at y 1, low at height - 1) and a vertical edge at column
				// i.
				if ((theDisplaySamples[i] != currentLevel) || (i == width - 1)) {

					if (currentLevel)
						y = 1;
					else
						y = height - 1;
					g.line(x1, y, i, y);
					g.line(i, 1, i, height - 1);
					x1 = i;
					currentLevel = !currentLevel;
				}
			}
		}
		else {
			g.moveTo(0,0);
			g.print("sampling");
		}
	}
}
