/*
 * Opens a fresh program through its own Driver, checks which windows show and which stay hidden,
 * and checks that the time starts at zero and stops advancing after "stop".
 */
package calvomex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SingleJointMainTest {

	@Test
	public void startOpensTheWindowsAndStartAndStopRunTheTimer() {
		Driver d = new Driver();
		for (String title : new String[] { "Uniaxial Joint Controller", "controlFrame", "settingFrame", "graph" })
			assertTrue(title, Driver.frame(title).isShowing());
		for (String title : new String[] { "FB Ctrl Frame", "slider array Frame", "NN Frame" })
			assertFalse(title, Driver.frame(title).isVisible());
		assertEquals(0.0, d.main.timeValue, 0);

		Driver.click("start");
		d.runFor(0.1);
		Driver.click("stop");
		double stopped = d.main.timeValue;
		d.ticks();
		assertEquals(stopped, d.main.timeValue, 0);
	}
}
