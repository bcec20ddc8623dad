/*
 * Drives the shared program through feedback control, the desired trajectories, the feed-forward
 * slider array and the graph window. Each test inherits the Driver d from RunningProgram, which
 * presses "reset parameters" before every test, so each test starts from default settings. Buttons
 * are clicked on the Swing thread, and the tests then wait on fields that the program's timer
 * writes. After "stop", d.ticks waits for the timer to tick twice, so the last steps are recorded
 * before any array is read.
 */
package calvomex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class FeedbackControlTest extends RunningProgram {
	@Test
	public void pdControlReachesTheGoalAlongEachTarget() {
		Driver.click(d.main.check_UseFBCtrl);
		assertTrue(Driver.frame("FB Ctrl Frame").isVisible());
		Driver.type("P gain", "1");
		Driver.type("D gain", "0.3");
		double lastGoal = d.main.goalTime;
		Driver.click("start");
		// The goal time changes from its value before the run once the arm reaches the goal, and
		// that ends the wait.
		Driver.await("the Goal time", () -> d.main.goalTime != lastGoal);
		Driver.click("stop");
		d.ticks();
		// This turns the goal time into a step index at 0.02 s per step, so a goal time of 0.5 s
		// gives k = 25. The angle at k lies within 5° of 90° and the step before is still under
		// 85°, so the goal time marks the first step inside the 85–95° band.
		int k = Math.round((float) (d.main.goalTime / 0.02));
		assertTrue(d.main.goalTime > 0);
		assertEquals(Math.PI / 2, d.main.elbowAngData[k], Math.toRadians(5));
		assertTrue(d.main.elbowAngData[k - 1] < Math.toRadians(85));
		// With a set point the error is a full 90° from the first step. The ramp starts near zero,
		// so its early torque is expected to fall below half of this.
		float setPointTorque = d.main.elbowTorqueDataFB[2];

		Driver.click("trajectory (Ramp)");
		float[] desired = d.main.elbowAngDataDesired;
		// The ramp is linear: it reaches π/4 at step 75 and π/2 at step 150, and then holds at
		// π/2.
		assertEquals(Math.PI / 4, desired[75], 1e-6);
		assertEquals(Math.PI / 2, desired[150], 1e-6);
		assertEquals(Math.PI / 2, desired[300], 1e-6);
		Driver.click("start");
		d.runFor(0.2);
		Driver.click("stop");
		assertTrue(d.main.elbowTorqueDataFB[2] < setPointTorque / 2);

		Driver.click("trajectory (minimum jark)");
		// desired still holds the array taken before the click, so the minimum-jerk button is
		// expected to refill that same array. At step 30 of 150, s = 0.2 gives 10s³ − 15s⁴ + 6s⁵ =
		// 0.08 − 0.024 + 0.00192 = 0.05792.
		assertEquals(Math.PI / 2 * 0.05792, desired[30], 1e-6);
		assertEquals(Math.PI / 4, desired[75], 1e-6);
		assertEquals(Math.PI / 2, desired[150], 1e-6);
	}

	@Test
	public void onOffGainAddsTorqueOfTheErrorsSignAndTheDelayIsSnapped() {
		Driver.click(d.main.check_UseFBCtrl);
		Driver.type("On/Off gain", "0.05");
		Driver.type("Time Delay", "0.05");
		Driver.click("start");
		d.runFor(0.1);
		// The feedback torque is expected to equal the on/off gain exactly, with the sign of the
		// error (positive while the arm is short of a positive goal).
		assertEquals(0.05, d.main.elbow_torqueFB, 1e-12);
		// A typed delay of 0.05 s is snapped down to whole 0.02 s steps: 0.05 / 0.02 = 2.5, which
		// becomes 2 steps, which is 0.04 s.
		assertEquals(0.04, d.main.timeDelay, 1e-12);
		// A goal of −90° makes the error negative, so the on/off torque turns to −0.05.
		Driver.type("Goal", "-90");
		Driver.click("start");
		d.runFor(0.1);
		Driver.click("stop");
		assertEquals(-0.05, d.main.elbow_torqueFB, 1e-12);
	}

	@Test
	public void theTimerRunsOnAtTheEndOfTheRecordWithADelay() {
		Driver.type("Time Delay", "0.02");
		Driver.click("start");
		Driver.click("stop");
		// the Minimum Jark button moves the time on to the goal time, as a run of that length does
		for (String end : new String[] { "199.99", "200.01" }) {
			Driver.edt(() -> d.main.text_desiredGT.setText(end));
			Driver.click("Minimum Jark");
			for (int i = 0; i < 2; i++) {
				d.main.outGoal = false;
				Driver.await("a tick at " + end + " s", () -> d.main.outGoal);
			}
		}
	}

	@Test
	public void feedForwardSlidersPlayIntervalByInterval() {
		Driver.click(d.main.check_UseFBCtrl);
		Driver.click(d.main.check_UseFFSlider);
		// Ticking the feed-forward sliders clears the feedback-control box and hides its frame.
		// Ticking feedback control again, further down, does the reverse.
		assertFalse(d.main.check_UseFBCtrl.isSelected());
		assertFalse(Driver.frame("FB Ctrl Frame").isVisible());
		assertTrue(Driver.frame("slider array Frame").isVisible());
		Driver.type("No", "3");
		Driver.type("interval", "0.2");
		Driver.click("set");
		assertEquals(3, d.main.sliderAPanel.aJSlider.length);
		int[] values = { 50, -30, 20 };
		Driver.edt(() -> {
			for (int i = 0; i < 3; i++)
				d.main.sliderAPanel.setSliderValue(i, values[i]);
		});
		Driver.click("start");
		Driver.await("the end of the array", () -> !d.main.timeGo);
		// Three intervals of 0.2 s end at 0.6 s, and the run is expected to stop about one step
		// later.
		assertEquals(0.61, d.main.timeValue, 0.015);
		d.ticks();
		for (int i = 0; i < 3; i++)
			assertEquals(values[i] * 0.002, d.main.elbowTorqueData[10 * i + 5], 1e-6);

		Driver.click(d.main.check_UseFBCtrl);
		assertFalse(d.main.check_UseFFSlider.isSelected());
		assertFalse(Driver.frame("slider array Frame").isVisible());
	}

	@Test
	public void repaintPlotsTheRecordedRun() {
		Driver.click("start");
		d.slider(40);
		d.runFor(0.2);
		Driver.click("stop");
		d.ticks();
		Driver.click("repaint");
		List<LinePlot> plots = Driver.all(Driver.frame("graph"), LinePlot.class);
		LinePlot angle = plots.get(0), torque = plots.get(1);
		// The plots hold the program's own arrays by reference, and the x range of the angle plot
		// ends at the current step.
		assertEquals(d.main.timeStep, angle.XRange[1]);
		assertSame(d.main.elbowAngData, angle.dataSet[0]);
		// The guide lines at 85° and 95° are the same band the goal-time check uses.
		assertArrayEquals(new float[] { (float) Math.toRadians(85), (float) Math.toRadians(95) }, angle.subHrizontalLine,
				1e-6f);
		assertSame(d.main.elbowTorqueData, torque.dataSet[0]);
		assertEquals(1, torque.numOfDataSet);

		Driver.click("trajectory (Ramp)");
		// Picking a trajectory adds the desired angle as a second series, placed at index 0.
		assertEquals(2, angle.numOfDataSet);
		assertSame(d.main.elbowAngDataDesired, angle.dataSet[0]);
		Driver.click(d.main.check_UseFBELearn);
		Driver.click("repaint");
		// With feedback error learning on, the torque plot shows the feedback, network and total
		// torques in that order.
		assertArrayEquals(new float[][] { d.main.elbowTorqueDataFB, d.main.elbowTorqueDataNN, d.main.elbowTorqueData },
				torque.dataSet);
		Driver.click(d.main.check_UseFBELearn);
	}
}
