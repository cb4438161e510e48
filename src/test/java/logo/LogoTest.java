/*
 * Tests Logo by painting it into an offscreen 100-by-100 image and reading single pixels on row
 * 50, by dispatching synthetic mouse events, and by polling until timed changes such as rotation
 * or logo swaps appear. The clickX and clickY fields are shared with UserFrame so that a left
 * click can be observed.
 */
package logo;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.Test;

public class LogoTest {
	/**
	 * RGB values as pixel returns them, with the alpha byte masked off.
	 */
	private static final int WHITE = 0xffffff, BLACK = 0, GREY = 0x808080, RED = 0xff0000;
	private int clickX, clickY;

	/**
	 * Resizing first gives every caller the same layout: x=5 lands in the background and x=50 in
	 * the centre, where the logo is drawn.
	 */
	private static int pixel(Logo logo, int x) {
		logo.setSize(100, 100);
		BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		logo.paint(img.getGraphics());
		return img.getRGB(x, 50) & 0xffffff;
	}

	/**
	 * Repaints and resamples every 10 ms until the pixel matches, failing once the deadline
	 * passes, so millis is an upper bound; for example, 6000 allows a swap expected after five
	 * seconds.
	 */
	private static void await(Logo logo, int x, int rgb, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (pixel(logo, x) != rgb) {
			assertTrue("pixel " + x + " never became " + Integer.toHexString(rgb), System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	private static Image red() {
		BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		g.setColor(Color.RED);
		g.fillRect(0, 0, 10, 10);
		return img;
	}

	private static void click(Logo logo, int button, int x, int y) {
		// Click count 1 and no popup trigger, so the button alone decides between the left-click
		// path and the menu path.
		logo.dispatchEvent(new MouseEvent(logo, MouseEvent.MOUSE_CLICKED, 0, 0, x, y, 1, false, button));
	}

	private static void mouse(Logo logo, int id) {
		logo.dispatchEvent(new MouseEvent(logo, id, 0, 0, 5, 5, 0, false));
	}

	@Test
	public void modesDrawTheirBackgroundAroundTheLogo() throws Exception {
		JFrame frame = new JFrame();
		Logo white = new Logo(frame, Logo.WHITE_MODE);
		assertEquals(WHITE, pixel(white, 5));
		assertEquals(GREY, pixel(white, 50));
		assertEquals(BLACK, pixel(new Logo(Logo.BLACK_MODE), 5));
		assertSame(white.getLogo(0), frame.getIconImage());
		assertTrue(white.getIconURL().endsWith("/fg.png"));
		assertThrows(LogoException.class, () -> new Logo(4));
	}

	@Test
	public void rotationSqueezesAndTakesTheNextLogoWhileFlat() throws Exception {
		Logo logo = new Logo(Logo.ROTATING_MODE + Logo.BLACK_MODE);
		logo.addLogo(red());
		// Black at x=30 means the squeezed logo has drawn in past that column, and red at the
		// centre means the added image replaced the first logo.
		await(logo, 30, BLACK, 2000);
		await(logo, 50, RED, 3000);
	}

	@Test
	public void swapsLogosEveryFiveSeconds() throws Exception {
		Throwable[] died = new Throwable[1];
		// Records exceptions thrown on other threads, such as the one swapping logos, so that the
		// final assertNull catches a thread that died.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> died[0] = e);
		assertThrows(LogoException.class, () -> new Logo(-1));
		JFrame frame = new JFrame();
		Logo logo = new Logo(frame, Logo.WHITE_MODE);
		Image red = red();
		logo.setIcon(red, frame);
		assertSame(red, frame.getIconImage());
		await(logo, 50, RED, 6000);
		assertNull(died[0]);
	}

	@Test
	public void hoverShowsTheOtherBackground() throws Exception {
		Logo logo = new Logo(Logo.WHITE_MODE);
		mouse(logo, MouseEvent.MOUSE_ENTERED);
		assertEquals(BLACK, pixel(logo, 5));
		mouse(logo, MouseEvent.MOUSE_EXITED);
		assertEquals(WHITE, pixel(logo, 5));
	}

	class UserFrame extends JFrame implements LogoUser {
		public void leftClick(int x, int y) {
			clickX = x;
			clickY = y;
		}
	}

	@Test
	public void leftClickReachesTheLogoUserFrame() throws Exception {
		click(new Logo(new UserFrame()), MouseEvent.BUTTON1, 7, 9);
		assertEquals(7, clickX);
		assertEquals(9, clickY);
	}

	@Test
	public void leftClickWithoutLogoUserOpensTheLink() throws Exception {
		File opened = new File("target/opened-link");
		// Deletion first keeps a file left by an earlier run from passing the test; the loop then
		// waits up to 5 s (100 × 50 ms).
		opened.delete();
		click(new Logo(Logo.WHITE_MODE, opened.getPath()), MouseEvent.BUTTON1, 1, 1);
		for (int i = 0; i < 100 && !opened.exists(); i++) {
			Thread.sleep(50);
		}
		assertTrue(opened.exists());
	}

	@Test
	public void otherClickOpensMenuWhoseStopEndsTheRotation() throws Exception {
		JFrame frame = new JFrame();
		Logo logo = new Logo(frame, Logo.ROTATING_MODE);
		frame.add(logo);
		frame.setSize(100, 100);
		// The frame is shown so that the popup menu has a screen to appear on.
		frame.setVisible(true);
		JMenuItem extra = logo.addMenuItem(new JMenuItem("Extra"));
		click(logo, MouseEvent.BUTTON3, 5, 5);
		JPopupMenu menu = (JPopupMenu) extra.getParent();
		assertTrue(menu.isVisible());
		assertEquals("Stop Rotation", ((JMenuItem) menu.getComponent(0)).getText());
		((JMenuItem) menu.getComponent(0)).doClick();
		// The Stop item is expected to be removed, which leaves the extra item first.
		assertSame(extra, menu.getComponent(0));
		await(logo, 30, GREY, 500);
		Thread.sleep(1000);
		// Grey that is still there a second later shows that the rotation stopped with the logo at
		// full width.
		assertEquals(GREY, pixel(logo, 30));
		frame.dispose();
	}

	@Test
	public void onlyLogoMouseListenersReplaceTheListener() throws Exception {
		Logo logo = new Logo();
		// Only this instance is expected to remain, and the plain MouseAdapter added next is
		// expected to be dropped.
		LogoMouseListener own = new LogoMouseListener() {};
		logo.addMouseListener(own);
		logo.addMouseListener(new MouseAdapter() {});
		assertArrayEquals(new Object[] {own}, logo.getMouseListeners());
	}
}
