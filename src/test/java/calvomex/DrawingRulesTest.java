/*
 * Checks three drawing parts on their own, with no running program. LinePlot should paint each
 * point as a hollow ring in its series colour, with or without a title. Paint3NNPane should turn a
 * value into a colour by its sign and size. SliderArray.remake should keep the slider range while
 * resetting every value.
 */
package calvomex;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class DrawingRulesTest {

	@Test
	public void linePlotDrawsEachPointInItsSeriesColour() {
		LinePlot plot = new LinePlot(new float[] { 0, 0.5f, 1 }, new int[] { 0, 3 }, new double[] { 0, 1 }, "t");
		plot.setSize(230, 230);
		BufferedImage image = new BufferedImage(230, 230, BufferedImage.TYPE_INT_RGB);
		plot.paint(image.createGraphics());
		// point 1 lies at x = 15 + 200 / 3, y = 230 - 15 - 0.5 * 200, drawn as a ring of radius 2
		assertEquals(Color.blue.getRGB(), image.getRGB(82 + 2, 115));
		// The ring's centre keeps the background colour, so the point is drawn hollow. The column
		// 15 + 200 / 3 is about 81.7 and is tested at pixel 82.
		assertEquals(plot.getBackground().getRGB(), image.getRGB(82, 115));

		// The untitled constructor is expected to put the same point on the same pixel, so leaving
		// out the title does not move the plotting area.
		LinePlot untitled = new LinePlot(new float[] { 0, 0.5f, 1 }, new int[] { 0, 3 }, new double[] { 0, 1 });
		untitled.setSize(230, 230);
		untitled.paint(image.createGraphics());
		assertEquals(Color.blue.getRGB(), image.getRGB(82 + 2, 115));
	}

	@Test
	public void networkColoursShowSignAndSize() {
		Paint3NNPane pane = new Paint3NNPane(new Layered3NN(3, 4, 1));
		// Positive values are shades of red and negative values shades of blue. Size 0.5 gives a
		// light shade such as (1, 0.5, 0.5), size 1.5 a dark shade such as (0.5, 0, 0), and size
		// 2.5 gives black.
		assertEquals(new Color(1f, 0.5f, 0.5f), pane.myColor(0.5));
		assertEquals(new Color(0.5f, 0.5f, 1f), pane.myColor(-0.5));
		assertEquals(new Color(0.5f, 0f, 0f), pane.myColor(1.5));
		assertEquals(new Color(0f, 0f, 0.5f), pane.myColor(-1.5));
		assertEquals(Color.BLACK, pane.myColor(2.5));
		// The red part is sigmoid(x) and the blue part is 1 − sigmoid(x). At x = 0 both are 0.5,
		// and at x = 2 red is about 0.881 and blue about 0.119.
		assertEquals(new Color(0.5f, 0f, 0.5f), pane.mySigColor(0));
		assertEquals(new Color((float) (1 / (1 + Math.exp(-2))), 0f, (float) (1 - 1 / (1 + Math.exp(-2)))),
				pane.mySigColor(2));
	}

	@Test
	public void sliderArrayRemakeKeepsTheRangeAndResetsValues() {
		SliderArray array = new SliderArray(2, -50, 50, 10);
		// The value 30 set here must not survive the remake.
		array.setSliderValue(1, 30);
		array.remake(4);
		assertEquals(4, array.aJSlider.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(-50, array.aJSlider[i].getMinimum());
			assertEquals(50, array.aJSlider[i].getMaximum());
			assertEquals(0, array.getSliderValue(i));
		}

		SliderArray positive = new SliderArray(2, 10, 50, 20);
		positive.remake(3);
		assertEquals(3, positive.aJSlider.length);
		// The range here is 10 to 50, so 0 lies outside it. A reset slider is then expected to
		// read the minimum, 10.
		assertEquals(10, positive.getSliderValue(2));
	}
}
