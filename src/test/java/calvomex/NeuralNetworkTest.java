/*
 * Drives the shared program's neural-network frame. It records a slider run, turns it into
 * teaching data and trains on it, resets the weights through a confirm dialog, and builds desired
 * trajectories and feed-forward slider values from the network. It also checks feedback error
 * learning, where the network's torque is added to the feedback torque and the network trains
 * while the arm runs. The error label is private, so it is read by reflection once for the whole
 * class.
 */
package calvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

public class NeuralNetworkTest extends RunningProgram {
	static JLabel error;

	@BeforeClass
	public static void findTheErrorLabel() {
		// The frame keeps this label in a private field, so it is fetched by reflection.
		error = (JLabel) Driver.get(d.main.nuralNetFrame, "text_MeanError");
	}

	void recordRun() {
		Driver.click("start");
		d.slider(50);
		d.runFor(0.5);
		Driver.click("stop");
		d.ticks();
	}

	double shownError() {
		// The label reads "error=" followed by the number.
		return Double.parseDouble(error.getText().substring("error=".length()));
	}

	@Test
	public void networkLearnsFromARecordedRunAndSetsTrajectories() {
		// The network check box carries no text of its own, so it is found as the component after
		// its label.
		Driver.click((JCheckBox) Driver.after("Neural Network"));
		assertTrue(Driver.frame("NN Frame").isVisible());
		recordRun();
		Driver.click("set T-data");
		double[][] in = (double[][]) Driver.get(d.main.nuralNetFrame, "teachInputData");
		double[][] out = (double[][]) Driver.get(d.main.nuralNetFrame, "teachOutputData");
		int k = d.main.timeStep / 2;
		float[] ang = d.main.elbowAngData;
		// Each teaching row holds the angle and its forward-difference velocity over 0.02 s. The
		// target is the slider value mapped into 0..1: (50 + 100) / 200 = 0.75.
		assertEquals(ang[k], in[k][0], 0);
		assertEquals((ang[k + 1] - ang[k]) / 0.02, in[k][1], 1e-6);
		assertEquals(0.75, out[k][0], 1e-6);

		Driver.click("Learn NN");
		double first = shownError();
		Driver.click("Learn NN");
		assertTrue(shownError() < first);

		double[][] weights = d.main.inverseDynamicsNN.getMidFromInpWtWeights();
		// The click goes through invokeLater, so this thread stays free to find the confirm dialog
		// and answer it while the click is still running.
		SwingUtilities.invokeLater(Driver.button("Reset Weights")::doClick);
		Driver.await("the confirm dialog", () -> confirm() != null);
		Driver.edt(() -> confirm().setValue(JOptionPane.OK_OPTION));
		Driver.await("new weights", () -> !Arrays.deepEquals(weights, d.main.inverseDynamicsNN.getMidFromInpWtWeights()));

		Driver.click("last motion");
		assertTrue(d.main.setPointCtrlRadioBtn.isSelected());
		int n = d.main.timeStep;
		assertEquals(ang[k], d.main.elbowAngDataDesired[k], 0);
		// "last motion" copies the recorded angles into the desired set point, and the last angle
		// is held past the end of the run.
		assertEquals(ang[n], d.main.elbowAngDataDesired[n + 10], 0);

		Driver.edt(() -> d.main.text_desiredGT.setText("2.0"));
		Driver.click("Minimum Jark");
		assertTrue(d.main.trajectoryCtrlMinJarkRadioBtn.isSelected());
		// A goal time of 2.0 s is 100 steps, so step 25 is s = 0.25: 10s³ − 15s⁴ + 6s⁵ =
		// 0.103515625.
		assertEquals(Math.PI / 2 * 0.103515625, d.main.elbowAngDataDesired[25], 1e-6);
		assertEquals(Math.PI / 4, d.main.elbowAngDataDesired[50], 1e-6);
		assertEquals(Math.PI / 2, d.main.elbowAngDataDesired[100], 1e-6);
	}

	/**
	 * Returns the option pane of the first showing dialog, or null while no dialog is showing.
	 */
	static JOptionPane confirm() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return Driver.all(w, JOptionPane.class).get(0);
		return null;
	}

	@Test
	public void makeFFTorqueFillsTwiceTheGoalTimeOfSliders() {
		recordRun();
		Driver.click((JCheckBox) Driver.after("Neural Network"));
		Driver.click("set T-data");
		Driver.click("Learn NN");
		Driver.type("No", "5");
		Driver.click("set");
		Driver.click("Make FF torque");
		assertEquals(15, d.main.sliderAPanel.aJSlider.length);
		for (int i = 0; i < 15; i++) {
			// Slider i is read at the desired step i × 0.4 / 0.02 = 20i.
			int t = (int) (i * 0.4 / 0.02);
			double out = d.main.inverseDynamicsNN.calcNNOut(new double[] { d.main.elbowAngDataDesired[t],
					d.main.elbowVelDataDesired[t], d.main.elbowAccDataDesired[t] })[0];
			int value = d.main.sliderAPanel.getSliderValue(i);
			// A slider value is floor(out × 200 − 100), the inverse of the 0..1 teaching mapping,
			// so an output of 0.75 gives 50.
			assertEquals((int) Math.floor(out * 200 - 100), value);
			assertTrue(value >= -100 && value <= 100);
		}
	}

	@Test
	public void feedbackErrorLearningAddsAndTrainsTheNetworksTorque() {
		Driver.click(d.main.check_UseFBELearn);
		// Turning on feedback error learning also turns on feedback control and shows its frame.
		assertTrue(d.main.check_UseFBCtrl.isSelected());
		assertTrue(Driver.frame("FB Ctrl Frame").isVisible());
		Driver.type("P gain", "1");
		Driver.click("start");
		d.runFor(0.3);
		double[][] weights = d.main.inverseDynamicsNN.getOutFromMidWtWeights();
		String shown = error.getText();
		Driver.click("stop");
		assertNotEquals(0, d.main.elbowTorqueDataNN[5], 0);
		// The total torque is the feedback torque plus the network's torque.
		assertEquals(d.main.elbowTorqueDataFB[5] + d.main.elbowTorqueDataNN[5], d.main.elbowTorqueData[5], 1e-6);
		assertFalse(Arrays.deepEquals(weights, d.main.inverseDynamicsNN.getOutFromMidWtWeights()));
		assertNotEquals(shown, error.getText());
		Driver.click(d.main.check_UseFBELearn);
	}

	@Test
	public void theNetworksTorqueSliderShowsWhileFeedbackErrorLearningIsOn() {
		Driver.click(d.main.check_UseFBELearn);
		// The network's torque slider is laid out inside the control frame with a real width, and
		// it is hidden again once learning is turned off.
		assertTrue(SwingUtilities.isDescendingFrom(d.main.forceByNNSlider, d.main.controlFrame));
		assertTrue(d.main.forceByNNSlider.isShowing() && d.main.forceByNNSlider.isValid());
		assertTrue(d.main.forceByNNSlider.getWidth() > 0);
		Driver.click(d.main.check_UseFBELearn);
		assertFalse(d.main.forceByNNSlider.isShowing());
	}
}
