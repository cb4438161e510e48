/*
 * Shows a clickable logo panel: a background image with a foreground image drawn over it, animated
 * by a daemon switcher thread. The constructor loads images from the class path, chooses
 * backgrounds by mode, builds a popup menu and starts the thread. The thread changes currentLogo
 * and rotatingPoint and calls repaint, and paint reads both. Mouse events arrive through
 * LogoMouseListener.
 */
package logo;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

public class Logo extends JPanel {
	private static final long serialVersionUID = 1L;
	private Image background, markedBackground;
	private List<Image> logos;
	private volatile int currentLogo;
	private volatile boolean rotation;
	private JPopupMenu menu;
	private String URL;
	private LogoUser parent;
	private boolean marked;
	/**
	 * Horizontal scale of the drawn logo, where 1 is full width.
	 */
	private volatile float rotatingPoint = 1f;
	
	public static final short WHITE_MODE = 0, BLACK_MODE = 1, ROTATING_MODE = 2;
	
	public Logo() throws LogoException {
		this(null, WHITE_MODE, null);
	}
	
	public Logo(JFrame frame) throws LogoException {
		this(frame, WHITE_MODE, null);
	}

	public Logo(int mode) throws LogoException {
		this(null, mode, null);
	}

	public Logo(JFrame frame, int mode) throws LogoException {
		this(frame, mode, null);
	}

	public Logo(int mode, String link) throws LogoException {
		this(null, mode, link);
	}
	
	public Logo(JFrame frame, int mode, String link) throws LogoException {
		logos = new CopyOnWriteArrayList<Image>();
		currentLogo = 0;
		rotation = mode >= ROTATING_MODE;
		URL = link;
		if (frame instanceof LogoUser) {
			parent = (LogoUser) frame;
		}
		
		//Thread zum Switchen des aktuellen Bildes
		Thread switcher = new Thread() {
			public void run() {
				boolean up = false;
				while (true) {
					if (rotation) {
						// The logo narrows and widens in steps of 0.05, reversing at either bound,
						// and the next logo appears at the narrowest point.
						rotatingPoint += up ? 0.05f : -0.05f;
						if (rotatingPoint <= 0 || rotatingPoint >= 1) {
							up = !up;
						}
						if (rotatingPoint <= 0) {
							currentLogo = (currentLogo + 1) % logos.size();
						}

						repaint();

						try {
							// Sleeps longer near full width, so the image lingers there.
							Thread.sleep(rotatingPoint > 0.75 ? 90 : 50);
						} catch (Exception e) {}
					} else {
						rotatingPoint = 1;
						currentLogo = (currentLogo + 1) % logos.size();
						repaint();
						
						try {
							Thread.sleep(5000);
						} catch (Exception e) {}
					}
				}
			}
		};
		
		// Removes the rotation flag so the remainder picks the colour: 3 becomes BLACK_MODE, while
		// 4 becomes 2 and is rejected below.
		if (mode >= ROTATING_MODE) {
			mode -= ROTATING_MODE;
		}
		
		if (mode >= WHITE_MODE && mode <= BLACK_MODE) {
			try {
				logos.add((new ImageIcon(ClassLoader.getSystemResource("fg.png"))).getImage());
				background = (new ImageIcon(ClassLoader.getSystemResource(mode == WHITE_MODE ? "bg-w.png" : "bg-b.png"))).getImage();
				// The hover background is the opposite colour of the normal one.
				markedBackground = (new ImageIcon(ClassLoader.getSystemResource(mode == WHITE_MODE ? "bg-b.png" : "bg-w.png"))).getImage();
			} catch (Exception e) {
				throw new LogoException("Icon-Dateien konnten nicht korrekt geladen werden. Möglicherweise liegt eine Manipulation vor!");
			}
			menu = new JPopupMenu();
			JMenuItem rotationStop = new JMenuItem("Stop Rotation");
			rotationStop.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					rotation = false;
					// Removes Stop Rotation, which sits at index 0 because it is added before any
					// addMenuItem call.
					menu.remove(0);
				}
			});
			menu.add(rotationStop);
			marked = false;
			
			if (frame != null) {
				frame.setIconImage(logos.get(0));
			}
			super.addMouseListener(new LogoMouseListener());
			switcher.setDaemon(true);
			// Started only after logos holds an image, since the switcher's modulo needs a
			// non-zero size.
			switcher.start();
		} else {
			throw new LogoException("Logo: Fehler im Konstruktur: Falsche Parameterübergabe.\nErlaubte Angaben für int mode sind: 0, WHITE_MODE, BLACK_MODE, ROTATING_MODE oder Summen dieser.");
		}
	}
	
	public void paint(Graphics g) {
		g.clearRect(0, 0, super.getWidth(), super.getHeight());
		g.drawImage(marked ? markedBackground : background, 0, 0, super.getWidth(), super.getHeight(), this);
		// Centres the scaled logo: width 100 and rotatingPoint 0.5 give x 25 and width 50.
		g.drawImage(logos.get(currentLogo), Math.round((super.getWidth()-(super.getWidth()*rotatingPoint))/2), 0, Math.round(super.getWidth()*rotatingPoint), super.getHeight(), this);
	}
	
	public String getIconURL() {
		return ClassLoader.getSystemResource("fg.png").getPath();
	}
	
	public JMenuItem addMenuItem(JMenuItem i) {
		menu.add(i);
		return i;
	}
	
	public void setIcon(Image i, JFrame f) {
		addLogo(i);
		f.setIconImage(i);
	}
	
	public void addLogo(Image i) {
		logos.add(i);
	}
	
	public Image getLogo(int i) {
		return logos.get(i);
	}
	
	protected void setMarked(boolean m) {
		marked = m;
		repaint();
	}
	
	/**
	 * Only LogoMouseListener instances are taken, each replacing the first registered listener,
	 * and other listeners are ignored.
	 */
	public void addMouseListener(MouseListener listener) {
		if (listener instanceof LogoMouseListener) {
			super.removeMouseListener(super.getMouseListeners()[0]);
			super.addMouseListener(listener);
		}
	}
	
	protected void leftClick(int x, int y) {
		if (parent != null) {
			parent.leftClick(x,y);
		} else {
			ProcessBuilder pb = new ProcessBuilder();
			String[] cmdWindows = {"cmd", "/C", "start", URL};
			String[] cmdLinux = {"htmlview", URL};
			// Non-Windows systems use htmlview, and failures to start the process are ignored.
			if (!System.getProperty("os.name").toLowerCase().contains("windows")) {
				pb.command(cmdLinux);
			} else {
				pb.command(cmdWindows);
			}
			try {
				pb.start();
			} catch (Exception e) {}
		}
	}
	
	protected void rightClick(int x, int y) {
		menu.show(this, x, y);
	}
}
