/*
 * A Swing panel that plots float series as small circles against fixed X and Y ranges, with red
 * horizontal reference lines and a zero line. setPara stores the series, ranges, reference levels
 * and colors. paintComponent maps every point into the area inside a 15-pixel margin, so setPara
 * or a data constructor must run before the panel is first painted.
 */
package calvomex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class LinePlot extends JPanel {

	int[] XRange;
	double[] YRange;
	float[] subHrizontalLine = { 0F, 0F };
	float[][] dataSet;
	int numOfDataSet = 1;

	int panelXMax, panelYMax;
	int margin = 15;

	String gTitle = "";

	Color colorName = Color.blue;
	Color[] colorNameList = { Color.blue };

	// コンストラクタ
	public LinePlot() {
	}

	public LinePlot(String title) {

		gTitle = title;
	}

	public LinePlot(float[] plotData, int[] XR, double[] YR) {
		setPara(plotData, XR, YR);
	}

	public LinePlot(float[] plotData, int[] XR, double[] YR, String title) {
		gTitle = title;
		setPara(plotData, XR, YR);
	}

	void setPara(float[] plotData, int[] XR, double[] YR) {
		dataSet = new float[1][];

		dataSet[0] = plotData;
		XRange = XR;
		YRange = YR;
		numOfDataSet = 1;
	}

	void setPara(float[] plotData, int[] XR, double[] YR, float[] subHLine) {
		dataSet = new float[1][];
		dataSet[0] = plotData;
		XRange = XR;
		YRange = YR;
		subHrizontalLine = subHLine;
		colorNameList = new Color[1];
		colorNameList[0] = Color.blue;
		numOfDataSet = 1;
	}

	void setPara(float[] plotData, int[] XR, double[] YR, float[] subHLine, float[] plotData2) {

		dataSet = new float[2][];
		dataSet[1] = plotData;
		// Series 0 (green) is drawn first and the blue plotData is drawn over it.
		dataSet[0] = plotData2;
		XRange = XR;
		YRange = YR;
		subHrizontalLine = subHLine;
		colorNameList = new Color[2];
		colorNameList[1] = Color.blue;
		colorNameList[0] = Color.green;
		numOfDataSet = 2;

	}

	void setPara(int[] XR, double[] YR, Color[] colorN, float[]... plotDataSet) {
		dataSet = plotDataSet;
		XRange = XR;
		YRange = YR;
		colorNameList = colorN;
		// The series count comes from the color array, so it must not exceed the number of data
		// arrays.
		numOfDataSet = colorN.length;
	}

	@Override
	public void paintComponent(Graphics gg) {

		Graphics2D g = (Graphics2D) gg;

		super.paintComponent(g);

		panelXMax = getWidth();
		panelYMax = getHeight();

		// For example a width of 330 with range 0 to 100 gives 300 / 100 = 3 pixels per index.
		float xRate = (float) (panelXMax - 2 * margin) / (XRange[1] - XRange[0]);
		float yRate = (float) (panelYMax - 2 * margin) / (float) (YRange[1] - YRange[0]);

		g.drawRect(margin, margin, panelXMax - 2 * margin, panelYMax - 2 * margin);
		// gTitle stays empty after the no-argument or data-only constructors.
		g.drawString(gTitle, margin, margin - 2);

		int yPos;
		int xPos;

		g.setColor(Color.red);
		for (int i = 0; i < subHrizontalLine.length; i++) {
			// Y is flipped so that YRange[0] sits on the bottom margin; with height 230 and range
			// -1 to 1, yRate is 100 and 0.5 maps to 230 - 15 - 150 = 65.
			yPos = (panelYMax - margin - Math.round(((float) (subHrizontalLine[i] - YRange[0]) * yRate)));
			g.drawLine(margin, yPos, margin + panelXMax - 2 * margin, yPos);
		}
		for (int numOfDS = 0; numOfDS < numOfDataSet; numOfDS++) {

			g.setColor(colorNameList[numOfDS]);

			yPos = (panelYMax - margin - Math.round(((float) (0 - YRange[0]) * yRate)));
			g.drawLine(margin, yPos, margin + panelXMax - 2 * margin, yPos);

			// Indices 0 up to XRange[1] - 1 are plotted at i * xRate, so each series needs at
			// least XRange[1] values.
			for (int i = 0; i < XRange[1]; i++) {
				xPos = margin + Math.round(i * xRate);
				yPos = (panelYMax - margin - Math.round(((float) (dataSet[numOfDS][i] - YRange[0]) * yRate)));
				drawCircle(g, xPos, yPos, 2);
			}
		}
	}

	private void drawCircle(Graphics2D g, int x, int y, int r) {

		g.drawOval(x - r, y - r, r * 2, r * 2);
	}

}
