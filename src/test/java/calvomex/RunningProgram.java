package calvomex;

import org.junit.Before;
import org.junit.BeforeClass;

/** Test helper: one program for the test class, reset by its own button before each test. */
abstract class RunningProgram {
	static Driver d;

	@BeforeClass
	public static void open() {
		d = new Driver();
	}

	@Before
	public void reset() {
		Driver.click("reset parameters");
	}
}
