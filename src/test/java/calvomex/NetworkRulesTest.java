/*
 * Checks the network maths directly, with no running program. A Cell adds the weight in slot 0 as
 * a threshold, and Layered3NN's output is the sigmoid of its output layer over a sigmoid hidden
 * layer. Learning lowers the error, and in the "FBError" mode the teaching column is taken as an
 * error rather than a target.
 */
package calvomex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class NetworkRulesTest {

	static double sigmoid(double x) {
		return 1 / (1 + Math.exp(-x));
	}

	@Test
	public void cellWeighsTheThresholdAtSlotZero() {
		Cell cell = new Cell(2);
		cell.setWeights(new double[] { 0.5, 1, -2 });
		// Slot 0 is added with no input: 0.5 + 1·0.3 + (−2)·0.1 = 0.6.
		assertEquals(sigmoid(0.5 + 0.3 - 0.2), cell.getSigmoidOut(new double[] { 0.3, 0.1 }), 1e-12);
		cell.setWeights(new double[] { -1, 1, 0 });
		// The sum is −1 + 1·1 + 0·5 = 0, which gives a sigmoid of 0.5. The zero-one output is 1 at
		// a sum of exactly 0 and 0 at a sum of −0.5.
		assertEquals(0.5, cell.getSigmoidOut(new double[] { 1, 5 }), 0);
		assertEquals(1, cell.getZeroOneOut(new double[] { 1, 5 }), 0);
		assertEquals(0, cell.getZeroOneOut(new double[] { 0.5, 5 }), 0);
	}

	@Test
	public void netOutputComesFromItsWeights() {
		Layered3NN nn = new Layered3NN(2, 2, 1);
		// There is one row per cell, with slot 0 holding the threshold. The first array is the two
		// hidden cells and the second is the single output cell.
		nn.setNNWeights(new double[][] { { 0, 1, 1 }, { 1, -1, 0 } }, new double[][] { { -0.5, 1, 2 } });
		double out = sigmoid(-0.5 + sigmoid(0.2 + 0.3) + 2 * sigmoid(1 - 0.2));
		assertEquals(out, nn.calcNNOut(new double[] { 0.2, 0.3 })[0], 1e-12);
	}

	@Test
	public void learningLowersTheMeanAbsoluteError() {
		Layered3NN nn = new Layered3NN(2, 3, 1);
		double[][] in = { { 0, 0 }, { 0, 1 }, { 1, 0 }, { 1, 1 } };
		double[][] out = { { 0.1 }, { 0.4 }, { 0.6 }, { 0.9 } };
		double before = nn.getNNAbsError1(in, out);
		// This is 500 rounds of learning at a rate of 0.5 over the four samples.
		nn.learnNN(in, out, 0.5, 500);
		assertTrue(nn.getNNAbsError1(in, out) < before);
	}

	@Test
	public void fbErrorModeTakesColumnZeroAsTheError() {
		Layered3NN byError = new Layered3NN(2, 2, 1), byTarget = new Layered3NN(2, 2, 1);
		// Both networks start from the same weights, so any difference afterwards comes only from
		// the learning mode.
		byTarget.setNNWeights(byError.getMidFromInpWtWeights(), byError.getOutFromMidWtWeights());
		double[][] in = { { 0.2, 0.7 } };
		double out = byError.calcNNOut(in[0])[0];
		double[][] before = byError.getOutFromMidWtWeights();
		byError.learnNN(in, new double[][] { { 0.1 } }, 0.5, 1, "FBError");
		// Teaching the plain network the target "output + 0.1" must change the weights exactly as
		// "FBError" with an error of 0.1 does. So that mode treats column 0 as target minus
		// output.
		byTarget.learnNN(in, new double[][] { { out + 0.1 } }, 0.5, 1);
		assertFalse(Arrays.deepEquals(before, byError.getOutFromMidWtWeights()));
		for (int i = 0; i < 2; i++)
			assertArrayEquals(byTarget.getMidFromInpWtWeights()[i], byError.getMidFromInpWtWeights()[i], 1e-12);
		assertArrayEquals(byTarget.getOutFromMidWtWeights()[0], byError.getOutFromMidWtWeights()[0], 1e-12);
	}
}
