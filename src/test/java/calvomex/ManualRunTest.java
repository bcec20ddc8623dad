/*
 * Drives the shared program by hand with the torque slider, the keys, typed settings and the reset
 * button. It checks that "stop" holds the arm still, that the range-of-motion limit clamps the
 * recorded angle, and that the recorded angles obey the typed equation of motion from step to
 * step.
 */
package calvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.Test;

public class ManualRunTest extends RunningProgram {
	@Test
	public void theTorqueSliderTurnsTheArmAndStopHoldsIt() {
		Driver.click("start");
		d.slider(50);
		d.runFor(0.2);
		double up = d.main.elbow_ang;
		assertTrue(up > 0);
		d.slider(-50);
		Driver.await("the arm turning down", () -> d.main.elbow_ang < up);
		Driver.click("stop");
		double held = d.main.elbow_ang;
		d.ticks();
		// Two timer ticks after "stop" must leave the angle exactly as it was.
		assertEquals(held, d.main.elbow_ang, 0);

		Driver.type("ROM max", "20");
		Driver.click("start");
		d.slider(100);
		Driver.await("the range of motion", () -> d.main.elbow_ang >= Math.toRadians(20));
		d.runFor(0.1);
		Driver.click("stop");
		d.ticks();
		float limit = (float) Math.toRadians(20);
		// Every recorded sample stays at or under 20°. The last sample sits exactly on the limit,
		// and the velocity there is zero.
		for (int k = 0; k <= d.main.timeStep; k++)
			assertTrue(d.main.elbowAngData[k] <= limit);
		assertEquals(limit, d.main.elbowAngData[d.main.timeStep], 0);
		assertEquals(0, d.main.elbow_vel, 0);
	}

	@Test
	public void keysStepTheTorqueSliderAndSpaceStartsAndStops() {
		// Each pair is a key code and the slider step it should make: ±2 for the arrows and for 3
		// and 1, ±10 for keypad 6 and 4, and ±20 for keypad 9 and 7.
		int[][] keys = { { KeyEvent.VK_RIGHT, 2 }, { KeyEvent.VK_3, 2 }, { KeyEvent.VK_LEFT, -2 }, { KeyEvent.VK_1, -2 },
				{ KeyEvent.VK_NUMPAD6, 10 }, { KeyEvent.VK_NUMPAD4, -10 }, { KeyEvent.VK_NUMPAD9, 20 },
				{ KeyEvent.VK_NUMPAD7, -20 } };
		for (int[] key : keys) {
			int before = d.main.forceSlider.getValue();
			d.key(key[0]);
			assertEquals(KeyEvent.getKeyText(key[0]), before + key[1], d.main.forceSlider.getValue());
		}
		d.key(KeyEvent.VK_SPACE);
		assertTrue(d.main.timeGo);
		d.runFor(0.05);
		d.key(KeyEvent.VK_SPACE);
		assertFalse(d.main.timeGo);
	}

	@Test
	public void typedSettingsDriveTheEquationOfMotion() {
		String[][] settings = { { "Start", "30" }, { "Inertia", "0.1" }, { "viscosity", "0.2" }, { "elasticity", "0.3" },
				{ "equilibrium", "60" }, { "gravity", "1.0" }, { "G dirction", "0" }, { "torque/slider", "0.004" },
				{ "Time Scale", "2.0" } };
		for (String[] s : settings)
			Driver.type(s[0], s[1]);
		Driver.click("start");
		d.slider(25);
		d.runFor(0.6);
		Driver.click("stop");
		d.ticks();
		float[] ang = d.main.elbowAngData;
		assertEquals(Math.toRadians(30), ang[1], Math.toRadians(0.5));
		assertEquals(25 * 0.004, d.main.elbowTorqueData[d.main.timeStep], 1e-6);
		// A time scale of 2.0 turns each 0.02 s step into 0.04 s of simulated time.
		double dT = 0.04;
		for (int k = 2; k < d.main.timeStep - 1; k++) {
			double vel = (ang[k] - ang[k - 1]) / dT;
			// Velocity is the backward difference at step k, and the torque recorded at k + 1
			// drives the move from k to k + 1. The acceleration (τ − 0.2·v + 0.3·(60° − θ)) / 0.1
			// − 1.0·sin θ must match the central second difference of the recorded angles.
			double acc = (d.main.elbowTorqueData[k + 1] - 0.2 * vel + 0.3 * (Math.toRadians(60) - ang[k])) / 0.1
					- 1.0 * Math.sin(ang[k]);
			assertEquals("step " + k, acc, (ang[k + 1] - 2 * ang[k] + ang[k - 1]) / (dT * dT), 1e-3);
		}
	}

	@Test
	public void resetParametersTurnsFeedbackControlOff() {
		Driver.click(d.main.check_UseFBCtrl);
		Driver.click("reset parameters");
		Driver.click("start");
		d.slider(50);
		d.runFor(0.2);
		// The reset brings the torque per slider unit back to 0.002 and turns feedback control
		// off, so the torque is the slider's alone: 50 × 0.002 = 0.1.
		assertEquals(50 * 0.002, d.main.elbow_torque, 1e-9);
		assertEquals(50, d.main.forceSlider.getValue());
		assertTrue(d.main.elbow_ang > 0);
	}
}
