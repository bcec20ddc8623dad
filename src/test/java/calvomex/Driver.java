package calvomex;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Test helper: drives one SingleJointMain through its own windows, buttons, fields and keys. */
class Driver {
	final SingleJointMain main = new SingleJointMain();

	static void edt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	static void await(String what, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static JFrame frame(String titleStart) {
		for (Window w : Window.getWindows())
			if (w instanceof JFrame && ((JFrame) w).getTitle().startsWith(titleStart))
				return (JFrame) w;
		throw new AssertionError("no frame " + titleStart);
	}

	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.add(type.cast(k));
			if (k instanceof Container)
				found.addAll(all((Container) k, type));
		}
		return found;
	}

	/** The button or check box with this text, in any window. */
	static AbstractButton button(String text) {
		for (Window w : Window.getWindows())
			for (AbstractButton b : all(w, AbstractButton.class))
				if (text.equals(b.getText()))
					return b;
		throw new AssertionError("no button " + text);
	}

	/** The component laid out right after the label that contains this text. */
	static Component after(String label) {
		for (Window w : Window.getWindows())
			for (JLabel l : all(w, JLabel.class))
				if (l.getText().contains(label)) {
					Container p = l.getParent();
					for (int i = 0; i < p.getComponentCount() - 1; i++)
						if (p.getComponent(i) == l)
							return p.getComponent(i + 1);
				}
		throw new AssertionError("no field after " + label);
	}

	static void click(String text) {
		click(button(text));
	}

	static void click(AbstractButton b) {
		edt(b::doClick);
	}

	static void type(String label, String value) {
		JTextField f = (JTextField) after(label);
		edt(() -> f.setText(value));
	}

	void key(int code) {
		KeyEvent ev = new KeyEvent(main.movieFrame, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		edt(() -> {
			for (KeyListener k : main.movieFrame.getKeyListeners())
				k.keyPressed(ev);
		});
	}

	void slider(int value) {
		edt(() -> main.forceSlider.setValue(value));
	}

	/** Waits until the program's timer has run the simulation on by this many seconds. */
	void runFor(double seconds) {
		double end = main.timeValue + seconds;
		await("time " + end, () -> main.timeValue >= end);
	}

	/** Waits, while stopped, for two whole ticks of the program's timer. */
	void ticks() {
		for (int i = 0; i < 2; i++) {
			int step = Math.round((float) (main.timeValue / ((double) main.delta_t * main.timeScale / 1000.0)));
			main.elbowTorqueDataNN[step] = Float.NaN;
			await("a tick", () -> !Float.isNaN(main.elbowTorqueDataNN[step]));
		}
	}

	/** A field of one of the program's private frames. */
	static Object get(Object owner, String name) {
		try {
			Field f = owner.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(owner);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
